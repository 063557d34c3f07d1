/*
 * Shows a dialog-sized screen with a date picker built through a library builder, limited to
 * roughly the five months before a stored date up to today. Picking a date stores its "yyyy-MM"
 * prefix through SecurePrefs.setSelectMonth and posts ContentHolder("query") on EventBus. onCreate
 * sizes the window to wrap its content centered, builds the picker in showTimePicker, which sets
 * pickerView, and only then calls pickerView.u. The custom layout's finish button calls A() on the
 * picker through getPickerView, and its cancel button closes the activity.
 */
package com.dalbelia.moodbar.moodactivity;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalbelia.moodbar.utils.ProjectApplication;
import com.chat.xb2023.R;

import d.c.a.d.e_2;
import d.c.a.f.b;
import app.db.entity.ContentHolder;
import app.billing.SecurePrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class TimmerPickerActivity extends AppCompatActivity {
    public b pickerView;
    public SecurePrefs recordRepo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timmer_picker);
        // Must be set before showTimePicker, which reads the stored year, month and day from it.
        recordRepo = SecurePrefs.getInstance(ProjectApplication.getContext());
        ConstraintLayout cons = findViewById(R.id.cons);

        // Width wraps the content and the window is centered, so the screen shows as a dialog.
        getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // Order matters: showTimePicker assigns pickerView, which the next line uses.
        showTimePicker();
        pickerView.u(cons,false);
    }
    public final void showTimePicker() {
        // 时间选择器 ，自定义布局

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Five is taken off Calendar's zero-based month field; lenient set rolls negatives into
        // the prior year, so stored year Y with month 3 gives index -2, which is November of Y-1.
        startDate.set(recordRepo.getYear(),recordRepo.getMonth()-5,recordRepo.getDay());
        Log.i("onTimeSelect",String.valueOf(recordRepo.getYear()+"--"+recordRepo.getMonth()+"--"+recordRepo.getDay()));

        Calendar endDate = Calendar.getInstance();
        endDate.set(2024,9,1);
        //时间选择器
        b pvTime = new d.c.a.b.a(com.dalbelia.moodbar.moodactivity.TimmerPickerActivity.this, new e_2() {
            @Override
            public void a(Date date, View v) {//选中事件回调
                // 这里只设置了返回的日期
                Log.i("onTimeSelect",formatDate(date));
                recordRepo.setSelectMonth(formatDate(date).substring(0,7));
                EventBus.getDefault().post(new ContentHolder("query"));
            }
        })
                .g(R.layout.pickerview_custom_time, new d.c.a.d.a() {
                    @Override
                    public void a(View view) {
                        // Wires the custom layout's buttons once it is inflated.
                        RelativeLayout tvFinish = view.findViewById(R.id.tv_finish);
                        ImageView ivCancel = view.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getPickerView(TimmerPickerActivity.this).A();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }
                })
                .k(new boolean[]{true,true,false,false,true,true})
                .f("","","",
                        "","","")
                .e(0xFF444444)
                .c(20)
                .d(selectedDate)
                .j(startDate,selectedDate)
                .i(0xEFEDED)
                .b(0xEFEDED)
                .h(true)
                .a();
        // Stored so onCreate and the finish button can reach the built picker.
        pickerView = pvTime;
        pvTime.r(false);
    }

    /**
     * Static accessor used by the anonymous click listener.
     */
    public static b getPickerView(TimmerPickerActivity context) {
        return context.pickerView;
    }

    public static String formatDateFor(TimmerPickerActivity context, Date date) {
        return context.formatDate(date);
    }
    /**
     * Builds a new SimpleDateFormat on each call in the device's default time zone.
     */
    public final String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }
}
