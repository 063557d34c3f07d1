/*
 * Moves the picker's selection: the tapped day's position becomes the activity's selectedIndex,
 * and the adapter is rebound so the highlight follows. Nothing is saved until the confirm button
 * is pressed.
 */
package com.dalbelia.moodbar.activity;

import android.util.Log;

public class WeekSelectListener implements SettingActivity.ItemClickListener {
    public final DayItemClickListener listener;
    public final SettingActivity.WeekAdapter adapter;

    public WeekSelectListener(DayItemClickListener dayItemClickListener, SettingActivity.WeekAdapter weekAdapter) {
        this.listener = dayItemClickListener;
        this.adapter = weekAdapter;
    }

    @Override
    public void onItemClick(int position) {
        listener.activity.selectedIndex = position;
        adapter.notifyDataSetChanged();
        Log.i("groupAdapter", String.valueOf(listener.activity.selectedIndex));
    }
}
