/*
 * Confirms the week picker. It closes the dialog, stores the chosen day's value and its list
 * position in sp, closes the settings screen, and posts a "weekSetting" event on the default
 * EventBus for any subscriber.
 */
package com.dalbelia.moodbar.activity;

import android.app.Dialog;
import android.view.View;

import app.db.entity.Placeholder;

import org.greenrobot.eventbus.EventBus;

public class WeekConfirmListener implements View.OnClickListener {
    public final DayItemClickListener dayItemClickListener;
    public final Dialog dialog;

    public WeekConfirmListener(DayItemClickListener listener, Dialog dialog) {
        this.dayItemClickListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dayItemClickListener.activity.sp.setWeekStart(((SettingActivity.WeekItem) dayItemClickListener.weekItems.get(dayItemClickListener.activity.selectedIndex)).getValue());
        dayItemClickListener.activity.sp.setWeekStartIndex(dayItemClickListener.activity.selectedIndex);
        dayItemClickListener.activity.finish();

        EventBus.getDefault().post(new Placeholder("weekSetting"));
    }
}
