/*
 * Shows a day-centred diary screen with three parts: a calendar grid of one week or a whole month,
 * a three-page ViewPager of per-day fragments centred on selectedDate, and, for export, a list of
 * that day's mood, text, photo, sleep and to-do records drawn into a one-page PDF and shared.
 * loadAllData reads every record on a worker thread. It publishes the days that have records
 * (dateList) and the grouped records of selectedDate (dayGroups) to a Handler, which then rebuilds
 * the calendar through buildMonths, getMonthDays, filterDays and initCalendar. selectedDate is the
 * state every path reads. Calendar clicks, the today and previous/next buttons, page swipes and
 * EventBus messages change it, then reload data and rebuild the three pages. The entry list is two
 * nested adapters: imgAdapterDlALl flattens one day group into MoodRecordAll rows with kind
 * markers in modifyTime, and imgAdapterDl binds each row by that marker.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.enjoytoday.shadow.ShadowLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.activity.ViewDataActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.model.TESTCLASS;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.test.ReboundScrollView;
import com.dalbelia.moodbar.test.StickerViewShow;
import com.dalbelia.moodbar.test.SwipeRecyclerView;
import com.chat.xb2023.R;
import com.yanzhenjie.permission.FileProvider;

import app.database.RecordDao;
import app.db.entity.MoodRecord;
import app.db.entity.MoodRecordAll;
import app.db.entity.ContentHolder;
import app.db.entity.PhotoRecord;
import app.db.entity.SleepRecord;
import app.db.entity.TextDataRecord;
import app.db.entity.TextPair;
import app.db.entity.Placeholder;
import app.billing.LoadingDialog;
import app.billing.SecurePrefs;
import app.model.ImgInfoModel;
import app.model.RoundedCornersTransformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fields are public and shared. The nested adapters, the Handlers and the page listener read
 * and write the fragment's own lists and strings (selectedDate, pages, entries, dayGroups,
 * calendarDays, viewMode) instead of keeping copies, so whatever one path writes is what the
 * others read next. CalendarDayAdapter.days is the one list an adapter holds by its own reference.
 */
public class MoodShowFragment extends Fragment {

    /**
     * Row adapter for one day's flattened records; imgAdapterDlALl creates a new one on every bind
     * and installs it on innerRecycler.
     */
    public imgAdapterDl entryAdapter;
    /**
     * Message text of the last ContentHolder event, kept by getMoodNoticeImg so its later checks
     * can reuse it.
     */
    public String eventAction;
    /**
     * The day in focus as "yyyy-MM-dd". The calendar, the pages, loadAllData and both day adapters
     * key off it, and the substring positions used elsewhere (0–4 year, 5–7 month, 0–7 year-month)
     * assume exactly this format.
     */
    public String selectedDate;
    /**
     * Data access object for all record kinds, fetched in onCreate and queried from loadAllData's
     * worker thread.
     */
    public RecordDao dao;
    /**
     * Assigned only in monthHandler, so showHandler and exportPdf, which change its visibility,
     * need that handler to have run at least once.
     */
    public RelativeLayout navLayout;
    /**
     * Day pager that holds the three fragments in pages and is kept on index 1, the page for
     * selectedDate.
     */
    public ViewPager monthPager;
    /**
     * Gate for the page listener. Settling back on page 0 rebuilds the pages and clears it, so the
     * next settle on a different page skips the one-day shift. That settle then sets it back to
     * true.
     */
    public boolean reloadPending;
    /**
     * Pager adapter over the shared pages list; it must be notified after every change to pages.
     */
    public HomeFragmentVPFragmentAdapter pagerAdapter;
    /**
     * Seven-column header that shows the weekday names in the order set by the week-start
     * preference.
     */
    public RecyclerView weekRecycler;
    /**
     * Preference store for week start, view position, theme, membership, rating state and saved
     * scroll data.
     */
    public SecurePrefs prefs;
    /**
     * Checked only for being non-negative in scrollToSelected; this class never assigns it, so it
     * keeps its default of 0.
     */
    public int scrollPosition;
    /**
     * Container of the calendar section; hidden during PDF export and shown again by showHandler.
     */
    public LinearLayout calendarList;
    /**
     * Outer adapter with one row per day group, created in exportPdf and set on entryRecycler.
     */
    public imgAdapterDlALl dateAdapter;
    /**
     * Records of selectedDate grouped by kind. loadAllData replaces the contents on the handler's
     * thread, and because only selectedDate is kept, the list holds zero or one group.
     */
    public List<TESTCLASS> dayGroups = new ArrayList<>();
    /**
     * Shows the year of selectedDate. setMonthBackground sets its month picture, and a click
     * toggles between single-row and full-month mode.
     */
    public TextView monthTitle;
    /**
     * Host activity cast from getActivity() in onCreate; its addTime and customTypeface are
     * written and read here.
     */
    public MainActivity activity;
    /**
     * List drawn into the PDF. Its first layout manager refuses vertical scrolling, and exportPdf
     * swaps in a one-column grid and a new adapter before drawing.
     */
    public RecyclerView entryRecycler;
    /**
     * Replaced by a new instance in initCalendar on every buildMonths call and null before the
     * first one. rebuildPages and the page listener notify it, so they need buildMonths to have
     * run.
     */
    public CalendarDayAdapter calendarAdapter;
    /**
     * Sticker last passed to setSelectedSticker; the previous one is taken out of edit mode when
     * it changes.
     */
    public StickerViewShow selectedSticker;
    public View rootView;
    /**
     * Record ids, as strings, of the last mood, photo, text and sleep rows found by setEntries; a
     * bound row with that id hides its divider.
     */
    public String lastMoodDate, lastPhotoDate, lastTextDate, lastSleepDate;
    /**
     * Passed to every StickerViewShow created in addStickerView; this class never assigns it.
     */
    public ImageView previewImage;
    /**
     * Sticker views added by addStickerView; the delete callback and removeStickerViews take them
     * out again.
     */
    public ArrayList<View> stickerViews;
    /**
     * Progress dialog shown by exportPdf and dismissed by showHandler.
     */
    public LoadingDialog loadingDialog;
    /**
     * Target file of the last export, set in exportPdf and read by the share thread.
     */
    public File pdfFile;
    /**
     * Scroll container made visible during export and hidden again by showHandler.
     */
    public ReboundScrollView pdfScrollView;
    /**
     * Seven-column grid of CalendarDay cells, one row of seven in single-row mode.
     */
    public RecyclerView calendarRecycler;
    /**
     * Every "yyyy-MM-dd" day that has at least one record; buildMonths sets markDate on the cells
     * whose date is in this list.
     */
    public List<String> dateList = new ArrayList<>();
    /**
     * True in normal display and false once exportPdf starts. imgAdapterDlALl uses it to choose
     * between the normal header and the PDF header, and onCreateView sets it back to true.
     */
    public boolean isLoaded;
    /**
     * Two values are used: single-row mode shows only the week of selectedDate and moves by seven
     * days, while any other value shows the padded month and moves by one month. The literal is
     * compared with equals in several places, so every copy must stay identical.
     */
    public String viewMode = "单行视图";//单行/多行视图模式
    /**
     * Three day fragments for the day before, selectedDate and the day after, in that order, so
     * index 1 always shows selectedDate once a rebuild or shift finishes.
     */
    public List<MoodShowFragmentSimple> pages = new ArrayList<>();
    /**
     * Flattened rows of one day group, filled by setEntries and read by imgAdapterDl by position.
     */
    public List<MoodRecordAll> entries = new ArrayList<>();
    /**
     * Read by imgAdapterDlALl to find title rows for the swipe list; nothing in this class adds to
     * it.
     */
    public List<MoodRecordAll> filteredEntries = new ArrayList<>();
    //PDF分享后恢复界面
    @SuppressLint("HandlerLeak")
    public Handler showHandler = new Handler() {
        // The Handler binds to the looper of the thread that constructed the fragment. The worker
        // and delayed steps of exportPdf therefore hand the undo of export mode over by sending it
        // a message, whose content is ignored.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            loadingDialog.dismiss(); //取消进度框
            pdfScrollView.setVisibility(View.GONE);
            calendarList.setVisibility(View.VISIBLE);
            calendarRecycler.setVisibility(View.VISIBLE);
            monthPager.setVisibility(View.VISIBLE);
            navLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Returns the short English weekday of a "yyyy-MM-dd" string. Calendar.DAY_OF_WEEK runs from 1
     * (Sunday) to 7 (Saturday), so pos - 1 indexes strDays; for example, 2 gives "Mon". If the
     * string does not parse, the calendar keeps the current instant and today's weekday is
     * returned.
     */
    public static String englishWeekday(String dateString) {
        List<String> DAY_OF_WEEK = new ArrayList<>();
        DAY_OF_WEEK.add(0, "Mon");
        DAY_OF_WEEK.add(1, "Tue");
        DAY_OF_WEEK.add(2, "Wed");
        DAY_OF_WEEK.add(3, "Thu");
        DAY_OF_WEEK.add(4, "Fri");
        DAY_OF_WEEK.add(5, "Sat");
        DAY_OF_WEEK.add(6, "Sun");
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");

        String[] strDays = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(parser.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int pos = calendar.get(Calendar.DAY_OF_WEEK);
        return strDays[pos - 1];
    }

    /**
     * Lists the months from startDate's month through endDate's month as "yyyy-MM", newest first.
     * parse reads only the year-month prefix, so full "yyyy-MM-dd" strings are accepted. If both
     * dates fall in the same month, one entry comes back; if start is three months before end,
     * four come back. A parse failure returns what was collected so far, still reversed.
     */
    public static List<String> listMonthsBetween(String startDate, String endDate) {//得到日期区间之间的月份
        List<String> months = new ArrayList<>();
        try {
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM");
            Calendar startCalendar = Calendar.getInstance();
            Calendar endCalendar = Calendar.getInstance();
            startCalendar.setTime(ft.parse(startDate));
            // 设置开始日期
            int st_year = startCalendar.get(Calendar.YEAR);
            int st_month = startCalendar.get(Calendar.MONTH);
            // Day 1 for the start and day 2 for the end make before() true while the loop is
            // inside the end month and false one month later, so the end month is included exactly
            // once.
            startCalendar.set(st_year, st_month, 1);
            endCalendar.setTime(ft.parse(endDate));
            int end_year = endCalendar.get(Calendar.YEAR);
            int end_month = endCalendar.get(Calendar.MONTH);
            endCalendar.set(end_year, end_month, 2);
            while (startCalendar.before(endCalendar)) {
                months.add(ft.format(startCalendar.getTime()));
                startCalendar.add(Calendar.MONTH, 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reversing puts the newest month first; buildMonths only reads index 0, which is the
        // single month it asks for.
        Collections.reverse(months);
        return months;
    }

    /**
     * Returns epoch milliseconds for a "yyyy-MM-dd" day at the current local time of day. Hour and
     * minute are appended unpadded and the second padded, so 9:05:07 becomes " 9:5:07", which the
     * lenient "HH:mm:ss" parse still accepts. On a parse failure the current instant is returned
     * instead.
     */
    public static long toTimestamp(String str) {
        Calendar rightNow = Calendar.getInstance();//日历对象
        int hour = rightNow.get(Calendar.HOUR_OF_DAY);//获取当前的小时数
        int minute = rightNow.get(Calendar.MINUTE);//获取当前的分钟数
        int second = rightNow.get(Calendar.SECOND);//获取当前的秒数
        String second1 = String.valueOf(second);
        if (second < 10) {
            second1 = "0" + second1;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        str = str + " " + hour + ":" + minute + ":" + second1.replaceAll("010", "10");
        Date date = new Date();
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Local midnight of the day that is the given number of calendar days from the local midnight
     * mR. A day is counted on the calendar, not as 24 hours: around a change to or from summer
     * time a day has 23 or 25.
     */
    private static Date dayFrom(long mR, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mR);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /**
     * Order matters here: dao and prefs are fetched before weekStart is read from prefs, and
     * activity is cast before the LoadingDialog that is built with it. selectedDate starts at
     * today. The isRegistered check stops a second registration of this instance, which EventBus
     * rejects with an exception.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dao = AppDataBase.getInstance(getContext()).getMoodDao();
        prefs = SecurePrefs.getInstance(getContext());
        weekStart = prefs.getWeekSettingPosition();

        if (!EventBus.getDefault().isRegistered(this)) { //保证EventBus只注册一次
            EventBus.getDefault().register(this);
        }
        // The cast needs the host to be MainActivity; addTime and customTypeface are read from it
        // later.
        activity = (MainActivity) getActivity();
        selectedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date());
        //进度框
        loadingDialog = new LoadingDialog(activity, 1);
        loadingDialog.setMessage(getResources().getString(R.string.ge_pdf));
    }

    /**
     * Unregisters what onCreate registered, so the sticky subscribers stop receiving events before
     * the fragment goes away.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Inflates the layout and builds the three-page pager around selectedDate, the weekday header
     * and the page listener. It then starts loadAllData with monthHandler, whose reply builds the
     * calendar, so calendarAdapter and navLayout stay null until that reply arrives.
     */
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A fresh view starts with the swipe gate open, so the first completed swipe shifts the
        // window.
        reloadPending = true;
        rootView = inflater.inflate(R.layout.mood_show_fragment, container, false);
        isLoaded = true;
        // Shows the add button that belongs to the host activity's layout, not to this fragment's
        // view.
        activity.findViewById(R.id.add_task).setVisibility(View.VISIBLE);
        monthTitle = rootView.findViewById(R.id.monthandyear);
        weekRecycler = rootView.findViewById(R.id.week_rv);
        ImageView viewSide = rootView.findViewById(R.id.view_side_img);
        viewSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ViewDataActivity.class);
                startActivity(intent);
            }
        });
        pdfScrollView = rootView.findViewById(R.id.reboundScrollView_pdf);
        entryRecycler = rootView.findViewById(R.id.rv_img_dlALL);
        calendarRecycler = rootView.findViewById(R.id.calendar_rv);
        calendarList = rootView.findViewById(R.id.calendar_list);

        LinearLayoutManager layoutManager4 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                // 禁止RecycleView在垂直上滑动
                return false;
            }
        };
        entryRecycler.setLayoutManager(layoutManager4);
        entryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        monthPager = rootView.findViewById(R.id.homefragment_vp);

        // Cleared so a recreated view starts from exactly three fragments, not from an earlier
        // view's list.
        pages.clear();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //日期格式化
        Calendar calendar = Calendar.getInstance();//日历对象
        try {
            calendar.setTime(sdf.parse(selectedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Zeroing the time fields and round-tripping through "yyyy-MM-dd HH:mm:ss" leaves the
        // value at local midnight. The same sequence appears in rebuildPages, initCalendar and the
        // page listener, and all of them rely on it.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date = calendar.getTime();
        String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        ParsePosition pos = new ParsePosition(0);
        Date dateee = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr, pos);
        long mR = dateee.getTime();
        // mR is local midnight of selectedDate. The neighbours are one calendar day away (see
        // dayFrom).
        MoodShowFragmentSimple fragment1 = MoodShowFragmentSimple.newInstance(sdf.format(dayFrom(mR, -1))); //当前日期减去一天
        pages.add(fragment1);
        MoodShowFragmentSimple fragment2 = MoodShowFragmentSimple.newInstance(sdf.format(new Date(mR)));
        pages.add(fragment2);
        MoodShowFragmentSimple fragment3 = MoodShowFragmentSimple.newInstance(sdf.format(dayFrom(mR, 1)));//加一天
        pages.add(fragment3);

        //周名字
        List<Integer> list2 = new ArrayList<>();
        // Weekday header order. With s = 0 the loop yields 0, 6, 5, 4, 3, 2, 1, which WeekAdapter
        // shows as Monday through Sunday. With s = 1 it yields 1, 0, 6, 5, 4, 3, 2, shown as
        // Sunday through Saturday.
        int s = prefs.getWeekSettingPosition();
        for (int i = 7; i > 0; i--) {
            list2.add((i + s) % 7);
        }
        WeekAdapter weekAdapter = new WeekAdapter(list2);//周名字适配器
        GridLayoutManager manager3 = new GridLayoutManager(getActivity(), 7);
        weekRecycler.setLayoutManager(manager3);
        weekRecycler.setAdapter(weekAdapter);

        //适配器关联ViewPager
        pagerAdapter = new HomeFragmentVPFragmentAdapter(getChildFragmentManager(), pages);//实例化适配器对象
        // A limit of 3 with three pages keeps every page instantiated, so a swipe to either
        // neighbour needs no new instantiation before the window is shifted.
        monthPager.setOffscreenPageLimit(3);//初始化缓存界面数量
        monthPager.setAdapter(pagerAdapter);

        // Index 1 is the selectedDate page, which leaves one page of room to swipe in each
        // direction.
        monthPager.setCurrentItem(1);//设置默认显示的界面
        // Only the listener registration runs on this new thread. The ViewPager invokes the
        // callbacks themselves on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                monthPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    // Last position reported by onPageScrolled; while idle it is the page the
                    // pager rests on.
                    public int currentPage;
                    // Page at the moment a drag began; comparing it with currentPage at idle tells
                    // whether the swipe changed the page.
                    public int pageAtDragStart;

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        Log.i("currentItemNNB", "滑动到第一页111  " + selectedDate);
                        // The start of a drag records where it began; the idle state then decides
                        // between staying and shifting.
                        if (state == ViewPager.SCROLL_STATE_DRAGGING) {//滑动开始
                            pageAtDragStart = currentPage;//获取开始滑动时的当前页面
                        }
                        if (state == ViewPager.SCROLL_STATE_IDLE) {//滑动停止
                            // The pager settled on the same page it was dragged from. Page 0
                            // rebuilds the window around the unchanged selectedDate; other pages
                            // only log.
                            if (currentPage == pageAtDragStart) {//当前页面与滑动前页面相同，未离开该页面
                                if (currentPage == 0) {//滑动到第一页
                                    rebuildPages();
                                    Log.i("currentItemNN", "滑动到第一页111  " + selectedDate);
                                    reloadPending = false;
                                } else if (currentPage == (monthPager.getAdapter().getCount() - 1)) {//滑动到最后一页
                                    Log.i("currentItemNN", "继续向左滑  " + selectedDate);
                                } else {
                                    Log.i("currentItemNN", "滑动到一半时停止滑动  " + selectedDate);
                                }
                            } else {//当前页面与滑动时页面不同,已离开该页面
                                // The pager settled on a different page, so the window moves by
                                // one day and the calendar is rebuilt for the new selectedDate.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //日期格式化
                                Calendar calendar = Calendar.getInstance();
                                Log.i("currentItemNN", "滑动到一半时停止滑动 ssa " + reloadPending);
                                // Skipped once after a rebuild from page 0, so that settle does
                                // not also move the date.
                                if (reloadPending) {
                                    // A lower index means one day back. With pages [d-1, d, d+1]
                                    // resting on d-1, selectedDate becomes d-1, d+1 is dropped and
                                    // d-2 is put in front, giving [d-2, d-1, d] with index 1
                                    // showing d-1.
                                    if (currentPage < pageAtDragStart) {//从左段向右部滑动

                                        try {
                                            calendar.setTime(sdf.parse(selectedDate));
                                            calendar.add(Calendar.DATE, -1);
                                            Date date = calendar.getTime();
                                            selectedDate = sdf.format(date);
                                            Log.i("currentItemNN", "从左向右  " + selectedDate);
                                            Calendar calendar2 = Calendar.getInstance();//日历对象
                                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd"); //日期格式化
                                            calendar2.setTime(date);
                                            calendar2.set(Calendar.MINUTE, 0);
                                            calendar2.set(Calendar.SECOND, 0);
                                            calendar2.set(Calendar.HOUR_OF_DAY, 0);
                                            calendar2.set(Calendar.MILLISECOND, 0);
                                            Date date2 = calendar2.getTime();
                                            String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date2);
                                            ParsePosition pos = new ParsePosition(0);
                                            Date dateee = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr, pos);
                                            long mR = dateee.getTime();
                                            List<MoodShowFragmentSimple> list4 = new ArrayList<>();
                                            pages.remove(2);//移除最后一个元素
                                            MoodShowFragmentSimple fragment3 = MoodShowFragmentSimple.newInstance(sdf2.format(dayFrom(mR, -1)));
                                            list4.add(fragment3);
                                            // Copying back into pages keeps the list object that
                                            // the pager adapter reads, and notifyDataSetChanged
                                            // makes the adapter re-ask the positions.
                                            list4.addAll(pages);
                                            pages.clear();
                                            pages.addAll(list4);
                                            pagerAdapter.notifyDataSetChanged();
                                            monthPager.setCurrentItem(1);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        // A higher index means one day forward. [d-1, d, d+1]
                                        // resting on d+1 drops d-1 and appends d+2, giving [d,
                                        // d+1, d+2] with index 1 showing the new selectedDate.
                                        Log.i("currentItemNN", "从右向左  " + selectedDate);
                                        try {
                                            calendar.setTime(sdf.parse(selectedDate));
                                            calendar.add(Calendar.DATE, 1);
                                            Date date = calendar.getTime();
                                            selectedDate = sdf.format(date);
                                            Calendar calendar2 = Calendar.getInstance();//日历对象
                                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd"); //日期格式化
                                            calendar2.setTime(date);
                                            calendar2.set(Calendar.MINUTE, 0);
                                            calendar2.set(Calendar.SECOND, 0);
                                            calendar2.set(Calendar.HOUR_OF_DAY, 0);
                                            calendar2.set(Calendar.MILLISECOND, 0);
                                            Date date2 = calendar2.getTime();
                                            String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date2);
                                            ParsePosition pos = new ParsePosition(0);
                                            Date dateee = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr, pos);
                                            long mR = dateee.getTime();
                                            pages.remove(0);//移除第一个元素
                                            MoodShowFragmentSimple fragment1 = MoodShowFragmentSimple.newInstance(sdf2.format(dayFrom(mR, 1)));
                                            pages.add(fragment1);
                                            pagerAdapter.notifyDataSetChanged();
                                            monthPager.setCurrentItem(1);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                    Log.i("MoodShowFragmentSimple", String.valueOf(pages.size()));
                                    Log.i("MoodShowFragmentSimple", String.valueOf(selectedDate));
                                }
                                // Reopens the gate whether or not a shift was made on this settle.
                                reloadPending = true;
                                // Rebuilds the calendar for the new selectedDate. buildMonths has
                                // just created a new calendarAdapter, which is set on the grid
                                // again here.
                                buildMonths(selectedDate);
                                setMonthBackground(monthTitle);
                                calendarRecycler.setAdapter(calendarAdapter);
                                calendarAdapter.notifyDataSetChanged();
                            }
                        }

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // Keeps currentPage up to date so the idle check compares the page the
                        // pager actually rests on.
                        currentPage = position;
                    }

                    @Override
                    public void onPageSelected(int position) {
                    }
                });

            }
        }).start();


        stickerViews = new ArrayList<>();
        dayGroups.clear();
        loadAllData(monthHandler);
        return rootView;
    }


    //获取所有数据
    public final void loadAllData(final Handler handler) {//所有数据的日期添加到dateList，选中日期的数据添加到dayGroups
        // All reads and grouping run on a new thread, and the results reach the UI only through
        // handler. The handler passed in (monthHandler or listHandler) therefore decides how the
        // screen is refreshed after the data is published.
        new Thread(new Runnable() {
            @Override
            public void run() { //开启子线程异步从数据库读取数据
                // Five full-table reads; every record kind is loaded on each call, whatever day is
                // selected.
                List<MoodRecord> list = dao.queryAllMoods();
                List<TextDataRecord> list1 = dao.queryAllTexts();
                List<PhotoRecord> list2 = dao.queryAllPhotos();
                List<SleepRecord> list3 = dao.queryAllSleeps();
                List<TodoDataRecord> list4 = dao.queryAllTodosByMonthAndWeek();//Todo列表

                //统计全部记录
                int oriSize = list.size() + list1.size() + list2.size() + list3.size() + list4.size();

                // The rating prompt can fire only when the user has more than three records of all
                // kinds combined.
                Log.i("rateApp", prefs.getRateAppEveryday() + "     " + oriSize);
                //记录多于三条时，弹评分提示
                if (oriSize > 3) {
                    String s = new SimpleDateFormat("yyyy-MM-dd", Locale.UK)
                            .format(new Date());
                    // The prompt is skipped for members, for a day already written into
                    // rateAppEveryday, and for good once that value contains "ALL", which
                    // showRateDialog writes after opening the store page.
                    if (!prefs.getRateAppEveryday().contains(s) & !prefs.isMember() && !prefs.getRateAppEveryday().contains("ALL")) {
                        Message msg = Message.obtain();//通知主线程刷新UI
                        Bundle bundle = new Bundle();
                        msg.setData(bundle);
                        // rateHandler was created on the UI thread, so the dialog is shown there
                        // and not on this worker.
                        rateHandler.sendMessage(msg);
                    }
                }

                // msg carries an empty Bundle; the handlers only need it to arrive after the
                // posted Runnable.
                Message msg = Message.obtain();//通知主线程刷新UI
                Bundle bundle = new Bundle();
                msg.setData(bundle);

                // Every mood record is copied into a new MoodRecord whose monthAndWeek and
                // monthAndYear both hold the same millisecond string. A monthAndWeek shorter than
                // 10 characters is replaced by addNewTime when that is set; otherwise the original
                // string is kept and must still parse as a long.
                List<MoodRecord> list5 = new ArrayList<>();
                for (MoodRecord moodRecord : list) {
                    long mRTime;
                    if (moodRecord.getMonthAndWeek().length() < 10) {
                        if (moodRecord.getAddNewTime() != null) {
                            mRTime = Long.parseLong(moodRecord.getAddNewTime());
                        } else {
                            mRTime = Long.parseLong(moodRecord.getMonthAndWeek());
                        }
                    } else {
                        mRTime = Long.parseLong(moodRecord.getMonthAndWeek());
                    }
                    MoodRecord dataRecord = new MoodRecord();

                    dataRecord.setRecordId(moodRecord.getRecordId());
                    dataRecord.setAddNewTime(moodRecord.getAddNewTime());
                    dataRecord.setImgInfoModels(moodRecord.getImgInfoModels());
                    dataRecord.setModifyTime(moodRecord.getModifyTime());
                    dataRecord.setMonthAndWeek(String.valueOf(mRTime));
                    dataRecord.setMonthAndYear(String.valueOf(mRTime));
                    dataRecord.setMoodDescribe(moodRecord.getMoodDescribe());
                    dataRecord.setMoodFfHeight(moodRecord.getMoodFfHeight());
                    dataRecord.setMoodId(moodRecord.getMoodId());
                    dataRecord.setMoodImg(moodRecord.getMoodImg());
                    dataRecord.setMoodNowTime(moodRecord.getMoodNowTime());
                    dataRecord.setMoodReserve1(moodRecord.getMoodReserve1());
                    dataRecord.setMoodReserve2(moodRecord.getMoodReserve2());
                    dataRecord.setMoodReserve3(moodRecord.getMoodReserve3());
                    dataRecord.setMoodReserve4(moodRecord.getMoodReserve4());
                    dataRecord.setMoodReserve5(moodRecord.getMoodReserve5());
                    dataRecord.setDate(moodRecord.getDate());
                    list5.add(dataRecord);
                }
                list.clear();
                list.addAll(list5); //防止有MonthAndYear为null的数据
                // Collects the distinct "yyyy-MM-dd" days of all five kinds in first-seen order,
                // and contains() drops repeats. At this point every monthAndYear is still a
                // millisecond string, which format accepts once it is boxed to Long.
                List<String> resultList = new ArrayList<>();
                for (MoodRecord moodRecord : list) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String sb = sdf.format(Long.parseLong(moodRecord.getMonthAndYear()));
                    if (!resultList.contains(sb)) {
                        resultList.add(sb);
                    }
                }
                for (TextDataRecord textRecord : list1) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String sb = sdf.format(Long.parseLong(textRecord.getMonthAndYear()));
                    if (!resultList.contains(sb)) {
                        resultList.add(sb);
                    }
                }

                for (PhotoRecord photoRecord : list2) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String sb = sdf.format(Long.parseLong(photoRecord.getMonthAndYear()));
                    if (!resultList.contains(sb)) {
                        resultList.add(sb);
                    }
                }
                for (SleepRecord sleepRecord : list3) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String sb = sdf.format(Long.parseLong(sleepRecord.getMonthAndYear()));
                    if (!resultList.contains(sb)) {
                        resultList.add(sb);
                    }
                }

                // To-dos use monthandweek for their day, and those whose monthandweek is null are
                // left out of the day list and, further down, out of the groups.
                for (TodoDataRecord todoDataRecord : list4) {
                    if (todoDataRecord.getMonthandweek() != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String sb = sdf.format(Long.parseLong("" + todoDataRecord.getMonthandweek()));
                        if (!resultList.contains(sb)) {
                            resultList.add(sb);
                        }
                    }
                }
                /**所有时间**/
                final List<String> allDates = new ArrayList<>(resultList);//所有日期

                // Keeps only the string equal to selectedDate. resultList has no repeats, so this
                // leaves zero or one day, and the sort and grouping below work on at most one day.
                String s = selectedDate;  // 取出日期等于选中日期
                List<String> listResult = new ArrayList<>();
                for (String string : resultList) {
                    if (string.equals(s)) {
                        listResult.add(string);
                    }
                }

                // The comparator orders newest first; with one element or none it has no effect.
                Collections.sort(listResult, new Comparator<String>() {
                    @Override
                    public int compare(String s1, String s2) {
                        long date1 = new SimpleDateFormat("yyyy-MM-dd").parse(s1, new ParsePosition(0)).getTime(); //返回milliseconds
                        long date2 = new SimpleDateFormat("yyyy-MM-dd").parse(s2, new ParsePosition(0)).getTime();
                        if (date1 != date2)
                            return (int) (date2 - date1); //降序排列
                        return String.valueOf(date1).compareTo(String.valueOf(date2));
                    }
                });
                final List<TESTCLASS> newGroups = new ArrayList<>();
                resultList.clear();
                resultList.addAll(listResult);


                // These loops overwrite monthAndYear on the record objects themselves, turning
                // milliseconds into "yyyy-MM-dd" so the grouping can compare strings. To-dos keep
                // monthandweek and receive the day in monthandyear instead.
                List<MoodRecord> moodRecordList = new ArrayList<>();
                for (MoodRecord record : list) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    record.setMonthAndYear(sdf.format(Long.parseLong(record.getMonthAndYear())));
                    moodRecordList.add(record);
                }

                List<TextDataRecord> textRecordList = new ArrayList<>();
                for (TextDataRecord record : list1) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    record.setMonthAndYear(sdf.format(Long.parseLong(record.getMonthAndYear())));
                    textRecordList.add(record);
                }


                List<SleepRecord> sleepRecordList = new ArrayList<>();
                for (SleepRecord record : list3) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    record.setMonthAndYear(sdf.format(Long.parseLong(record.getMonthAndYear())));

                    sleepRecordList.add(record);
                }
                List<PhotoRecord> photoRecordList = new ArrayList<>();
                for (PhotoRecord record : list2) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    record.setMonthAndYear(sdf.format(Long.parseLong(record.getMonthAndYear())));
                    photoRecordList.add(record);
                }
                List<TodoDataRecord> taskRecordList = new ArrayList<>();
                for (TodoDataRecord record : list4) {
                    if (record.getMonthandweek() != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        record.setMonthandyear(sdf.format(Long.parseLong(record.getMonthandweek())));
                        taskRecordList.add(record);
                    }
                }

                // For each remaining day, one TESTCLASS is filled with that day's records of each
                // kind, matched on the "yyyy-MM-dd" string written above.
                for (String resultListString : resultList) {
                    TESTCLASS dayGroup = new TESTCLASS();//将同一天的内容添加在同一个对象下面

                    List<MoodRecord> moodRecordListtest = new ArrayList<>();//心情
                    List<PhotoRecord> photoRecordListtest = new ArrayList<>();//图片
                    List<TextDataRecord> textRecordListtest = new ArrayList<>();//文字
                    List<SleepRecord> sleepRecordListtest = new ArrayList<>();  //睡眠
                    List<TodoDataRecord> taskRecordListtest = new ArrayList<>();

                    for (MoodRecord dataRecord : moodRecordList) {
                        if (resultListString.equals(dataRecord.getMonthAndYear())) {
                            moodRecordListtest.add(dataRecord);
                        }
                    }


                    for (PhotoRecord dataImg : photoRecordList) {
                        if (resultListString.equals(dataImg.getMonthAndYear())) {
                            photoRecordListtest.add(dataImg);
                        }
                    }

                    for (TextDataRecord textRecord : textRecordList) {
                        if (resultListString.equals(textRecord.getMonthAndYear())) {
                            textRecordListtest.add(textRecord);
                        }
                    }
                    for (SleepRecord sleepRecord : sleepRecordList) {
                        if (resultListString.equals(sleepRecord.getMonthAndYear())) {
                            sleepRecordListtest.add(sleepRecord);
                        }
                    }
                    for (TodoDataRecord dataImg : taskRecordList) {
                        if (resultListString.equals(dataImg.getMonthandyear())) {
                            taskRecordListtest.add(dataImg);
                        }
                    }

                    // Records of one kind are ordered by ascending monthAndWeek milliseconds, so
                    // the earliest entry of the day comes first.
                    Collections.sort(moodRecordListtest, new Comparator<MoodRecord>() { //按时间排序
                        @Override
                        public int compare(MoodRecord data1, MoodRecord data2) {
                            return (int) (Long.parseLong(data1.getMonthAndWeek()) - Long.parseLong(data2.getMonthAndWeek()));
                        }
                    });
                    Collections.sort(textRecordListtest, new Comparator<TextDataRecord>() { //按时间排序
                        @Override
                        public int compare(TextDataRecord textRecord1, TextDataRecord textRecord2) {
                            return (int) (Long.parseLong(textRecord1.getMonthAndWeek()) - Long.parseLong(textRecord2.getMonthAndWeek()));
                        }
                    });
                    Collections.sort(photoRecordListtest, new Comparator<PhotoRecord>() { //按时间排序
                        @Override
                        public int compare(PhotoRecord photoRecord1, PhotoRecord photoRecord2) {
                            return (int) (Long.parseLong(photoRecord1.getMonthAndWeek()) - Long.parseLong(photoRecord2.getMonthAndWeek()));
                        }
                    });
                    Collections.sort(sleepRecordListtest, new Comparator<SleepRecord>() { //按时间排序
                        @Override
                        public int compare(SleepRecord sleepRecord1, SleepRecord sleepRecord2) {

                            return (int) (Long.parseLong(sleepRecord1.getMonthAndWeek()) - Long.parseLong(sleepRecord2.getMonthAndWeek()));
                        }
                    });
                    // To-dos are ordered by id, and those with the same id by addnewtime.
                    Collections.sort(taskRecordListtest, new Comparator<TodoDataRecord>() { //按id和添加时间排序
                        @Override
                        public int compare(TodoDataRecord textRecord1, TodoDataRecord textRecord2) {
                            if (textRecord1.getId() == textRecord2.getId()) {
                                return (int) (Long.parseLong(textRecord1.getAddnewtime()) - Long.parseLong(textRecord2.getAddnewtime()));
                            } else {
                                return textRecord1.getId() - textRecord2.getId();
                            }

                        }
                    });

                    dayGroup.setMoodItems(moodRecordListtest);  //心情列表
                    dayGroup.setTextRecords(textRecordListtest);   //文字列表
                    dayGroup.setPhotoRecords(photoRecordListtest);  //图片列表
                    dayGroup.setSleepRecords(sleepRecordListtest);  //睡眠列表
                    dayGroup.setTodoRecords(taskRecordListtest);  //任务列表
                    // The day string becomes the group name; imgAdapterDlALl later cuts the day
                    // number from position 8 and the year from 0–4.
                    dayGroup.setName(resultListString);   //添加以天为单位的日期
                    newGroups.add(dayGroup);
                }

                // msg was created before the grouping work. The new dayGroups and dateList are
                // published on handler's looper first, and handler then redraws on that looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dateList.clear();
                        dateList.addAll(allDates);
                        dayGroups.clear();
                        dayGroups.addAll(newGroups);
                    }
                });
                handler.sendMessage(msg);
            }
        }
        ).start();
    }

    /**
     * Reloads data, then on two timers switches to export mode, draws entryRecycler into a
     * one-page PDF, writes it, restores the screen and opens a share chooser. No step waits for
     * loadAllData to finish; only the 200 ms, 1000 ms and 50 ms delays separate the steps.
     */
    public void exportPdf() { //生成并分享PDF
        loadAllData(monthHandler);//刷新数据
        loadingDialog.show();

        // Step one, after 200 ms: lays the day groups out in entryRecycler and turns on export
        // mode.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                entryRecycler.setLayoutManager(gridLayoutManager);

                // A new outer adapter reads dayGroups as it stands when this runs, which is after
                // loadAllData's post only if the reload was fast enough.
                dateAdapter = new imgAdapterDlALl();
                entryRecycler.setAdapter(dateAdapter);
                if (dateAdapter != null) {
                    dateAdapter.notifyDataSetChanged();
                }
                // isLoaded false makes imgAdapterDlALl show the date and month header and hide the
                // calendar.
                isLoaded = false;
                String s1 = prefs.getSavedMonth();
                prefs.setSelectMonth(s1);
                // GridLayoutManager extends LinearLayoutManager, so the cast in scrollToSelected
                // holds for the grid set just above.
                scrollToSelected();

                pdfScrollView.setVisibility(View.VISIBLE);

                monthPager.setVisibility(View.GONE);
                navLayout.setVisibility(View.GONE);
            }
        }, 200);

        // Step two, after 1000 ms: paints the theme tile behind the list, draws it and writes the
        // file.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bm = null;
                int theme = prefs.getThemeStyle();
                // Theme 0–9 picks a dot-pattern tile that repeats in both directions behind the
                // list. For any other value bm stays null.
                switch (theme) {
                    case 0:
                        bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_dot_night);
                        break;
                    case 1:
                        bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_dot_grid);
                        break;
                    case 2:
                        bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_dot_vip);
                        break;
                    case 3:
                        bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_dot_paper);
                        break;
                    case 4:
                        bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_dot_orange);
                        break;
                    case 5:
                        bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_dot_strawberry);
                        break;
                    case 6:
                        bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_dot_sunflower);
                        break;
                    case 7:
                        bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_dot_blue);
                        break;
                    case 8:
                        bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_dot_green);
                        break;
                    case 9:
                        bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_dot_pink);
                        break;
                }
                BitmapDrawable bd = new BitmapDrawable(bm);
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                bd.setDither(true);//保证绘制到屏幕上的图片像素色彩质量
                entryRecycler.setBackgroundDrawable(bd);

                // 获取app的sdcard/Android/data目录
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From API 29 (Q) the file goes to the first app-specific external directory
                    // for "moodbarImg"; before that it goes to the root of external storage.
                    File[] externalMediaDirsVersionQ = activity.getExternalFilesDirs("moodbarImg");// 高版本
                    File externalStorageDirVersionQ = null;
                    if (externalMediaDirsVersionQ != null && externalMediaDirsVersionQ.length > 0) {
                        externalStorageDirVersionQ = externalMediaDirsVersionQ[0];
                    }
                    pdfFile = new File(externalStorageDirVersionQ.getAbsolutePath(), "BUJOdiary.pdf");
                } else {
                    pdfFile = new File(Environment.getExternalStorageDirectory() + "/BUJOdiary.pdf");
                }
                PdfDocument document = new PdfDocument();
                // One page sized to the list's current pixel width and height, so only what is
                // laid out at that moment ends up in the PDF.
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(entryRecycler.getWidth(), entryRecycler.getHeight(), 1).create();
                PdfDocument.Page page = document.startPage(pageInfo);
                entryRecycler.draw(page.getCanvas());
                document.finishPage(page);
                //将pdf写入文件
                try (FileOutputStream out = new FileOutputStream(pdfFile)) {
                    // writeTo() must run after finishPage(). The document is closed whether or
                    // not the write succeeds.
                    document.writeTo(out);
                } catch (IOException e) {
                    // On a write failure the screen leaves export mode and the share step is
                    // skipped.
                    e.printStackTrace();
                    showHandler.sendMessage(Message.obtain());
                    return;
                } finally {
                    document.close();
                }
                // Step three, 50 ms after a successful write: builds the share URI and launches
                // the chooser from a new thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //子线程 通知主线程显示
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("filefile1", String.valueOf(pdfFile));
                                Uri uri;
                                // From API 24 (N) a content URI is built by FileProvider under the
                                // given authority, and the read-grant flag on the intent lets the
                                // receiving app open it. Older versions share the plain file URI.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(activity, "com.dalbelia.moodbar.fileprovider", pdfFile);
                                } else {
                                    uri = Uri.fromFile(pdfFile);
                                }
                                Log.i("filefile", String.valueOf(pdfFile));
                                Message msg = Message.obtain();//通知主线程刷新UI
                                Bundle bundle = new Bundle();
                                msg.setData(bundle);
                                // The screen is restored before the chooser opens, so it is back
                                // to normal when the user returns.
                                showHandler.sendMessage(msg);
                                Intent intent = new Intent(Intent.ACTION_SEND);//分享PDF到第三方软件
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // A wildcard MIME type lets any app that accepts a stream appear
                                // in the chooser.
                                intent.setType("*/*");//此处可发送所有类型的文件
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                startActivity(Intent.createChooser(intent, "分享到："));
                            }
                        }).start();
                    }
                }, 50);
            }
        }, 1000);
    }

    /**
     * Returns at once when the fragment has no activity. Otherwise it offers a rating, and the
     * positive button marks the user as having rated and opens this package's page in the store
     * app.
     */
    public final void showRateDialog() {
        if (activity == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(getActivity().getString(R.string.rate_title))
                .setMessage(getActivity().getString(R.string.rate_content))
                .setPositiveButton(getActivity().getString(R.string.rate), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        prefs.setRate(true);
                        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                            String s = new SimpleDateFormat("yyyy-MM-dd", Locale.UK)
                                    .format(new Date());
                            // The "ALL" suffix is what loadAllData checks to stop future prompts.
                            // It is written only when the store activity started, so a missing
                            // store app leaves prompts enabled.
                            prefs.setRateAppEveryday(s + "ALL");

                        } catch (ActivityNotFoundException e) {
                            // Without an app for the market scheme, startActivity throws
                            // ActivityNotFoundException, and the user gets a toast instead.
                            Toast.makeText(getContext(), "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(getActivity().getString(R.string.cancel), null)
                .show();
        // getButton returns the buttons only after show(), which is why the colours are set after
        // the builder chain.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPink));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(0xFF888888);
    }

    /**
     * Jumps the list to the position saved in prefs with no offset. The guard checks the layout
     * manager and scrollPosition, but the target comes from prefs.getLastPosition().
     */
    public final void scrollToSelected() {
        if (entryRecycler.getLayoutManager() != null && scrollPosition >= 0) {
            ((LinearLayoutManager) entryRecycler.getLayoutManager()).scrollToPositionWithOffset(prefs.getLastPosition(), 0);
        }

    }

    /**
     * Shows the dialog and immediately stores today's date in rateAppEveryday, replacing the
     * earlier value. loadAllData's contains(today) check then blocks a second prompt the same day
     * even if the user cancels.
     */
    public Handler rateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showRateDialog();
            String s = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date());
            prefs.setRateAppEveryday(s);

        }
    };

    /**
     * Keeps at most one sticker in edit mode: the previous selection is switched off before the
     * new one is switched on.
     */
    public final void setSelectedSticker(StickerViewShow stickerView) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = stickerView;
        stickerView.setInEdit(true);

    }

    /**
     * Chooses the cells the calendar shows. In single-row mode these are the seven days of
     * selectedDate's week, in the order of days; in other modes it is the whole padded month. Both
     * calendarAdapter and calendarDays receive the result, and day clicks index into calendarDays.
     */
    public void filterDays(List<CalendarDay> days) {//判断当前日期是星期几，显示该星期的七天
        List<String> daysOfWeek = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        Calendar cc = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(selectedDate));
            cc.setTime(sdf.parse(selectedDate));
            // The weekday name of selectedDate, from Monday to Sunday, becomes its offset t inside
            // the displayed week.
            String ss = chineseWeekday(c.getTime());
            int t = 0;
            // t is the weekday index (Monday 0 … Sunday 6) plus weekStart, mod 7. With weekStart 0
            // a Wednesday gives t = 2; with weekStart 1 a Sunday gives t = 0, so the week starts
            // on Sunday.
            switch (ss) {
                case "星期一":
                    t = (weekStart + 0) % 7;
                    break;
                case "星期二":
                    t = (weekStart + 1) % 7;
                    break;
                case "星期三":
                    t = (weekStart + 2) % 7;
                    break;
                case "星期四":
                    t = (weekStart + 3) % 7;
                    break;
                case "星期五":
                    t = (weekStart + 4) % 7;
                    break;
                case "星期六":
                    t = (weekStart + 5) % 7;
                    break;
                case "星期日":
                    t = (weekStart + 6) % 7;
                    break;
            }

            // Adds the t days before selectedDate, nearest first. For a Wednesday with t = 2 these
            // are Tuesday and Monday.
            for (int i = 1; i < t + 1; i++) {
                c.add(Calendar.DATE, -1);
                Date date1 = c.getTime();
                daysOfWeek.add(sdf.format(date1));
            }

            daysOfWeek.add(selectedDate);
            // Adds the 6 - t days after selectedDate, so the list always has seven strings: for t
            // = 2, four days from Thursday to Sunday.
            for (int i = 1; i < 7 - t; i++) {
                cc.add(Calendar.DATE, 1);
                Date date1 = cc.getTime();
                daysOfWeek.add(sdf.format(date1));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Orders the seven strings newest first. resultList below follows the order of days,
        // because the outer loop walks days, so this sort does not change what is shown.
        Collections.sort(daysOfWeek, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                long date1 = new SimpleDateFormat("yyyy-MM-dd").parse(s1, new ParsePosition(0)).getTime();
                long date2 = new SimpleDateFormat("yyyy-MM-dd").parse(s2, new ParsePosition(0)).getTime();
                if (date1 != date2)
                    return (int) (date2 - date1); //降序排列
                else
                    return String.valueOf(date1).compareTo(String.valueOf(date2));
            }
        });

        // Keeps the cells of days whose date is in the week; a week day missing from days gives no
        // cell.
        List<CalendarDay> resultList = new ArrayList<>();
        for (CalendarDay day : days) {
            for (String string : daysOfWeek) {
                if (string.equals(day.getDate())) {
                    resultList.add(day);
                }
            }
        }

        // Single-row mode shows only the week's cells; other modes show every cell of the month
        // grid.
        if (viewMode.equals("单行视图")) {//单行视图只显示该星期的七天
            calendarDays.clear();
            calendarAdapter.setDays(resultList);
            calendarDays.addAll(resultList);

        } else {
            calendarDays.clear();
            calendarAdapter.setDays(days);
            calendarDays.addAll(days);

        }

    }

    /**
     * Applies the custom typeface and, for view positions 0 and 1, a month picture chosen from
     * selectedDate. Other positions keep the current background.
     */
    public final void setMonthBackground(TextView monthTv) {
        monthTv.setTypeface(activity.customTypeface);
        if (prefs.getViewPosition() == 0 | prefs.getViewPosition() == 1) {
            // Characters 5–7 of "yyyy-MM-dd" are the two-digit month, "01" to "12", so each month
            // maps to its own drawable.
            String s = selectedDate.substring(5, 7);
            switch (s) {
                case "01":
                    monthTv.setBackgroundResource(R.drawable.month_title_january);
                    break;
                case "02":
                    monthTv.setBackgroundResource(R.drawable.month_title_february);
                    break;
                case "03":
                    monthTv.setBackgroundResource(R.drawable.month_title_march);
                    break;
                case "04":
                    monthTv.setBackgroundResource(R.drawable.month_title_april);
                    break;
                case "05":
                    monthTv.setBackgroundResource(R.drawable.month_title_may);
                    break;
                case "06":
                    monthTv.setBackgroundResource(R.drawable.month_title_june);
                    break;
                case "07":
                    monthTv.setBackgroundResource(R.drawable.month_title_july);
                    break;
                case "08":
                    monthTv.setBackgroundResource(R.drawable.month_title_august);
                    break;
                case "09":
                    monthTv.setBackgroundResource(R.drawable.month_title_september);
                    break;
                case "10":
                    monthTv.setBackgroundResource(R.drawable.month_title_october);
                    break;
                case "11":
                    monthTv.setBackgroundResource(R.drawable.month_title_november);
                    break;
                case "12":
                    monthTv.setBackgroundResource(R.drawable.month_title_december);
                    break;
            }
        }
    }

    /**
     * Handles ContentHolder events on the main thread. Because the subscription is sticky, the
     * last sticky ContentHolder posted before registration is also delivered when onCreate
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMoodNoticeImg(ContentHolder event) {
        // eventAction is assigned here and reused by the later checks. With view position 0, the
        // bottom-rebound message returns the calendar to single-row mode and rebuilds it.
        if ((eventAction = event.getMessage()).equals("onReboundBottomComplete") && prefs.getViewPosition() == 0) {
            viewMode = "单行视图";
            buildMonths(selectedDate);
        }
        // A view-type change reloads through monthHandler. Position 0 makes the calendar visible,
        // and position 2 removes the month picture from the title.
        if (eventAction.equals("日视图") | eventAction.equals("月视图") | eventAction.equals("年视图")) {
            loadAllData(monthHandler);
            if (prefs.getViewPosition() == 0) {
                calendarRecycler.setVisibility(View.VISIBLE);
                calendarList.setVisibility(View.VISIBLE);
            }
            if (prefs.getViewPosition() == 2) {
                monthTitle.setBackgroundResource(0);
            }
        }
        // After a record is updated or added, the reload goes through listHandler, which also
        // notifies the new calendar adapter.
        if (eventAction.equals("update") | eventAction.equals("addnew")) {
            loadAllData(listHandler);
        }
        // A "pdf" message starts the full export sequence.
        if (eventAction.equals("pdf")) {
            exportPdf();
        }
    }

    /**
     * Any Placeholder event means the week-start preference may have changed, so weekStart is read
     * again and the calendar is rebuilt through a reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getWeekNoticeImg(Placeholder event) {
        weekStart = prefs.getWeekSettingPosition();
        loadAllData(monthHandler);
    }

    /**
     * Offset added to each weekday index (Monday 0 … Sunday 6), mod 7, in filterDays and
     * getMonthDays. It comes from the same preference as the header order: 0 starts weeks on
     * Monday and 1 on Sunday.
     */
    public int weekStart = 0;

    /**
     * Returns the weekday name from an array that starts on Sunday. Calendar.DAY_OF_WEEK runs 1–7,
     * so subtracting 1 gives 0–6, and the w < 0 guard keeps the index in range.
     */
    public String chineseWeekday(Date date) {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四",
                "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    /**
     * Builds the month grid for dateStr's month, marks the days found in dateList, recreates
     * calendarAdapter through initCalendar, lets filterDays pick the cells, and shows the year in
     * the title. The return value is a list with one month.
     */
    public final List<List<CalendarDay>> buildMonths(String dateStr) {
        Calendar calendar = Calendar.getInstance();
        new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(calendar.getTime());
        // With the same date at both ends, listMonthsBetween returns exactly one "yyyy-MM", so the
        // loops below run once.
        List<String> monthStrings = listMonthsBetween(dateStr, dateStr);

        List<List<String>> monthList = new ArrayList<>();
        for (int i = 0; i < monthStrings.size(); i++) {
            // Characters 0–4 give the year, and from 5 on the two-digit month, which parseInt
            // turns into 1–12, for example "03" into 3.
            List<String> month = getMonthDays(Integer.parseInt(monthStrings.get(i).substring(0, 4)), //年份、月份
                    Integer.parseInt(monthStrings.get(i).substring(5)));
            monthList.add(month);
        }
        //将每月的日期转换为CalendarDay
        List<List<CalendarDay>> months = new ArrayList<>();
        for (int i = 0; i < monthList.size(); i++) {
            List<CalendarDay> days = new ArrayList<>();
            for (String s : monthList.get(i)) {
                CalendarDay day = new CalendarDay();
                day.setDate(s);
                // markDate is set only when the day appears in dateList. A cell whose markDate is
                // null gets no marker dot in CalendarDayAdapter.
                for (int j = 0; j < dateList.size(); j++) {
                    if (dateList.get(j).equals(s)) {
                        day.setMarkDate(s);
                        break;
                    }
                }
                day.setNote(s);
                days.add(day);
            }
            months.add(days);
        }
        // initCalendar must run before filterDays, because filterDays hands the cells to the
        // adapter it creates.
        initCalendar();
        //当单行和日历模式切换时，显示的日期不同
        filterDays(months.get(0));

        monthTitle.setTypeface(activity.customTypeface);
        // substring(0, 4) is the year part of selectedDate.
        monthTitle.setText(selectedDate.substring(0, 4));
        return months;
    }

    /**
     * Returns the month's days as "yyyy-MM-dd" strings, padded with days of the neighbouring
     * months so the grid fills whole rows. Example: with weekStart 0 and a first day on Wednesday,
     * startWeek = 2 and the Monday and Tuesday before are prepended. With the last-position
     * setting 1 (base 0) and a last day on Thursday, end = 3 and Friday to Sunday are appended.
     */
    public List<String> getMonthDays(int year, int month) {

        Date firstDay = new Date(); //初始化一个Date，避免空指针
        Date lastDay = new Date();

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //日期格式化
        int startWeek = 0;
        List<String> dateStrings = new ArrayList<>();
        String mm;
        if (month < 10) {
            mm = "0" + month;
        } else {
            mm = String.valueOf(month);
        }
        String monthReplace = mm.replaceAll("-010", "10");

        String string1;
        int end = 0;
        try {
            String dateStr1 = year + "-" + monthReplace + "-" + "01";
            firstDay = sdf.parse(dateStr1);
            // Weekday name of day 1; it sets how many days of the previous month lead the grid.
            String s = chineseWeekday(firstDay); // 能取得和日期相匹配的星期。
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month - 1);
            // getActualMaximum gives 28–31 for the month set just above, and the value is
            // zero-padded so the last-day string parses as "yyyy-MM-dd".
            int theLastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);//得到指定月份的天数
            if (theLastDay < 10) {
                string1 = "0" + theLastDay;
            } else {
                string1 = String.valueOf(theLastDay);
            }
            String dateStr2 = year + "-" + mm + "-" + string1.replaceAll("-010", "10");
            lastDay = sdf.parse(dateStr2);
            String ss = chineseWeekday(lastDay); // 能取得和日期相匹配的星期。

            // startWeek uses the same offset rule as filterDays: the weekday index plus weekStart,
            // mod 7. A first day that already begins the week gives 0 leading days.
            switch (s) {
                case "星期一":
                    startWeek = (weekStart + 0) % 7;
                    break;
                case "星期二":
                    startWeek = (weekStart + 1) % 7;
                    break;
                case "星期三":
                    startWeek = (weekStart + 2) % 7;
                    break;
                case "星期四":
                    startWeek = (weekStart + 3) % 7;
                    break;
                case "星期五":
                    startWeek = (weekStart + 4) % 7;
                    break;
                case "星期六":
                    startWeek = (weekStart + 5) % 7;
                    break;
                case "星期日":
                    startWeek = (weekStart + 6) % 7;
                    break;
            }

            // The base is the setting shifted by one: 0 gives 6, 2–6 give 1–5, and 1 or any other
            // value gives 0. It is combined with the last day's weekday below.
            switch (prefs.getWeekSettingLastPosition()) {
                case 0:
                    end = 6;
                    break;
                case 2:
                    end = 1;
                    break;
                case 3:
                    end = 2;
                    break;
                case 4:
                    end = 3;
                    break;
                case 5:
                    end = 4;
                    break;
                case 6:
                    end = 5;
                    break;
                default:
                    end = 0;
                    break;
            }

            // Adds the days from the last day's weekday to the end of the row, mod 7. Sunday-first
            // example: setting 0 gives base 6, and a last day on Saturday gives (6 + 1) % 7 = 0
            // trailing days, while a Wednesday gives 3 (Thursday to Saturday).
            switch (ss) {
                case "星期一":
                    end = (end + 6) % 7;
                    break;
                case "星期二":
                    end = (end + 5) % 7;
                    break;
                case "星期三":
                    end = (end + 4) % 7;
                    break;
                case "星期四":
                    end = (end + 3) % 7;
                    break;
                case "星期五":
                    end = (end + 2) % 7;
                    break;
                case "星期六":
                    end = (end + 1) % 7;
                    break;
                case "星期日":
                    end = (end + 0) % 7;
                    break;
                default:
                    end = 0;
                    break;
            }
        } catch (ParseException e) {
            // On a parse failure nothing is padded: end is 0 and startWeek is still 0, so only the
            // month's own days are returned.
            e.printStackTrace();
            end = 0;
        }

        // Counts down from startWeek so the earlier days come first; with startWeek 2 this adds
        // first − 2, then first − 1.
        for (int i = startWeek; 1 <= i; i--) {
            Calendar c = Calendar.getInstance();
            c.setTime(firstDay);
            c.set(Calendar.DATE, c.get(Calendar.DATE) - i);//补上月末的日期
            Date date1 = c.getTime();
            dateStrings.add(sdf.format(date1));
        }
        // clear() zeroes the time fields, so the loop formats each day at local midnight from day
        // 1 to the last day.
        cal.clear();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int theLastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);//得到指定月份的天数
        for (int i = 1; i <= theLastDay; i++) {
            Date date3 = cal.getTime();
            dateStrings.add(sdf.format(date3));
            cal.add(Calendar.DATE, 1);
        }
        Log.i("endWeek", "" + end);
        // Appends end days after the last day in order, for example +1, +2, +3 when end is 3.
        for (int i = 1; i <= end; i++) {
            Calendar c2 = Calendar.getInstance();
            c2.setTime(lastDay);
            c2.set(Calendar.DATE, c2.get(Calendar.DATE) + i);//补下月初的日期
            Date date2 = c2.getTime();
            dateStrings.add(sdf.format(date2));
        }
        return dateStrings;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on every buildMonths call. It replaces calendarAdapter, attaches it to the grid, and
     * wires the day, today, previous, next and title handlers again; findViewById on rootView
     * means it needs onCreateView to have run.
     */
    public final void initCalendar() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 7);
        calendarRecycler.setLayoutManager(manager);
        calendarAdapter = new CalendarDayAdapter();
        calendarRecycler.setAdapter(calendarAdapter);
        calendarAdapter.notifyDataSetChanged();

        // A day click makes that cell's date the selectedDate, stores its local midnight in the
        // activity's addTime, reloads data, and rebuilds the three pages around it. Unlike
        // rebuildPages, it does not move the pager back to index 1.
        calendarAdapter.setDayListener(new DayClickListener() {//单击不同日期

            @Override
            public void onDayClick(View view, int position, int cur) {
                // calendarDays holds the same cells in the same order as the adapter's days, so
                // the clicked position maps to its date.
                selectedDate = calendarDays.get(position).getDate();

                ParsePosition pos0 = new ParsePosition(0);
                Date dateSelected = new SimpleDateFormat("yyyy-MM-dd").parse(selectedDate, pos0);
                long selectedTime = dateSelected.getTime();
                activity.addTime = selectedTime;

                // The reload is only started here. The calendar is redrawn later by monthHandler,
                // after the new dateList and dayGroups are published.
                loadAllData(monthHandler);

                pages.clear();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //日期格式化
                Calendar calendar = Calendar.getInstance();//日历对象
                try {
                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(selectedDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                Date date = calendar.getTime();

                String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                ParsePosition pos = new ParsePosition(0);
                Date dateee = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr, pos);
                long mR = dateee.getTime();
                MoodShowFragmentSimple fragment1 = MoodShowFragmentSimple.newInstance(
                        sdf.format(dayFrom(mR, -1)));
                pages.add(fragment1);
                MoodShowFragmentSimple fragment2 = MoodShowFragmentSimple.newInstance(
                        sdf.format(new Date(mR)));
                pages.add(fragment2);
                MoodShowFragmentSimple fragment3 = MoodShowFragmentSimple.newInstance(
                        sdf.format(dayFrom(mR, 1)));
                pages.add(fragment3);
                calendarAdapter.notifyDataSetChanged();
                pagerAdapter.notifyDataSetChanged();
            }
        });
        ImageView preCa1 = rootView.findViewById(R.id.pre_ca_left); //上个月按键
        ImageView afCa1 = rootView.findViewById(R.id.af_ca_right); //下个月按键
        TextView viewToday = rootView.findViewById(R.id.viewToday); //回到今天
        // Returns to today: selectedDate is set to today, data is reloaded, and the three pages
        // are rebuilt with the pager on index 1.
        viewToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sString = new SimpleDateFormat("yyyy-MM-dd",
                        Locale.UK).format(new Date());
                selectedDate = sString;

                loadAllData(monthHandler);

                pages.clear();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //日期格式化
                Calendar calendar = Calendar.getInstance();//日历对象
                try {
                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(selectedDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                Date date = calendar.getTime();

                String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                ParsePosition pos = new ParsePosition(0);
                Date dateee = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr, pos);
                long mR = dateee.getTime();
                MoodShowFragmentSimple fragmentB1 = MoodShowFragmentSimple.newInstance(sdf.format(dayFrom(mR, -1)));
                pages.add(fragmentB1);
                MoodShowFragmentSimple fragmentB2 = MoodShowFragmentSimple.newInstance(sdf.format(new Date(mR)));
                pages.add(fragmentB2);
                MoodShowFragmentSimple fragmentB3 = MoodShowFragmentSimple.newInstance(sdf.format(dayFrom(mR, 1)));
                pages.add(fragmentB3);
                pagerAdapter.notifyDataSetChanged();
                monthPager.setCurrentItem(1);
                calendarAdapter.notifyDataSetChanged();
            }
        });
        // Previous button: a week back in single-row mode, a month back otherwise, followed by a
        // reload and a page rebuild. reloadPending is reopened so the next swipe shifts normally.
        preCa1.setOnClickListener(new View.OnClickListener() {//上个月按键监听
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                try {
                    calendar.setTime(sdf.parse(selectedDate));
                    if (viewMode.equals("单行视图")) {//单行视图向前一周，否则向前一个月
                        calendar.add(Calendar.DATE, -7);
                    } else {
                        // Calendar.add(MONTH) clamps the day to the target month's length, so day
                        // 31 minus one month into a 30-day month gives day 30.
                        calendar.add(Calendar.MONTH, -1);
                    }

                    Date dateNow = calendar.getTime();
                    selectedDate = sdf.format(dateNow);
                    loadAllData(monthHandler);
                    rebuildPages();
                    reloadPending = true;

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // Next button: mirrors the previous button with +7 days or +1 month and the same day
        // clamping.
        afCa1.setOnClickListener(new View.OnClickListener() {//下个月按键监听
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                try {
                    calendar.setTime(sdf.parse(selectedDate));
                    if (viewMode.equals("单行视图")) {//单行视图向后一周，否则向后一个月
                        calendar.add(Calendar.DATE, 7);
                    } else {
                        calendar.add(Calendar.MONTH, 1);
                    }

                    Date dateNow = calendar.getTime();
                    selectedDate = sdf.format(dateNow);
                    loadAllData(monthHandler);
                    rebuildPages();
                    reloadPending = true;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // In view position 0 the title toggles between single-row and full-month mode and rebuilds
        // the grid; other positions ignore the click.
        monthTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prefs.getViewPosition() == 0) {
                    if (viewMode.equals("单行视图")) {
                        viewMode = "多行视图";
                    } else {
                        viewMode = "单行视图";
                    }
                    buildMonths(selectedDate);
                }

            }
        });
    }

    /**
     * Adds one sticker built from imgInfo and the drawable named s to contentLayout, full size,
     * and records it in stickerViews. setSelectedSticker makes it the selected sticker and
     * switches any previous one off, and the last line leaves the new one out of edit mode too.
     */
    public final void addStickerView(float[] imgInfo, RelativeLayout contentLayout, String s) {
        // A one-element array lets the delete callback refer to the sticker created on the next
        // line.
        final StickerViewShow[] sticker;
        sticker = new StickerViewShow[1];
        sticker[0] = new StickerViewShow(getContext(), previewImage, imgInfo);
        // The drawable is looked up by name in the "com.dalbelia.moodbar" package. getIdentifier
        // returns 0 when no drawable has that name.
        sticker[0].setImageResource(getResources().getIdentifier(s, "drawable", "com.dalbelia.moodbar"));

        // Deleting removes the sticker from both the tracking list and the layout it was added to.
        sticker[0].setOperationListener(new StickerViewShow.OperationListener() {
            @Override
            public void onDeleteClick() {
                stickerViews.remove(sticker[0]);
                contentLayout.removeView(sticker[0]);
            }
        });
        contentLayout.addView(sticker[0], new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stickerViews.add(sticker[0]);
        setSelectedSticker(sticker[0]);
        sticker[0].setInEdit(false);
    }

    /**
     * Walks the children from the last index down, so removing one does not shift the indexes
     * still to be visited. Only StickerViewShow children are removed, and they are also dropped
     * from stickerViews.
     */
    private void removeStickerViews(RelativeLayout layout) {
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            View child = layout.getChildAt(i);
            if (child instanceof StickerViewShow) {
                layout.removeViewAt(i);
                stickerViews.remove(child);
            }
        }
    }

    //更新MoodShowFragmentSimple list
    public final void rebuildPages() {

        // Rebuilds the three pages around the current selectedDate, notifies calendarAdapter and
        // pagerAdapter, and returns the pager to index 1. calendarAdapter must already exist.
        pages.clear();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //日期格式化
        Calendar calendar = Calendar.getInstance();//日历对象
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(selectedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only the calendar's bindings are refreshed here; the cells themselves change only
        // through buildMonths.
        calendarAdapter.notifyDataSetChanged();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date = calendar.getTime();

        String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        ParsePosition pos = new ParsePosition(0);
        Date dateee = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr, pos);
        long mR = dateee.getTime();
        MoodShowFragmentSimple fragment1 = MoodShowFragmentSimple.newInstance(sdf.format(dayFrom(mR, -1)));
        pages.add(fragment1);
        MoodShowFragmentSimple fragment2 = MoodShowFragmentSimple.newInstance(sdf.format(new Date(mR)));
        pages.add(fragment2);
        MoodShowFragmentSimple fragment3 = MoodShowFragmentSimple.newInstance(sdf.format(dayFrom(mR, 1)));
        pages.add(fragment3);


        // notifyDataSetChanged makes getItemPosition report the discarded fragments as
        // POSITION_NONE before setCurrentItem(1) shows the new middle page.
        pagerAdapter.notifyDataSetChanged();
        monthPager.setCurrentItem(1);
    }

    /**
     * One calendar cell. date is its "yyyy-MM-dd" day, and markDate is non-null when the day has
     * records.
     */
    public static class CalendarDay { //用于将每个日期的输入数据进行标记
        /**
         * Set to the same string as date when dateList contains the day; null means no marker.
         */
        public String markDate;
        /**
         * Never assigned in this class, so it stays null. The click check in CalendarDayAdapter
         * turns it into the string "null", which is not empty, so clicks go through.
         */
        public String extra;
        public String date;//年月日

        public String getExtra() {
            return extra;
        }

        public String getDate() {
            return date;
        }

        public String getMarkDate() {
            return markDate;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setMarkDate(String markDate) {
            this.markDate = markDate;
        }

        /**
         * Has no body: buildMonths calls it, but the value is not stored.
         */
        public void setNote(String note) {
        }
    }

    /**
     * Copy of the cells the calendar shows, in the adapter's order; onDayClick looks up the
     * clicked date here.
     */
    public List<CalendarDay> calendarDays = new ArrayList<>();
    /**
     * Reply target of loadAllData on the normal path. Its message is sent after the Runnable that
     * replaced dateList and dayGroups was posted, so buildMonths marks days from the new dateList.
     * navLayout is first looked up here.
     */
    @SuppressLint("HandlerLeak")
    public Handler monthHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {//数据加载完成后刷新日历
            super.handleMessage(msg);
            setMonthBackground(monthTitle);
            buildMonths(selectedDate);
            monthTitle.setText(selectedDate.substring(0, 4));
            navLayout = rootView.findViewById(R.id.nav_ca);
            // The fallback day is added after buildMonths has run, so it can mark selectedDate
            // only on a later build.
            if (dateList.size() == 0) {
                dateList.add(selectedDate); //默认插入一个选中日期
            }
        }
    };
    /**
     * Reply target after an update or add event. It refreshes like monthHandler but skips the
     * navLayout lookup and the dateList fallback, and it notifies the calendarAdapter that
     * buildMonths just created.
     */
    @SuppressLint("HandlerLeak")
    public Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {//数据更新后刷新日历
            super.handleMessage(msg);
            setMonthBackground(monthTitle);
            buildMonths(selectedDate);
            calendarAdapter.notifyDataSetChanged();

        }
    };

    /**
     * Binds CalendarDay cells to a seven-column grid. It shows the selected, today and marked
     * states, and reports clicks through dayListener with the cell position.
     */
    public class CalendarDayAdapter extends RecyclerView.Adapter<CalendarDayAdapter.DayViewHolder> {
        public DayClickListener dayListener;
        public List<CalendarDay> days = new ArrayList<>();

        /**
         * Keeps the caller's list reference; filterDays passes its result list or the month list
         * unchanged.
         */
        public void setDays(List<CalendarDay> days) {
            this.days = days;
        }

        @NonNull
        @Override
        public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.calendar_item_inner, parent, false);
            return new DayViewHolder(view);
        }

        @Override
        @SuppressLint("NewApi")
        public void onBindViewHolder(@NonNull DayViewHolder holder, final int position) {//对每个日期item进行绑定
            // The selected cell is highlighted, and the activity's addTime is set from
            // selectedDate.
            if (days.get(position).getDate().equals(selectedDate)) {
                holder.dayBackground.setBackgroundResource(R.drawable.is_today);
                long currentTimestamp = System.currentTimeMillis();

                Calendar calendar = Calendar.getInstance();

                Date date = new Date();// 得到当前的系统时间
                calendar.setTime(date);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                Date date1 = calendar.getTime();

                String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date1);
                ParsePosition pos = new ParsePosition(0);
                Date dateee = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr, pos);
                long mR = dateee.getTime();

                // limitTimestamp is how much of today has passed since local midnight; at 14:30 it
                // is 52,200,000 ms. Adding it to selectedDate's midnight puts addTime on the
                // selected day at the current clock time.
                long limitTimestamp = currentTimestamp - mR;
                ParsePosition pos2 = new ParsePosition(0);
                String s = selectedDate;

                Date dateee2 = new SimpleDateFormat("yyyy-MM-dd").parse(s, pos2);
                long mR2 = dateee2.getTime();
                activity.addTime = mR2 + limitTimestamp;
            } else {
                holder.dayBackground.setBackgroundResource(0);
            }
            // Days of selectedDate's month are dark. Days from a neighbouring month are grey only
            // in full-month mode; single-row mode keeps them dark.
            if (days.get(position).getDate().contains(selectedDate.substring(0, 7))) {//当前天日期的时间包含选中月的年、月
                holder.dayText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            } else {
                if (viewMode.equals("单行视图")) {
                    holder.dayText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                } else {
                    holder.dayText.setTextColor(getResources().getColor(R.color.gray85));
                }

            }

            SimpleDateFormat fmtTwo = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);  //Today
            String todayApp = fmtTwo.format(new Date());
            // Today's cell gets a background behind its number whether or not it is selected, and
            // any cell shows the marker dot when markDate is non-null.
            if (days.get(position).getDate().equals(todayApp)) { //将当天增加背景
                holder.dayText.setBackgroundResource(R.drawable.date_bg);
                if (days.get(position).getMarkDate() != null) {
                    holder.dayMarker.setVisibility(View.VISIBLE);
                } else {
                    holder.dayMarker.setVisibility(View.GONE);
                }
            } else {

                holder.dayText.setBackgroundResource(0);

                if (days.get(position).getMarkDate() != null) {
                    if (days.get(position).getMarkDate().equals(days.get(position).getDate())) {
                        days.get(position).getDate().contains(selectedDate.substring(0, 7));
                    }

                    holder.dayMarker.setVisibility(View.VISIBLE);

                } else {
                    holder.dayMarker.setVisibility(View.GONE);
                }
            }


            // The last two characters are the day of month, and a leading zero is dropped, so "05"
            // shows as "5" and "15" stays "15".
            String s = days.get(position).getDate().substring(days.get(position).getDate().length() - 2);
            String shijian;
            if (s.charAt(0) == '0') {
                shijian = s.substring(1);
            } else {
                shijian = s;
            }//去掉日期的前导零

            holder.dayText.setText(shijian);
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click goes to dayListener with cur set to 0. Because extra is never
                    // assigned, the concatenated string is "null" and the check passes.
                    if (dayListener != null && !("" + days.get(position).getExtra()).equals("")) {
                        dayListener.onDayClick(holder.itemRoot, position, 0);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list shows an empty grid instead of failing.
            return days == null ? 0 : days.size();
        }

        public void setDayListener(DayClickListener dayListener) {
            this.dayListener = dayListener;
        }

        public class DayViewHolder extends RecyclerView.ViewHolder {
            public View itemRoot;
            public TextView dayText;
            public TextView dayBackground;
            public TextView dayMarker;

            public DayViewHolder(@NonNull View itemView) {
                super(itemView);
                itemRoot = itemView;
                dayText = itemView.findViewById(R.id.calender_name1);
                dayBackground = itemView.findViewById(R.id.calender_img1);
                dayMarker = itemView.findViewById(R.id.calender_count);
                RelativeLayout itemDayTheme = itemView.findViewById(R.id.calender_theme_rl1);

            }
        }
    }

    /**
     * Receives a day click; CalendarDayAdapter passes the cell root, its position and 0 for cur.
     */
    public interface DayClickListener { //设置自定义interface回调方法
        void onDayClick(View view, int position, int cur);
    }

    /**
     * Shows seven weekday labels from integer codes. Clicks report the position to weekListener
     * only after one has been set with setOnItemImgClickListener.
     */
    public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.WeekViewHolder> {

        public WeekClickListener weekListener;
        public List<Integer> weeks;

        public WeekAdapter(List<Integer> weeks) {
            this.weeks = weeks;
        }

        @Override
        public WeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_week, parent, false);
            return new WeekViewHolder(view);
        }

        @Override
        public void onBindViewHolder(WeekViewHolder holder, final int position) {
            // The codes run backwards from Monday: 0 Monday, 1 Sunday, 2 Saturday … 6 Tuesday,
            // which matches the (i + s) % 7 list built in onCreateView.
            switch (weeks.get(position)) {
                case 0:
                    holder.weekLabel.setText(getResources().getString(R.string.Monday));
                    break;
                case 1:
                    holder.weekLabel.setText(getResources().getString(R.string.Sunday));
                    break;
                case 2:
                    holder.weekLabel.setText(getResources().getString(R.string.Saturday));
                    break;
                case 3:
                    holder.weekLabel.setText(getResources().getString(R.string.Friday));
                    break;
                case 4:
                    holder.weekLabel.setText(getResources().getString(R.string.Thursday));
                    break;
                case 5:
                    holder.weekLabel.setText(getResources().getString(R.string.Wednesday));
                    break;
                case 6:
                    holder.weekLabel.setText(getResources().getString(R.string.Tuesday));
                    break;
            }

            holder.weekContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("groupAdapter", String.valueOf(position));
                    if (weekListener != null) {
                        weekListener.onWeekClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return weeks.size();
        }

        public void setOnItemImgClickListener(WeekClickListener listener) {
            this.weekListener = listener;
        }

        public class WeekViewHolder extends RecyclerView.ViewHolder {
            public TextView weekLabel;
            public RelativeLayout weekContainer;

            public WeekViewHolder(View itemView) {
                super(itemView);
                weekLabel = itemView.findViewById(R.id.tag_group);
                weekContainer = itemView.findViewById(R.id.fruit_item_ll);

            }
        }
    }

    public interface WeekClickListener {
        void onWeekClick(int position);
    }


    /**
     * Pager adapter over the fragment's pages list. It replaces fragments synchronously and saves
     * no state, so a shifted window shows the new fragments right after notifyDataSetChanged.
     */
    public class HomeFragmentVPFragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentManager fragmentManager;

        /**
         * The list argument is not stored; getItem and getCount read the outer pages field, so
         * callers must change that field and then notify.
         */
        public HomeFragmentVPFragmentAdapter(FragmentManager fm, List<MoodShowFragmentSimple> list) {
            super(fm);
            this.fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int i) {
            return pages.get(i);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        /**
         * Removes the fragment with an immediate commit, so it leaves the child manager before the
         * next transaction. Losing state is allowed because saveState keeps none.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {//移除fragment
            Fragment fragment = (Fragment) object;
            //移除的时候调用，同步销毁fragment
            fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            Log.i("beginTransaction", "remove   " + position);

        }

        /**
         * After notifyDataSetChanged, a fragment still in pages reports its new index, and a
         * removed one reports POSITION_NONE so the pager destroys it. A forward shift of [a, b, c]
         * to [b, c, d] gives a NONE, b index 0 and c index 1.
         */
        @Override
        public int getItemPosition(Object object) { //是否更新界面
            Fragment fragment = (Fragment) object;
            if (fragment.isAdded() && pages.contains(object)) {
                return pages.indexOf(object);
            } else {
                return POSITION_NONE;   //通知组件执行fragment销毁

            }

        }

        @Override
        public CharSequence getPageTitle(int position) {//设置标题
            return null;
        }

        /**
         * Returning null means the pager restores no page state after recreation; pages is rebuilt
         * from selectedDate instead.
         */
        @Override
        public Parcelable saveState() {
            //不保存页面状态
            return null;
        }

        /**
         * super.instantiateItem returns the fragment the base adapter has for this slot. If that
         * is not pages.get(position), the fragment from pages is added to the container right away
         * and returned, so the pager always shows the window's current fragment.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {//添加fragment
            //同步添加fragment
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            Fragment fragmentNew = pages.get(position);
            if (fragment == fragmentNew) {//前后是同一个对象，说明不是重建的，无需再次添加

                return fragment;
            } else {
                fragmentManager.beginTransaction().add(container.getId(), fragmentNew).commitNowAllowingStateLoss();
                Log.i("beginTransaction", "add   " + position);

                return fragmentNew;
            }

        }

    }

    public class imgAdapterDl extends RecyclerView.Adapter<imgAdapterDl.ViewHolder> {
        public EntryClickListener entryListener;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.img_item_dl, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            //title
            if (entries.get(position).getModifyTime() != null) {
                // Section titles only make their row visible and set the section name.
                if (entries.get(position).getModifyTime().equals("MOODTITLE")) {
                    holder.moodTitleRow.setVisibility(View.VISIBLE);
                    holder.moodTitle.setText(getResources().getString(R.string.mood_title));
                }
            }

            if (entries.get(position).getModifyTime() != null) {
                if (entries.get(position).getModifyTime().equals("PHOTOTITLE")) {
                    holder.photoTitleRow.setVisibility(View.VISIBLE);
                    holder.photoTitle.setText(getResources().getString(R.string.image_title));
                }
            }

            if (entries.get(position).getModifyTime() != null) {
                if (entries.get(position).getModifyTime().equals("TEXTTITLE")) {
                    holder.textTitleRow.setVisibility(View.VISIBLE);
                    holder.textTitle.setText(getResources().getString(R.string.text_title));
                }
            }
            if (entries.get(position).getModifyTime() != null) {
                if (entries.get(position).getModifyTime().equals("SLEEPTITLE")) {
                    holder.sleepTitleRow.setVisibility(View.VISIBLE);
                    holder.sleepTitle.setText(getResources().getString(R.string.sleep_title));
                }
            }
            if (entries.get(position).getModifyTime() != null) {
                if (entries.get(position).getModifyTime().contains("TODOTITLE")) {
                    holder.todoTitleRow.setVisibility(View.VISIBLE);
                    String date = entries.get(position).getModifyTime().substring(9);
                    holder.todoTitle.setText(date);
                }
            }
            if (entries.get(position).getModifyTime() != null) {
                // Mood row: shows the mood panel and hides the other four panels, then fills time,
                // date, icon, tag, text, optional image and stickers.
                if (entries.get(position).getModifyTime().equals("MOOD")) {
                    //最后一条心情记录不显示分隔线
                    if (String.valueOf(entries.get(position).getRecordId()).equals(lastMoodDate)) {
                        holder.moodSplit.setVisibility(View.GONE);
                    } else {
                        holder.moodSplit.setVisibility(View.VISIBLE);
                    }
                    if (entries.get(position).getMoodDescribe().equals("")) {
                        holder.moodDescribe.setVisibility(View.GONE);
                    } else {
                        holder.moodDescribe.setVisibility(View.VISIBLE);
                    }
                    // Exactly one content panel is visible per row kind, so reused holders do not
                    // show a panel from another kind.
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    holder.photoContent.setVisibility(View.GONE);
                    holder.textContent.setVisibility(View.GONE);
                    holder.taskContent.setVisibility(View.GONE);
                    holder.sleepContent.setVisibility(View.GONE);
                    if (entries != null) {
                        String mRTime = entries.get(position).getMonthAndWeek();
                        // monthAndWeek is a millisecond string. It is formatted to "yyyy-MM-dd
                        // HH:mm:ss" and then split into a time label and a long date.
                        String sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.parseLong(mRTime));
                        holder.textWeekLabel.setText(formatTimeOfDay(sdf));

                        holder.dateText.setText(formatDateLong(sdf));

                        if (entries.get(position).getMoodImg() != null) {
                            // The mood icon is looked up by drawable name in the package; a name
                            // with no match gives 0.
                            int resId = getResources().getIdentifier(entries.get(position).getMoodImg(), "drawable", "com.dalbelia.moodbar");
                            holder.moodImage.setImageResource(resId);
                        }

                        holder.moodTag.setText(entries.get(position).getMoodReserve3());
                        holder.moodTag.setTextColor(getActivity().getResources().getColor(R.color.gray75)); //用灰色显示Tag
                        holder.moodDescribe.setText(entries.get(position).getMoodDescribe());
                        // moodReserve5 picks the text alignment: "1" start, "2" centre, "3" end,
                        // and null centre. Any other value keeps the holder's current gravity.
                        if (entries.get(position).getMoodReserve5() == null) {
                            holder.moodDescribe.setGravity(Gravity.CENTER);
                        } else {
                            switch (entries.get(position).getMoodReserve5()) {
                                case "1":
                                    holder.moodDescribe.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                                    break;
                                case "2":
                                    holder.moodDescribe.setGravity(Gravity.CENTER);
                                    break;
                                case "3":
                                    holder.moodDescribe.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                                    break;
                            }
                        }
                        // moodReserve2 holds the attached image; without it the image card is
                        // hidden and Glide is given an empty string.
                        if (entries.get(position).getMoodReserve2() != null) {
                            holder.moodCard.setVisibility(View.VISIBLE);
                        } else {
                            holder.moodCard.setVisibility(View.GONE);
                        }

                        if (entries.get(position).getMoodReserve2() != null) {
                            Glide.with(getActivity())
                                    .load(entries.get(position).getMoodReserve2())
                                    .override(650, 650)
                                    .skipMemoryCache(true)
                                    .transform(new RoundedCornersTransformation(getActivity(), 10))
                                    .into(holder.minImage);
                        } else {
                            Glide.with(getActivity()).load("")
                                    .override(650, 650).skipMemoryCache(true)
                                    .transform(new RoundedCornersTransformation(getActivity(), 10))
                                    .into(holder.minImage);
                        }

                        holder.moodDescribe.setBackgroundColor(getResources().getColor(R.color.png));
                        // The old stickers are removed first, so rebinding does not stack copies;
                        // each sticker is then placed from a copy of its stored info.
                        if (entries.get(position).getImgInfoModels() != null) {
                            List<ImgInfoModel> imgInfoModelList = entries.get(position).getImgInfoModels();
                            removeStickerViews(holder.contentLayout);
                            for (ImgInfoModel myImg : imgInfoModelList) {
                                float[] imgInfo = myImg.getInfo().clone();
                                // Index 5 of the sticker info is moved down by how much content
                                // sits above it: +20 with image and text, +18 with neither, +15
                                // with only one. The changed value is written into a copy of the
                                // array before the sticker is placed.
                                float howToChange5 = imgInfo[5];
                                if (entries.get(position).getMoodReserve2() != null && !entries.get(position).getMoodDescribe().equals("")) {
                                    howToChange5 = howToChange5 + (float) (20.00);
                                } else if (entries.get(position).getMoodReserve2() == null && entries.get(position).getMoodDescribe().equals("")) {
                                    howToChange5 = howToChange5 + (float) (18.00);
                                } else if (entries.get(position).getMoodReserve2() != null && entries.get(position).getMoodDescribe().equals("")) {
                                    howToChange5 = howToChange5 + (float) (15.00);
                                } else if (entries.get(position).getMoodReserve2() == null && !entries.get(position).getMoodDescribe().equals("")) {
                                    howToChange5 = howToChange5 + (float) (15.00);
                                } else {
                                    howToChange5 = howToChange5 + (float) (10.00);
                                }

                                imgInfo[5] = howToChange5;
                                addStickerView(imgInfo, holder.contentLayout, myImg.getImgId());
                            }

                            // The content height is moodFfHeight adjusted by what sits above the
                            // stickers: +10 with image and text, −50 with neither, −60 with only
                            // an image, and unchanged with only text. For example, "400" with both
                            // gives 410.
                            if (entries.get(position).getMoodReserve2() != null && !entries.get(position).getMoodDescribe().equals("")) {
                                holder.themeParams.height = Integer.parseInt(entries.get(position).getMoodFfHeight()) + 10;
                            } else if (entries.get(position).getMoodReserve2() == null && entries.get(position).getMoodDescribe().equals("")) {
                                holder.themeParams.height = Integer.parseInt(entries.get(position).getMoodFfHeight()) - 50;
                            } else if (entries.get(position).getMoodReserve2() != null && entries.get(position).getMoodDescribe().equals("")) {
                                holder.themeParams.height = Integer.parseInt(entries.get(position).getMoodFfHeight()) - 60;
                            } else if (entries.get(position).getMoodReserve2() == null && !entries.get(position).getMoodDescribe().equals("")) {
                                holder.themeParams.height = Integer.parseInt(entries.get(position).getMoodFfHeight());
                            } else {
                                holder.themeParams.height = Integer.parseInt(entries.get(position).getMoodFfHeight());
                            }
                            // Removing and adding the panel again is how the changed height in
                            // themeParams takes effect.
                            holder.themeLayout.removeView(holder.contentLayout);
                            holder.themeLayout.addView(holder.contentLayout, holder.themeParams);
                        }
                    }

                    holder.moodDescribe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (entryListener != null) {
                                entryListener.onEntryClick(entryRecycler, holder.contentLayout, position);
                            }
                        }
                    });

                    holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (entryListener != null) {
                                entryListener.onEntryClick(entryRecycler, holder.contentLayout, position);
                            }
                        }
                    });
                }
            }
            if (entries.get(position).getModifyTime() != null) {
                // Text row: shows only the text panel, then fills time, date and the aligned text,
                // and places stickers if there are any.
                if (entries.get(position).getModifyTime().equals("TEXT")) {
                    //最后一条文字记录不显示分隔线
                    if (String.valueOf(entries.get(position).getRecordId()).equals(lastTextDate)) {
                        holder.textSplit.setVisibility(View.GONE);
                    } else {
                        holder.textSplit.setVisibility(View.VISIBLE);
                    }
                    holder.contentLayout.setVisibility(View.GONE);
                    holder.photoContent.setVisibility(View.GONE);
                    holder.textContent.setVisibility(View.VISIBLE);
                    holder.taskContent.setVisibility(View.GONE);
                    holder.sleepContent.setVisibility(View.GONE);
                    if (entries != null) {
                        String mRTime = entries.get(position).getMonthAndWeek();
                        String sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.parseLong(mRTime));
                        holder.textWeekLabel.setText(formatTimeOfDay(sdf));

                        holder.dateText.setText(formatDateLong(sdf));

                        holder.textDescribe.setText(entries.get(position).getMoodDescribe());
                        if (entries.get(position).getMoodReserve5() == null) {
                            holder.textDescribe.setGravity(Gravity.CENTER);
                        } else {
                            switch (entries.get(position).getMoodReserve5()) {
                                case "1":
                                    holder.textDescribe.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                                    break;
                                case "2":
                                    holder.textDescribe.setGravity(Gravity.CENTER);
                                    break;
                                case "3":
                                    holder.textDescribe.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                                    break;
                            }
                        }
                        holder.textDescribe.setBackgroundColor(getResources().getColor(R.color.png));
                        if (entries.get(position).getImgInfoModels() != null) {

                            List<ImgInfoModel> imgInfoModelList = entries.get(position).getImgInfoModels();
                            removeStickerViews(holder.textContent);
                            for (ImgInfoModel myImg : imgInfoModelList) {
                                // Text stickers move up by 95 on index 5 of a copy of their info,
                                // and the panel is 100 shorter than moodFfHeight, so "500" gives
                                // 400.
                                float[] imgInfo = myImg.getInfo().clone();
                                imgInfo[5] = imgInfo[5] - (float) (95.00);
                                addStickerView(imgInfo, holder.textContent, myImg.getImgId());
                            }
                            holder.textParams.height = Integer.parseInt(entries.get(position).getMoodFfHeight()) - 100;
                            holder.themeLayout.removeView(holder.textContent);
                            holder.themeLayout.addView(holder.textContent, holder.textParams);
                        }
                    }


                    holder.textDescribe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (entryListener != null) {
                                entryListener.onEntryClick(entryRecycler, holder.textContent, position);
                            }
                        }
                    });
                    holder.textContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (entryListener != null) {
                                entryListener.onEntryClick(entryRecycler, holder.textContent, position);
                            }
                        }
                    });
                }
            }

            if (entries.get(position).getModifyTime() != null) {
                // Sleep row: shows only the sleep panel with two times and the total hours slept.
                if (entries.get(position).getModifyTime().equals("SLEEP")) {
                    //最后一条睡眠记录不显示分隔线
                    if (String.valueOf(entries.get(position).getRecordId()).equals(lastSleepDate)) {
                        holder.sleepSplit.setVisibility(View.GONE);
                    } else {
                        holder.sleepSplit.setVisibility(View.VISIBLE);
                    }
                    holder.contentLayout.setVisibility(View.GONE);
                    holder.photoContent.setVisibility(View.GONE);
                    holder.textContent.setVisibility(View.GONE);
                    holder.taskContent.setVisibility(View.GONE);
                    holder.sleepContent.setVisibility(View.VISIBLE);
                    if (entries != null) {
                        String mRTime = entries.get(position).getMonthAndWeek();
                        String sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.parseLong(mRTime));
                        holder.sleepWeekLabel.setText(formatTimeOfDay(sdf));

                        holder.dateText.setText(formatDateLong(sdf));

                        // The four reserves must hold integers (two hours and two minutes); a null
                        // or non-numeric value makes parseInt throw.
                        int iUpHour = Integer.parseInt(entries.get(position).getMoodReserve1());
                        int iUpMin = Integer.parseInt(entries.get(position).getMoodReserve2());
                        int iDownHour = Integer.parseInt(entries.get(position).getMoodReserve3());
                        int iDownMin = Integer.parseInt(entries.get(position).getMoodReserve4());

                        // The names are crossed: reserve1:reserve2 (the iUp pair) is shown in
                        // downTime and reserve3:reserve4 (the iDown pair) in upTime. Each part
                        // below 10 gets a leading zero, so 7 and 5 show as "07:05".
                        String downHour = String.valueOf(iUpHour);
                        String downMin = String.valueOf(iUpMin);
                        String upHour = String.valueOf(iDownHour);
                        String upMin = String.valueOf(iDownMin);
                        if (iDownHour < 10) {
                            upHour = "0" + upHour;
                        }
                        if (iDownMin < 10) {
                            upMin = "0" + upMin;
                        }
                        if (iUpHour < 10) {
                            downHour = "0" + downHour;
                        }
                        if (iUpMin < 10) {
                            downMin = "0" + downMin;
                        }


                        holder.upTime.setText(upHour + ":" + upMin);
                        holder.downTime.setText(downHour + ":" + downMin);
                        int iTotalTime = 0;

                        // Minutes from the reserve1:reserve2 time to the reserve3:reserve4 time,
                        // wrapping past midnight when the second is earlier. 23:30 to 07:15 gives
                        // 435 < 1410, so 1440 + 435 − 1410 = 465, shown as "7h45m". Equal times
                        // give 0, shown as "0h ".
                        int iUp = iDownHour * 60 + iDownMin;
                        int iDown = iUpHour * 60 + iUpMin;
                        if (iUp >= iDown) {
                            iTotalTime = iUp - iDown;
                        } else {
                            iTotalTime = 24 * 60 + iDownHour * 60 + iDownMin - iUpHour * 60 - iUpMin;
                        }


                        int totalTime2 = iTotalTime % 60;
                        if (totalTime2 == 0) {
                            holder.totalTime.setText((iTotalTime / 60) + "h ");
                        } else {
                            holder.totalTime.setText((iTotalTime / 60) + "h" + totalTime2 + "m");
                        }

                    }
                }
            }


            // To-do content rows are found by moodImg, not modifyTime, because modifyTime holds
            // their group name. A reserve5 of "sub" shows the indent for a subtask row.
            if (entries.get(position).getMoodImg() != null && entries.get(position).getMoodImg().contains("TODOCONTENT")) {
                if (entries.get(position).getMoodReserve5() != null) {
                    if (entries.get(position).getMoodReserve5().equals("sub")) {
                        holder.subMargin.setVisibility(View.VISIBLE);
                    } else {
                        holder.subMargin.setVisibility(View.GONE);
                    }
                }

                holder.contentLayout.setVisibility(View.GONE);
                holder.photoContent.setVisibility(View.GONE);
                holder.textContent.setVisibility(View.GONE);
                holder.taskContent.setVisibility(View.VISIBLE);
                holder.sleepContent.setVisibility(View.GONE);
                // Alpha and strike-through are reset before the status is applied, so a reused
                // holder does not keep a faded or struck-out look.
                holder.taskIcon.setAlpha(1f);
                holder.taskDescribe.setPaintFlags(holder.taskDescribe.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                if (entries != null) {
                    /** 任务状态转为编号: 0:进行中 1:未完成 2:完成 3:取消 4:迁移
                     * 任务类型转为编号: 0:事件 1:笔记 2:任务 3:预约*/
                    String taskType, taskSymbol = "";
                    // Unknown status words pass through unchanged and match no case below, and a
                    // null status becomes an empty code.
                    if (entries.get(position).getMoodReserve1() != null) {
                        switch (entries.get(position).getMoodReserve1()) {
                            case "完成":
                                taskType = "2";
                                break;
                            case "未完成":
                                taskType = "1";
                                break;
                            case "进行中":
                                taskType = "0";
                                break;
                            case "取消":
                                taskType = "3";
                                break;
                            case "迁移":
                                taskType = "4";
                                break;
                            default:
                                taskType = entries.get(position).getMoodReserve1();
                                break;
                        }
                    } else {
                        taskType = "";
                    }
                    // moodFfHeight holds the to-do type for these rows. An unknown type leaves
                    // taskSymbol empty, and then no text or icon is set.
                    if (entries.get(position).getMoodFfHeight() != null) {
                        switch (entries.get(position).getMoodFfHeight()) {
                            case "event":
                                taskSymbol = "0";
                                break;
                            case "note":
                                taskSymbol = "1";
                                break;
                            case "task":
                                taskSymbol = "2";
                                break;
                            case "reservation":
                                taskSymbol = "3";
                                break;
                        }
                        switch (taskSymbol) {
                            case "0"://事件
                                // Events handle complete, incomplete, migrated and cancelled;
                                // there is no in-progress case for them. Finished, migrated and
                                // cancelled entries are faded and greyed, and cancelled ones are
                                // also struck through.
                                switch (taskType) {
                                    case "2":
                                        holder.taskDescribe.setText(entries.get(position).getMoodDescribe());//完成
                                        holder.taskIcon.setBackgroundResource(R.drawable.event_complete);
                                        holder.taskIcon.setAlpha(0.3f);
                                        holder.taskDescribe.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                        break;
                                    case "1":
                                        holder.taskIcon.setBackgroundResource(R.drawable.event_incomplete);
                                        holder.taskDescribe.setText(entries.get(position).getMoodDescribe());//未完成
                                        holder.taskDescribe.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                                        break;
                                    case "4":
                                        holder.taskIcon.setBackgroundResource(R.drawable.forward);
                                        holder.taskDescribe.setText(entries.get(position).getMoodDescribe());//迁移
                                        holder.taskIcon.setAlpha(0.3f);
                                        holder.taskDescribe.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                        break;
                                    case "3":
                                        holder.taskDescribe.setText(entries.get(position).getMoodDescribe());//取消
                                        holder.taskIcon.setBackgroundResource(R.drawable.event_cancel);
                                        holder.taskIcon.setAlpha(0.3f);
                                        holder.taskDescribe.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                        holder.taskDescribe.setPaintFlags(holder.taskDescribe.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        break;
                                }
                                break;
                            // Notes ignore the status and always show the note icon in the normal
                            // colour.
                            case "1"://笔记
                                holder.taskDescribe.setText(entries.get(position).getMoodDescribe());
                                holder.taskIcon.setBackgroundResource(R.drawable.note);
                                holder.taskDescribe.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                                break;
                            case "2"://任务
                                // Tasks are the only type with an in-progress icon; the other four
                                // codes follow the event styling with task icons.
                                switch (taskType) {
                                    case "2":
                                        holder.taskDescribe.setText(entries.get(position).getMoodDescribe());//完成
                                        holder.taskIcon.setBackgroundResource(R.drawable.task_complete);
                                        holder.taskIcon.setAlpha(0.3f);
                                        holder.taskDescribe.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                        break;
                                    case "1":
                                        holder.taskIcon.setBackgroundResource(R.drawable.task_incomplete);
                                        holder.taskDescribe.setText(entries.get(position).getMoodDescribe());//未完成
                                        holder.taskDescribe.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                                        break;
                                    case "0":
                                        holder.taskIcon.setBackgroundResource(R.drawable.task_inprogress);
                                        holder.taskDescribe.setText(entries.get(position).getMoodDescribe());//进行中
                                        holder.taskDescribe.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                                        break;
                                    case "4":
                                        holder.taskIcon.setBackgroundResource(R.drawable.forward);
                                        holder.taskDescribe.setText(entries.get(position).getMoodDescribe());//迁移
                                        holder.taskIcon.setAlpha(0.3f);
                                        holder.taskDescribe.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                        break;
                                    case "3":
                                        holder.taskDescribe.setText(entries.get(position).getMoodDescribe());//取消
                                        holder.taskIcon.setBackgroundResource(R.drawable.task_cancel);
                                        holder.taskIcon.setAlpha(0.3f);
                                        holder.taskDescribe.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                        holder.taskDescribe.setPaintFlags(holder.taskDescribe.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        break;
                                }
                                break;
                            case "3"://预约
                                // Reservations use the same four status cases as events, with
                                // their own icons.
                                switch (taskType) {
                                    case "2"://完成
                                        holder.taskDescribe.setText(entries.get(position).getMoodDescribe());
                                        holder.taskIcon.setBackgroundResource(R.drawable.appointment_complete);
                                        holder.taskIcon.setAlpha(0.3f);
                                        holder.taskDescribe.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                        break;
                                    case "1"://未完成
                                        holder.taskIcon.setBackgroundResource(R.drawable.appointment_incomplete);
                                        holder.taskDescribe.setText(entries.get(position).getMoodDescribe());
                                        holder.taskDescribe.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                                        break;
                                    case "4":
                                        holder.taskIcon.setBackgroundResource(R.drawable.forward);
                                        holder.taskDescribe.setText(entries.get(position).getMoodDescribe());//迁移
                                        holder.taskIcon.setAlpha(0.3f);
                                        holder.taskDescribe.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                        break;
                                    case "3":
                                        holder.taskDescribe.setText(entries.get(position).getMoodDescribe());//取消
                                        holder.taskIcon.setBackgroundResource(R.drawable.appointment_cancel);
                                        holder.taskIcon.setAlpha(0.3f);
                                        holder.taskDescribe.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                        holder.taskDescribe.setPaintFlags(holder.taskDescribe.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        break;
                                }
                                break;
                        }
                    }
                }

            }


            if (entries.get(position).getModifyTime() != null) {
                // Photo row: shows only the photo panel with the optional image, aligned caption
                // and stickers.
                if (entries.get(position).getModifyTime().equals("PHOTO")) {
                    //最后一条图片记录不显示分隔线
                    if (String.valueOf(entries.get(position).getRecordId()).equals(lastPhotoDate)) {
                        holder.photoSplit.setVisibility(View.GONE);
                    } else {
                        holder.photoSplit.setVisibility(View.VISIBLE);
                    }
                    holder.contentLayout.setVisibility(View.GONE);
                    holder.photoContent.setVisibility(View.VISIBLE);
                    holder.textContent.setVisibility(View.GONE);
                    holder.taskContent.setVisibility(View.GONE);
                    holder.sleepContent.setVisibility(View.GONE);
                    if (entries != null) {
                        String mRTime = entries.get(position).getMonthAndWeek();
                        String sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.parseLong(mRTime));

                        holder.textWeekLabel.setText(formatTimeOfDay(sdf));

                        holder.dateText.setText(formatDateLong(sdf));
                        if (entries.get(position).getMoodReserve5() == null) {
                            holder.photoDescribe.setGravity(Gravity.CENTER);
                        } else {
                            switch (entries.get(position).getMoodReserve5()) {
                                case "1":
                                    holder.photoDescribe.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                                    break;
                                case "2":
                                    holder.photoDescribe.setGravity(Gravity.CENTER);
                                    break;
                                case "3":
                                    holder.photoDescribe.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                                    break;
                            }
                        }
                        if (entries.get(position).getMoodReserve2() != null) {
                            holder.photoCard.setVisibility(View.VISIBLE);
                        } else {
                            holder.photoCard.setVisibility(View.GONE);
                        }
                        if (entries.get(position).getMoodReserve2() != null) {

                            Glide.with(getActivity())
                                    .load(entries.get(position).getMoodReserve2())
                                    .override(650, 650)
                                    .skipMemoryCache(true)
                                    .transform(new RoundedCornersTransformation(getActivity(), 10))
                                    .into(holder.photoImage);
                        } else {
                            Glide.with(getActivity()).load("")
                                    .override(650, 650).skipMemoryCache(true)
                                    .transform(new RoundedCornersTransformation(getActivity(), 10))
                                    .into(holder.photoImage);
                        }

                        holder.photoDescribe.setBackgroundColor(getResources().getColor(R.color.png));
                        if (entries.get(position).getMoodDescribe().equals("")) {
                            holder.photoDescribe.setVisibility(View.GONE);

                        } else {
                            holder.photoDescribe.setVisibility(View.VISIBLE);
                            holder.photoDescribe.setText(entries.get(position).getMoodDescribe());
                        }

                        if (entries.get(position).getImgInfoModels() != null) {
                            List<ImgInfoModel> imgInfoModelList = entries.get(position).getImgInfoModels();
                            Log.i("getMoodffheight", entries.get(position).getMoodFfHeight());

                            // The panel is moodFfHeight tall, plus 100 when there is a caption, so
                            // "600" with a caption gives 700.
                            if (entries.get(position).getMoodDescribe().equals("")) {
                                holder.photoParams.height = Integer.parseInt(entries.get(position).getMoodFfHeight());
                            } else {
                                holder.photoParams.height = Integer.parseInt(entries.get(position).getMoodFfHeight()) + 100;
                            }
                            holder.themeLayout.removeView(holder.photoContent);
                            holder.themeLayout.addView(holder.photoContent, holder.photoParams);
                            // Photo stickers are cleared and placed after the panel is re-added
                            // with its new height; index 5 of each copy moves up by 137.
                            removeStickerViews(holder.photoContent);
                            for (ImgInfoModel myImg : imgInfoModelList) {
                                float[] imgInfo = myImg.getInfo().clone();
                                imgInfo[5] = imgInfo[5] - (float) (137.00);
                                Log.i("moodDataRecordALLLists1", Arrays.toString(imgInfo));
                                addStickerView(imgInfo, holder.photoContent, myImg.getImgId());
                            }
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return entries == null ? 0 : entries.size();
        }

        public void setOnItemClickListener(EntryClickListener entryClickListener) {
            this.entryListener = entryClickListener;
        }

        /**
         * Finds every panel of every row kind once. Binding then shows one panel and sets the
         * heights through these reusable params.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout themeLayout, contentLayout, textContent, taskContent,
                    photoContent, sleepContent, moodTitleRow, todoTitleRow, textTitleRow, photoTitleRow, sleepTitleRow;
            /**
             * Per-holder params for the mood, text and photo panels; bind code changes their
             * height and re-adds the panel with them.
             */
            public RelativeLayout.LayoutParams themeParams, textParams, photoParams;  //每个layout设置尺寸
            public TextView textDescribe, subMargin, moodDescribe, dateText, textWeekLabel, photoDescribe, moodTag, totalTime,
                    moodTitle, todoTitle, photoTitle, textTitle, sleepTitle, upTime, downTime, sleepWeekLabel, sleepSplit, textSplit, taskDescribe;
            public ShadowLayout moodCard, photoCard;
            public ImageView moodImage, minImage, photoImage, moodSplit, photoSplit, taskIcon;

            public ViewHolder(View itemView) {
                super(itemView);
                themeLayout = itemView.findViewById(R.id.theme_rl);
                themeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                moodImage = itemView.findViewById(R.id.moodimg);
                TextView moodWeekLabel = itemView.findViewById(R.id.monthandweek);
                moodDescribe = itemView.findViewById(R.id.mooddescribe);
                contentLayout = itemView.findViewById(R.id.content);
                minImage = itemView.findViewById(R.id.img_view_min);
                dateText = itemView.findViewById(R.id.showDate);
                moodTag = itemView.findViewById(R.id.moodTag);
                moodCard = itemView.findViewById(R.id.cardView);
                moodSplit = itemView.findViewById(R.id.img_split_MOOD);

                textWeekLabel = itemView.findViewById(R.id.monthandweek_TEXT);
                textDescribe = itemView.findViewById(R.id.mooddescribe_TEXT);
                textContent = itemView.findViewById(R.id.content_TEXT);
                textSplit = itemView.findViewById(R.id.img_split_TEXT);
                textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                TextView photoWeekLabel = itemView.findViewById(R.id.monthandweek_PHOTO);
                photoDescribe = itemView.findViewById(R.id.mooddescribe_PHOTO);
                photoContent = itemView.findViewById(R.id.content_PHOTO);
                photoImage = itemView.findViewById(R.id.img_view_min_PHOTO);
                photoCard = itemView.findViewById(R.id.cardView_PHOTO);
                photoSplit = itemView.findViewById(R.id.img_split_PHOTO);
                photoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                sleepWeekLabel = itemView.findViewById(R.id.monthandweek_SLEEP);
                sleepContent = itemView.findViewById(R.id.content_SLEEP);
                downTime = itemView.findViewById(R.id.downTime);
                upTime = itemView.findViewById(R.id.upTime);
                totalTime = itemView.findViewById(R.id.total_time);
                sleepSplit = itemView.findViewById(R.id.img_split_SLEEP);
                RelativeLayout.LayoutParams sleepParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                taskIcon = itemView.findViewById(R.id.task_img_item_TODO);
                TextView taskWeekLabel = itemView.findViewById(R.id.monthandweek_TODO);
                taskDescribe = itemView.findViewById(R.id.mooddescribe_TODO);
                taskContent = itemView.findViewById(R.id.content_TODO);
                subMargin = itemView.findViewById(R.id.sub_mar_TODO);
                RelativeLayout.LayoutParams taskParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                moodTitle = itemView.findViewById(R.id.task_mood_title);
                todoTitle = itemView.findViewById(R.id.task_todo_title);
                textTitle = itemView.findViewById(R.id.task_text_title);
                sleepTitle = itemView.findViewById(R.id.task_sleep_title);
                photoTitle = itemView.findViewById(R.id.task_photo_title);
                moodTitleRow = itemView.findViewById(R.id.task_mood_title_rl);
                todoTitleRow = itemView.findViewById(R.id.task_todo_title_rl);
                textTitleRow = itemView.findViewById(R.id.task_text_title_rl);
                sleepTitleRow = itemView.findViewById(R.id.task_sleep_title_rl);
                photoTitleRow = itemView.findViewById(R.id.task_photo_title_rl);
            }
        }
    }

    /**
     * Click callback for a content panel, with the row position and the panel that was tapped.
     */
    public interface EntryClickListener { //记录适配器里的点击
        void onEntryClick(RecyclerView view, View content, int currentPostion);

    }

    /**
     * Returns the clock time of a "yyyy-MM-dd HH:mm:ss" string as " HH:mm", with the leading space
     * kept, for example " 09:05". Returns "" if parsing fails.
     */
    public final String formatTimeOfDay(String dateString) {
        Calendar calendar = Calendar.getInstance();
        String time = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            calendar.setTime(df.parse(dateString));
            Date date = calendar.getTime();

            SimpleDateFormat fmtThree = new SimpleDateFormat(" HH:mm", Locale.UK);
            time = fmtThree.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * parse reads only the "yyyy-MM-dd" prefix and ignores the time after it. The result is a
     * two-digit day, the full English month name and the year, or "" on failure.
     */
    public final String formatDateLong(String dateString) {
        Calendar calendar = Calendar.getInstance();
        String time = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            calendar.setTime(df.parse(dateString));
            Date date = calendar.getTime();
            SimpleDateFormat fmtOne = new SimpleDateFormat("dd MMMM yyyy", Locale.UK);
            time = fmtOne.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * One row per day group. It flattens the group into MoodRecordAll rows in the order to-do
     * groups, mood, text, photo, sleep, each section with a title row, and installs a new
     * imgAdapterDl for them.
     */
    public class imgAdapterDlALl extends RecyclerView.Adapter<imgAdapterDlALl.DateViewHolder> {

        public GridLayoutManager innerLayoutManager;
        /**
         * Set in every DateViewHolder constructor, so it points to the list of the holder created
         * most recently, not to the holder being bound.
         */
        public SwipeRecyclerView innerRecycler;// 内部嵌套的RecycleView

        @NonNull
        @Override
        public DateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.img_item_date, parent, false);
            return new DateViewHolder(view);
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull DateViewHolder holder, final int position) {


            if (dayGroups != null) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                innerLayoutManager = gridLayoutManager;
                innerRecycler.setLayoutManager(gridLayoutManager);


                // The indexes of rows in filteredEntries whose modifyTime contains "TITLE" are
                // handed to the swipe list as title positions. The rows built below do not take
                // part in this.
                List<Integer> charSequenceList = new ArrayList<>();
                for (int i = 0; i < filteredEntries.size(); i++) {
                    if (filteredEntries.get(i).getModifyTime().contains("TITLE")) {
                        charSequenceList.add(i);
                    }
                }
                innerRecycler.setTitlePositions(charSequenceList, false);

                List<MoodRecordAll> moodDataRecordALLLists = new ArrayList<>();

                if (dayGroups.get(position).getTodoRecords() != null && dayGroups.get(position).getTodoRecords().size() > 0) {
                    List<TodoDataRecord> todoDataRecords = dayGroups.get(position).getTodoRecords();
                    List<MoodRecordAll> moodDataRecordALLList3 = new ArrayList<>();
                    for (TodoDataRecord moodRecord : todoDataRecords) {
                        MoodRecordAll dataRecordALL = new MoodRecordAll();
                        dataRecordALL.setRecordId(moodRecord.getId());
                        dataRecordALL.setAddNewTime(moodRecord.getAddnewtime());
                        dataRecordALL.setImgInfoModels(moodRecord.getImgInfoModels());

                        if (moodRecord.getModifytime() == null) {
                            dataRecordALL.setModifyTime("TO DO");
                        } else {
                            if (moodRecord.getModifytime().equals("TODO")) {
                                dataRecordALL.setModifyTime("TO DO");
                            } else {
                                dataRecordALL.setModifyTime(moodRecord.getModifytime());
                            }
                        }
                        dataRecordALL.setMonthAndWeek(moodRecord.getMonthandweek());
                        dataRecordALL.setMonthAndYear(moodRecord.getMonthandyear());
                        dataRecordALL.setMoodDescribe(moodRecord.getMooddescribe());
                        dataRecordALL.setMoodFfHeight(moodRecord.getMoodffheight());
                        dataRecordALL.setMoodId(moodRecord.getMoodid());
                        dataRecordALL.setMoodImg(moodRecord.getMoodimg());
                        dataRecordALL.setMoodNowTime(moodRecord.getMoodnowtime());
                        dataRecordALL.setMoodReserve1(moodRecord.getMoodreserve1());
                        dataRecordALL.setMoodReserve2(moodRecord.getMoodreserve2());
                        dataRecordALL.setMoodReserve3(moodRecord.getMoodreserve3());
                        dataRecordALL.setMoodReserve4(moodRecord.getMoodreserve4());
                        dataRecordALL.setMoodReserve5(moodRecord.getMoodreserve5());
                        dataRecordALL.setDate(moodRecord.getDate());

                        moodDataRecordALLList3.add(dataRecordALL);
                    }

                    Map<String, List<MoodRecordAll>> listMap = moodDataRecordALLList3.stream()
                            .collect(Collectors.groupingBy(MoodRecordAll::getModifyTime));


                    // Saved tag groups come from the prefs JSON. Their second field gives the
                    // preferred order, and the groups actually present are appended after them.
                    List<TextPair> textPairListToDo = new ArrayList<>();
                    if (!prefs.getTagGroup().equals("")) {
                        textPairListToDo = JSON.parseArray(prefs.getTagGroup())
                                .toJavaList(TextPair.class);
                    }
                    List<String> stringList = new ArrayList<>();
                    for (TextPair textPairTesto : textPairListToDo) {
                        stringList.add(textPairTesto.getSecond());
                    }
                    for (Map.Entry<String, List<MoodRecordAll>> entry : listMap.entrySet()) {
                        Log.i("stringList", entry.getValue().get(0).toString());
                        stringList.add(entry.getValue().get(0).getModifyTime());
                    }
                    //按分组顺序去重
                    HashSet<String> set = new HashSet<>(stringList.size());
                    // set.add runs before the null check, so the first occurrence of each name
                    // wins and a null name is taken by the set but never listed.
                    List<String> mylist = new ArrayList<>(stringList.size());
                    for (String o : stringList) {
                        if (set.add(o) && o != null) {
                            mylist.add(o);
                        }
                    }
                    // Titles follow mylist order, and a name with no records is skipped. With tag
                    // groups [A, B] and records in "B" and "TO DO", stringList is [A, B, B, TO
                    // DO], mylist is [A, B, TO DO], and the output is B's section and then TO
                    // DO's.
                    for (int i = 0; i < mylist.size(); i++) {
                        Log.i("resultList", "   " + mylist.get(i));
                        for (Map.Entry<String, List<MoodRecordAll>> entry : listMap.entrySet()) {
                            if ((mylist.get(i)).equals(entry.getValue().get(0).getModifyTime())) {
                                MoodRecordAll dataRecordToDo = new MoodRecordAll();
                                // The title's modifyTime is the marker plus the group key, which
                                // imgAdapterDl cuts off again with substring(9).
                                dataRecordToDo.setModifyTime("TODOTITLE" + entry.getKey());
                                dataRecordToDo.setRecordId(entry.getValue().get(0).getRecordId());
                                moodDataRecordALLLists.add(dataRecordToDo);


                                for (MoodRecordAll moodRecord : entry.getValue()) {
                                    MoodRecordAll dataRecordALL1 = new MoodRecordAll();
                                    dataRecordALL1.setRecordId(moodRecord.getRecordId());
                                    dataRecordALL1.setAddNewTime(moodRecord.getAddNewTime());
                                    dataRecordALL1.setImgInfoModels(moodRecord.getImgInfoModels());
                                    dataRecordALL1.setModifyTime(moodRecord.getModifyTime());
                                    dataRecordALL1.setMonthAndWeek(moodRecord.getMonthAndWeek());
                                    dataRecordALL1.setMonthAndYear(moodRecord.getMonthAndYear());
                                    dataRecordALL1.setMoodDescribe(moodRecord.getMoodDescribe());
                                    dataRecordALL1.setMoodFfHeight(moodRecord.getMoodFfHeight());
                                    dataRecordALL1.setMoodId(moodRecord.getMoodId());
                                    dataRecordALL1.setMoodImg("TODOCONTENT"); //标记为任务内容
                                    dataRecordALL1.setMoodNowTime(moodRecord.getMoodNowTime());
                                    dataRecordALL1.setMoodReserve1(moodRecord.getMoodReserve1());
                                    dataRecordALL1.setMoodReserve2(moodRecord.getMoodReserve2());
                                    dataRecordALL1.setMoodReserve3(moodRecord.getMoodReserve3());
                                    dataRecordALL1.setMoodReserve4(moodRecord.getMoodReserve4());
                                    dataRecordALL1.setMoodReserve5(moodRecord.getMoodReserve5());
                                    dataRecordALL1.setDate(moodRecord.getDate());

                                    moodDataRecordALLLists.add(dataRecordALL1);

                                    if (moodRecord.getMoodReserve4() != null && moodRecord.getMoodReserve4().contains("moodreserve4")) {
                                        List<TodoDataRecord> textPairList;
                                        textPairList = JSON.parseArray(moodRecord.getMoodReserve4())
                                                .toJavaList(TodoDataRecord.class);
                                        List<TodoDataRecord> textPairListClone = new ArrayList<>(textPairList);

                                        for (TodoDataRecord todoData : textPairListClone) {
                                            MoodRecordAll dataRecordALL2 = new MoodRecordAll();
                                            dataRecordALL2.setRecordId(todoData.getId());
                                            dataRecordALL2.setAddNewTime(todoData.getAddnewtime());
                                            dataRecordALL2.setImgInfoModels(todoData.getImgInfoModels());
                                            dataRecordALL2.setModifyTime(moodRecord.getModifyTime());
                                            dataRecordALL2.setMonthAndWeek(todoData.getMonthandweek());
                                            dataRecordALL2.setMonthAndYear(todoData.getMonthandyear());
                                            dataRecordALL2.setMoodDescribe(todoData.getMooddescribe());
                                            dataRecordALL2.setMoodFfHeight(todoData.getMoodffheight());
                                            dataRecordALL2.setMoodId(todoData.getMoodid());
                                            dataRecordALL2.setMoodImg("TODOCONTENT"); //标记为任务内容
                                            dataRecordALL2.setMoodNowTime(todoData.getMoodnowtime());
                                            dataRecordALL2.setMoodReserve1(todoData.getMoodreserve1());
                                            dataRecordALL2.setMoodReserve2(todoData.getMoodreserve2());
                                            dataRecordALL2.setMoodReserve3(todoData.getMoodreserve3());
                                            dataRecordALL2.setMoodReserve4(todoData.getMoodreserve4());
                                            dataRecordALL2.setMoodReserve5(todoData.getMoodreserve5());
                                            dataRecordALL2.setDate(todoData.getDate());
                                            moodDataRecordALLLists.add(dataRecordALL2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }


                // The mood section gets one title row and then one "MOOD" row per record, in the
                // order loadAllData sorted them.
                if (dayGroups.get(position).getMoodItems() != null && dayGroups.get(position).getMoodItems().size() > 0) {
                    MoodRecordAll dataRecordMoodTitle = new MoodRecordAll();
                    dataRecordMoodTitle.setModifyTime("MOODTITLE");
                    moodDataRecordALLLists.add(dataRecordMoodTitle);

                    List<MoodRecord> moodDataRecordList2 = dayGroups.get(position).getMoodItems();
                    for (MoodRecord moodDataRecord : moodDataRecordList2) {
                        MoodRecordAll dataRecordALL = new MoodRecordAll();
                        dataRecordALL.setRecordId(moodDataRecord.getRecordId());
                        dataRecordALL.setAddNewTime(moodDataRecord.getAddNewTime());
                        dataRecordALL.setImgInfoModels(moodDataRecord.getImgInfoModels());
                        dataRecordALL.setModifyTime("MOOD");
                        dataRecordALL.setMonthAndWeek(moodDataRecord.getMonthAndWeek());
                        dataRecordALL.setMonthAndYear(moodDataRecord.getMonthAndYear());
                        dataRecordALL.setMoodDescribe(moodDataRecord.getMoodDescribe());
                        dataRecordALL.setMoodFfHeight(moodDataRecord.getMoodFfHeight());
                        dataRecordALL.setMoodId(moodDataRecord.getMoodId());
                        dataRecordALL.setMoodImg(moodDataRecord.getMoodImg());
                        dataRecordALL.setMoodNowTime(moodDataRecord.getMoodNowTime());
                        dataRecordALL.setMoodReserve1(moodDataRecord.getMoodReserve1());
                        dataRecordALL.setMoodReserve2(moodDataRecord.getMoodReserve2());
                        dataRecordALL.setMoodReserve3(moodDataRecord.getMoodReserve3());
                        dataRecordALL.setMoodReserve4(moodDataRecord.getMoodReserve4());
                        dataRecordALL.setMoodReserve5(moodDataRecord.getMoodReserve5());
                        dataRecordALL.setDate(moodDataRecord.getDate());

                        moodDataRecordALLLists.add(dataRecordALL);
                    }
                }


                // Text records are renamed "TEXT" and placed under one text title.
                if (dayGroups.get(position).getTextRecords() != null && dayGroups.get(position).getTextRecords().size() > 0) {

                    MoodRecordAll dataRecordTextTitle = new MoodRecordAll();
                    dataRecordTextTitle.setModifyTime("TEXTTITLE");
                    moodDataRecordALLLists.add(dataRecordTextTitle);

                    List<TextDataRecord> moodDataRecordList = dayGroups.get(position).getTextRecords();
                    for (TextDataRecord moodDataRecord : moodDataRecordList) {
                        MoodRecordAll dataRecordALL1 = new MoodRecordAll();
                        dataRecordALL1.setRecordId(moodDataRecord.getId());
                        dataRecordALL1.setAddNewTime(moodDataRecord.getAddNewTime());
                        dataRecordALL1.setImgInfoModels(moodDataRecord.getImgInfoModels());
                        dataRecordALL1.setModifyTime("TEXT");
                        dataRecordALL1.setMonthAndWeek(moodDataRecord.getMonthAndWeek());
                        dataRecordALL1.setMonthAndYear(moodDataRecord.getMonthAndYear());
                        dataRecordALL1.setMoodDescribe(moodDataRecord.getMoodDescribe());
                        dataRecordALL1.setMoodFfHeight(moodDataRecord.getMoodFfHeight());
                        dataRecordALL1.setMoodId(moodDataRecord.getMoodId());
                        dataRecordALL1.setMoodImg(moodDataRecord.getMoodImg());
                        dataRecordALL1.setMoodNowTime(moodDataRecord.getMoodNowTime());
                        dataRecordALL1.setMoodReserve1(moodDataRecord.getMoodReserve1());
                        dataRecordALL1.setMoodReserve2(moodDataRecord.getMoodReserve2());
                        dataRecordALL1.setMoodReserve3(moodDataRecord.getMoodReserve3());
                        dataRecordALL1.setMoodReserve4(moodDataRecord.getMoodReserve4());
                        dataRecordALL1.setMoodReserve5(moodDataRecord.getMoodReserve5());
                        dataRecordALL1.setDate(moodDataRecord.getDate());
                        moodDataRecordALLLists.add(dataRecordALL1);
                    }
                }

                // Photo records are renamed "PHOTO" and placed under one photo title.
                if (dayGroups.get(position).getPhotoRecords() != null && dayGroups.get(position).getPhotoRecords().size() > 0) {

                    MoodRecordAll dataRecordImageTitle = new MoodRecordAll();
                    dataRecordImageTitle.setModifyTime("PHOTOTITLE");
                    moodDataRecordALLLists.add(dataRecordImageTitle);

                    List<PhotoRecord> moodDataRecordList1 = dayGroups.get(position).getPhotoRecords();
                    for (PhotoRecord moodDataRecord : moodDataRecordList1) {
                        MoodRecordAll dataRecordALL = new MoodRecordAll();
                        dataRecordALL.setRecordId(moodDataRecord.getRecordId());

                        dataRecordALL.setAddNewTime(moodDataRecord.getAddNewTime());
                        dataRecordALL.setImgInfoModels(moodDataRecord.getImgInfoModels());
                        dataRecordALL.setModifyTime("PHOTO");
                        dataRecordALL.setMonthAndWeek(moodDataRecord.getMonthAndWeek());
                        dataRecordALL.setMonthAndYear(moodDataRecord.getMonthAndYear());
                        dataRecordALL.setMoodDescribe(moodDataRecord.getMoodDescribe());
                        dataRecordALL.setMoodFfHeight(moodDataRecord.getMoodFfHeight());
                        dataRecordALL.setMoodId(moodDataRecord.getMoodId());
                        dataRecordALL.setMoodImg(moodDataRecord.getMoodImg());
                        dataRecordALL.setMoodNowTime(moodDataRecord.getMoodNowTime());
                        dataRecordALL.setMoodReserve1(moodDataRecord.getMoodReserve1());
                        dataRecordALL.setMoodReserve2(moodDataRecord.getMoodReserve2());
                        dataRecordALL.setMoodReserve3(moodDataRecord.getMoodReserve3());
                        dataRecordALL.setMoodReserve4(moodDataRecord.getMoodReserve4());
                        dataRecordALL.setMoodReserve5(moodDataRecord.getMoodReserve5());
                        dataRecordALL.setDate(moodDataRecord.getDate());
                        moodDataRecordALLLists.add(dataRecordALL);
                    }
                }

                // Sleep records are renamed "SLEEP" and placed under one sleep title.
                if (dayGroups.get(position).getSleepRecords() != null && dayGroups.get(position).getSleepRecords().size() > 0) {

                    MoodRecordAll dataRecordSleepTitle = new MoodRecordAll();
                    dataRecordSleepTitle.setModifyTime("SLEEPTITLE");
                    moodDataRecordALLLists.add(dataRecordSleepTitle);

                    List<SleepRecord> moodDataRecordList2 = dayGroups.get(position).getSleepRecords();
                    for (SleepRecord moodDataRecord : moodDataRecordList2) {
                        MoodRecordAll dataRecordALL = new MoodRecordAll();
                        dataRecordALL.setRecordId(moodDataRecord.getRecordId());
                        dataRecordALL.setAddNewTime(moodDataRecord.getAddNewTime());
                        dataRecordALL.setImgInfoModels(moodDataRecord.getImgInfoModels());
                        dataRecordALL.setModifyTime("SLEEP");
                        dataRecordALL.setMonthAndWeek(moodDataRecord.getMonthAndWeek());
                        dataRecordALL.setMonthAndYear(moodDataRecord.getMonthAndYear());
                        dataRecordALL.setMoodDescribe(moodDataRecord.getMoodDescribe());
                        dataRecordALL.setMoodFfHeight(moodDataRecord.getMoodFfHeight());
                        dataRecordALL.setMoodId(moodDataRecord.getMoodId());
                        dataRecordALL.setMoodImg(moodDataRecord.getMoodImg());
                        dataRecordALL.setMoodNowTime(moodDataRecord.getMoodNowTime());
                        dataRecordALL.setMoodReserve1(moodDataRecord.getMoodReserve1());
                        dataRecordALL.setMoodReserve2(moodDataRecord.getMoodReserve2());
                        dataRecordALL.setMoodReserve3(moodDataRecord.getMoodReserve3());
                        dataRecordALL.setMoodReserve4(moodDataRecord.getMoodReserve4());
                        dataRecordALL.setMoodReserve5(moodDataRecord.getMoodReserve5());

                        dataRecordALL.setDate(moodDataRecord.getDate());
                        moodDataRecordALLLists.add(dataRecordALL);
                    }
                }


                // setEntries fills the shared entries list before the inner adapter is created,
                // because imgAdapterDl reads entries directly.
                setEntries(moodDataRecordALLLists);
                entryAdapter = new imgAdapterDl();
                innerRecycler.setAdapter(entryAdapter);

                // In normal mode (isLoaded true) the calendar stays visible and the save-PDF label
                // is shown. In export mode the header shows the day number from name.substring(8)
                // and the year from substring(0, 4) with the month picture, and the calendar is
                // hidden.
                if (isLoaded) {
                    calendarList.setVisibility(View.VISIBLE);
                    calendarRecycler.setVisibility(View.VISIBLE);
                    holder.monthPdfRow.setVisibility(View.GONE);
                    holder.savePdfText.setVisibility(View.VISIBLE);


                } else {

                    holder.monthPdfRow.setVisibility(View.VISIBLE);
                    holder.dateText.setText(dayGroups.get(position).getName().substring(8));
                    holder.monthPdfText.setText(dayGroups.get(position).getName().substring(0, 4));
                    setMonthBackground(holder.monthPdfText);
                    calendarList.setVisibility(View.GONE);
                    calendarRecycler.setVisibility(View.GONE);
                    holder.savePdfText.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Replaces the shared entries with list and records the id of the last row of each kind. A
         * kind with no rows keeps the value from an earlier call.
         */
        public void setEntries(List<MoodRecordAll> list) {
            entries.clear();
            entries.addAll(list);
            List<MoodRecordAll> emptyMood = new ArrayList<>();
            List<MoodRecordAll> emptyPhoto = new ArrayList<>();
            List<MoodRecordAll> emptyText = new ArrayList<>();
            List<MoodRecordAll> emptySleep = new ArrayList<>();
            for (MoodRecordAll moodDataRecordALL : entries) {
                if (moodDataRecordALL.getModifyTime() != null) {
                    if (moodDataRecordALL.getModifyTime().equals("MOOD")) {
                        emptyMood.add(moodDataRecordALL);
                    }
                }
            }
            for (MoodRecordAll moodDataRecordALL : entries) {
                if (moodDataRecordALL.getModifyTime() != null) {
                    if (moodDataRecordALL.getModifyTime().equals("PHOTO")) {
                        emptyPhoto.add(moodDataRecordALL);
                    }
                }
            }
            for (MoodRecordAll moodDataRecordALL : entries) {
                if (moodDataRecordALL.getModifyTime() != null) {
                    if (moodDataRecordALL.getModifyTime().equals("TEXT")) {
                        emptyText.add(moodDataRecordALL);
                    }
                }
            }
            for (MoodRecordAll moodDataRecordALL : entries) {
                if (moodDataRecordALL.getModifyTime() != null) {
                    if (moodDataRecordALL.getModifyTime().equals("SLEEP")) {
                        emptySleep.add(moodDataRecordALL);
                    }
                }
            }
            // The last mood row in list order is the one whose divider imgAdapterDl hides, and the
            // same holds for photo, text and sleep below.
            if (!emptyMood.isEmpty()) {
                lastMoodDate = String.valueOf(emptyMood.get(emptyMood.size() - 1).getRecordId());
            }
            if (!emptyPhoto.isEmpty()) {
                lastPhotoDate = String.valueOf(emptyPhoto.get(emptyPhoto.size() - 1).getRecordId());
            }

            if (!emptyText.isEmpty()) {
                lastTextDate = String.valueOf(emptyText.get(emptyText.size() - 1).getRecordId());
            }
            if (!emptySleep.isEmpty()) {
                lastSleepDate = String.valueOf(emptySleep.get(emptySleep.size() - 1).getRecordId());
            }
        }

        @Override
        public int getItemCount() {
            // One row per day group, which is zero or one after loadAllData.
            return dayGroups == null ? 0 : dayGroups.size();
        }

        /**
         * Header views for a day row. The constructor also writes the outer adapter's
         * innerRecycler field.
         */
        public class DateViewHolder extends RecyclerView.ViewHolder {
            public TextView dateText, savePdfText, monthPdfText;
            public RelativeLayout monthPdfRow;

            public DateViewHolder(View itemView) {
                super(itemView);
                innerRecycler = itemView.findViewById(R.id.rv_img);
                dateText = itemView.findViewById(R.id.showDate);
                TextView dateTextRl = itemView.findViewById(R.id.showDate_bg_rl);
                /* pdf */
                savePdfText = itemView.findViewById(R.id.save_pdf);
                monthPdfText = itemView.findViewById(R.id.month_pdf);
                monthPdfRow = itemView.findViewById(R.id.month_pdf_rl);


            }
        }
    }

}
