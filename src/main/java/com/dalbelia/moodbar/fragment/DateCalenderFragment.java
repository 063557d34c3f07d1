package com.dalbelia.moodbar.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.adapter.FragmentAdapter;
import com.chat.xb2023.R;
import com.google.android.material.tabs.TabLayout;

import app.billing.SecurePrefs;
import app.db.entity.ContentHolder;
import app.db.entity.NoteHolder;
import app.db.entity.TagHolder;
import app.db.entity.ValueHolder;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Drives a month-by-month tab pager. viewedDate is the month being viewed and moves with the arrows,
 * today stays fixed, and selectedDate follows the last key received in getMoodNoticeImg.
 */
public class DateCalenderFragment extends Fragment {
    public View rootView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentAdapter adapter;



    public SecurePrefs dataManager;

    public MainActivity mainActivity;
    public String selectedDate, today, viewedDate;
    public String year, month, day;


    /**
     * Holds the key of the last event received by getMoodNoticeImg; the first event replaces this
     * starting value.
     */
    public String messageTag = "addnewMonthTask";


    /**
     * Needs the inflated root, and must run before setupPager, which uses tabLayout and viewPager.
     */
    public final void initViews(View view) {
        tabLayout = view.findViewById(R.id.tab_player);
        viewPager = view.findViewById(R.id.vp_player);
    }



    public final void setupPager() {
        String[] init = getResources().getStringArray(R.array.player_title_tab); //从资源总获取title的数组

        // getChildFragmentManager nests the tab pages under this fragment's own lifecycle.
        adapter = new FragmentAdapter(getContext(), getChildFragmentManager(), Arrays.asList(init));
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds one tab per adapter page and keeps tab taps and swipes in
        // step.
        tabLayout.setupWithViewPager(viewPager);

        //光标监听实现+日历事件启动-以及可能的其他需要传递的
        //获取当前
        ImageView lf = rootView.findViewById(R.id.pre_ca_left);
        ImageView ri = rootView.findViewById(R.id.af_ca_right);

        TextView monthAndYear = rootView.findViewById(R.id.monthandyear);
        // Draws the header from viewedDate once at setup; later redraws come through
        // getMoodNoticeImg.
        updateMonthTitle(monthAndYear);


        // Steps viewedDate back one month. Calendar keeps the day where it can and clamps it
        // otherwise, so day 31 moved into a 30-day month becomes day 30.
        lf.setOnClickListener((view1 -> {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            try {
                cal.setTime(simpleDateFormat.parse(this.viewedDate));
                cal.add(Calendar.MONTH, -1);
                Date date = cal.getTime();
                // Formatting with the same pattern keeps viewedDate in yyyy-MM-dd form, which
                // updateMonthTitle slices and the event key carries.
                this.viewedDate = simpleDateFormat.format(date);
                Log.i("curTime1", this.viewedDate);
                //下面的循环代码需要优化,最好时 {和} 合并到 For-built里面
                EventBus.getDefault().post(new ContentHolder("todoMonthTask" + this.viewedDate));
                // The same key goes out on three more holder types; of the four, only the
                // ContentHolder post reaches getMoodNoticeImg in this class.
                EventBus.getDefault().post(new NoteHolder("todoMonthTask" + this.viewedDate));
                EventBus.getDefault().post(new ValueHolder("todoMonthTask" + this.viewedDate));
                EventBus.getDefault().post(new TagHolder("todoMonthTask" + this.viewedDate));
            } catch (ParseException e) {
                // A viewedDate that does not parse as yyyy-MM-dd lands here, so nothing is posted
                // and viewedDate keeps its old value.
                e.printStackTrace();
            }
        }));
        // Steps viewedDate forward one month with the same clamping, so 2024-01-31 becomes
        // 2024-02-29.
        ri.setOnClickListener((view1 -> {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            Calendar cal = Calendar.getInstance();

            try {
            cal.setTime(simpleDateFormat.parse(this.viewedDate));
            cal.add(Calendar.MONTH, 1);
            Date date = cal.getTime();
            this.viewedDate = simpleDateFormat.format(date);
                Log.i("curTime1", this.viewedDate);
            //下面的循环代码需要优化,最好时 {和} 合并到 For-built里面
            EventBus.getDefault().post(new ContentHolder("todoMonthTask" + this.viewedDate));
            EventBus.getDefault().post(new NoteHolder("todoMonthTask" + this.viewedDate));
            EventBus.getDefault().post(new ValueHolder("todoMonthTask" + this.viewedDate));
            EventBus.getDefault().post(new TagHolder("todoMonthTask" + this.viewedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        }));

        TextView viewToday = rootView.findViewById(R.id.viewToday);
        viewToday.setOnClickListener((view1 -> {

            // Resets to the day fixed in onCreateView without parsing, so this path has no
            // ParseException case.
            this.viewedDate = today;
            //下面的循环代码需要优化,最好时 {和} 合并到 For-built里面
            EventBus.getDefault().post(new ContentHolder("todoMonthTask" + this.viewedDate));
            EventBus.getDefault().post(new NoteHolder("todoMonthTask" + this.viewedDate));
            EventBus.getDefault().post(new ValueHolder("todoMonthTask" + this.viewedDate));
            EventBus.getDefault().post(new TagHolder("todoMonthTask" + this.viewedDate));
       }));



    }


    /**
     * Takes the year from characters 0–3 as the text and picks the banner from characters 5–6, so
     * 2024-03-15 shows 2024 over the March banner. A month outside 01–12 leaves the earlier
     * background in place. It reads viewedDate, not selectedDate, and needs mainActivity already
     * set for the typeface.
     */
    public final void updateMonthTitle(TextView monthAndYear) {

        monthAndYear.setTypeface(mainActivity.customTypeface);
        monthAndYear.setText(viewedDate.substring(0, 4));
        switch (viewedDate.substring(5, 7)) {
            case "01":
                monthAndYear.setBackgroundResource(R.drawable.month_title_january);
                break;
            case "02":
                monthAndYear.setBackgroundResource(R.drawable.month_title_february);
                break;
            case "03":
                monthAndYear.setBackgroundResource(R.drawable.month_title_march);
                break;
            case "04":
                monthAndYear.setBackgroundResource(R.drawable.month_title_april);
                break;
            case "05":
                monthAndYear.setBackgroundResource(R.drawable.month_title_may);
                break;
            case "06":
                monthAndYear.setBackgroundResource(R.drawable.month_title_june);
                break;
            case "07":
                monthAndYear.setBackgroundResource(R.drawable.month_title_july);
                break;
            case "08":
                monthAndYear.setBackgroundResource(R.drawable.month_title_august);
                break;
            case "09":
                monthAndYear.setBackgroundResource(R.drawable.month_title_september);
                break;
            case "10":
                monthAndYear.setBackgroundResource(R.drawable.month_title_october);
                break;
            case "11":
                monthAndYear.setBackgroundResource(R.drawable.month_title_november);
                break;
            case "12":
                monthAndYear.setBackgroundResource(R.drawable.month_title_december);
                break;
        }
    }




    /**
     * Runs on the main thread. Because the buttons also post on the main thread, EventBus delivers
     * their ContentHolder inline, before post returns.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMoodNoticeImg(ContentHolder event) {
        messageTag = event.getContent();
        Log.i("initDataselectImgOOOO", messageTag);
        if (messageTag.contains("todoMonthTask")) {
            selectedDate = messageTag.substring(13);

            // Persists the selection the same way onCreateView stores today on first creation.
            dataManager.setSelectDate(selectedDate);

            TextView monthAndYear = rootView.findViewById(R.id.monthandyear);
            updateMonthTitle(monthAndYear);

        // 获得精度补尝
            long longTime = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Date curDate = calendar.getTime();
            String srt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(curDate);
            Date baseDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(srt, new ParsePosition(0));
            long base = baseDate.getTime();
            long value = longTime - base;
            // Turns the selected date string into epoch millis for the activity's addTime.
            Date now = new Date(MoodShowFragment.toTimestamp(selectedDate));
            Calendar c = Calendar.getInstance();
            c.setTime(now);
            // toTimestamp already carries the current time of day.
            mainActivity.addTime = now.getTime();
            Log.i("newMigrateTimeT", String.valueOf(mainActivity.selectedDateMillis));

        }
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Log.v("show debug", "FragmentFirst onCreateView");
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_player, container, false);
        // register throws if this subscriber is already registered, so the check guards a view
        // that is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        dataManager = SecurePrefs.getInstance(getContext());
        initViews(rootView);



        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Fetched before setupPager runs, because updateMonthTitle reads the activity's typeface.
        mainActivity = (MainActivity) getActivity();
        int monthint = cal.get(Calendar.MONTH) + 1;
        int dayint = cal.get(Calendar.DATE);

        year = String.valueOf(cal.get(Calendar.YEAR));
        month = String.valueOf(monthint);
        day = String.valueOf(dayint);


        // Zero-pads to two digits so the string keeps the yyyy-MM-dd slicing positions; March 5
        // gives 03 and 05.
        if(monthint < 10){
            month = '0' + month;
        }

        if(dayint < 10){
            day = '0' + day;
        }

        // Both start as the same string. viewedDate is then moved by the arrows, while today is kept
        // for the today button. A view made again for a re-shown tab keeps the month its pages show.
        if (viewedDate == null) {
            viewedDate = year + "-" + month + "-" + day;
            today = year + "-" + month + "-" + day;


            selectedDate = today;
            dataManager.setSelectDate(today);
        }



        //控件初始化

        setupPager();
        //注意刷新从此处开始

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in onCreateView, so events stop reaching the fragment once its
        // views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }







}
