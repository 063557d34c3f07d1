package com.dalbelia.moodbar.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalbelia.moodbar.fragment.MoodFragment;
import com.dalbelia.moodbar.fragment.ScheduleFragment;
import com.dalbelia.moodbar.fragment.SleepFragment;
import com.dalbelia.moodbar.fragment.TodoFragment;

import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {
    public List<String> titles;

    public FragmentAdapter(Context context, FragmentManager fm, List<String>titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0){
            return new ScheduleFragment();
        }else if (position == 1){
            return new SleepFragment();
        }else if (position == 2){
            return new MoodFragment();
        }else {
            return new TodoFragment();
        }
    }
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The position has to be a valid index into titles; getCount keeps the pager from asking
        // past its end.
        return titles.get(position);
    }
}
