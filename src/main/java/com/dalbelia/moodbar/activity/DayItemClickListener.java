/*
 * Handles taps on the two rows of the settings list. Row 0 opens LanguageActivity. Row 1 builds a
 * dialog that shows the days of the week in a grid. The dialog's adapter reads and highlights the
 * activity's selectedIndex. WeekSelectListener moves that index as days are tapped, and
 * WeekConfirmListener saves it and closes the settings screen. Both helpers reach the activity and
 * the day list through this object's public fields.
 */
package com.dalbelia.moodbar.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.adapter.ListAdapter;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.chat.xb2023.R;

import java.util.List;

public class DayItemClickListener implements ListAdapter.ItemClickListener {
    public final SettingActivity activity;
    /**
     * Day list shown in the dialog. Its order must match the one SettingActivity used to compute
     * selectedIndex, because WeekConfirmListener casts the entry at that index to WeekItem and
     * stores its value.
     */
    public final List weekItems;

    public DayItemClickListener(SettingActivity settingActivity, List list) {
        this.activity = settingActivity;
        this.weekItems = list;
    }

    @Override
    public void onItemLongClick(int position) {
        Toast.makeText(this.activity, "长按" + position, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            this.activity.startActivity(new Intent(ProjectApplication.getContext(), LanguageActivity.class));
        } else if (position == 1) {
            final Dialog dialog = new Dialog(activity);

            // 设置dialog的layout
            dialog.setContentView(R.layout.set_week_dialog);
            // 获取dialog布局中的控件
            TextView comfirmBTN = dialog.findViewById(R.id.week_setting_comfirm);
            TextView closed = dialog.findViewById(R.id.week_setting_closed_img);
            SettingActivity.WeekAdapter vegetableAdapter = activity.new WeekAdapter(this.weekItems);
            RecyclerView rv = dialog.findViewById(R.id.week_set_rv);
            // Seven columns put all seven days on a single row.
            rv.setLayoutManager(new GridLayoutManager(this.activity, 7));
            rv.setAdapter(vegetableAdapter);
            vegetableAdapter.notifyDataSetChanged();
            // 注册监听器，监听RecyclerView的Item点击
            vegetableAdapter.setOnItemImgClickListener(new WeekSelectListener(this, vegetableAdapter));

            comfirmBTN.setOnClickListener(new WeekConfirmListener(this, dialog));

            // Closing keeps any tapped day in selectedIndex but writes nothing to sp; only the
            // confirm button saves the setting.
            closed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // 显示dialog
            dialog.show();
        }
    }
}
