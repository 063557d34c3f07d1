/*
 * Builds the settings screen with two rows, language and first day of the week, and hosts the week
 * picker that DayItemClickListener opens. The stored week start is turned into selectedIndex, the
 * position of that day in a fixed Sunday-to-Saturday list. The same index picks the label on the
 * settings row, is highlighted by WeekAdapter, moved by WeekSelectListener and saved by
 * WeekConfirmListener. Each day keeps its stored number in WeekItem.value, so a day's list
 * position and its stored value differ.
 */
package com.dalbelia.moodbar.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.adapter.ListAdapter;
import com.chat.xb2023.R;

import app.billing.LanguageHelper;
import app.billing.SettingItem;

import java.util.ArrayList;
import java.util.List;

/*
设置页面
 */


public class SettingActivity extends SwipeActivity {
    /**
     * Position of the chosen day in the week lists, from 0 for Sunday to 6 for Saturday. Shared
     * with the picker dialog and its listeners.
     */
    public int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // 将保存的周起始值映射为列表中的位置
        switch (sp.getWeekStart()) {
            // This mapping is the inverse of the values given to weekItems below: stored 0 maps to
            // index 1 (Monday), and stored 2 maps to index 6 (Saturday). A value outside 0 to 6
            // leaves the default index 0, which is Sunday.
            case 0:
                selectedIndex = 1;
                break;
            case 1:
                selectedIndex = 0;
                break;
            case 2:
                selectedIndex = 6;
                break;
            case 3:
                selectedIndex = 5;
                break;
            case 4:
                selectedIndex = 4;
                break;
            case 5:
                selectedIndex = 3;
                break;
            case 6:
                selectedIndex = 2;
                break;
        }

        setSwipeAnyWhere(true);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        setTitle(R.string.setting);

        RecyclerView rv = this.findViewById(R.id.rv);
        rv.setHasFixedSize(true);
        // 设置布局管理器
        rv.setLayoutManager(new LinearLayoutManager(this));

        // Short day names for the picker grid. The value order 1, 0, 6, 5, 4, 3, 2 must match the
        // mapping in the switch above.
        List<WeekItem> weekItems = new ArrayList<>();
        weekItems.add(new WeekItem(1, SettingActivity.this.getResources().getString(R.string.Sunday)));
        weekItems.add(new WeekItem(0, SettingActivity.this.getResources().getString(R.string.Monday)));
        weekItems.add(new WeekItem(6, SettingActivity.this.getResources().getString(R.string.Tuesday)));
        weekItems.add(new WeekItem(5, SettingActivity.this.getResources().getString(R.string.Wednesday)));
        weekItems.add(new WeekItem(4, SettingActivity.this.getResources().getString(R.string.Thursday)));
        weekItems.add(new WeekItem(3, SettingActivity.this.getResources().getString(R.string.Friday)));
        weekItems.add(new WeekItem(2, SettingActivity.this.getResources().getString(R.string.Saturday)));

        // Full day names in the same order, used only to label the settings row with the current
        // choice.
        List<WeekItem> weekItems1 = new ArrayList<>();
        weekItems1.add(new WeekItem(1, SettingActivity.this.getResources().getString(R.string.Sunday_all)));
        weekItems1.add(new WeekItem(0, SettingActivity.this.getResources().getString(R.string.Monday_all)));
        weekItems1.add(new WeekItem(6, SettingActivity.this.getResources().getString(R.string.Tuesday_all)));
        weekItems1.add(new WeekItem(5, SettingActivity.this.getResources().getString(R.string.Wednesday_all)));
        weekItems1.add(new WeekItem(4, SettingActivity.this.getResources().getString(R.string.Thursday_all)));
        weekItems1.add(new WeekItem(3, SettingActivity.this.getResources().getString(R.string.Friday_all)));
        weekItems1.add(new WeekItem(2, SettingActivity.this.getResources().getString(R.string.Saturday_all)));


        ArrayList<SettingItem> vegetableItems = new ArrayList<>();

        // Row order matters: DayItemClickListener treats position 0 as language and position 1 as
        // week start.
        vegetableItems.add(new SettingItem(getString(R.string.language), LanguageHelper.getLanguageName()));
        vegetableItems.add(new SettingItem(getString(R.string.start_with_week_), weekItems1.get(selectedIndex).getName()));

        ListAdapter adapter = new ListAdapter(SettingActivity.this, vegetableItems);
        // 设置适配器
        rv.setAdapter(adapter);
        // The picker gets the short-name list, and on confirm the value stored is read from that
        // list at selectedIndex.
        adapter.setOnItemClickListener(new DayItemClickListener(this, weekItems));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One day in the picker: name is the label and value is the number stored as the week start.
     */
    public class WeekItem {
        public String name;
        public int value;

        public WeekItem(int value, String name) {
            this.name = name;
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

    }

    /**
     * 定义回调接口
     */
    public interface ItemClickListener {
        /**
         * Receives the adapter position of a tapped day. It is separate from ListAdapter's
         * listener of the same name.
         */
        void onItemClick(int position);
    }

    /**
     * Inner, not static, so it reads the enclosing activity's selectedIndex at bind time. After
     * that index changes, the list must be rebound for the highlight to move.
     */
    public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.WeekViewHolder> {

        public ItemClickListener itemClickListener;
        public List<WeekItem> items;

        public WeekAdapter(List<WeekItem> items) {
            this.items = items;
        }


        @Override
        public WeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_week_v, parent, false
            );
            return new WeekViewHolder(view);
        }

        @Override
        public void onBindViewHolder(WeekViewHolder holder, final int position) {
            // Reports the bound position on tap; if no listener is set, the tap only logs.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("groupAdapter", String.valueOf(position));
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            holder.container.setVisibility(View.VISIBLE);
            holder.label.setText(items.get(position).getName());
            // Only the cell at selectedIndex gets the yellow style. Every other cell is set back
            // to gray, which a recycled view needs.
            if (position == selectedIndex) {
                holder.label.setTextColor(SettingActivity.this.getResources().getColor(R.color.main_bottom_bg));
                holder.container.setBackgroundResource(R.drawable.shape_corner_png_yellow);
            } else {
                holder.label.setTextColor(SettingActivity.this.getResources().getColor(R.color.color_sub_gray));
                holder.container.setBackgroundResource(R.drawable.shape_corner_png_gray);
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class WeekViewHolder extends RecyclerView.ViewHolder {

            public TextView label;
            public RelativeLayout container;

            public WeekViewHolder(View view) {
                super(view);
                label = view.findViewById(R.id.tag_group);
                container = view.findViewById(R.id.fruit_item_ll);
            }
        }

        /**
         * DayItemClickListener sets this to a WeekSelectListener once the adapter is attached.
         */
        public void setOnItemImgClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

}
