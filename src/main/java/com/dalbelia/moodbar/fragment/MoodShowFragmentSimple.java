package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.enjoytoday.shadow.ShadowLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.model.TESTCLASS;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.moodactivity.EditUpdateMoodBookActivity;
import com.dalbelia.moodbar.moodactivity.EditUpdatePhotoActivity;
import com.dalbelia.moodbar.moodactivity.EditUpdateSleepActivity;
import com.dalbelia.moodbar.moodactivity.EditUpdateTextActivity;
import com.dalbelia.moodbar.test.OnRecyclerItemClickListener;
import com.dalbelia.moodbar.test.ReboundScrollView;
import com.dalbelia.moodbar.test.StickerViewShow;
import com.dalbelia.moodbar.test.SwipeRecyclerViewSimple;
import com.chat.xb2023.R;

import app.database.RecordDao;
import app.db.entity.ContentHolder;
import app.db.entity.MoodRecord;
import app.db.entity.MoodRecordAll;
import app.db.entity.PhotoRecord;
import app.db.entity.Placeholder;
import app.db.entity.SleepRecord;
import app.db.entity.TextDataRecord;
import app.db.entity.TextPair;
import app.model.ImgInfoModel;
import app.model.RoundedCornersTransformation;
import app.billing.SecurePrefs;

import java.math.BigDecimal;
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
 * Fragment for one day's records. It registers on EventBus in onCreate and unregisters in
 * onDestroy, so its sticky ContentHolder and Placeholder subscribers can start reloads for the
 * whole life of the fragment, not only while its view exists.
 */
public class MoodShowFragmentSimple extends Fragment {
    /**
     * Set in onCreateView. refreshView, the handlers and setupRecycler look up views through it,
     * so they depend on onCreateView having run before they are called.
     */
    private View rootView;
    /**
     * The outer list of day groups. setupRecycler looks it up once and keeps it, and the inner
     * adapter passes it to its click callback.
     */
    private RecyclerView recyclerView;

    /**
     * Taken from AppDataBase in onCreate. Every query, update, insert and delete in this class
     * goes through it, and all of those calls run on worker threads.
     */
    private RecordDao dao;

    /**
     * Holds one group per date. loadData builds a new list on a worker thread and swaps it in on
     * the main thread, and the adapters read it after the handler message.
     */
    private List<TESTCLASS> dayGroups = new ArrayList<>();

    /**
     * Date string read from the "param1" argument. Each DAO query receives it, and loadData keeps
     * only the day key that equals it, so it must use the same yyyy-MM-dd form as the formatted
     * timestamps or no group is built.
     */
    private String dateFilter;
    /**
     * The inner adapter, created again on each outer bind. Only the most recent one is kept here,
     * and the drag callbacks call notifyItemMoved and removeChildItems on it.
     */
    private imgAdapterDl moodAdapter;

    // Refresh view
    public void refreshView() {
        // Shows the empty placeholder only when no day group was built. It then redraws the outer
        // list without replacing its layout manager, adapter or scroll position, which is what
        // sets it apart from setupRecycler.
        RelativeLayout capViewRl = rootView.findViewById(R.id.cap_view_rl);
        if (dayGroups.size() > 0) {
            capViewRl.setVisibility(View.GONE);
        } else {
            capViewRl.setVisibility(View.VISIBLE);
        }
        // timelineAdapter stays null until the first setupRecycler call. A reload that ends
        // through weekHandler before that point only updates the placeholder.
        if (timelineAdapter != null) {
            timelineAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The main-thread target for a reload that must rebuild the list. loadData first posts a
     * Runnable that swaps in the new dayGroups and then sends the message to this same handler, so
     * setupRecycler always sees the new groups. The handler binds to the looper of the thread that
     * builds the fragment.
     */
    @SuppressLint("HandlerLeak")
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reattaches the layout manager and adapter and restores the saved scroll position.
            // The placeholder check that follows is the same one refreshView makes.
            setupRecycler();
            RelativeLayout capViewRl = rootView.findViewById(R.id.cap_view_rl);
            if (dayGroups.size() > 0) {
                capViewRl.setVisibility(View.GONE);
            } else {
                capViewRl.setVisibility(View.VISIBLE);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler showUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mainAc.showUpdate();
        }
    };

    /**
     * Stores the date under "param1". onCreate reads it back into dateFilter before the first
     * loadData, so the filter is only set when the fragment is made through this factory.
     */
    public static MoodShowFragmentSimple newInstance(String param1) {
        MoodShowFragmentSimple fragment = new MoodShowFragmentSimple();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Text of the last ContentHolder event, checked right away against the known messages.
     */
    private String noticeType;
    /**
     * The empty-state text view, set in onCreateView. The event handler clears its background in
     * one view position.
     */
    private TextView emptyView;

    /**
     * A sticky subscriber, so the last ContentHolder posted before registration arrives at once on
     * the main thread. The three view-mode messages rebuild the list through refreshHandler, while
     * "update" and "addnew" reload through weekHandler, which keeps the current adapter. Other
     * messages, including the rebound ones this class posts itself, change nothing here beyond
     * noticeType.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMoodNoticeImg(ContentHolder moodEvent) {
        noticeType = moodEvent.getMessage();

        // The non-short-circuit | evaluates all three equals calls, but the result is the same as
        // with ||. noticeType must not be null, because equals is called on it.
        if (noticeType.equals("日视图") | noticeType.equals("月视图") | noticeType.equals("年视图")) {
            loadData(refreshHandler);
            prefs.getViewPosition();
            // When the stored view position is 2, the empty-state text loses its background. This
            // step reads prefs, which onCreate's worker thread sets, and emptyView, which
            // onCreateView sets.
            if (prefs.getViewPosition() == 2) {
                emptyView.setBackgroundResource(0);
            }
        }

        // These two messages only refresh the existing list: weekHandler calls refreshView once
        // dayGroups has been replaced.
        if (noticeType.equals("update") | noticeType.equals("addnew")) {
            loadData(weekHandler);
        }
    }

    /**
     * Any sticky Placeholder event rebuilds the list; the event's content is never read.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getWeekNoticeImg(Placeholder updateTimeLine) {
        loadData(refreshHandler);
    }

    /**
     * Set on onCreate's worker thread from getActivity(). It receives the click routing fields,
     * shows the popups, and has its window alpha changed by alphaHandler.
     */
    MainActivity mainAc;
    /**
     * Also set on onCreate's worker thread. setupRecycler, the adapters and the drop handlers read
     * it without a null check, so they rely on that thread having finished.
     */
    SecurePrefs prefs;

    /**
     * The parts of the current date as text, zero-padded to two digits in onCreate and joined into
     * today as yyyy-MM-dd.
     */
    private String year;
    private String month;
    private String day;
    private String today;

    // Add sticker to the screen
    private void addSticker(final float[] info, final RelativeLayout rl, String imgUrl) {
        // Creates a StickerViewShow from the info array and resolves imgUrl as a drawable name in
        // the app package. It adds the sticker to rl at full size and records it in stickerViews.
        // setEditSticker selects the new sticker and the next line turns its edit mode off again,
        // so every added sticker ends up unselected. The delete callback undoes both the view add
        // and the list add.
        final StickerViewShow sticker = new StickerViewShow(getContext(), bgImage, info);

        // getIdentifier returns 0 for a name that matches no drawable in the given package.
        sticker.setImageResource(getResources().getIdentifier(imgUrl, "drawable", "com.dalbelia.moodbar"));
        sticker.setOperationListener(new StickerViewShow.OperationListener() {
            @Override
            public void onDeleteClick() {
                stickerViews.remove(sticker);
                rl.removeView(sticker);
            }

        });
        rl.addView(sticker, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        stickerViews.add(sticker);
        setEditSticker(sticker);

        sticker.setInEdit(false);
    }

    private ImageView bgImage;
    /**
     * Every sticker added by addSticker. The list is created on onCreate's worker thread, and a
     * sticker removes itself from it when its delete button is clicked.
     */
    private ArrayList<View> stickerViews;
    /**
     * The sticker that is currently in edit mode, if there is one.
     */
    private StickerViewShow stickerView;

    // Set sticker to handle event
    private void setEditSticker(StickerViewShow stickerView) {
        // Keeps at most one sticker in edit mode: the previous selection is switched off before
        // the new sticker is switched on.
        if (this.stickerView != null) {
            this.stickerView.setInEdit(false);
        }
        this.stickerView = stickerView;
        this.stickerView.setInEdit(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Time display format conversion
    private final String formatTime(String time) {
        // Parses a "yyyy-MM-dd HH:mm:ss" string and returns its hour and minute with a leading
        // space, so a time part of 09:05:30 gives " 09:05". A parse failure is logged and gives an
        // empty string. Passing the date through the Calendar does not change it.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parsedDate;
        try {
            parsedDate = inputFormat.parse(time);
            calendar.setTime(parsedDate);
            Date date = calendar.getTime();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(" HH:mm", Locale.UK);
            return simpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    // Time display format conversion
    private final String formatDate(String time) {
        // Reformats a string that starts with yyyy-MM-dd as the day, the English month name and
        // the year. DateFormat.parse(String) does not need to consume the whole text, so callers
        // can pass a full "yyyy-MM-dd HH:mm:ss" string. Text that cannot be parsed gives an empty
        // string.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date parsedDate;
        try {
            parsedDate = inputFormat.parse(time);
            calendar.setTime(parsedDate);
            Date date = calendar.getTime();

            // "dd MMMM yyyy" with Locale.UK writes day 05 of the third month as "05 March"
            // followed by the four-digit year.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.UK);

            return simpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guard matters because EventBus throws when an object that is already registered
        // registers again. Because the subscribers are sticky, any event posted earlier is
        // delivered during this call and may start a reload before dayGroups is cleared below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (getArguments() != null) {
            dateFilter = getArguments().getString("param1");
        }

        // getContext() is available here because onCreate runs after the fragment is attached.
        dao = AppDataBase.getInstance(getContext()).getMoodDao();

        // This worker thread sets prefs, mainAc, the date fields and stickerViews. Nothing waits
        // for it, so any code that reads those fields relies on the thread having finished first.
        new Thread(new Runnable() {
            @Override
            public void run() {

                prefs = SecurePrefs.getInstance(getContext());
                mainAc = (MainActivity) getActivity();

                // The time of day is set to zero, although only the year, month and day are read
                // afterwards.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                int monthInt = calendar.get(Calendar.MONTH) + 1;
                int dayInt = calendar.get(Calendar.DAY_OF_MONTH);
                year = String.valueOf(calendar.get(Calendar.YEAR));
                month = String.valueOf(monthInt);
                day = String.valueOf(dayInt);

                // Pads single digits, so month 3 becomes "03" and day 9 becomes "09", which keeps
                // today in yyyy-MM-dd form.
                if (monthInt < 10) {
                    month = "0" + monthInt;
                }
                if (dayInt < 10) {
                    day = "0" + dayInt;
                }
                today = year + "-" + month + "-" + day;

                stickerViews = new ArrayList<>();
            }
        }).start();
        // Empties the list before the first reload. loadData later replaces the whole list rather
        // than adding to this one.
        dayGroups.clear();
        loadData(refreshHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // viewCreated is set right after inflation and never cleared. Binding only happens after
        // setupRecycler has used rootView, so the outer adapter always takes the branch that shows
        // the save button.
        rootView = inflater.inflate(R.layout.mood_show_fragment_simple, container, false);
        viewCreated = true;
        emptyView = rootView.findViewById(R.id.cap_view_text);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Rebuilds dayGroups off the main thread. The handler passed in decides what happens
     * afterwards: refreshHandler rebuilds the outer list and weekHandler only refreshes it. The
     * finished list is handed over by posting a Runnable before sending the message to the same
     * handler, so the swap always runs first. Each call starts its own thread, so calls that
     * overlap can finish in either order, and the last swap to run wins.
     */
    private void loadData(Handler loading) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                Log.i("纯allMoodRecord", String.valueOf(dateFilter));

                // The DAO filters all five queries by dateFilter. The grouping below filters again
                // by comparing formatted day keys.
                List<MoodRecord> allMoodRecord = dao.queryMoodsByDate(dateFilter); // all MoodRecord
                List<TextDataRecord> allTextDataRecord = dao.queryTextsByDate(dateFilter); // all TextDataRecord
                List<PhotoRecord> allPhotoRecord = dao.queryPhotosByDate(dateFilter); // all PhotoRecord
                List<SleepRecord> allSleepRecord = dao.querySleepsByDate(dateFilter); // all SleepRecord
                List<TodoDataRecord> allTodoDataRecord = dao.queryTodosByDate(dateFilter); // all TodoDataRecord


                // Copies each mood record with a normalised timestamp. The chosen millisecond
                // value is written into both monthAndWeek and monthAndYear, and the later steps
                // parse these as epoch milliseconds.
                List<MoodRecord> moodDataRecordALl = new ArrayList<>();
                for (MoodRecord moodRecord : allMoodRecord) {

                    long testTime;
                    // A monthAndWeek of 10 or more characters is used as it is. A shorter one is
                    // replaced by addNewTime when that is present. Every path must yield text that
                    // parseLong accepts; otherwise the exception ends this thread and no handler
                    // message is sent.
                    if (moodRecord.getMonthAndWeek().length() < 10) {
                        if (moodRecord.getAddNewTime() != null){
                            testTime = Long.parseLong(moodRecord.getAddNewTime());
                        } else {
                            testTime = Long.parseLong(moodRecord.getMonthAndWeek());
                        }
                    } else {
                        testTime = Long.parseLong(moodRecord.getMonthAndWeek());
                    }

                    // A new object is filled field by field instead of the query result being
                    // edited. A field added to MoodRecord later is lost here unless it is copied
                    // as well.
                    MoodRecord moodDataRecordALl2L = new MoodRecord();
                    moodDataRecordALl2L.setRecordId(moodRecord.getRecordId());
                    moodDataRecordALl2L.setAddNewTime(moodRecord.getAddNewTime());
                    moodDataRecordALl2L.setImgInfoModels(moodRecord.getImgInfoModels());
                    moodDataRecordALl2L.setModifyTime(moodRecord.getModifyTime());
                    moodDataRecordALl2L.setMonthAndWeek(String.valueOf(testTime));
                    moodDataRecordALl2L.setMonthAndYear(String.valueOf(testTime));
                    moodDataRecordALl2L.setMoodDescribe(moodRecord.getMoodDescribe());
                    moodDataRecordALl2L.setMoodFfHeight(moodRecord.getMoodFfHeight());
                    moodDataRecordALl2L.setMoodId(moodRecord.getMoodId());
                    moodDataRecordALl2L.setMoodImg(moodRecord.getMoodImg());
                    moodDataRecordALl2L.setMoodNowTime(moodRecord.getMoodNowTime());
                    moodDataRecordALl2L.setMoodReserve1(moodRecord.getMoodReserve1());
                    moodDataRecordALl2L.setMoodReserve2(moodRecord.getMoodReserve2());
                    moodDataRecordALl2L.setMoodReserve3(moodRecord.getMoodReserve3());
                    moodDataRecordALl2L.setMoodReserve4(moodRecord.getMoodReserve4());
                    moodDataRecordALl2L.setMoodReserve5(moodRecord.getMoodReserve5());
                    moodDataRecordALl2L.setDate(moodRecord.getDate());
                    moodDataRecordALl.add(moodDataRecordALl2L);
                }
                // The DAO's list is refilled with the copies, so the rest of the method works on
                // normalised records.
                allMoodRecord.clear();
                allMoodRecord.addAll(moodDataRecordALl);


                // Distinct day keys across all five kinds of record, kept in the order they are
                // first seen.
                List<String> dateAllList = new ArrayList<>();

                // At this point monthAndYear holds epoch milliseconds. SimpleDateFormat formats
                // them in the device time zone, so the zone decides which day a record near
                // midnight falls on.
                for (MoodRecord moodRecordDate : allMoodRecord) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Long long2day = Long.parseLong(moodRecordDate.getMonthAndYear());
                    String day = sdf.format(long2day);
                    // The empty branch skips a day that is already listed.
                    if (dateAllList.contains(day)) {

                    } else {
                        dateAllList.add(day);
                    }
                }

                // Text, photo and sleep records use the same rule but are not normalised first, so
                // their monthAndYear must already hold a millisecond string.
                for (TextDataRecord textDataRecordDate : allTextDataRecord) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Long long2day = Long.parseLong(textDataRecordDate.getMonthAndYear());
                    String day = sdf.format(long2day);
                    if (dateAllList.contains(day)) {

                    } else {
                        dateAllList.add(day);
                    }
                }

                for (PhotoRecord photoRecordDate : allPhotoRecord) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Long long2day = Long.parseLong(photoRecordDate.getMonthAndYear());
                    String day = sdf.format(long2day);
                    if (dateAllList.contains(day)) {

                    } else {
                        dateAllList.add(day);
                    }
                }

                for (SleepRecord sleepRecordDate : allSleepRecord) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Long long2day = Long.parseLong(sleepRecordDate.getMonthAndYear());
                    String day = sdf.format(long2day);
                    if (dateAllList.contains(day)) {

                    } else {
                        dateAllList.add(day);
                    }
                }

                for (TodoDataRecord todoDataRecordDate : allTodoDataRecord) {
                    if (todoDataRecordDate.getMonthandweek() != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Long long2day = Long.parseLong(todoDataRecordDate.getMonthandweek() + "");
                        String day = sdf.format(long2day);
                        if (dateAllList.contains(day)) {

                        } else {
                            dateAllList.add(day);
                        }
                    }
                }


                // Only the key equal to dateFilter is kept. dateAllList has no duplicates, so
                // sortedList holds at most one entry and dayGroups gets at most one group; records
                // whose timestamp formats to any other day are dropped.
                String keId = dateFilter;
                List<String> sortedList = new ArrayList<>();
                for (String string : dateAllList) {
                    if (string.equals(keId)) {
                        sortedList.add(string);
                    }
                }

                // Sort the dates, newest first
                Collections.sort(sortedList, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        // Parses both keys, orders the later date first by casting the millisecond
                        // difference to int, and returns 0 for equal dates through the string
                        // comparison. With at most one entry the sort does not change the list.
                        ParsePosition pos1 = new ParsePosition(0);
                        ParsePosition pos2 = new ParsePosition(0);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date dt1 = sdf.parse(o1, pos1);
                        Date dt2 = sdf.parse(o2, pos2);
                        long time1 = dt1.getTime();
                        long time2 = dt2.getTime();
                        if (time1 != time2) {
                            return (int) (time2 - time1);
                        }
                        String td1 = String.valueOf(time1);
                        String td2 = String.valueOf(time2);
                        return td1.compareTo(td2);


                    }
                });

                // Groups are built into a new list on this worker thread. The list replaces
                // dayGroups on the main thread, before the handler message arrives.
                final List<TESTCLASS> builtGroups = new ArrayList<>();
                // dateAllList now holds only the kept key. The loop at the end builds one group
                // for each key.
                dateAllList.clear();
                dateAllList.addAll(sortedList);


                // A second pass over each kind overwrites monthAndYear with the yyyy-MM-dd key, so
                // the per-day filter can compare strings. monthAndWeek keeps the millisecond
                // value, which the comparators below and the inner adapter still parse.
                List<MoodRecord> moodDataRecordALlList = new ArrayList<>();
                for (MoodRecord moodDataRecord : allMoodRecord) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Long long2day = Long.parseLong(moodDataRecord.getMonthAndYear());
                    String day = sdf.format(long2day);
                    moodDataRecord.setMonthAndYear(day);
                    moodDataRecordALlList.add(moodDataRecord);
                }

                List<TextDataRecord> textDataRecordList = new ArrayList<>();
                for (TextDataRecord textDataRecord : allTextDataRecord) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Long long2day = Long.parseLong(textDataRecord.getMonthAndYear());
                    String day = sdf.format(long2day);
                    textDataRecord.setMonthAndYear(day);
                    textDataRecordList.add(textDataRecord);
                }

                List<SleepRecord> sleepRecordList = new ArrayList<>();
                for (SleepRecord sleepRecord : allSleepRecord) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Long long2day = Long.parseLong(sleepRecord.getMonthAndYear());
                    String day = sdf.format(long2day);
                    sleepRecord.setMonthAndYear(day);
                    sleepRecordList.add(sleepRecord);
                }

                List<PhotoRecord> photoRecordList = new ArrayList<>();
                for (PhotoRecord photoRecord : allPhotoRecord) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Long long2day = Long.parseLong(photoRecord.getMonthAndYear());
                    String day = sdf.format(long2day);
                    photoRecord.setMonthAndYear(day);
                    photoRecordList.add(photoRecord);
                }


                List<TodoDataRecord> todoDataRecordList = new ArrayList<>();
                for (TodoDataRecord testClassD : allTodoDataRecord) {
                    if (testClassD.getMonthandweek() != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Long long2day = Long.parseLong(testClassD.getMonthandweek());
                        String day = sdf.format(long2day);
                        testClassD.setMonthandyear(day);
                        todoDataRecordList.add(testClassD);
                    }
                }


                // For each kept day, each kind's list is filtered by key, sorted, and stored in a
                // new TESTCLASS named after the day.
                for (String daise : dateAllList) {
                    TESTCLASS timeline = new TESTCLASS();
                    List<MoodRecord> moodDataRecordAll2 = new ArrayList<>();
                    List<PhotoRecord> photoDataRecordAll2 = new ArrayList<>();
                    List<TextDataRecord> textDataRecordAll2 = new ArrayList<>();
                    List<SleepRecord> sleepDataRecordAll2 = new ArrayList<>();
                    List<TodoDataRecord> todoDataRecordAll2 = new ArrayList<>();
                    // Filter data by date
                    for (MoodRecord moodRecord : moodDataRecordALlList) {
                        if (daise.equals(moodRecord.getMonthAndYear())) {
                            moodDataRecordAll2.add(moodRecord);
                        }
                    }

                    for (PhotoRecord photoRecord : photoRecordList) {
                        if (daise.equals(photoRecord.getMonthAndYear())) {
                            photoDataRecordAll2.add(photoRecord);
                        }
                    }

                    for (TextDataRecord textRecord : textDataRecordList) {
                        if (daise.equals(textRecord.getMonthAndYear())) {
                            textDataRecordAll2.add(textRecord);
                        }
                    }

                    for (SleepRecord sleepRecord : sleepRecordList) {
                        if (daise.equals(sleepRecord.getMonthAndYear())) {
                            sleepDataRecordAll2.add(sleepRecord);
                        }
                    }

                    for (TodoDataRecord todoDataRecord : todoDataRecordList) {
                        if (daise.equals(todoDataRecord.getMonthandyear())) {
                            todoDataRecordAll2.add(todoDataRecord);
                        }
                    }

                    // Sorts from oldest to newest. Two timestamps on the same day differ by at
                    // most 86,400,000 ms, which fits in an int, so the cast keeps the sign of the
                    // difference.
                    Collections.sort(moodDataRecordAll2, new Comparator<MoodRecord>() {
                        @Override
                        public int compare(MoodRecord o1, MoodRecord o2) {
                            return (int) (Long.parseLong(o1.getMonthAndWeek()) - Long.parseLong(o2.getMonthAndWeek()));
                        }
                    });
                    // A second name for the same list, so sorting it also sorts
                    // textDataRecordAll2.
                    List<TextDataRecord> finalTextDataRecordAll = textDataRecordAll2;
                    Collections.sort(finalTextDataRecordAll, new Comparator<TextDataRecord>() {
                        @Override
                        public int compare(TextDataRecord o1, TextDataRecord o2) {
                            return (int) (Long.parseLong(o1.getMonthAndWeek()) - Long.parseLong(o2.getMonthAndWeek()));
                        }
                    });
                    Collections.sort(photoDataRecordAll2, new Comparator<PhotoRecord>() {
                        @Override
                        public int compare(PhotoRecord o1, PhotoRecord o2) {
                            return (int)(Long.parseLong(o1.getMonthAndWeek()) - Long.parseLong(o2.getMonthAndWeek()));
                        }
                    });
                    Collections.sort(sleepDataRecordAll2, new Comparator<SleepRecord>() {
                        @Override
                        public int compare(SleepRecord o1, SleepRecord o2) {
                            return (int)(Long.parseLong(o1.getMonthAndWeek()) - Long.parseLong(o2.getMonthAndWeek()));
                        }
                    });
                    Collections.sort(todoDataRecordAll2, new Comparator<TodoDataRecord>() {
                        @Override
                        public int compare(TodoDataRecord o1, TodoDataRecord o2) {
                            if (o1.getId() == o2.getId()) {
                                return (int) (Long.parseLong(o1.getAddnewtime()) - Long.parseLong(o2.getAddnewtime()));
                            } else {
                                return o1.getId() - o2.getId();
                            }
                        }
                    });


                    timeline.setMoodItems(moodDataRecordAll2);
                    timeline.setTextRecords(finalTextDataRecordAll);
                    timeline.setPhotoRecords(photoDataRecordAll2);
                    timeline.setSleepRecords(sleepDataRecordAll2);
                    timeline.setTodoRecords(todoDataRecordAll2);
                    timeline.setName(daise);
                    builtGroups.add(timeline);
                }

                // The bundle is empty; the handlers only react to the message arriving. post and
                // sendMessage go to the same queue in that order, so the dayGroups swap always
                // runs before handleMessage.
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                message.setData(bundle);
                loading.post(new Runnable() {
                    @Override
                    public void run() {
                        // The assignment runs on the main thread, which is also where the adapters
                        // read dayGroups, so they never see a list that is still being built.
                        dayGroups = builtGroups;
                    }
                });
                loading.sendMessage(message);

            }
        }).start();

    }

    /**
     * Called on the main thread by refreshHandler after each full reload. It registers the rebound
     * listener again, installs a new vertical LinearLayoutManager that cannot scroll on its own,
     * reuses or creates the outer adapter, refreshes it and scrolls to the saved position. Pulls
     * past the top or bottom are passed on as ContentHolder events for other subscribers.
     */
    public void setupRecycler() {

        // Looked up on every call. The long-press and drop code also turn its scrolling off and
        // back on through this field.
        reboundScrollView = rootView.findViewById(R.id.reboundScrollView_pdf);
        reboundScrollView.setReboundListener(new ReboundScrollView.ReboundListener() {
            // Bounce off the top view
            @Override
            public void onTopPulled() {
                EventBus.getDefault().post(new ContentHolder("onReboundTopComplete"));
            }

            @Override
            public void onBottomPulled() {
                EventBus.getDefault().post(new ContentHolder("onReboundBottomComplete"));
            }
        });
        if (recyclerView == null) {
            recyclerView = rootView.findViewById(R.id.rv_img_dlALL);
        }

        // Vertical scrolling is switched off in the layout manager, which leaves scrolling to the
        // surrounding ReboundScrollView.
        LinearLayoutManager gridManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridManager);

        // The adapter is created once and then kept, so notifyDataSetChanged is enough for it to
        // pick up a new dayGroups list.
        if (timelineAdapter == null) {
            timelineAdapter = new imgAdapterDlALl();
        }
        recyclerView.setAdapter(timelineAdapter);
        if (timelineAdapter != null) {
            timelineAdapter.notifyDataSetChanged();
        }

        String selectMonth = prefs.getSelectMonth();
        prefs.setSelectMonth(selectMonth);
        scrollToTarget();
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && isVisible()) {
            Log.i("isVisibleToUser", dateFilter);

        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private int scrollTarget;


    /**
     * Scrolls the outer list so that the position stored by prefs.getLastPosition() sits at the
     * top edge, with offset 0.
     */
    private void scrollToTarget() {
        if (recyclerView.getLayoutManager() != null && scrollTarget >= 0) {
            ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .scrollToPositionWithOffset(prefs.getLastPosition(), 0);
        }
    }

    /**
     * Record id, as text, of the last row of each kind in the current inner list. updateItems sets
     * these, and the inner adapter compares against them to hide the divider under that row.
     */
    private String lastTextId;
    private String lastMoodId;
    private String lastPhotoId;
    private String lastSleepId;
    /**
     * The outer adapter with one row per day group, created when setupRecycler first runs.
     */
    private imgAdapterDlALl timelineAdapter;
    private ReboundScrollView reboundScrollView;

    /**
     * The flat row list the inner adapter draws, section title rows included. updateItems replaces
     * its contents, the drag code reorders and trims it in place, and the drop handlers read it as
     * the order after the drop.
     */
    private List<MoodRecordAll> timelineItems = new ArrayList<>();

    /**
     * Set to true in onCreateView; the outer bind uses it to choose between the save button and
     * the month header.
     */
    private boolean viewCreated;

    /**
     * Outer adapter in which each position is one TESTCLASS from dayGroups. Binding flattens that
     * group into rows, installs a new inner adapter and drag helper on the inner RecyclerView, and
     * wires up the save popup. itemList is an adapter field that each new DateViewHolder
     * overwrites, so every bind works on the inner list of the most recently created holder.
     */
    public class imgAdapterDlALl extends RecyclerView.Adapter<imgAdapterDlALl.DateViewHolder> {

        private GridLayoutManager gridManager;
        /**
         * The inner RecyclerView. It is set in the DateViewHolder constructor and used by each
         * bind, by the long-press listener and by the ItemTouchHelper.
         */
        private SwipeRecyclerViewSimple itemList;


        @NonNull
        @Override
        public DateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.img_item_date_simple, parent, false);
            DateViewHolder dateViewHolder = new DateViewHolder(view);
            return dateViewHolder;
        }


        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull final DateViewHolder holder, final int position) {
            // dayGroups is never set to null in this class; getItemCount has the same guard.
            if (dayGroups == null) return;
            // A one-column GridLayoutManager is installed. getMovementFlags checks for a
            // GridLayoutManager before it allows drags in all four directions and takes the
            // sortedItems snapshot.
            gridManager = new GridLayoutManager(getActivity(), 1);
            itemList.setLayoutManager(gridManager);

            // Title positions are taken from sortedItems, which only getMovementFlags fills.
            // Before the first drag that list is empty.
            List<Integer> titleIndexes = new ArrayList<>();

            for (int i = 0; i < sortedItems.size(); i++) {
                if (sortedItems.get(i).getModifyTime().contains("TITLE")) {
                    titleIndexes.add(i);
                }
            }

            // The flag passed here is false. The long-press handler passes true when a drag
            // begins, and clearView passes false again when it ends.
            itemList.setTitlePositions(titleIndexes, false);

            // Built anew on each bind and captured by the click listener below, so clicks index
            // this list while the inner adapter draws timelineItems. Both lists hold the same rows
            // until a drag reorders timelineItems.
            List<MoodRecordAll> rows = new ArrayList<>();

            // Todo items, grouped by their status
            if (dayGroups.get(position).getTodoRecords() != null && dayGroups.get(position).getTodoRecords().size() > 0) {
                List<TodoDataRecord> todoDataRecordList = dayGroups.get(position).getTodoRecords();

                List<MoodRecordAll>  todoDataRecordList2 = new ArrayList<>();

                for (TodoDataRecord todoDataRecord: todoDataRecordList) {
                    MoodRecordAll todoDataRecord2L =  new MoodRecordAll();
                    todoDataRecord2L.setRecordId(todoDataRecord.getId());
                    todoDataRecord2L.setAddNewTime(todoDataRecord.getAddnewtime());
                    todoDataRecord2L.setImgInfoModels(todoDataRecord.getImgInfoModels());
                    Log.i("treeItem当前点击", "替换前"+todoDataRecord.getId()+"         "+todoDataRecord.getMooddescribe()+"       "+todoDataRecord.getAddnewtime()+"       "+todoDataRecord.getMonthandweek());
                    if (todoDataRecord.getModifytime() == null) {
                        todoDataRecord2L.setModifyTime("TO DO");
                    }else if (todoDataRecord.getModifytime().equals("TODO")) {
                        todoDataRecord2L.setModifyTime("TO DO");
                    } else {
                        todoDataRecord2L.setModifyTime(todoDataRecord.getModifytime());
                    }
                    Log.i("treeItem当前点击", "替换后"+todoDataRecord.getId()+"         "+todoDataRecord.getMooddescribe()+"       "+todoDataRecord.getAddnewtime()+"       "+todoDataRecord.getMonthandweek());

                    // monthandweek holds the millisecond value and monthandyear holds the day key,
                    // both as loadData set them.
                    todoDataRecord2L.setMonthAndWeek(todoDataRecord.getMonthandweek());
                    todoDataRecord2L.setMonthAndYear(todoDataRecord.getMonthandyear());
                    todoDataRecord2L.setMoodDescribe(todoDataRecord.getMooddescribe());
                    todoDataRecord2L.setMoodFfHeight(todoDataRecord.getMoodffheight());
                    todoDataRecord2L.setMoodId(todoDataRecord.getMoodid());
                    todoDataRecord2L.setMoodImg(todoDataRecord.getMoodimg());
                    todoDataRecord2L.setMoodNowTime(todoDataRecord.getMoodnowtime());
                    todoDataRecord2L.setMoodReserve1(todoDataRecord.getMoodreserve1());
                    todoDataRecord2L.setMoodReserve2(todoDataRecord.getMoodreserve2());
                    todoDataRecord2L.setMoodReserve3(todoDataRecord.getMoodreserve3());
                    todoDataRecord2L.setMoodReserve4(todoDataRecord.getMoodreserve4());
                    todoDataRecord2L.setMoodReserve5(todoDataRecord.getMoodreserve5());
                    todoDataRecord2L.setDate(todoDataRecord.getDate());
                    todoDataRecordList2.add(todoDataRecord2L);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // groupingBy collects into a HashMap by default, so the order of the map's
                    // entries is not the display order; resultList below decides that order.
                    Map<String, List<MoodRecordAll>> collect = todoDataRecordList2.stream()
                            .collect(Collectors.groupingBy(MoodRecordAll::getModifyTime));

                    // Stored tag groups are a JSON array of TextPair, and their second values give
                    // the preferred status order. An empty preference string means that no order
                    // is stored.
                    List<TextPair> tagTodoListData = new ArrayList<>();
                    if (!prefs.getTagGroup().equals("")) {
                        tagTodoListData = JSON.parseArray(prefs.getTagGroup()).toJavaList(TextPair.class);
                    }


                    // The order list: the stored tag names first, then the status of each group
                    // that is present, in map order.
                    List<String> stringList = new ArrayList<>();
                    for (TextPair tagTodoData : tagTodoListData) {
                        stringList.add(tagTodoData.getSecond());
                    }

                    for (Map.Entry<String, List<MoodRecordAll>> entryTodo : collect.entrySet()) {
                        Log.i("stringList", entryTodo.getValue().get(0).toString());
                        stringList.add(entryTodo.getValue().get(0).getModifyTime());

                    }
                    // Removes duplicates, keeping the first occurrence, and drops null. Stored
                    // tags ["A","B"] with groups B and C present give ["A","B","C"]; A has no
                    // group, so it produces no rows.
                    HashSet<String> processedElements = new HashSet<String>(stringList.size());
                    List<String> resultList = new ArrayList<>(stringList.size());
                    for (String element : stringList) {
                        // 如果该对象在HashSet中不存在，则加入结果集
                        if (processedElements.add(element)){
                            if (element!=null)resultList.add(element);
                        }
                    }
                    for (int i =0;i<resultList.size();i++) {
                        Log.i("resultList", "   "+resultList.get(i));
                        for (Map.Entry<String, List<MoodRecordAll>> entryTodo : collect.entrySet()) {
                            // Comparing with the first entry's modifyTime gives the same result as
                            // comparing with the map key, because that value was the grouping key.
                            if (resultList.get(i).equals(entryTodo.getValue().get(0).getModifyTime())) {
                                MoodRecordAll testClassDTitle = new MoodRecordAll();
                                testClassDTitle.setModifyTime("TODOTITLE" + entryTodo.getKey());
                                testClassDTitle.setRecordId(entryTodo.getValue().get(0).getRecordId());
                                rows.add(testClassDTitle);
                                for (MoodRecordAll testClassD : entryTodo.getValue()) {
                                    MoodRecordAll allTitle = new MoodRecordAll();
                                    allTitle.setRecordId(testClassD.getRecordId());
                                    allTitle.setAddNewTime(testClassD.getAddNewTime());
                                    allTitle.setImgInfoModels(testClassD.getImgInfoModels());
                                    allTitle.setModifyTime(testClassD.getModifyTime());
                                    allTitle.setMonthAndWeek(testClassD.getMonthAndWeek());
                                    allTitle.setMonthAndYear(testClassD.getMonthAndYear());
                                    allTitle.setMoodDescribe(testClassD.getMoodDescribe());
                                    allTitle.setMoodFfHeight(testClassD.getMoodFfHeight());
                                    allTitle.setMoodId(testClassD.getMoodId());
                                    allTitle.setMoodImg("TODOCONTENT");
                                    allTitle.setMoodNowTime(testClassD.getMoodNowTime());
                                    allTitle.setMoodReserve1(testClassD.getMoodReserve1());
                                    allTitle.setMoodReserve2(testClassD.getMoodReserve2());
                                    allTitle.setMoodReserve3(testClassD.getMoodReserve3());
                                    allTitle.setMoodReserve4(testClassD.getMoodReserve4());
                                    allTitle.setMoodReserve5(testClassD.getMoodReserve5());
                                    allTitle.setDate(testClassD.getDate());
                                    rows.add(allTitle);

                                    if (testClassD.getMoodReserve4() != null) {
                                        if (testClassD.getMoodReserve4().contains("moodreserve4")) {
                                            List<TodoDataRecord> testClassChildD = JSON.parseArray(testClassD.getMoodReserve4()).toJavaList(TodoDataRecord.class);
                                            List<TodoDataRecord> testClassChildDNew = new ArrayList<>(testClassChildD);
                                            for (TodoDataRecord testClassChildData : testClassChildDNew) {
                                                MoodRecordAll allChildTIle = new MoodRecordAll();

                                                allChildTIle.setRecordId(testClassChildData.getId());
                                                allChildTIle.setAddNewTime(testClassChildData.getAddnewtime());
                                                allChildTIle.setImgInfoModels(testClassChildData.getImgInfoModels());
                                                allChildTIle.setModifyTime(testClassD.getModifyTime());
                                                allChildTIle.setMonthAndWeek(testClassChildData.getMonthandweek());
                                                allChildTIle.setMonthAndYear(testClassChildData.getMonthandyear());
                                                allChildTIle.setMoodDescribe(testClassChildData.getMooddescribe());
                                                allChildTIle.setMoodFfHeight(testClassChildData.getMoodffheight());
                                                allChildTIle.setMoodId(testClassChildData.getMoodid());
                                                allChildTIle.setMoodImg("TODOCONTENT");
                                                allChildTIle.setMoodNowTime(testClassChildData.getMoodnowtime());
                                                allChildTIle.setMoodReserve1(testClassChildData.getMoodreserve1());
                                                allChildTIle.setMoodReserve2(testClassChildData.getMoodreserve2());
                                                allChildTIle.setMoodReserve3(testClassChildData.getMoodreserve3());
                                                allChildTIle.setMoodReserve4(testClassChildData.getMoodreserve4());
                                                allChildTIle.setMoodReserve5(testClassChildData.getMoodreserve5());
                                                allChildTIle.setDate(testClassChildData.getDate());
                                                rows.add(allChildTIle);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The mood section: one MOODTITLE row, then each mood with modifyTime "MOOD", already
            // sorted by time in loadData.
            if (dayGroups.get(position).getMoodItems() != null && dayGroups.get(position).getMoodItems().size() > 0) {
                MoodRecordAll allTitle = new MoodRecordAll();
                allTitle.setModifyTime("MOODTITLE");
                rows.add(allTitle);

                List<MoodRecord> moodDataRecordALl = dayGroups.get(position).getMoodItems();

                for (MoodRecord moodDataRecord : moodDataRecordALl) {
                    MoodRecordAll allMood = new MoodRecordAll();
                    allMood.setRecordId(moodDataRecord.getRecordId());
                    allMood.setAddNewTime(moodDataRecord.getAddNewTime());
                    allMood.setImgInfoModels(moodDataRecord.getImgInfoModels());
                    allMood.setModifyTime("MOOD");
                    allMood.setMonthAndWeek(moodDataRecord.getMonthAndWeek());
                    allMood.setMonthAndYear(moodDataRecord.getMonthAndYear());
                    allMood.setMoodDescribe(moodDataRecord.getMoodDescribe());
                    allMood.setMoodFfHeight(moodDataRecord.getMoodFfHeight());
                    allMood.setMoodId(moodDataRecord.getMoodId());
                    allMood.setMoodImg(moodDataRecord.getMoodImg());
                    allMood.setMoodNowTime(moodDataRecord.getMoodNowTime());
                    allMood.setMoodReserve1(moodDataRecord.getMoodReserve1());
                    allMood.setMoodReserve2(moodDataRecord.getMoodReserve2());
                    allMood.setMoodReserve3(moodDataRecord.getMoodReserve3());
                    allMood.setMoodReserve4(moodDataRecord.getMoodReserve4());
                    allMood.setMoodReserve5(moodDataRecord.getMoodReserve5());
                    allMood.setDate(moodDataRecord.getDate());
                    rows.add(allMood);
                }


            }

            // The text, photo and sleep sections follow the same pattern, each with its own title
            // and row marker.
            if (dayGroups.get(position).getTextRecords() != null && dayGroups.get(position).getTextRecords().size() > 0) {
                MoodRecordAll allTitle = new MoodRecordAll();
                allTitle.setModifyTime("TEXTTITLE");
                rows.add(allTitle);
                List<TextDataRecord> textDataRecordList = dayGroups.get(position).getTextRecords();


                for (TextDataRecord textDataRecord : textDataRecordList) {
                    MoodRecordAll allText = new MoodRecordAll();
                    allText.setRecordId(textDataRecord.getId());
                    allText.setAddNewTime(textDataRecord.getAddNewTime());
                    allText.setImgInfoModels(textDataRecord.getImgInfoModels());
                    allText.setModifyTime("TEXT");
                    allText.setMonthAndWeek(textDataRecord.getMonthAndWeek());
                    allText.setMonthAndYear(textDataRecord.getMonthAndYear());
                    allText.setMoodDescribe(textDataRecord.getMoodDescribe());
                    allText.setMoodFfHeight(textDataRecord.getMoodFfHeight());
                    allText.setMoodId(textDataRecord.getMoodId());
                    allText.setMoodImg(textDataRecord.getMoodImg());
                    allText.setMoodNowTime(textDataRecord.getMoodNowTime());
                    allText.setMoodReserve1(textDataRecord.getMoodReserve1());
                    allText.setMoodReserve2(textDataRecord.getMoodReserve2());
                    allText.setMoodReserve3(textDataRecord.getMoodReserve3());
                    allText.setMoodReserve4(textDataRecord.getMoodReserve4());
                    allText.setMoodReserve5(textDataRecord.getMoodReserve5());
                    allText.setDate(textDataRecord.getDate());
                    rows.add(allText);
                }


            }

            if (dayGroups.get(position).getPhotoRecords() != null && dayGroups.get(position).getPhotoRecords().size() > 0) {
                MoodRecordAll allTitle = new MoodRecordAll();
                allTitle.setModifyTime("PHOTOTITLE");
                rows.add(allTitle);
                List<PhotoRecord> photoDataRecordList = dayGroups.get(position).getPhotoRecords();


                for (PhotoRecord photoRecord : photoDataRecordList) {
                    MoodRecordAll allPhoto = new MoodRecordAll();
                    allPhoto.setRecordId(photoRecord.getRecordId());
                    allPhoto.setAddNewTime(photoRecord.getAddNewTime());
                    allPhoto.setImgInfoModels(photoRecord.getImgInfoModels());
                    allPhoto.setModifyTime("PHOTO");
                    allPhoto.setMonthAndWeek(photoRecord.getMonthAndWeek());
                    allPhoto.setMonthAndYear(photoRecord.getMonthAndYear());
                    allPhoto.setMoodDescribe(photoRecord.getMoodDescribe());
                    allPhoto.setMoodFfHeight(photoRecord.getMoodFfHeight());
                    allPhoto.setMoodId(photoRecord.getMoodId());
                    allPhoto.setMoodImg(photoRecord.getMoodImg());
                    allPhoto.setMoodNowTime(photoRecord.getMoodNowTime());
                    allPhoto.setMoodReserve1(photoRecord.getMoodReserve1());
                    allPhoto.setMoodReserve2(photoRecord.getMoodReserve2());
                    allPhoto.setMoodReserve3(photoRecord.getMoodReserve3());
                    allPhoto.setMoodReserve4(photoRecord.getMoodReserve4());
                    allPhoto.setMoodReserve5(photoRecord.getMoodReserve5());
                    allPhoto.setDate(photoRecord.getDate());
                    rows.add(allPhoto);
                }


            }

            // Sleep rows keep bedtime and wake-up hours and minutes in moodReserve1 to 4, which
            // the inner adapter parses as integers.
            if (dayGroups.get(position).getSleepRecords() != null && dayGroups.get(position).getSleepRecords().size() > 0) {
                MoodRecordAll allTitle = new MoodRecordAll();
                allTitle.setModifyTime("SLEEPTITLE");
                rows.add(allTitle);
                List<SleepRecord> sleepDataRecordList = dayGroups.get(position).getSleepRecords();


                for (SleepRecord sleepRecord : sleepDataRecordList) {
                    MoodRecordAll allSleep = new MoodRecordAll();
                    allSleep.setRecordId(sleepRecord.getRecordId());
                    allSleep.setAddNewTime(sleepRecord.getAddNewTime());
                    allSleep.setImgInfoModels(sleepRecord.getImgInfoModels());
                    allSleep.setModifyTime("SLEEP");
                    allSleep.setMonthAndWeek(sleepRecord.getMonthAndWeek());
                    allSleep.setMonthAndYear(sleepRecord.getMonthAndYear());
                    allSleep.setMoodDescribe(sleepRecord.getMoodDescribe());
                    allSleep.setMoodFfHeight(sleepRecord.getMoodFfHeight());
                    allSleep.setMoodId(sleepRecord.getMoodId());
                    allSleep.setMoodImg(sleepRecord.getMoodImg());
                    allSleep.setMoodNowTime(sleepRecord.getMoodNowTime());
                    allSleep.setMoodReserve1(sleepRecord.getMoodReserve1());
                    allSleep.setMoodReserve2(sleepRecord.getMoodReserve2());
                    allSleep.setMoodReserve3(sleepRecord.getMoodReserve3());
                    allSleep.setMoodReserve4(sleepRecord.getMoodReserve4());
                    allSleep.setMoodReserve5(sleepRecord.getMoodReserve5());
                    allSleep.setDate(sleepRecord.getDate());
                    rows.add(allSleep);
                }


            }

            // Copies the rows into timelineItems and records the last id of each kind. This
            // happens before the inner adapter is attached, so the first layout already sees the
            // rows.
            updateItems(rows);

            // A new inner adapter on every bind. It reads timelineItems directly and keeps no list
            // of its own.
            moodAdapter = new imgAdapterDl();
            itemList.setAdapter(moodAdapter);

            // Opens a popup at the bottom with export and cancel choices and points MainActivity's
            // paperLayout at the popup's layout. The window is dimmed step by step as the popup
            // opens and brightened again when it closes.
            holder.savePdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View contentView = getLayoutInflater().inflate(R.layout.set_popup_pdf, null);
                    final PopupWindow selectPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                    mainAc.paperLayout = contentView.findViewById(R.id.more_select_rl_pdf);
                    TextView exportPdf = contentView.findViewById(R.id.export_pdf);
                    TextView cancel = contentView.findViewById(R.id.cancel_pdf);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectPopupWindow.dismiss();
                        }
                    });
                    exportPdf.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Export is allowed for members, or while the counter read by
                            // getStrokeSearchCount is below 3. Each allowed export posts a "pdf"
                            // ContentHolder and adds one to the counter, so a non-member gets
                            // three exports, at counts 0, 1 and 2, before showUpdate is shown
                            // instead.
                            if (prefs.isMember() |  prefs.getStrokeSearchCount() < 3) {
                                selectPopupWindow.dismiss();
                                EventBus.getDefault().post(new ContentHolder("pdf"));
                                prefs.setStrokeSearchCount(prefs.getStrokeSearchCount() + 1);
                            } else {
                                mainAc.showUpdate();
                            }
                        }
                    });
                    selectPopupWindow.setAnimationStyle(R.style.ipopwindow_anim_style);  //设置加载动画
                    selectPopupWindow.setFocusable(true);
                    selectPopupWindow.setOutsideTouchable(true);
                    // Dim the background step by step
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Lowers the shared alpha by 0.10 about every 3 ms and sends each
                            // value to alphaHandler. Starting from 1.0 the steps are 0.9, 0.8 and
                            // 0.7; then the loop condition fails, so the window ends at 0.7.
                            while (alpha > 0.75f) {
                                try {
                                    Thread.sleep(3);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Holding the alphaHandler lock keeps this loop and the
                                // brightening loop from both changing alpha inside the step at
                                // once. The value is checked again under the lock before it is
                                // changed.
                                synchronized (alphaHandler) {
                                if (alpha <= 0.75f) {
                                    break;
                                }
                                Message message = alphaHandler.obtainMessage();
                                message.what = 1;
                                alpha -= 0.10f;
                                Log.i("backgroundAlpha1", String.valueOf(alpha));
                                message.obj = alpha;
                                alphaHandler.sendMessage(message);
                                }
                            }
                        }
                    }).start();


                    // Shown before the dismiss listener is attached; the listener only matters
                    // once the popup closes.
                    selectPopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                    selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Raises alpha by 0.01 about every 3 ms until it reaches 1.0.
                                    // Starting from 0.7 that takes about 30 messages, and
                                    // alphaHandler rounds each one to two decimals before applying
                                    // it.
                                    while (true) {
                                        try {
                                            Thread.sleep(3);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        synchronized (alphaHandler) {
                                        if (alpha >= 1.0f) {
                                            break;
                                        }
                                        Log.d("HeadPortrait2", "alpha:" + alpha);
                                        Message message = alphaHandler.obtainMessage();
                                        message.what = 1;
                                        alpha += 0.01f;
                                        message.obj = alpha;
                                        alphaHandler.sendMessage(message);
                                        }
                                    }
                                }
                            }).start();
                        }
                    });

                }
            });

            // viewCreated is true by the time any bind runs, so the save button is shown. The
            // other branch would show the day, from index 8 of a yyyy-MM-dd name, and the year,
            // from its first 4 characters.
            if (viewCreated) {
                holder.monthPdfRl.setVisibility(View.GONE);
                holder.savePdf.setVisibility(View.VISIBLE);
            } else {
                holder.monthPdfRl.setVisibility(View.VISIBLE);
                holder.showDate.setText(dayGroups.get(position).getName().substring(8));
                holder.monthPdf.setText(dayGroups.get(position).getName().substring(0,4));
                holder.savePdf.setVisibility(View.GONE);
            }


            moodAdapter.setOnItemClickListener(new OnImgItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int itemPosition) {

                    // taskType and taskEditMode are set on every click, whatever kind of row it
                    // is.
                    mainAc.taskType = "MOOD";
                    mainAc.taskEditMode = "update";

                    // parentTaskId becomes "sub" only when the row's moodReserve5 is "sub"; in
                    // every other case it becomes null.
                    if (rows.get(itemPosition).getMoodImg() != null && rows.get(itemPosition).getMoodImg().contains("TODOCONTENT")) {
                        mainAc.moodDetail = rows.get(itemPosition);
                        if (rows.get(itemPosition).getMoodReserve5() != null) {
                            if (rows.get(itemPosition).getMoodReserve5().equals("sub")) {
                                mainAc.parentTaskId = "sub";
                            } else {
                                mainAc.parentTaskId = null;
                            }
                        } else {
                            mainAc.parentTaskId = null;
                        }
                        mainAc.showTaskOptionsPopup();
                    }



                    if (rows.get(itemPosition).getModifyTime() != null) {
                        if (rows.get(itemPosition).getModifyTime().equals("TEXT")) {
                            Intent intent = new Intent(getActivity(), EditUpdateTextActivity.class);
                            intent.putExtra("imgId", rows.get(itemPosition).getRecordId());
                            intent.putExtra("discribe", rows.get(itemPosition).getMoodDescribe());
                            intent.putExtra("url", rows.get(itemPosition).getMoodReserve2());
                            intent.putExtra("moodtagBgColor", rows.get(itemPosition).getMoodReserve4());
                            startActivity(intent);
                        }
                    }

                    if (rows.get(itemPosition).getModifyTime() != null) {
                        if (rows.get(itemPosition).getModifyTime().equals("SLEEP")) {
                            Intent intent = new Intent(getActivity(), EditUpdateSleepActivity.class);
                            intent.putExtra("imgId", rows.get(itemPosition).getRecordId());
                            intent.putExtra("discribe", rows.get(itemPosition).getMoodDescribe());
                            intent.putExtra("url", rows.get(itemPosition).getMoodReserve2());
                            intent.putExtra("moodtagBgColor", rows.get(itemPosition).getMoodReserve4());
                            startActivity(intent);
                        }
                    }

                    if (rows.get(itemPosition).getModifyTime() != null) {
                        if (rows.get(itemPosition).getModifyTime().equals("MOOD")) {
                            Intent intent = new Intent(getActivity(), EditUpdateMoodBookActivity.class);
                            intent.putExtra("imgId", rows.get(itemPosition).getRecordId());
                            intent.putExtra("discribe", rows.get(itemPosition).getMoodDescribe());
                            intent.putExtra("url", rows.get(itemPosition).getMoodReserve2());
                            intent.putExtra("moodtagBgColor", rows.get(itemPosition).getMoodReserve4());
                            startActivity(intent);
                        }
                    }


                    if (rows.get(itemPosition).getModifyTime() != null) {
                        if (rows.get(itemPosition).getModifyTime().equals("PHOTO")) {
                            Intent intent = new Intent(getActivity(), EditUpdatePhotoActivity.class);
                            intent.putExtra("imgId", rows.get(itemPosition).getRecordId());
                            intent.putExtra("discribe", rows.get(itemPosition).getMoodDescribe());
                            intent.putExtra("url", rows.get(itemPosition).getMoodReserve2());
                            intent.putExtra("moodtagBgColor", rows.get(itemPosition).getMoodReserve4());
                            startActivity(intent);
                        }
                    }

                    // Stores the outer position, not the inner itemPosition, as the selected image
                    // id.
                    selectedPosition = position;
                    prefs.setMoodImgId(selectedPosition);
                }
            });

            // The holder's previous long-press listener is removed first, so repeated binds do not
            // pile up listeners on the same inner list.
            if (holder.longPressListener != null) {
                itemList.removeOnItemTouchListener(holder.longPressListener);
            }
            holder.longPressListener = new OnRecyclerItemClickListener(itemList) {
                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {
                    itemList.setTitlePositions(titleIndexes, true);
                    // The row is taken from timelineItems by adapter position, which is the order
                    // currently on screen.
                    draggedItem = timelineItems.get(vh.getAdapterPosition());
                    int parentIndex = 0;
                    int moodTitleIndex = 0;

                    for (int i = 0; i < timelineItems.size(); i++) {
                        if (timelineItems.get(i).getMoodImg() != null) {
                            if (timelineItems.get(i).getMoodImg().equals("TODOCONTENT")) {
                                parentIndex = parentIndex + 1;
                            }
                        }
                        if (timelineItems.get(i).getModifyTime() != null) {
                            if (timelineItems.get(i).getModifyTime().contains("TODOTITLE")) {
                                moodTitleIndex = moodTitleIndex + 1;
                            }
                        }
                    }
                    // Children of the dragged row, read from its JSON, are subtracted below
                    // because removeChildItems takes them out before the drag moves.
                    List<TodoDataRecord> todoDataRecordList = new ArrayList<>();
                    if (draggedItem.getMoodReserve4() != null) {
                        if (draggedItem.getMoodReserve4().contains("moodreserve4")) {
                            todoDataRecordList = JSON.parseArray(draggedItem.getMoodReserve4()).toJavaList(TodoDataRecord.class);
                        }
                    }
                    headerCount = parentIndex + moodTitleIndex + 1 - todoDataRecordList.size();

                    if (draggedItem.getMoodDescribe() != null && (draggedItem.getMoodFfHeight().equals("task")
                            | draggedItem.getMoodFfHeight().equals("note")
                            | draggedItem.getMoodFfHeight().equals("event")
                            | draggedItem.getMoodFfHeight().equals("reservation")))  {
                        // 禁止ScrollView滚动
                        reboundScrollView.setScroll(false);
                        // touchHelper is read at the moment of the long press, by which time the
                        // bind below has assigned it.
                        touchHelper.startDrag(vh);
                        dragFrom = vh.getAdapterPosition();
                        // The dragged parent's children are taken out of timelineItems so the
                        // parent moves as a single row. The reload after the drop brings them
                        // back.
                        moodAdapter.removeChildItems(timelineItems.get(vh.getAdapterPosition()), vh.getAdapterPosition());

                        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(70);


                    }
                }
            };
            itemList.addOnItemTouchListener(holder.longPressListener);


            // A new helper is made on every bind. Long-press dragging is turned off in it, so
            // drags only begin through the listener above.
            touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

                @Override
                public boolean isLongPressDragEnabled() {
                    return false;
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    // While a row is being dragged it gets the highlight background.
                    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                        viewHolder.itemView.setBackgroundResource(R.drawable.shape_corner_remove_half_png);
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                // This is called inside startDrag, which the long-press handler calls before
                // removeChildItems. With the grid manager installed in bind, the grid branch
                // copies timelineItems into sortedItems at that point, so the drop code sees the
                // order before the drag, including the dragged parent's children.
                @Override
                public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                    // 上下左右四个方向都可以拖拽
                    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                        sortedItems.clear();
                        sortedItems.addAll(timelineItems);
                        return makeMovementFlags(ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                    } else {
                        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                    }
                }

                @Override
                public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                    // 得到vh的Position，这就是fromPosition
                    int fromPosition = viewHolder.getAdapterPosition();
                    // 得到目标ViewHolder的position，这就是toPosition
                    int toPosition = target.getAdapterPosition();

                    // Only move inside the todo part of the list
                    if (toPosition <= 0 || toPosition >= headerCount - 1) {
                        return true;
                    }


                    // Swapping neighbours shifts the rows in between by one place, which is the
                    // same as removing the dragged row and inserting it at toPosition. Moving from
                    // 1 to 3 swaps (1,2) and then (2,3).
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(timelineItems, i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(timelineItems, i, i - 1);
                        }
                    }
                    // Only the inner adapter is told about the move; the database is not written
                    // until clearView.
                    moodAdapter.notifyItemMoved(fromPosition, toPosition);
                    return true;
                }

                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

                }

                @Override
                public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);

                    Log.i("treeItem当前点击", String.valueOf(itemList.getItemX()));

                    int itemXValue = itemList.getItemX();
                    itemList.setTitlePositions(titleIndexes, false);
                    // adapterPosition is the row's final position in timelineItems. The worker
                    // threads use it, adjusted by one when the row moved up, as an index into
                    // sortedItems, the order before the drag.
                    final int adapterPosition = viewHolder.getAdapterPosition();
                    if (draggedItem.getMoodReserve5() != null) {

                        if (draggedItem.getMoodReserve5().equals("sub")) {
                            if (itemXValue < -120) {
                                Log.i("treeItem当前点击", "執行了将次级变为父级");
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // When the row moved up, one is subtracted so that
                                        // sortedItems[adapterPositionNew] is the row now directly
                                        // above the drop. Dropping from 4 onto 2 gives index 1.
                                        // Moving down from 1 to 3 needs no change: index 3 is
                                        // already that row, because the dragged row left the list
                                        // above it.
                                        int adapterPositionNew = adapterPosition;
                                        if (dragFrom - adapterPositionNew > 0) {
                                            adapterPositionNew = adapterPositionNew - 1;
                                        }
                                        MoodRecordAll parentTestClassDataEntity = new MoodRecordAll();

                                        for (MoodRecordAll testClassDataEntity : sortedItems) {
                                            if (testClassDataEntity.getRecordId() > 0) {
                                                if (draggedItem.getRecordId() == testClassDataEntity.getRecordId()) {
                                                    if (testClassDataEntity.getMoodReserve5() == null) {
                                                        Log.i("treeItem当前点击f", testClassDataEntity.toString());
                                                    }
                                                }
                                            }

                                            if (testClassDataEntity.getRecordId() > 0) {
                                                if (sortedItems.get(adapterPositionNew).getRecordId() == testClassDataEntity.getRecordId()) {
                                                    if (testClassDataEntity.getMoodReserve5() == null) {
                                                        if (testClassDataEntity.getMoodImg() != null) {
                                                            if (testClassDataEntity.getMoodImg().equals("TODOCONTENT")) {
                                                                parentTestClassDataEntity = testClassDataEntity;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        List<Integer> oldTodoLiSt = new ArrayList<>();
                                        for (MoodRecordAll testClassData : sortedItems) {

                                            if (testClassData.getMoodFfHeight() != null) {
                                                if (testClassData.getMoodFfHeight().equals("task")
                                                        | testClassData.getMoodFfHeight().equals("note")
                                                        | testClassData.getMoodFfHeight().equals("event")
                                                        | testClassData.getMoodFfHeight().equals("reservation")) {
                                                    if (testClassData.getMoodReserve5() != null) {
                                                        if (!testClassData.getMoodReserve5().equals("sub")) {
                                                            oldTodoLiSt.add(testClassData.getRecordId());
                                                        }
                                                    } else {
                                                        oldTodoLiSt.add(testClassData.getRecordId());
                                                    }
                                                }
                                            }
                                        }
                                        oldTodoLiSt.add(123456789);

                                        List<MoodRecordAll> newTodoList = new ArrayList<>();

                                        for (int j = 0; j < timelineItems.size(); j++) {
                                            if (timelineItems.get(j).getMoodFfHeight() != null) {
                                                if (timelineItems.get(j).getMoodFfHeight().equals("task")
                                                        | timelineItems.get(j).getMoodFfHeight().equals("note")
                                                        | timelineItems.get(j).getMoodFfHeight().equals("event")
                                                        | timelineItems.get(j).getMoodFfHeight().equals("reservation")) {
                                                    if (draggedItem.getAddNewTime().equals(timelineItems.get(j).getAddNewTime())) {
                                                        MoodRecordAll todoDataRecord2L = new MoodRecordAll();
                                                        todoDataRecord2L.setRecordId(123456789);// 占位
                                                        todoDataRecord2L.setAddNewTime(draggedItem.getAddNewTime());
                                                        todoDataRecord2L.setImgInfoModels(draggedItem.getImgInfoModels());
                                                        todoDataRecord2L.setModifyTime(draggedItem.getModifyTime());
                                                        todoDataRecord2L.setMonthAndWeek(draggedItem.getMonthAndWeek());
                                                        todoDataRecord2L.setMonthAndYear(draggedItem.getMonthAndWeek());
                                                        todoDataRecord2L.setMoodDescribe(draggedItem.getMoodDescribe());
                                                        todoDataRecord2L.setMoodFfHeight(draggedItem.getMoodFfHeight());
                                                        todoDataRecord2L.setMoodId(draggedItem.getMoodId());
                                                        todoDataRecord2L.setMoodImg(draggedItem.getMoodImg());
                                                        todoDataRecord2L.setMoodNowTime(draggedItem.getMoodNowTime());
                                                        todoDataRecord2L.setMoodReserve1(draggedItem.getMoodReserve1());
                                                        todoDataRecord2L.setMoodReserve2(draggedItem.getMoodReserve2());
                                                        todoDataRecord2L.setMoodReserve3(draggedItem.getMoodReserve3());
                                                        todoDataRecord2L.setDate(draggedItem.getDate());
                                                        newTodoList.add(todoDataRecord2L);
                                                    } else {
                                                        if (timelineItems.get(j).getMoodReserve5() != null) {
                                                            if (!timelineItems.get(j).getMoodReserve5().equals("sub")) {
                                                                newTodoList.add(timelineItems.get(j));
                                                            }
                                                        } else {
                                                            newTodoList.add(timelineItems.get(j));
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                        // The status of the parent found above, which the promoted
                                        // item takes.
                                        String statue = parentTestClassDataEntity.getModifyTime();
                                        Log.i("oldTodoLiSt", String.valueOf(oldTodoLiSt.size()));
                                        Log.i("newTodoList", String.valueOf(newTodoList.size()));
                                        for (int i = 0; i < newTodoList.size(); i++) {
                                            TodoDataRecord todoDataRecord = new TodoDataRecord();
                                            todoDataRecord.setId(oldTodoLiSt.get(i));
                                            todoDataRecord.setAddnewtime(newTodoList.get(i).getAddNewTime());
                                            todoDataRecord.setImgInfoModels(newTodoList.get(i).getImgInfoModels());
                                            // The promoted item, matched by addNewTime, takes the
                                            // status of the parent above its drop; every other
                                            // entry keeps its own status.
                                            if (newTodoList.get(i).getAddNewTime().equals(draggedItem.getAddNewTime())) {
                                                todoDataRecord.setModifytime(statue);
                                            } else {
                                                todoDataRecord.setModifytime(newTodoList.get(i).getModifyTime());
                                            }

                                            todoDataRecord.setMonthandweek(newTodoList.get(i).getMonthAndWeek());
                                            todoDataRecord.setMonthandyear(newTodoList.get(i).getMonthAndWeek());
                                            todoDataRecord.setMooddescribe(newTodoList.get(i).getMoodDescribe());
                                            todoDataRecord.setMoodffheight(newTodoList.get(i).getMoodFfHeight());
                                            todoDataRecord.setMoodid(newTodoList.get(i).getMoodId());
                                            todoDataRecord.setMoodimg(newTodoList.get(i).getMoodImg());
                                            todoDataRecord.setMoodnowtime(newTodoList.get(i).getMoodNowTime());
                                            todoDataRecord.setMoodreserve1(newTodoList.get(i).getMoodReserve1());
                                            todoDataRecord.setMoodreserve2(newTodoList.get(i).getMoodReserve2());
                                            todoDataRecord.setMoodreserve3(newTodoList.get(i).getMoodReserve3());
                                            todoDataRecord.setDate(newTodoList.get(i).getDate());
                                            // Each slot's children JSON is rewritten: the promoted
                                            // item is filtered out, and every remaining child gets
                                            // the slot's id and that same id as its moodreserve4
                                            // link to the parent.
                                            if (newTodoList.get(i).getMoodReserve4() != null) {
                                                if (newTodoList.get(i).getMoodReserve4().contains("moodreserve4")) {
                                                    List<TodoDataRecord> testClassD = JSON.parseArray(newTodoList.get(i).getMoodReserve4()).toJavaList(TodoDataRecord.class);
                                                    List<TodoDataRecord> testChangeList = new ArrayList<>();
                                                    for (int k = 0; k < testClassD.size(); k++) {
                                                        Log.i("test1111", testClassD.get(k).getAddnewtime() + "     " + testClassD.get(k).getMooddescribe() + "   " + draggedItem.getAddNewTime());
                                                        if (!testClassD.get(k).getAddnewtime().equals(draggedItem.getAddNewTime())) {
                                                            TodoDataRecord todoDataRecordNew = new TodoDataRecord();
                                                            todoDataRecordNew.setId(oldTodoLiSt.get(i));

                                                            todoDataRecordNew.setAddnewtime(testClassD.get(k).getAddnewtime());
                                                            todoDataRecordNew.setImgInfoModels(testClassD.get(k).getImgInfoModels());
                                                            todoDataRecordNew.setModifytime(testClassD.get(k).getModifytime());
                                                            todoDataRecordNew.setMonthandweek(testClassD.get(k).getMonthandweek());
                                                            todoDataRecordNew.setMonthandyear(testClassD.get(k).getMonthandweek());
                                                            todoDataRecordNew.setMooddescribe(testClassD.get(k).getMooddescribe());
                                                            todoDataRecordNew.setMoodffheight(testClassD.get(k).getMoodffheight());
                                                            todoDataRecordNew.setMoodid(testClassD.get(k).getMoodid());
                                                            todoDataRecordNew.setMoodimg(testClassD.get(k).getMoodimg());
                                                            todoDataRecordNew.setMoodnowtime(testClassD.get(k).getMoodnowtime());
                                                            todoDataRecordNew.setMoodreserve1(testClassD.get(k).getMoodreserve1());
                                                            todoDataRecordNew.setMoodreserve2(testClassD.get(k).getMoodreserve2());
                                                            todoDataRecordNew.setMoodreserve3(testClassD.get(k).getMoodreserve3());
                                                            todoDataRecordNew.setMoodreserve4(String.valueOf(oldTodoLiSt.get(i)));
                                                            todoDataRecordNew.setMoodreserve5(testClassD.get(k).getMoodreserve5());
                                                            todoDataRecordNew.setDate(testClassD.get(k).getDate());
                                                            testChangeList.add(todoDataRecordNew);
                                                        }
                                                    }

                                                    todoDataRecord.setMoodreserve4(JSON.toJSONString(testChangeList));
                                                }
                                            }
                                            todoDataRecord.setMoodreserve5(newTodoList.get(i).getMoodReserve5());
                                            // Slots with an existing id are updated in place. The
                                            // extra slot, which receives the last entry of the new
                                            // order, is inserted as a new record without an id
                                            // being set, and the promoted item is removed from its
                                            // children JSON.
                                            if (oldTodoLiSt.get(i) != 123456789) {
                                                dao.updateTodos(todoDataRecord);
                                            } else {
                                                TodoDataRecord todoDataRecord2 = new TodoDataRecord();

                                                todoDataRecord2.setAddnewtime(newTodoList.get(i).getAddNewTime());
                                                todoDataRecord2.setImgInfoModels(newTodoList.get(i).getImgInfoModels());
                                                if (newTodoList.get(i).getAddNewTime().equals(draggedItem.getAddNewTime())) {
                                                    todoDataRecord2.setModifytime(statue);
                                                } else {
                                                    todoDataRecord2.setModifytime(newTodoList.get(i).getModifyTime());
                                                }
                                                todoDataRecord2.setMonthandweek(newTodoList.get(i).getMonthAndWeek());
                                                todoDataRecord2.setMonthandyear(newTodoList.get(i).getMonthAndWeek());
                                                todoDataRecord2.setMooddescribe(newTodoList.get(i).getMoodDescribe());
                                                todoDataRecord2.setMoodffheight(newTodoList.get(i).getMoodFfHeight());
                                                todoDataRecord2.setMoodid(newTodoList.get(i).getMoodId());
                                                todoDataRecord2.setMoodimg(newTodoList.get(i).getMoodImg());
                                                todoDataRecord2.setMoodnowtime(newTodoList.get(i).getMoodNowTime());
                                                todoDataRecord2.setMoodreserve1(newTodoList.get(i).getMoodReserve1());
                                                todoDataRecord2.setMoodreserve2(newTodoList.get(i).getMoodReserve2());
                                                todoDataRecord2.setMoodreserve3(newTodoList.get(i).getMoodReserve3());
                                                todoDataRecord2.setDate(newTodoList.get(i).getDate());
                                                new ArrayList<>();
                                                if (newTodoList.get(i).getMoodReserve4() != null) {
                                                    if (newTodoList.get(i).getMoodReserve4().contains("moodreserve4")) {
                                                        List<TodoDataRecord> entityList = JSON.parseArray(newTodoList.get(i).getMoodReserve4()).toJavaList(TodoDataRecord.class);
                                                        for (int j = 0; j < entityList.size(); j++) {
                                                            if (entityList.get(j).getAddnewtime().equals(draggedItem.getAddNewTime())) {
                                                                entityList.remove(j);
                                                                break;
                                                            }
                                                        }
                                                        todoDataRecord2.setMoodreserve4(JSON.toJSONString(entityList));
                                                    }
                                                }
                                                todoDataRecord2.setMoodreserve5(newTodoList.get(i).getMoodReserve5());
                                                dao.insertTodo(todoDataRecord2);
                                            }
                                        }
                                        // Reloads from the worker thread. loadData starts its own
                                        // thread, and refreshHandler rebuilds the list on the main
                                        // thread.
                                        loadData(refreshHandler);
                                    }
                                }).start();

                            } else {
                                // Move from one parent task to another parent task.
                                Log.i("treeItem当前点击", "執行了移动次级到新的父级");
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The same index adjustment as in the promotion path,
                                        // giving the row directly above the drop.
                                        int adapterPositionNew = adapterPosition;
                                        if (dragFrom - adapterPositionNew > 0) {
                                            adapterPositionNew = adapterPositionNew - 1;
                                        }
                                        MoodRecordAll parentTestClassDataEntity = new MoodRecordAll();
                                        MoodRecordAll newParenSubTestClassDataEntity = new MoodRecordAll();
                                        for (MoodRecordAll testClassDataEntity : sortedItems) {
                                            if (testClassDataEntity.getRecordId() > 0) {
                                                if (draggedItem.getRecordId() == testClassDataEntity.getRecordId()) {
                                                    if (testClassDataEntity.getMoodReserve5() == null) {
                                                        parentTestClassDataEntity = testClassDataEntity;
                                                    }
                                                }
                                            }

                                            if (testClassDataEntity.getRecordId() > 0) {
                                                if (sortedItems.get(adapterPositionNew).getRecordId() == testClassDataEntity.getRecordId()) {
                                                    if (testClassDataEntity.getMoodReserve5() == null) {
                                                        if (testClassDataEntity.getMoodImg() != null) {
                                                            if (testClassDataEntity.getMoodImg().equals("TODOCONTENT")) {
                                                                newParenSubTestClassDataEntity = testClassDataEntity;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // The children already under the new parent; they are only
                                        // counted, for the size check.
                                        List<TodoDataRecord> testClassOldD = new ArrayList<>();
                                        if (newParenSubTestClassDataEntity.getMoodReserve4() != null) {
                                            if (newParenSubTestClassDataEntity.getMoodReserve4().contains("moodreserve4")) {
                                                testClassOldD = JSON.parseArray(newParenSubTestClassDataEntity.getMoodReserve4()).toJavaList(TodoDataRecord.class);
                                            }
                                        }

                                        List<TodoDataRecord> testClassChildD = new ArrayList<>();
                                        // Size of the unit being moved: 1, plus any children
                                        // stored in the dragged row's own moodReserve4.
                                        int conutListOld = 1;
                                        if (draggedItem.getMoodReserve4() != null) {
                                            if (draggedItem.getMoodReserve4().contains("moodreserve4")) {
                                                testClassChildD = JSON.parseArray(draggedItem.getMoodReserve4()).toJavaList(TodoDataRecord.class);
                                                conutListOld = testClassChildD.size() + 1;
                                            }
                                        }

                                        // Different parents means a move between parents. The same
                                        // parent with a changed position means reordering within
                                        // that parent. The same parent and the same position
                                        // writes nothing, and only the reload runs.
                                        if (parentTestClassDataEntity.getRecordId() != newParenSubTestClassDataEntity.getRecordId()) {
                                            // Non-members may only move when the moved unit plus
                                            // the new parent's existing children come to less than
                                            // 4. Moving one child to a parent with 2 children
                                            // gives 1 + 2 = 3 and is allowed; with 3 existing
                                            // children the sum is 4, and showUpdate is requested
                                            // through showUpdateHandler instead.
                                            if (conutListOld + testClassOldD.size() < 4 | prefs.isMember()) {
                                                // Remove the dragged item from its old parent
                                                List<TodoDataRecord> oldParentChildList = new ArrayList<>();
                                                // The dragged child is removed from the old parent's
                                                // list by addNewTime, first match only, and the old
                                                // parent is saved with the shorter JSON.
                                                if (parentTestClassDataEntity.getMoodReserve4() != null) {
                                                    if (parentTestClassDataEntity.getMoodReserve4().contains("moodreserve4")) {
                                                        oldParentChildList = JSON.parseArray(parentTestClassDataEntity.getMoodReserve4()).toJavaList(TodoDataRecord.class);
                                                    }
                                                }
                                                for (int k = 0; k < oldParentChildList.size(); k++) {
                                                    if (oldParentChildList.get(k).getAddnewtime().equals(draggedItem.getAddNewTime())) {
                                                        oldParentChildList.remove(k);
                                                        break;
                                                    }
                                                }
                                                String oldParentChildListStr = JSON.toJSONString(oldParentChildList);
                                                TodoDataRecord todoDataRecordOld = new TodoDataRecord();
                                                todoDataRecordOld.setId(parentTestClassDataEntity.getRecordId());
                                                todoDataRecordOld.setAddnewtime(parentTestClassDataEntity.getAddNewTime());
                                                todoDataRecordOld.setImgInfoModels(parentTestClassDataEntity.getImgInfoModels());
                                                todoDataRecordOld.setModifytime(parentTestClassDataEntity.getModifyTime());
                                                todoDataRecordOld.setMonthandweek(parentTestClassDataEntity.getMonthAndWeek());
                                                todoDataRecordOld.setMonthandyear(parentTestClassDataEntity.getMonthAndWeek());
                                                todoDataRecordOld.setMooddescribe(parentTestClassDataEntity.getMoodDescribe());
                                                todoDataRecordOld.setMoodffheight(parentTestClassDataEntity.getMoodFfHeight());
                                                todoDataRecordOld.setMoodid(parentTestClassDataEntity.getMoodId());
                                                todoDataRecordOld.setMoodimg(parentTestClassDataEntity.getMoodImg());
                                                todoDataRecordOld.setMoodnowtime(parentTestClassDataEntity.getMoodNowTime());
                                                todoDataRecordOld.setMoodreserve1(parentTestClassDataEntity.getMoodReserve1());
                                                todoDataRecordOld.setMoodreserve2(parentTestClassDataEntity.getMoodReserve2());
                                                todoDataRecordOld.setMoodreserve3(parentTestClassDataEntity.getMoodReserve3());
                                                todoDataRecordOld.setMoodreserve4(oldParentChildListStr);
                                                todoDataRecordOld.setMoodreserve5(parentTestClassDataEntity.getMoodReserve5());
                                                todoDataRecordOld.setDate(parentTestClassDataEntity.getDate());
                                                dao.updateTodos(todoDataRecordOld);

                                                List<TodoDataRecord> newParentChildList = new ArrayList<>();
                                                if (newParenSubTestClassDataEntity.getMoodReserve4() != null) {
                                                    if (newParenSubTestClassDataEntity.getMoodReserve4().contains("moodreserve4")) {
                                                        newParentChildList = JSON.parseArray(newParenSubTestClassDataEntity.getMoodReserve4()).toJavaList(TodoDataRecord.class);
                                                    }
                                                }
                                                // The moved child is stored under the new parent's
                                                // id, and its moodreserve4 is set to that id as the
                                                // link back to the parent.
                                                TodoDataRecord movedRecord = new TodoDataRecord();
                                                movedRecord.setId(newParenSubTestClassDataEntity.getRecordId());
                                                movedRecord.setAddnewtime(draggedItem.getAddNewTime());
                                                movedRecord.setImgInfoModels(draggedItem.getImgInfoModels());
                                                movedRecord.setModifytime(draggedItem.getModifyTime());
                                                movedRecord.setMonthandweek(draggedItem.getMonthAndWeek());
                                                movedRecord.setMonthandyear(draggedItem.getMonthAndWeek());
                                                movedRecord.setMooddescribe(draggedItem.getMoodDescribe());
                                                movedRecord.setMoodffheight(draggedItem.getMoodFfHeight());
                                                movedRecord.setMoodid(draggedItem.getMoodId());
                                                movedRecord.setMoodimg(draggedItem.getMoodImg());
                                                movedRecord.setMoodnowtime(draggedItem.getMoodNowTime());
                                                movedRecord.setMoodreserve1(draggedItem.getMoodReserve1());
                                                movedRecord.setMoodreserve2(draggedItem.getMoodReserve2());
                                                movedRecord.setMoodreserve3(draggedItem.getMoodReserve3());
                                                movedRecord.setMoodreserve4(String.valueOf(newParenSubTestClassDataEntity.getRecordId()));
                                                movedRecord.setMoodreserve5(draggedItem.getMoodReserve5());
                                                movedRecord.setDate(draggedItem.getDate());

                                                // Insert the moved item at its drop place among the new parent's children
                                                List<TodoDataRecord> sortedChildList = new ArrayList<>();
                                                // Puts the moved child in front of the new parent's
                                                // child whose addNewTime matches the row below the
                                                // drop in sortedItems. When the drop is on the last
                                                // row, it goes after the child that matches that
                                                // last row instead.
                                                int nextPosition = adapterPositionNew + 1;
                                                if (nextPosition != sortedItems.size()) {
                                                    for (TodoDataRecord childRecord : newParentChildList) {
                                                        Log.i("newSubList2", String.valueOf(childRecord.getMooddescribe()));
                                                        if (childRecord.getAddnewtime().equals(sortedItems.get(nextPosition).getAddNewTime())) {
                                                            sortedChildList.add(movedRecord);
                                                        }
                                                        sortedChildList.add(childRecord);
                                                    }
                                                } else {
                                                    int lastIndex = sortedItems.size() - 2;
                                                    for (TodoDataRecord childRecord : newParentChildList) {
                                                        sortedChildList.add(childRecord);
                                                        if (childRecord.getAddnewtime().equals(sortedItems.get(lastIndex + 1).getAddNewTime())) {
                                                            sortedChildList.add(movedRecord);
                                                        }
                                                    }
                                                }
                                                // If no anchor matched, for example because the row
                                                // below the drop is the parent itself or a row of
                                                // another group, the moved child is appended at the
                                                // end. An empty child list gets it as its only
                                                // entry.
                                                int movedCount = 0;
                                                for (TodoDataRecord childRecord : sortedChildList) {
                                                    if (childRecord.getAddnewtime().equals(movedRecord.getAddnewtime())) {
                                                        movedCount++;
                                                    }
                                                }
                                                if (movedCount == 0 | sortedChildList.size() == 0) {
                                                    sortedChildList.add(movedRecord);
                                                }
                                                String sortedChildListStr = JSON.toJSONString(sortedChildList);

                                                TodoDataRecord todoDataRecordNew = new TodoDataRecord();
                                                todoDataRecordNew.setId(newParenSubTestClassDataEntity.getRecordId());
                                                todoDataRecordNew.setAddnewtime(newParenSubTestClassDataEntity.getAddNewTime());
                                                todoDataRecordNew.setImgInfoModels(newParenSubTestClassDataEntity.getImgInfoModels());
                                                todoDataRecordNew.setModifytime(newParenSubTestClassDataEntity.getModifyTime());
                                                todoDataRecordNew.setMonthandweek(newParenSubTestClassDataEntity.getMonthAndWeek());
                                                todoDataRecordNew.setMonthandyear(newParenSubTestClassDataEntity.getMonthAndWeek());
                                                todoDataRecordNew.setMooddescribe(newParenSubTestClassDataEntity.getMoodDescribe());
                                                todoDataRecordNew.setMoodffheight(newParenSubTestClassDataEntity.getMoodFfHeight());
                                                todoDataRecordNew.setMoodid(newParenSubTestClassDataEntity.getMoodId());
                                                todoDataRecordNew.setMoodimg(newParenSubTestClassDataEntity.getMoodImg());
                                                todoDataRecordNew.setMoodnowtime(newParenSubTestClassDataEntity.getMoodNowTime());
                                                todoDataRecordNew.setMoodreserve1(newParenSubTestClassDataEntity.getMoodReserve1());
                                                todoDataRecordNew.setMoodreserve2(newParenSubTestClassDataEntity.getMoodReserve2());
                                                todoDataRecordNew.setMoodreserve3(newParenSubTestClassDataEntity.getMoodReserve3());
                                                todoDataRecordNew.setMoodreserve4(sortedChildListStr);
                                                todoDataRecordNew.setMoodreserve5(newParenSubTestClassDataEntity.getMoodReserve5());
                                                todoDataRecordNew.setDate(newParenSubTestClassDataEntity.getDate());
                                                dao.updateTodos(todoDataRecordNew);
                                            } else {
                                                Message message = Message.obtain();
                                                Bundle bundle = new Bundle();
                                                message.setData(bundle);
                                                showUpdateHandler.sendMessage(message);
                                            }
                                        } else if (dragFrom != adapterPosition) {
                                            // Reordering within one parent: the parent's children
                                            // are rebuilt in dropped order from the timelineItems
                                            // rows marked sub whose id equals the parent's id.
                                            List<TodoDataRecord> subList = new ArrayList<>();
                                            Log.i("treeItem当前点击", "执行父级内的次级拖动排序 在有移动的情况下");
                                            for (int k = 0; k < timelineItems.size(); k++) {
                                                if (timelineItems.get(k).getMoodReserve5() != null
                                                        && timelineItems.get(k).getMoodReserve5().equals("sub")
                                                        && timelineItems.get(k).getRecordId() == parentTestClassDataEntity.getRecordId()) {
                                                    TodoDataRecord subRecord = new TodoDataRecord();
                                                    subRecord.setId(timelineItems.get(k).getRecordId());
                                                    subRecord.setAddnewtime(timelineItems.get(k).getAddNewTime());
                                                    subRecord.setImgInfoModels(timelineItems.get(k).getImgInfoModels());
                                                    subRecord.setModifytime(timelineItems.get(k).getModifyTime());
                                                    subRecord.setMonthandweek(timelineItems.get(k).getMonthAndWeek());
                                                    subRecord.setMonthandyear(timelineItems.get(k).getMonthAndWeek());
                                                    subRecord.setMooddescribe(timelineItems.get(k).getMoodDescribe());
                                                    subRecord.setMoodffheight(timelineItems.get(k).getMoodFfHeight());
                                                    subRecord.setMoodid(timelineItems.get(k).getMoodId());
                                                    subRecord.setMoodimg(timelineItems.get(k).getMoodImg());
                                                    subRecord.setMoodnowtime(timelineItems.get(k).getMoodNowTime());
                                                    subRecord.setMoodreserve1(timelineItems.get(k).getMoodReserve1());
                                                    subRecord.setMoodreserve2(timelineItems.get(k).getMoodReserve2());
                                                    subRecord.setMoodreserve3(timelineItems.get(k).getMoodReserve3());
                                                    subRecord.setMoodreserve4(timelineItems.get(k).getMoodReserve4());
                                                    subRecord.setMoodreserve5(timelineItems.get(k).getMoodReserve5());
                                                    subRecord.setDate(timelineItems.get(k).getDate());
                                                    subList.add(subRecord);
                                                }
                                            }
                                            // The record is saved under the parent's id with the
                                            // new-parent fields; in this branch both rows have the
                                            // same record id.
                                            String subListStr = JSON.toJSONString(subList);
                                            TodoDataRecord todoDataRecordNew = new TodoDataRecord();
                                            todoDataRecordNew.setId(parentTestClassDataEntity.getRecordId());
                                            todoDataRecordNew.setAddnewtime(newParenSubTestClassDataEntity.getAddNewTime());
                                            todoDataRecordNew.setImgInfoModels(newParenSubTestClassDataEntity.getImgInfoModels());
                                            todoDataRecordNew.setModifytime(newParenSubTestClassDataEntity.getModifyTime());
                                            todoDataRecordNew.setMonthandweek(newParenSubTestClassDataEntity.getMonthAndWeek());
                                            todoDataRecordNew.setMonthandyear(newParenSubTestClassDataEntity.getMonthAndWeek());
                                            todoDataRecordNew.setMooddescribe(newParenSubTestClassDataEntity.getMoodDescribe());
                                            todoDataRecordNew.setMoodffheight(newParenSubTestClassDataEntity.getMoodFfHeight());
                                            todoDataRecordNew.setMoodid(newParenSubTestClassDataEntity.getMoodId());
                                            todoDataRecordNew.setMoodimg(newParenSubTestClassDataEntity.getMoodImg());
                                            todoDataRecordNew.setMoodnowtime(newParenSubTestClassDataEntity.getMoodNowTime());
                                            todoDataRecordNew.setMoodreserve1(newParenSubTestClassDataEntity.getMoodReserve1());
                                            todoDataRecordNew.setMoodreserve2(newParenSubTestClassDataEntity.getMoodReserve2());
                                            todoDataRecordNew.setMoodreserve3(newParenSubTestClassDataEntity.getMoodReserve3());
                                            todoDataRecordNew.setMoodreserve4(subListStr);
                                            todoDataRecordNew.setMoodreserve5(newParenSubTestClassDataEntity.getMoodReserve5());
                                            todoDataRecordNew.setDate(newParenSubTestClassDataEntity.getDate());
                                            dao.updateTodos(todoDataRecordNew);
                                        }
                                        loadData(refreshHandler);
                                    }
                                }).start();
                            }
                        }
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {


                                List<Integer> oldTodoLiSt = new ArrayList<>();
                                for (MoodRecordAll testClassData : sortedItems) {

                                    if (testClassData.getMoodFfHeight() != null) {
                                        if (testClassData.getMoodFfHeight().equals("task")
                                                | testClassData.getMoodFfHeight().equals("note")
                                                | testClassData.getMoodFfHeight().equals("event")
                                                | testClassData.getMoodFfHeight().equals("reservation")) {
                                            if (testClassData.getMoodReserve5() != null) {
                                                if (!testClassData.getMoodReserve5().equals("sub")) {
                                                    oldTodoLiSt.add(testClassData.getRecordId());
                                                }
                                            } else {
                                                oldTodoLiSt.add(testClassData.getRecordId());
                                            }
                                        }
                                    }
                                }

                                List<MoodRecordAll> newTodoList = new ArrayList<>();
                                for (int j = 0; j < timelineItems.size(); j++) {

                                    if (timelineItems.get(j).getMoodFfHeight() != null) {
                                        if (timelineItems.get(j).getMoodFfHeight().equals("task")
                                                | timelineItems.get(j).getMoodFfHeight().equals("note")
                                                | timelineItems.get(j).getMoodFfHeight().equals("event")
                                                | timelineItems.get(j).getMoodFfHeight().equals("reservation")) {
                                            if (timelineItems.get(j).getMoodReserve5() != null) {
                                                if (!timelineItems.get(j).getMoodReserve5().equals("sub")) {
                                                    newTodoList.add(timelineItems.get(j));
                                                }
                                            } else {
                                                newTodoList.add(timelineItems.get(j));
                                            }
                                        }
                                    }

                                }

                                int adapterPositionNew = adapterPosition;
                                if (dragFrom - adapterPositionNew > 0) {
                                    adapterPositionNew = adapterPositionNew - 1;
                                }
                                String statue = "";
                                for (MoodRecordAll testClassDataEntity : sortedItems) {
                                    if (testClassDataEntity.getRecordId() == sortedItems.get(adapterPositionNew).getRecordId()) {
                                        if (testClassDataEntity.getMoodReserve5() == null) {
                                            if (testClassDataEntity.getMoodImg() != null) {
                                                if (testClassDataEntity.getMoodImg().equals("TODOCONTENT")) {
                                                    statue = testClassDataEntity.getModifyTime();
                                                }
                                            }
                                        }
                                    }
                                }
                                if (itemXValue < 120) {
                                    Log.i("treeItem当前点击", "執行了父级替换22222");
                                    for (int i = 0; i < newTodoList.size(); i++) {
                                        TodoDataRecord todoDataRecord = new TodoDataRecord();
                                        todoDataRecord.setId(oldTodoLiSt.get(i));
                                        todoDataRecord.setAddnewtime(newTodoList.get(i).getAddNewTime());
                                        todoDataRecord.setImgInfoModels(newTodoList.get(i).getImgInfoModels());
                                        // sortedItems.get(dragFrom) is the dragged row, because
                                        // dragFrom and the sortedItems snapshot were both taken
                                        // before the collapse.
                                        if (newTodoList.get(i).getRecordId() == sortedItems.get(dragFrom).getRecordId()) {
                                            todoDataRecord.setModifytime(statue);
                                        } else {
                                            todoDataRecord.setModifytime(newTodoList.get(i).getModifyTime());
                                        }
                                        todoDataRecord.setMonthandweek(newTodoList.get(i).getMonthAndWeek());
                                        todoDataRecord.setMonthandyear(newTodoList.get(i).getMonthAndWeek());
                                        todoDataRecord.setMooddescribe(newTodoList.get(i).getMoodDescribe());
                                        todoDataRecord.setMoodffheight(newTodoList.get(i).getMoodFfHeight());
                                        todoDataRecord.setMoodid(newTodoList.get(i).getMoodId());
                                        todoDataRecord.setMoodimg(newTodoList.get(i).getMoodImg());
                                        todoDataRecord.setMoodnowtime(newTodoList.get(i).getMoodNowTime());
                                        todoDataRecord.setMoodreserve1(newTodoList.get(i).getMoodReserve1());
                                        todoDataRecord.setMoodreserve2(newTodoList.get(i).getMoodReserve2());
                                        todoDataRecord.setMoodreserve3(newTodoList.get(i).getMoodReserve3());
                                        todoDataRecord.setDate(newTodoList.get(i).getDate());
                                        if (newTodoList.get(i).getMoodReserve4() != null) {
                                            if (newTodoList.get(i).getMoodReserve4().contains("moodreserve4")) {
                                                List<TodoDataRecord> testClassD = JSON.parseArray(newTodoList.get(i).getMoodReserve4()).toJavaList(TodoDataRecord.class);
                                                List<TodoDataRecord> testChangeList = new ArrayList<>();
                                                for (int k = 0; k < testClassD.size(); k++) {
                                                    Log.i("test1", testClassD.get(k).toString());
                                                    TodoDataRecord todoDataRecordNew = new TodoDataRecord();
                                                    todoDataRecordNew.setId(oldTodoLiSt.get(i));

                                                    todoDataRecordNew.setAddnewtime(testClassD.get(k).getAddnewtime());
                                                    todoDataRecordNew.setImgInfoModels(testClassD.get(k).getImgInfoModels());
                                                    todoDataRecordNew.setModifytime(testClassD.get(k).getModifytime());
                                                    todoDataRecordNew.setMonthandweek(testClassD.get(k).getMonthandweek());
                                                    todoDataRecordNew.setMonthandyear(testClassD.get(k).getMonthandweek());
                                                    todoDataRecordNew.setMooddescribe(testClassD.get(k).getMooddescribe());
                                                    todoDataRecordNew.setMoodffheight(testClassD.get(k).getMoodffheight());
                                                    todoDataRecordNew.setMoodid(testClassD.get(k).getMoodid());
                                                    todoDataRecordNew.setMoodimg(testClassD.get(k).getMoodimg());
                                                    todoDataRecordNew.setMoodnowtime(testClassD.get(k).getMoodnowtime());
                                                    todoDataRecordNew.setMoodreserve1(testClassD.get(k).getMoodreserve1());
                                                    todoDataRecordNew.setMoodreserve2(testClassD.get(k).getMoodreserve2());
                                                    todoDataRecordNew.setMoodreserve3(testClassD.get(k).getMoodreserve3());
                                                    todoDataRecordNew.setMoodreserve4(String.valueOf(oldTodoLiSt.get(i)));
                                                    todoDataRecordNew.setMoodreserve5(testClassD.get(k).getMoodreserve5());
                                                    todoDataRecordNew.setDate(testClassD.get(k).getDate());
                                                    testChangeList.add(todoDataRecordNew);
                                                }

                                                todoDataRecord.setMoodreserve4(JSON.toJSONString(testChangeList));
                                            }
                                        }
                                        todoDataRecord.setMoodreserve5(newTodoList.get(i).getMoodReserve5());
                                        Log.i("todoDataRecord1", todoDataRecord.toString());
                                        dao.updateTodos(todoDataRecord);
                                    }
                                } else if (dragFrom != adapterPosition) {
                                    Log.i("treeItem当前点击", "執行了父级变成次级  跨行");

                                    int targetPosition = adapterPosition;
                                    if (dragFrom - targetPosition > 0) {
                                        targetPosition = targetPosition - 1;
                                    }
                                    MoodRecordAll parentTestClassDataEntity = new MoodRecordAll();
                                    MoodRecordAll newParenSubTestClassDataEntity = new MoodRecordAll();

                                    for (MoodRecordAll testClassDataEntity : sortedItems) {
                                        if (testClassDataEntity.getRecordId() > 0) {
                                            if (draggedItem.getRecordId() == testClassDataEntity.getRecordId()) {
                                                if (testClassDataEntity.getMoodReserve5() == null) {
                                                    parentTestClassDataEntity = testClassDataEntity;
                                                }
                                            }
                                        }

                                        if (testClassDataEntity.getRecordId() > 0) {
                                            if (sortedItems.get(targetPosition).getRecordId() == testClassDataEntity.getRecordId()) {
                                                if (testClassDataEntity.getMoodReserve5() == null) {
                                                    if (testClassDataEntity.getMoodImg() != null) {
                                                        if (testClassDataEntity.getMoodImg().equals("TODOCONTENT")) {
                                                            newParenSubTestClassDataEntity = testClassDataEntity;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    List<TodoDataRecord> testClassOldD = new ArrayList<>();
                                    if (newParenSubTestClassDataEntity.getMoodReserve4() != null) {
                                        if (newParenSubTestClassDataEntity.getMoodReserve4().contains("moodreserve4")) {
                                            testClassOldD = JSON.parseArray(newParenSubTestClassDataEntity.getMoodReserve4()).toJavaList(TodoDataRecord.class);
                                        }
                                    }

                                    List<TodoDataRecord> testClassChildD = new ArrayList<>();
                                    int conutListOld1 = 1;
                                    if (draggedItem.getMoodReserve4() != null) {
                                        if (draggedItem.getMoodReserve4().contains("moodreserve4")) {
                                            testClassChildD = JSON.parseArray(draggedItem.getMoodReserve4()).toJavaList(TodoDataRecord.class);
                                            conutListOld1 = testClassChildD.size() + 1;
                                        }
                                    }
                                    // The same non-member limit: the moved parent, its children
                                    // and the target's existing children must total less than 4. A
                                    // parent with 1 child (2) dropped on a target with 1 child
                                    // gives 3 and is allowed.
                                    if (conutListOld1 + testClassOldD.size() < 4 | prefs.isMember()) {
                                        List<TodoDataRecord> testClassAllNewD = new ArrayList<>();
                                        // The dragged parent becomes a child. It is stored under
                                        // the target's id, takes the target's status, is linked
                                        // through moodreserve4 and flagged "sub". Its former
                                        // children follow it, relinked the same way.
                                        TodoDataRecord todoDataRecord2L = new TodoDataRecord();
                                        todoDataRecord2L.setId(newParenSubTestClassDataEntity.getRecordId());
                                        todoDataRecord2L.setAddnewtime(parentTestClassDataEntity.getAddNewTime());
                                        todoDataRecord2L.setImgInfoModels(parentTestClassDataEntity.getImgInfoModels());
                                        todoDataRecord2L.setModifytime(newParenSubTestClassDataEntity.getModifyTime());

                                        todoDataRecord2L.setMonthandweek(parentTestClassDataEntity.getMonthAndWeek());
                                        todoDataRecord2L.setMonthandyear(parentTestClassDataEntity.getMonthAndWeek());
                                        todoDataRecord2L.setMooddescribe(parentTestClassDataEntity.getMoodDescribe());
                                        todoDataRecord2L.setMoodffheight(parentTestClassDataEntity.getMoodFfHeight());
                                        todoDataRecord2L.setMoodid(parentTestClassDataEntity.getMoodId());
                                        todoDataRecord2L.setMoodimg(parentTestClassDataEntity.getMoodImg());
                                        todoDataRecord2L.setMoodnowtime(parentTestClassDataEntity.getMoodNowTime());
                                        todoDataRecord2L.setMoodreserve1(parentTestClassDataEntity.getMoodReserve1());
                                        todoDataRecord2L.setMoodreserve2(parentTestClassDataEntity.getMoodReserve2());
                                        todoDataRecord2L.setMoodreserve3(parentTestClassDataEntity.getMoodReserve3());
                                        todoDataRecord2L.setMoodreserve4(String.valueOf(newParenSubTestClassDataEntity.getRecordId()));
                                        todoDataRecord2L.setMoodreserve5("sub");
                                        todoDataRecord2L.setDate(parentTestClassDataEntity.getDate());
                                        testClassAllNewD.add(todoDataRecord2L);

                                        if (parentTestClassDataEntity.getMoodReserve4() != null) {
                                            if (parentTestClassDataEntity.getMoodReserve4().contains("moodreserve4")) {
                                                List<TodoDataRecord> testClassOldSubD = JSON.parseArray(parentTestClassDataEntity.getMoodReserve4()).toJavaList(TodoDataRecord.class);
                                                for (TodoDataRecord testClassNewD : testClassOldSubD) {
                                                    TodoDataRecord todoDataRecord3 = new TodoDataRecord();
                                                    todoDataRecord3.setId(newParenSubTestClassDataEntity.getRecordId());
                                                    todoDataRecord3.setAddnewtime(testClassNewD.getAddnewtime());
                                                    todoDataRecord3.setImgInfoModels(testClassNewD.getImgInfoModels());
                                                    todoDataRecord3.setModifytime(newParenSubTestClassDataEntity.getModifyTime());

                                                    todoDataRecord3.setMonthandweek(testClassNewD.getMonthandweek());
                                                    todoDataRecord3.setMonthandyear(testClassNewD.getMonthandweek());
                                                    todoDataRecord3.setMooddescribe(testClassNewD.getMooddescribe());
                                                    todoDataRecord3.setMoodffheight(testClassNewD.getMoodffheight());
                                                    todoDataRecord3.setMoodid(testClassNewD.getMoodid());
                                                    todoDataRecord3.setMoodimg(testClassNewD.getMoodimg());
                                                    todoDataRecord3.setMoodnowtime(testClassNewD.getMoodnowtime());
                                                    todoDataRecord3.setMoodreserve1(testClassNewD.getMoodreserve1());
                                                    todoDataRecord3.setMoodreserve2(testClassNewD.getMoodreserve2());
                                                    todoDataRecord3.setMoodreserve3(testClassNewD.getMoodreserve3());
                                                    todoDataRecord3.setMoodreserve4(String.valueOf(newParenSubTestClassDataEntity.getRecordId()));
                                                    todoDataRecord3.setMoodreserve5("sub");
                                                    todoDataRecord3.setDate(testClassNewD.getDate());
                                                    testClassAllNewD.add(todoDataRecord3);
                                                }
                                            }
                                        }

                                        // The dragged parent's record is deleted only after its
                                        // content has been copied into testClassAllNewD, which the
                                        // target then stores in its JSON.
                                        dao.deleteTodoById(parentTestClassDataEntity.getRecordId());
                                        List<TodoDataRecord> testClassOldNew = new ArrayList<>();
                                        if (newParenSubTestClassDataEntity.getMoodReserve4() != null) {
                                            if (newParenSubTestClassDataEntity.getMoodReserve4().contains("moodreserve4")) {
                                                testClassOldNew = JSON.parseArray(newParenSubTestClassDataEntity.getMoodReserve4()).toJavaList(TodoDataRecord.class);
                                            }
                                        }
                                        List<TodoDataRecord> mergedList = new ArrayList<>(testClassOldNew);
                                        // When the row above the drop is a child (moodReserve5
                                        // set), the moved entries go directly after that child in
                                        // the target's list; otherwise they go first. Target
                                        // children [a, b, c] with a drop below b give [a, b, moved
                                        // entries, c].
                                        if (sortedItems.get(adapterPositionNew).getMoodReserve5() != null) {
                                            // Dropped onto a child: insert after it
                                            List<TodoDataRecord> headList = new ArrayList<>();
                                            for (int k = 0; k < mergedList.size(); k++) {
                                                headList.add(mergedList.get(k));
                                                if (mergedList.get(k).getAddnewtime().equals(sortedItems.get(adapterPositionNew).getAddNewTime())) {
                                                    break;
                                                }
                                            }
                                            List<TodoDataRecord> tailList = new ArrayList<>();
                                            for (int k = 0; k < mergedList.size(); k++) {
                                                // Indexes past the end of the head make up the tail.
                                                // If no child matched, the head holds every child
                                                // and the tail is empty, so the moved entries end up
                                                // at the end.
                                                if (k > headList.size() - 1) {
                                                    tailList.add(mergedList.get(k));
                                                }
                                            }
                                            mergedList.clear();
                                            mergedList.addAll(headList);
                                            mergedList.addAll(testClassAllNewD);
                                            mergedList.addAll(tailList);
                                        } else {
                                            mergedList.clear();
                                            mergedList.addAll(testClassAllNewD);
                                            mergedList.addAll(testClassOldNew);
                                        }
                                        String testClassOldNewListStr = JSON.toJSONString(mergedList);

                                        TodoDataRecord todoDataRecordNew = new TodoDataRecord();
                                        todoDataRecordNew.setId(newParenSubTestClassDataEntity.getRecordId());
                                        todoDataRecordNew.setAddnewtime(newParenSubTestClassDataEntity.getAddNewTime());
                                        todoDataRecordNew.setImgInfoModels(newParenSubTestClassDataEntity.getImgInfoModels());
                                        todoDataRecordNew.setModifytime(newParenSubTestClassDataEntity.getModifyTime());

                                        todoDataRecordNew.setMonthandweek(newParenSubTestClassDataEntity.getMonthAndWeek());
                                        todoDataRecordNew.setMonthandyear(newParenSubTestClassDataEntity.getMonthAndWeek());
                                        todoDataRecordNew.setMooddescribe(newParenSubTestClassDataEntity.getMoodDescribe());
                                        todoDataRecordNew.setMoodffheight(newParenSubTestClassDataEntity.getMoodFfHeight());
                                        todoDataRecordNew.setMoodid(newParenSubTestClassDataEntity.getMoodId());
                                        todoDataRecordNew.setMoodimg(newParenSubTestClassDataEntity.getMoodImg());
                                        todoDataRecordNew.setMoodnowtime(newParenSubTestClassDataEntity.getMoodNowTime());
                                        todoDataRecordNew.setMoodreserve1(newParenSubTestClassDataEntity.getMoodReserve1());
                                        todoDataRecordNew.setMoodreserve2(newParenSubTestClassDataEntity.getMoodReserve2());
                                        todoDataRecordNew.setMoodreserve3(newParenSubTestClassDataEntity.getMoodReserve3());
                                        todoDataRecordNew.setMoodreserve4(testClassOldNewListStr);
                                        todoDataRecordNew.setMoodreserve5(newParenSubTestClassDataEntity.getMoodReserve5());
                                        todoDataRecordNew.setDate(newParenSubTestClassDataEntity.getDate());
                                        dao.updateTodos(todoDataRecordNew);
                                    } else {
                                        Message message = Message.obtain();
                                        Bundle bundle = new Bundle();
                                        message.setData(bundle);
                                        showUpdateHandler.sendMessage(message);
                                    }
                                } else {

                                    Log.i("treeItem当前点击", "執行了父级变成次级 同行");

                                    // A larger offset with no move: the row above the drag's
                                    // starting point (targetPosition - 1) becomes the new parent.
                                    int targetPosition = adapterPosition;
                                    MoodRecordAll parentTestClassDataEntity = new MoodRecordAll();
                                    MoodRecordAll newParenSubTestClassDataEntity = new MoodRecordAll();

                                    for (MoodRecordAll testClassDataEntity : sortedItems) {
                                        if (testClassDataEntity.getRecordId() > 0) {
                                            if (draggedItem.getRecordId() == testClassDataEntity.getRecordId()) {
                                                if (testClassDataEntity.getMoodReserve5() == null) {
                                                    parentTestClassDataEntity = testClassDataEntity;
                                                }
                                            }
                                        }

                                        if (testClassDataEntity.getRecordId() > 0) {
                                            if (sortedItems.get(targetPosition - 1).getRecordId() == testClassDataEntity.getRecordId()) {
                                                if (testClassDataEntity.getMoodReserve5() == null) {
                                                    if (testClassDataEntity.getMoodImg() != null) {
                                                        if (testClassDataEntity.getMoodImg().equals("TODOCONTENT")) {
                                                            newParenSubTestClassDataEntity = testClassDataEntity;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    List<TodoDataRecord> testClassOldD = new ArrayList<>();
                                    if (newParenSubTestClassDataEntity.getMoodReserve4() != null) {
                                        if (newParenSubTestClassDataEntity.getMoodReserve4().contains("moodreserve4")) {
                                            testClassOldD = JSON.parseArray(newParenSubTestClassDataEntity.getMoodReserve4()).toJavaList(TodoDataRecord.class);
                                        }
                                    }

                                    List<TodoDataRecord> testClassChildD = new ArrayList<>();
                                    if (draggedItem.getMoodReserve4() != null) {
                                        if (draggedItem.getMoodReserve4().contains("moodreserve4")) {
                                            testClassChildD = JSON.parseArray(draggedItem.getMoodReserve4()).toJavaList(TodoDataRecord.class);
                                        }
                                    }

                                    int conutListOld1;
                                    if (draggedItem.getMoodReserve4() != null && draggedItem.getMoodReserve4().contains("moodreserve4")) {
                                        conutListOld1 = testClassChildD.size() + 1;
                                    } else {
                                        conutListOld1 = 1;
                                    }
                                    Log.i("conutListOld1", String.valueOf(conutListOld1));
                                    Log.i("conutListOldC1", String.valueOf(testClassOldD.size()));
                                    if (conutListOld1 + testClassOldD.size() < 4 | prefs.isMember()) {
                                        if (newParenSubTestClassDataEntity.getRecordId() != parentTestClassDataEntity.getRecordId()) {
                                            List<TodoDataRecord> testClassAllNewD = new ArrayList<>();

                                            TodoDataRecord todoDataRecord2L = new TodoDataRecord();
                                            todoDataRecord2L.setId(newParenSubTestClassDataEntity.getRecordId());
                                            todoDataRecord2L.setAddnewtime(parentTestClassDataEntity.getAddNewTime());
                                            todoDataRecord2L.setImgInfoModels(parentTestClassDataEntity.getImgInfoModels());
                                            todoDataRecord2L.setModifytime(newParenSubTestClassDataEntity.getModifyTime());

                                            todoDataRecord2L.setMonthandweek(parentTestClassDataEntity.getMonthAndWeek());
                                            todoDataRecord2L.setMonthandyear(parentTestClassDataEntity.getMonthAndWeek());
                                            todoDataRecord2L.setMooddescribe(parentTestClassDataEntity.getMoodDescribe());
                                            todoDataRecord2L.setMoodffheight(parentTestClassDataEntity.getMoodFfHeight());
                                            todoDataRecord2L.setMoodid(parentTestClassDataEntity.getMoodId());
                                            todoDataRecord2L.setMoodimg(parentTestClassDataEntity.getMoodImg());
                                            todoDataRecord2L.setMoodnowtime(parentTestClassDataEntity.getMoodNowTime());
                                            todoDataRecord2L.setMoodreserve1(parentTestClassDataEntity.getMoodReserve1());
                                            todoDataRecord2L.setMoodreserve2(parentTestClassDataEntity.getMoodReserve2());
                                            todoDataRecord2L.setMoodreserve3(parentTestClassDataEntity.getMoodReserve3());
                                            todoDataRecord2L.setMoodreserve4(String.valueOf(newParenSubTestClassDataEntity.getRecordId()));
                                            todoDataRecord2L.setMoodreserve5("sub");
                                            todoDataRecord2L.setDate(parentTestClassDataEntity.getDate());
                                            testClassAllNewD.add(todoDataRecord2L);
                                            Log.i("oldSuboldSub", " DD  " + parentTestClassDataEntity.getMoodReserve4());
                                            if (parentTestClassDataEntity.getMoodReserve4() != null) {
                                                if (parentTestClassDataEntity.getMoodReserve4().contains("moodreserve4")) {
                                                    List<TodoDataRecord> testClassNewD = JSON.parseArray(parentTestClassDataEntity.getMoodReserve4()).toJavaList(TodoDataRecord.class);
                                                    for (TodoDataRecord testClassNewDB : testClassNewD) {
                                                        TodoDataRecord todoDataRecord2 = new TodoDataRecord();
                                                        todoDataRecord2.setId(newParenSubTestClassDataEntity.getRecordId());
                                                        todoDataRecord2.setAddnewtime(testClassNewDB.getAddnewtime());
                                                        todoDataRecord2.setImgInfoModels(testClassNewDB.getImgInfoModels());
                                                        todoDataRecord2.setModifytime(newParenSubTestClassDataEntity.getModifyTime());

                                                        todoDataRecord2.setMonthandweek(testClassNewDB.getMonthandweek());
                                                        todoDataRecord2.setMonthandyear(testClassNewDB.getMonthandweek());
                                                        todoDataRecord2.setMooddescribe(testClassNewDB.getMooddescribe());
                                                        todoDataRecord2.setMoodffheight(testClassNewDB.getMoodffheight());
                                                        todoDataRecord2.setMoodid(testClassNewDB.getMoodid());
                                                        todoDataRecord2.setMoodimg(testClassNewDB.getMoodimg());
                                                        todoDataRecord2.setMoodnowtime(testClassNewDB.getMoodnowtime());
                                                        todoDataRecord2.setMoodreserve1(testClassNewDB.getMoodreserve1());
                                                        todoDataRecord2.setMoodreserve2(testClassNewDB.getMoodreserve2());
                                                        todoDataRecord2.setMoodreserve3(testClassNewDB.getMoodreserve3());
                                                        todoDataRecord2.setMoodreserve4(String.valueOf(newParenSubTestClassDataEntity.getRecordId()));
                                                        todoDataRecord2.setMoodreserve5("sub");
                                                        todoDataRecord2.setDate(testClassNewDB.getDate());
                                                        testClassAllNewD.add(todoDataRecord2);
                                                    }
                                                }
                                            }

                                            dao.deleteTodoById(parentTestClassDataEntity.getRecordId());
                                            List<TodoDataRecord> testClassOldNew = new ArrayList<>();
                                            if (newParenSubTestClassDataEntity.getMoodReserve4() != null) {
                                                if (newParenSubTestClassDataEntity.getMoodReserve4().contains("moodreserve4")) {
                                                    testClassOldNew = JSON.parseArray(newParenSubTestClassDataEntity.getMoodReserve4()).toJavaList(TodoDataRecord.class);
                                                }
                                            }
                                            // The moved entries are appended after the target's
                                            // existing children.
                                            testClassOldNew.addAll(testClassAllNewD);
                                            String testClassOldNewListStr = JSON.toJSONString(testClassOldNew);

                                            TodoDataRecord todoDataRecordNew = new TodoDataRecord();
                                            todoDataRecordNew.setId(newParenSubTestClassDataEntity.getRecordId());
                                            todoDataRecordNew.setAddnewtime(newParenSubTestClassDataEntity.getAddNewTime());
                                            todoDataRecordNew.setImgInfoModels(newParenSubTestClassDataEntity.getImgInfoModels());
                                            todoDataRecordNew.setModifytime(newParenSubTestClassDataEntity.getModifyTime());

                                            todoDataRecordNew.setMonthandweek(newParenSubTestClassDataEntity.getMonthAndWeek());
                                            todoDataRecordNew.setMonthandyear(newParenSubTestClassDataEntity.getMonthAndWeek());
                                            todoDataRecordNew.setMooddescribe(newParenSubTestClassDataEntity.getMoodDescribe());
                                            todoDataRecordNew.setMoodffheight(newParenSubTestClassDataEntity.getMoodFfHeight());
                                            todoDataRecordNew.setMoodid(newParenSubTestClassDataEntity.getMoodId());
                                            todoDataRecordNew.setMoodimg(newParenSubTestClassDataEntity.getMoodImg());
                                            todoDataRecordNew.setMoodnowtime(newParenSubTestClassDataEntity.getMoodNowTime());
                                            todoDataRecordNew.setMoodreserve1(newParenSubTestClassDataEntity.getMoodReserve1());
                                            todoDataRecordNew.setMoodreserve2(newParenSubTestClassDataEntity.getMoodReserve2());
                                            todoDataRecordNew.setMoodreserve3(newParenSubTestClassDataEntity.getMoodReserve3());
                                            todoDataRecordNew.setMoodreserve4(testClassOldNewListStr);
                                            todoDataRecordNew.setMoodreserve5(newParenSubTestClassDataEntity.getMoodReserve5());
                                            todoDataRecordNew.setDate(newParenSubTestClassDataEntity.getDate());
                                            Log.i("newFather", todoDataRecordNew.toString());
                                            dao.updateTodos(todoDataRecordNew);

                                        }
                                    } else {
                                        Message message = Message.obtain();
                                        Bundle bundle = new Bundle();
                                        message.setData(bundle);
                                        showUpdateHandler.sendMessage(message);
                                    }
                                }

                                // Reloads after every top-level path, including refused moves, so
                                // the list shows the stored state again.
                                loadData(refreshHandler);
                            }

                        }).start();
                    }

                    // Runs on the main thread right after the worker thread starts, so outer
                    // scrolling is turned back on before the database writes have finished.
                    reboundScrollView.setScroll(true);
                }

            });

            // Attaches this bind's helper to the inner list.
            touchHelper.attachToRecyclerView(itemList);

        }

        @Override
        public int getItemCount() {
            // Normally 0 or 1, because loadData keeps only the day equal to dateFilter.
            return dayGroups == null ? 0 : dayGroups.size();
        }

        /**
         * Holds the day header views. Its constructor also points the adapter's itemList at this
         * row's inner RecyclerView, and longPressListener is kept per holder so a later bind can
         * remove it.
         */
        public class DateViewHolder extends RecyclerView.ViewHolder {

            public TextView showDate;

            public TextView savePdf;

            public TextView monthPdf;

            public RelativeLayout monthPdfRl;

            public OnRecyclerItemClickListener longPressListener;

            public DateViewHolder(View itemView) {
                super(itemView);
                itemList = itemView.findViewById(R.id.rv_img);

                showDate = itemView.findViewById(R.id.showDate);
                TextView showDateBgRl = itemView.findViewById(R.id.showDate_bg_rl);
                savePdf = itemView.findViewById(R.id.save_pdf);
                monthPdf = itemView.findViewById(R.id.month_pdf);
                monthPdfRl = itemView.findViewById(R.id.month_pdf_rl);

            }
        }

        /**
         * Replaces the contents of timelineItems in place, so the inner adapter keeps reading the
         * same list object. It then records the record id of the last MOOD, PHOTO, TEXT and SLEEP
         * row. A kind with no rows keeps the value from an earlier call.
         */
        public void updateItems(List<MoodRecordAll> testClassTimeDataList) {
            timelineItems.clear();
            timelineItems.addAll(testClassTimeDataList);
            List<MoodRecordAll> testClassTMoodDataList = new ArrayList<>();
            List<MoodRecordAll> testClassTPhotoDataList = new ArrayList<>();
            List<MoodRecordAll> testClassTTextDataList = new ArrayList<>();
            List<MoodRecordAll> testClassTSleepDataList = new ArrayList<>();

            // One pass per kind; only the last match of each kind is used.
            for (MoodRecordAll testClassTimeData : timelineItems) {
                if (testClassTimeData.getModifyTime() != null) {
                    if (testClassTimeData.getModifyTime().equals("MOOD")) {
                        testClassTMoodDataList.add(testClassTimeData);
                    }
                }
            }

            for (MoodRecordAll testClassTimeData : timelineItems) {
                if (testClassTimeData.getModifyTime() != null) {
                    if (testClassTimeData.getModifyTime().equals("PHOTO")) {
                        testClassTPhotoDataList.add(testClassTimeData);
                    }
                }
            }

            for (MoodRecordAll testClassTimeData : timelineItems) {
                if (testClassTimeData.getModifyTime() != null) {
                    if (testClassTimeData.getModifyTime().equals("TEXT")) {
                        testClassTTextDataList.add(testClassTimeData);
                    }
                }
            }

            for (MoodRecordAll testClassTimeData : timelineItems) {
                if (testClassTimeData.getModifyTime() != null) {
                    if (testClassTimeData.getModifyTime().equals("SLEEP")) {
                        testClassTSleepDataList.add(testClassTimeData);
                    }
                }
            }

            if (!testClassTMoodDataList.isEmpty()) {
                lastMoodId = String.valueOf(testClassTMoodDataList.get(testClassTMoodDataList.size() - 1).getRecordId());
            }
            if (!testClassTPhotoDataList.isEmpty()) {
                lastPhotoId = String.valueOf(testClassTPhotoDataList.get(testClassTPhotoDataList.size() - 1).getRecordId());
            }
            if (!testClassTTextDataList.isEmpty()) {
                lastTextId = String.valueOf(testClassTTextDataList.get(testClassTTextDataList.size() - 1).getRecordId());
            }
            if (!testClassTSleepDataList.isEmpty()) {
                lastSleepId = String.valueOf(testClassTSleepDataList.get(testClassTSleepDataList.size() - 1).getRecordId());
            }
        }

    }

    public class imgAdapterDl extends RecyclerView.Adapter<imgAdapterDl.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.img_item_dl, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }


        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

            // Title rows show their bar and take its text from string resources.
            if (timelineItems.get(position).getModifyTime() != null) {
                if (timelineItems.get(position).getModifyTime().equals("MOODTITLE")) {
                    holder.taskMoodTitleRl.setVisibility(View.VISIBLE);
                    holder.taskMoodTitle.setText(getResources().getString(R.string.mood_title));
                }
            }

            if (timelineItems.get(position).getModifyTime() != null) {
                if (timelineItems.get(position).getModifyTime().equals("PHOTOTITLE")) {
                    holder.taskPhotoTitleRl.setVisibility(View.VISIBLE);
                    holder.taskPhotoTitle.setText(getResources().getString(R.string.image_title));
                }
            }

            if (timelineItems.get(position).getModifyTime() != null) {
                if (timelineItems.get(position).getModifyTime().equals("TEXTTITLE")) {
                    holder.taskTextTitleRl.setVisibility(View.VISIBLE);
                    holder.taskTextTitle.setText(getResources().getString(R.string.text_title));
                }
            }

            if (timelineItems.get(position).getModifyTime() != null) {
                if (timelineItems.get(position).getModifyTime().equals("SLEEPTITLE")) {
                    holder.taskSleepTitleRl.setVisibility(View.VISIBLE);
                    holder.taskSleepTitle.setText(getResources().getString(R.string.sleep_title));
                }
            }

            if (timelineItems.get(position).getModifyTime() != null) {
                if (timelineItems.get(position).getModifyTime().contains("TODOTITLE")) {
                    holder.taskTodoTitleRl.setVisibility(View.VISIBLE);
                    holder.taskTodoTitle.setText(timelineItems.get(position).getModifyTime().substring(9));
                }
            }

            if (timelineItems.get(position).getModifyTime() != null) {
                if (timelineItems.get(position).getModifyTime().equals("MOOD")) {
                    // The last mood row of the list hides its divider; record ids are compared as
                    // text with lastMoodId.
                    if (String.valueOf(timelineItems.get(position).getRecordId()).equals(lastMoodId)) {
                        holder.imgSplitMood.setVisibility(View.GONE);
                    } else {
                        holder.imgSplitMood.setVisibility(View.VISIBLE);
                    }


                    if (timelineItems.get(position).getMoodDescribe() != null) {
                        if (!timelineItems.get(position).getMoodDescribe().equals("")) {
                            holder.moodDescribe.setVisibility(View.VISIBLE);

                        } else {
                            holder.moodDescribe.setVisibility(View.GONE);
                        }
                    }

                    // A mood row shows only the mood panel.
                    holder.content.setVisibility(View.VISIBLE);
                    holder.contentPhoto.setVisibility(View.GONE);
                    holder.contentText.setVisibility(View.GONE);
                    holder.contentTodo.setVisibility(View.GONE);
                    holder.contentSleep.setVisibility(View.GONE);

                    if (timelineItems != null) {
                        // monthAndWeek holds epoch milliseconds. It is formatted once as
                        // yyyy-MM-dd HH:mm:ss and then turned into the time label and the long
                        // date label.
                        String monthAndWeek = timelineItems.get(position).getMonthAndWeek();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Long long2day = Long.parseLong(monthAndWeek);
                        String format = sdf.format(long2day);
                        holder.monthAndWeekText.setText(formatTime(format));
                        holder.showDate.setText(formatDate(format));
                        if (timelineItems.get(position).getMoodImg() != null) {
                            // moodImg holds a drawable name that is resolved at run time in the
                            // app package.
                            int drawableId = getResources().getIdentifier(timelineItems.get(position).getMoodImg(), "drawable", "com.dalbelia.moodbar");
                            holder.moodImg.setImageResource(drawableId);
                        }
                        holder.moodTag.setText(timelineItems.get(position).getMoodReserve3());
                        holder.moodTag.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                        holder.moodDescribe.setText(timelineItems.get(position).getMoodDescribe());
                        // moodReserve5 holds the text alignment: "1" is start, "2" is centre, "3"
                        // is end, and null is centre. Any other value leaves the gravity
                        // unchanged.
                        if (timelineItems.get(position).getMoodReserve5() == null) {
                            holder.moodDescribe.setGravity(Gravity.CENTER);
                        } else {
                            switch (timelineItems.get(position).getMoodReserve5()) {
                                case "1":
                                    holder.moodDescribe.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                                    break;
                                case "2":
                                    holder.moodDescribe.setGravity(Gravity.CENTER);
                                    break;
                                case "3":
                                    holder.moodDescribe.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                                    break;
                                default:
                                    break;
                            }
                        }

                        // moodReserve2 holds an image source. When it is set, the card is shown
                        // and Glide loads the image at 650 by 650 with rounded corners, skipping
                        // the memory cache.
                        if (timelineItems.get(position).getMoodReserve2() != null) {
                            holder.cardView.setVisibility(View.VISIBLE);
                        } else {
                            holder.cardView.setVisibility(View.GONE);
                        }

                        if (timelineItems.get(position).getMoodReserve2() != null) {
                            Glide.with(getActivity())
                                    .load(timelineItems.get(position).getMoodReserve2())
                                    .override(650, 650)
                                    .skipMemoryCache(true)
                                    .transform(new RoundedCornersTransformation(getActivity(), 10))
                                    .into(holder.imgViewMin);
                        }
                        holder.moodDescribe.setBackgroundColor(getResources().getColor(R.color.png));
                        // Stickers are added again from the saved ImgInfoModel list. The info
                        // array is cloned, so the amount added to index 5 does not change the
                        // stored model. The amount depends on the image and the description: both
                        // gives +20, neither +18, image only +15, text only +15.
                        if (timelineItems.get(position).getImgInfoModels() != null) {

                            for (ImgInfoModel imgInfoModel : timelineItems.get(position).getImgInfoModels()) {

                                final float[] info = imgInfoModel.getInfo().clone();
                                if (timelineItems.get(position).getMoodReserve2() != null && !timelineItems.get(position).getMoodDescribe().equals("")) {
                                    info[5] = info[5] + 20f;
                                } else if (timelineItems.get(position).getMoodReserve2() == null && timelineItems.get(position).getMoodDescribe().equals("")) {
                                    info[5] = info[5] + 18f;
                                } else if (timelineItems.get(position).getMoodReserve2() != null && timelineItems.get(position).getMoodDescribe().equals("")) {
                                    info[5] = info[5] + 15f;
                                } else if (timelineItems.get(position).getMoodReserve2() == null && !timelineItems.get(position).getMoodDescribe().equals("")) {
                                    info[5] = info[5] + 15f;
                                } else {
                                    info[5] = info[5] + 10f;
                                }
                                addSticker(info, holder.content, imgInfoModel.getImgId());

                            }
                            // The panel height is moodFfHeight, parsed as an int and adjusted by
                            // the same cases: both +10, neither -50, image only -60, text only +0.
                            // A stored 400 with only an image gives 340. The panel is removed and
                            // added back so the new layout params take effect.
                            if (timelineItems.get(position).getMoodReserve2() != null && !timelineItems.get(position).getMoodDescribe().equals("")) {
                                holder.themeLayoutParams.height = Integer.parseInt(timelineItems.get(position).getMoodFfHeight()) + 10;
                            } else if (timelineItems.get(position).getMoodReserve2() == null && timelineItems.get(position).getMoodDescribe().equals("")) {
                                holder.themeLayoutParams.height = Integer.parseInt(timelineItems.get(position).getMoodFfHeight()) - 50;
                            } else if (timelineItems.get(position).getMoodReserve2() != null && timelineItems.get(position).getMoodDescribe().equals("")) {
                                holder.themeLayoutParams.height = Integer.parseInt(timelineItems.get(position).getMoodFfHeight()) - 60;
                            } else if (timelineItems.get(position).getMoodReserve2() == null && !timelineItems.get(position).getMoodDescribe().equals("")) {
                                holder.themeLayoutParams.height = Integer.parseInt(timelineItems.get(position).getMoodFfHeight());
                            } else {
                                holder.themeLayoutParams.height = Integer.parseInt(timelineItems.get(position).getMoodFfHeight());
                            }
                            holder.themeRl.removeView(holder.content);
                            holder.themeRl.addView(holder.content, holder.themeLayoutParams);
                        }
                    }

                    // Both the description and the panel report the click with this bind's
                    // position, and the outer listener uses that position to index its rows list.
                    holder.moodDescribe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {

                                onItemClickListener.onItemClick(recyclerView, holder.content, position);
                            }
                        }
                    });
                    holder.content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {

                                onItemClickListener.onItemClick(recyclerView, holder.content, position);
                            }
                        }
                    });
                }
            }


            if (timelineItems.get(position).getModifyTime() != null) {
                if (timelineItems.get(position).getModifyTime().equals("TEXT")) {
                    if (String.valueOf(timelineItems.get(position).getRecordId()).equals(lastTextId)) {
                        holder.imgSplitText.setVisibility(View.GONE);
                    } else {
                        holder.imgSplitText.setVisibility(View.VISIBLE);
                    }

                    // A text row shows only the text panel. Its stickers get -95 at index 5, and
                    // the panel height is moodFfHeight - 50.
                    holder.content.setVisibility(View.GONE);
                    holder.contentPhoto.setVisibility(View.GONE);
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.contentTodo.setVisibility(View.GONE);
                    holder.contentSleep.setVisibility(View.GONE);

                    if (timelineItems != null) {
                        String monthAndWeek = timelineItems.get(position).getMonthAndWeek();

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Long long2day = Long.parseLong(monthAndWeek);
                        String format = sdf.format(long2day);
                        holder.monthAndWeekText.setText(formatTime(format));
                        holder.showDate.setText(formatDate(format));
                        holder.moodDescribeText.setText(timelineItems.get(position).getMoodDescribe());
                        if (timelineItems.get(position).getMoodReserve5() == null) {
                            holder.moodDescribeText.setGravity(Gravity.CENTER);
                        } else {
                            switch (timelineItems.get(position).getMoodReserve5()) {
                                case "1":
                                    holder.moodDescribeText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                                    break;
                                case "2":
                                    holder.moodDescribeText.setGravity(Gravity.CENTER);
                                    break;
                                case "3":
                                    holder.moodDescribeText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                                    break;
                                default:
                                    break;
                            }
                        }
                        holder.moodDescribeText.setBackgroundColor(getResources().getColor(R.color.png));
                        if (timelineItems.get(position).getImgInfoModels() != null) {

                            for (ImgInfoModel imgInfoModel : timelineItems.get(position).getImgInfoModels()) {

                                final float[] info = imgInfoModel.getInfo().clone();
                                info[5] = info[5] - 95;
                                addSticker(info, holder.contentText, imgInfoModel.getImgId());

                            }

                            holder.textLayoutParams.height = Integer.parseInt(timelineItems.get(position).getMoodFfHeight()) - 50;
                            holder.themeRl.removeView(holder.contentText);
                            holder.themeRl.addView(holder.contentText, holder.textLayoutParams);
                        }
                    }

                    holder.moodDescribeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {

                                onItemClickListener.onItemClick(recyclerView, holder.contentText, position);
                            }
                        }
                    });
                    holder.contentText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {

                                onItemClickListener.onItemClick(recyclerView, holder.contentText, position);
                            }
                        }
                    });
                }
            }


            if (timelineItems.get(position).getModifyTime() != null) {
                if (timelineItems.get(position).getModifyTime().equals("SLEEP")) {
                    if (String.valueOf(timelineItems.get(position).getRecordId()).equals(lastSleepId)) {
                        holder.imgSplitSleep.setVisibility(View.GONE);
                    } else {
                        holder.imgSplitSleep.setVisibility(View.VISIBLE);
                    }



                    holder.content.setVisibility(View.GONE);
                    holder.contentPhoto.setVisibility(View.GONE);
                    holder.contentText.setVisibility(View.GONE);
                    holder.contentTodo.setVisibility(View.GONE);
                    holder.contentSleep.setVisibility(View.VISIBLE);


                    if (timelineItems != null) {
                        String monthAndWeek = timelineItems.get(position).getMonthAndWeek();

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Long long2day = Long.parseLong(monthAndWeek);
                        String format = sdf.format(long2day);
                        holder.monthAndWeekSleep.setText(formatTime(format));
                        holder.showDate.setText(formatDate(format));
                        // Sleep rows keep bedtime hour, bedtime minute, wake hour and wake minute
                        // as text in moodReserve1 to 4. Each value is padded to two digits, so 7
                        // and 5 show as "07:05".
                        int downH = Integer.parseInt(timelineItems.get(position).getMoodReserve1());
                        int downM = Integer.parseInt(timelineItems.get(position).getMoodReserve2());
                        int upH = Integer.parseInt(timelineItems.get(position).getMoodReserve3());
                        int upM = Integer.parseInt(timelineItems.get(position).getMoodReserve4());

                        String upHt;

                        if (upH < 10) {
                            upHt = "0" + upH;
                        } else {
                            upHt = String.valueOf(upH);
                        }

                        String upMt;

                        if (upM < 10) {
                            upMt = "0" + upM;
                        } else {
                            upMt = String.valueOf(upM);
                        }

                        String downHt;

                        if (downH < 10) {
                            downHt = "0" + downH;
                        } else {
                            downHt = String.valueOf(downH);
                        }

                        String downMt;

                        if (downM < 10) {
                            downMt = "0" + downM;
                        } else {
                            downMt = String.valueOf(downM);
                        }

                        // Set the start and end times
                        holder.upTime.setText(upHt + ":" + upMt);
                        holder.downTime.setText(downHt + ":" + downMt);
                        // Sleep duration, wrapping past midnight
                        int totalUpInt = (upH * 60) + upM;
                        // Both times are turned into minutes since midnight. If waking is not
                        // earlier than bedtime the difference is used; otherwise 1440 is added.
                        // Bed at 23:30 (1410) and up at 07:15 (435) give 1440 + 435 - 1410 = 465,
                        // shown as "7h45m"; 22:00 to 06:00 gives 480, shown as "8h ".
                        int totalDownInt = (downH * 60) + downM;
                        int allTime;
                        if (totalUpInt >= totalDownInt) {
                            allTime = totalUpInt - totalDownInt;
                        } else {
                            allTime = 1440 + totalUpInt - downM - (downH * 60);
                        }
                        int free = allTime % 60;
                        if (free == 0) {
                            holder.totalTime.setText(allTime / 60 + "h ");
                        } else {
                            holder.totalTime.setText(allTime / 60 + "h" + free + "m");
                        }
                    }

                    holder.contentSleep.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {

                                onItemClickListener.onItemClick(recyclerView, holder.contentSleep, position);
                            }
                        }
                    });
                }
            }


            if (timelineItems.get(position).getMoodImg() != null) {
                if (timelineItems.get(position).getMoodImg().contains("TODOCONTENT")) {

                    if (timelineItems.get(position).getMoodReserve5() != null) {
                        if (timelineItems.get(position).getMoodReserve5().equals("sub")) {
                            holder.subMarTodo.setVisibility(View.VISIBLE);
                        } else {
                            holder.subMarTodo.setVisibility(View.GONE);
                        }
                    }

                    holder.content.setVisibility(View.GONE);
                    holder.contentPhoto.setVisibility(View.GONE);
                    holder.contentText.setVisibility(View.GONE);
                    holder.contentTodo.setVisibility(View.VISIBLE);
                    holder.contentSleep.setVisibility(View.GONE);
                    holder.taskImgItem.setAlpha(1f);
                    holder.moodDescribeTodo.setPaintFlags(holder.moodDescribeTodo.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);


                    if (timelineItems != null) {
                        // The status in moodReserve1 may be one of five fixed words, which map to
                        // codes 0 to 4. Any other value, such as a code that is already numeric,
                        // is used as it is. A null status leaves the code empty, so no status case
                        // matches.
                        String moodIdT = "";
                        if (timelineItems.get(position).getMoodReserve1() != null) {
                            switch (timelineItems.get(position).getMoodReserve1()) {
                                case "取消":
                                    moodIdT = "3";
                                    break;
                                case "迁移":
                                    moodIdT = "4";
                                    break;
                                case "未完成":
                                    moodIdT = "1";
                                    break;
                                case "进行中":
                                    moodIdT = "0";
                                    break;
                                case "完成":
                                    moodIdT = "2";
                                    break;
                                default:
                                    moodIdT=timelineItems.get(position).getMoodReserve1();
                                    break;
                            }
                        }

                        // The kind in moodFfHeight chooses the icon set. Event, task and
                        // reservation vary by status code, and note has a single icon. Codes 2, 3
                        // and 4 dim the icon to 0.3 and grey the text, and 3 also strikes it
                        // through; only task has the in-progress code 0. A status without a case
                        // leaves the description text unset.
                        if (timelineItems.get(position).getMoodFfHeight() != null) {
                            switch (timelineItems.get(position).getMoodFfHeight()) {
                                case "event":
                                    switch (moodIdT) {
                                        case "2":
                                            holder.moodDescribeTodo.setText(timelineItems.get(position).getMoodDescribe());
                                            holder.taskImgItem.setBackgroundResource(R.drawable.event_complete);
                                            holder.taskImgItem.setAlpha(0.3f);
                                            holder.moodDescribeTodo.setTextColor(getActivity().getResources().getColor(R.color.gray75));

                                            break;
                                        case "1":
                                            holder.taskImgItem.setBackgroundResource(R.drawable.event_incomplete);
                                            holder.moodDescribeTodo.setText(timelineItems.get(position).getMoodDescribe());
                                            holder.moodDescribeTodo.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));

                                            break;
                                        case "4":
                                            holder.taskImgItem.setBackgroundResource(R.drawable.forward);
                                            holder.moodDescribeTodo.setText(timelineItems.get(position).getMoodDescribe());
                                            holder.taskImgItem.setAlpha(0.3f);
                                            holder.moodDescribeTodo.setTextColor(getActivity().getResources().getColor(R.color.gray75));

                                            break;
                                        case "3":
                                            holder.moodDescribeTodo.setText(timelineItems.get(position).getMoodDescribe());
                                            holder.taskImgItem.setBackgroundResource(R.drawable.event_cancel);
                                            holder.taskImgItem.setAlpha(0.3f);
                                            holder.moodDescribeTodo.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                            holder.moodDescribeTodo.setPaintFlags(holder.moodDescribeTodo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                            break;
                                    }
                                    break;
                                case "task":
                                    switch (moodIdT) {
                                        case "2":
                                            holder.moodDescribeTodo.setText(timelineItems.get(position).getMoodDescribe());
                                            holder.taskImgItem.setBackgroundResource(R.drawable.task_complete);
                                            holder.taskImgItem.setAlpha(0.3f);
                                            holder.moodDescribeTodo.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                            break;
                                        case "1":
                                            holder.taskImgItem.setBackgroundResource(R.drawable.task_incomplete);
                                            holder.moodDescribeTodo.setText(timelineItems.get(position).getMoodDescribe());
                                            holder.moodDescribeTodo.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                                            break;
                                        case "4":
                                            holder.taskImgItem.setBackgroundResource(R.drawable.forward);
                                            holder.moodDescribeTodo.setText(timelineItems.get(position).getMoodDescribe());
                                            holder.taskImgItem.setAlpha(0.3f);
                                            holder.moodDescribeTodo.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                            break;
                                        case "0":
                                            holder.taskImgItem.setBackgroundResource(R.drawable.task_inprogress);
                                            holder.moodDescribeTodo.setText(timelineItems.get(position).getMoodDescribe());
                                            holder.moodDescribeTodo.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                                            break;
                                        case "3":
                                            holder.moodDescribeTodo.setText(timelineItems.get(position).getMoodDescribe());
                                            holder.taskImgItem.setBackgroundResource(R.drawable.task_cancel);
                                            holder.taskImgItem.setAlpha(0.3f);
                                            holder.moodDescribeTodo.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                            holder.moodDescribeTodo.setPaintFlags(holder.moodDescribeTodo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                            break;
                                    }
                                    break;
                                case "note":
                                    holder.moodDescribeTodo.setText(timelineItems.get(position).getMoodDescribe());
                                    holder.taskImgItem.setBackgroundResource(R.drawable.note);
                                    holder.moodDescribeTodo.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                                    break;
                                case "reservation":
                                    switch (moodIdT) {
                                        case "2":
                                            holder.moodDescribeTodo.setText(timelineItems.get(position).getMoodDescribe());
                                            holder.taskImgItem.setBackgroundResource(R.drawable.appointment_complete);
                                            holder.taskImgItem.setAlpha(0.3f);
                                            holder.moodDescribeTodo.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                            break;
                                        case "1":
                                            holder.taskImgItem.setBackgroundResource(R.drawable.appointment_incomplete);
                                            holder.moodDescribeTodo.setText(timelineItems.get(position).getMoodDescribe());
                                            holder.moodDescribeTodo.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                                            break;
                                        case "4":
                                            holder.taskImgItem.setBackgroundResource(R.drawable.forward);
                                            holder.moodDescribeTodo.setText(timelineItems.get(position).getMoodDescribe());
                                            holder.taskImgItem.setAlpha(0.3f);
                                            holder.moodDescribeTodo.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                            break;
                                        case "3":
                                            holder.moodDescribeTodo.setText(timelineItems.get(position).getMoodDescribe());
                                            holder.taskImgItem.setBackgroundResource(R.drawable.appointment_cancel);
                                            holder.taskImgItem.setAlpha(0.3f);
                                            holder.moodDescribeTodo.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                            holder.moodDescribeTodo.setPaintFlags(holder.moodDescribeTodo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                            break;
                                    }
                                    break;
                            }
                        }

                    }


                    holder.moodDescribeTodo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {

                                onItemClickListener.onItemClick(recyclerView, holder.contentTodo, position);
                            }
                        }
                    });

                    holder.contentTodo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {

                                onItemClickListener.onItemClick(recyclerView, holder.contentTodo, position);
                            }
                        }
                    });
                }
            }


            if (timelineItems.get(position).getModifyTime() != null) {
                if (timelineItems.get(position).getModifyTime().equals("PHOTO")) {
                    if (String.valueOf(timelineItems.get(position).getRecordId()).equals(lastPhotoId)) {
                        holder.imgSplitPhoto.setVisibility(View.GONE);
                    } else {
                        holder.imgSplitPhoto.setVisibility(View.VISIBLE);
                    }

                    // A photo row shows only the photo panel. When moodReserve2 is null, Glide is
                    // still called with an empty model, which replaces any earlier request on that
                    // image view.
                    holder.content.setVisibility(View.GONE);
                    holder.contentPhoto.setVisibility(View.VISIBLE);
                    holder.contentText.setVisibility(View.GONE);
                    holder.contentTodo.setVisibility(View.GONE);
                    holder.contentSleep.setVisibility(View.GONE);


                    if (timelineItems != null) {
                        String monthAndWeek = timelineItems.get(position).getMonthAndWeek();

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Long long2day = Long.parseLong(monthAndWeek);
                        String format = sdf.format(long2day);
                        holder.monthAndWeekText.setText(formatTime(format));
                        holder.showDate.setText(formatDate(format));

                        if (timelineItems.get(position).getMoodReserve5() == null) {
                            holder.moodDescribePhoto.setGravity(Gravity.CENTER);
                        } else {
                            switch (timelineItems.get(position).getMoodReserve5()) {
                                case "1":
                                    holder.moodDescribePhoto.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                                    break;
                                case "2":
                                    holder.moodDescribePhoto.setGravity(Gravity.CENTER);
                                    break;
                                case "3":
                                    holder.moodDescribePhoto.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                                    break;
                                default:
                                    break;
                            }
                        }

                        if (timelineItems.get(position).getMoodReserve2() != null) {
                            holder.cardViewPhoto.setVisibility(View.VISIBLE);
                        } else {
                            holder.cardViewPhoto.setVisibility(View.GONE);
                        }

                        if (timelineItems.get(position).getMoodReserve2() != null) {
                            Glide.with(getActivity())
                                    .load(timelineItems.get(position).getMoodReserve2())
                                    .override(650, 650)
                                    .skipMemoryCache(true)
                                    .transform(new RoundedCornersTransformation(getActivity(), 10))
                                    .into(holder.imgViewMinPhoto);
                        } else {
                            Glide.with(getActivity())
                                    .load("")
                                    .override(650, 650)
                                    .skipMemoryCache(true)
                                    .transform(new RoundedCornersTransformation(getActivity(), 10))
                                    .into(holder.imgViewMinPhoto);
                        }

                        holder.moodDescribePhoto.setBackgroundColor(getResources().getColor(R.color.png));
                        // The description is compared without a null check, so photo rows need a
                        // non-null description. An empty one hides the caption.
                        if (timelineItems.get(position).getMoodDescribe().equals("")) {
                            holder.moodDescribePhoto.setVisibility(View.GONE);
                        } else {
                            holder.moodDescribePhoto.setVisibility(View.VISIBLE);
                            holder.moodDescribePhoto.setText(timelineItems.get(position).getMoodDescribe());
                        }

                        // The panel height is moodFfHeight, plus 100 when there is a caption.
                        // Stickers get -137 at index 5.
                        if (timelineItems.get(position).getImgInfoModels() != null) {
                            Log.i("getMoodffheight", timelineItems.get(position).getMoodFfHeight());
                            if (timelineItems.get(position).getMoodDescribe().equals("")) {
                                holder.photoLayoutParams.height = Integer.parseInt(timelineItems.get(position).getMoodFfHeight());
                            } else {
                                holder.photoLayoutParams.height = Integer.parseInt(timelineItems.get(position).getMoodFfHeight()) + 100;
                            }
                            holder.themeRl.removeView(holder.contentPhoto);
                            holder.themeRl.addView(holder.contentPhoto, holder.photoLayoutParams);

                            for (ImgInfoModel imgInfoModel : timelineItems.get(position).getImgInfoModels()) {

                                final float[] info = imgInfoModel.getInfo().clone();
                                info[5] = info[5] - 137;
                                Log.i("moodDataRecordALLLists1", Arrays.toString(info));
                                addSticker(info, holder.contentPhoto, imgInfoModel.getImgId());

                            }
                        }
                    }

                    holder.moodDescribePhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {

                                onItemClickListener.onItemClick(recyclerView, holder.contentPhoto, position);
                            }
                        }
                    });
                    holder.contentPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {

                                onItemClickListener.onItemClick(recyclerView, holder.contentPhoto, position);
                            }
                        }
                    });
                }
            }


        }


        // Collapse the children of a dragged parent item
        public void removeChildItems(MoodRecordAll p, int position) {

            // Turns outer scrolling off, as the long-press handler already has. For a top-level
            // row, it counts the rows whose moodReserve4 equals the row's id, which is how
            // children link to their parent, and removes that many rows directly after position. A
            // parent at 1 with 2 children removes rows 2 and 3 and reports that range.
            reboundScrollView.setScroll(false);
            if (p.getMoodReserve5() == null) {
                int itemsToRemove = 0;
                for (int i = 0; i < timelineItems.size(); i++) {
                    if (("" + p.getRecordId()).equals(timelineItems.get(i).getMoodReserve4())) {
                        itemsToRemove++;
                    }
                }
                int moodCompleteSize = timelineItems.size() - 1;
                // Skipped when the row is the last in the list.
                if (moodCompleteSize > position) {
                    timelineItems.subList(position + 1, position + 1 + itemsToRemove).clear();
                    notifyItemRangeRemoved(position + 1, itemsToRemove);
                }
            }
        }


        /**
         * Set by the outer bind, where it routes clicks through that bind's rows list.
         */
        private OnImgItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnImgItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public int getItemCount() {
            return timelineItems == null ? 0 : timelineItems.size();
        }

        /**
         * Looks up every panel and title bar of the shared row layout once. The three LayoutParams
         * objects belong to the holder and are reused whenever a bind sets a panel height.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout themeRl;
            public ImageView moodImg;
            public TextView moodDescribe;
            public TextView monthAndWeekText;
            public TextView moodTag;
            public ShadowLayout cardView;
            public RelativeLayout content;

            public RelativeLayout.LayoutParams themeLayoutParams;
            public ImageView imgViewMin;
            public TextView showDate;
            public ImageView imgSplitMood;

            public TextView moodDescribeText;
            public TextView monthAndWeekSleep;
            public RelativeLayout contentText;
            public TextView imgSplitText;


            public RelativeLayout.LayoutParams textLayoutParams;


            public RelativeLayout contentPhoto;
            public ShadowLayout cardViewPhoto;
            public TextView moodDescribePhoto;
            public ImageView imgViewMinPhoto;
            public ImageView imgSplitPhoto;
            public RelativeLayout.LayoutParams photoLayoutParams;
            public TextView downTime;
            public TextView upTime;
            public TextView totalTime;
            public RelativeLayout contentSleep;
            public TextView imgSplitSleep;


            public ImageView taskImgItem;
            public RelativeLayout contentTodo;
            public TextView moodDescribeTodo;
            public TextView subMarTodo;


            public RelativeLayout taskMoodTitleRl;
            public TextView taskMoodTitle;
            public RelativeLayout taskTodoTitleRl;
            public TextView taskTodoTitle;
            public RelativeLayout taskTextTitleRl;
            public TextView taskTextTitle;
            public RelativeLayout taskSleepTitleRl;
            public TextView taskSleepTitle;
            public RelativeLayout taskPhotoTitleRl;
            public TextView taskPhotoTitle;

            public ViewHolder(View itemView) {
                super(itemView);
                themeRl = itemView.findViewById(R.id.theme_rl);
                themeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                moodImg = itemView.findViewById(R.id.moodimg);
                TextView monthAndWeekMood = itemView.findViewById(R.id.monthandweek);
                moodDescribe = itemView.findViewById(R.id.mooddescribe);
                content = itemView.findViewById(R.id.content);
                imgViewMin = itemView.findViewById(R.id.img_view_min);
                showDate = itemView.findViewById(R.id.showDate);
                moodTag = itemView.findViewById(R.id.moodTag);
                cardView = itemView.findViewById(R.id.cardView);
                imgSplitMood = itemView.findViewById(R.id.img_split_MOOD);

                monthAndWeekText = itemView.findViewById(R.id.monthandweek_TEXT); // 获取布局视图当中那的TextView显示月份和星期几控件
                moodDescribeText = itemView.findViewById(R.id.mooddescribe_TEXT);
                contentText = itemView.findViewById(R.id.content_TEXT);
                imgSplitText = itemView.findViewById(R.id.img_split_TEXT);

                textLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


                TextView monthAndWeekPhoto = itemView.findViewById(R.id.monthandweek_PHOTO);
                moodDescribePhoto = itemView.findViewById(R.id.mooddescribe_PHOTO);
                contentPhoto = itemView.findViewById(R.id.content_PHOTO);
                imgViewMinPhoto = itemView.findViewById(R.id.img_view_min_PHOTO);
                cardViewPhoto = itemView.findViewById(R.id.cardView_PHOTO);
                imgSplitPhoto = itemView.findViewById(R.id.img_split_PHOTO);
                photoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


                monthAndWeekSleep = itemView.findViewById(R.id.monthandweek_SLEEP);
                contentSleep = itemView.findViewById(R.id.content_SLEEP);
                downTime = itemView.findViewById(R.id.downTime);
                upTime = itemView.findViewById(R.id.upTime);
                totalTime = itemView.findViewById(R.id.total_time);
                imgSplitSleep = itemView.findViewById(R.id.img_split_SLEEP);
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


                taskImgItem = itemView.findViewById(R.id.task_img_item_TODO);
                TextView monthAndWeekTodo = itemView.findViewById(R.id.monthandweek_TODO);
                moodDescribeTodo = itemView.findViewById(R.id.mooddescribe_TODO);
                contentTodo = itemView.findViewById(R.id.content_TODO);
                subMarTodo = itemView.findViewById(R.id.sub_mar_TODO);

                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


                taskMoodTitle = itemView.findViewById(R.id.task_mood_title);
                taskTodoTitle = itemView.findViewById(R.id.task_todo_title);
                taskTextTitle = itemView.findViewById(R.id.task_text_title);
                taskSleepTitle = itemView.findViewById(R.id.task_sleep_title);
                taskPhotoTitle = itemView.findViewById(R.id.task_photo_title);
                taskMoodTitleRl = itemView.findViewById(R.id.task_mood_title_rl);
                taskTodoTitleRl = itemView.findViewById(R.id.task_todo_title_rl);
                taskTextTitleRl = itemView.findViewById(R.id.task_text_title_rl);
                taskSleepTitleRl = itemView.findViewById(R.id.task_sleep_title_rl);
                taskPhotoTitleRl = itemView.findViewById(R.id.task_photo_title_rl);
            }

        }

    }

    private int headerCount = 0;

    /**
     * The row captured at the long press. clearView and its worker threads read it after the drop.
     */
    private MoodRecordAll draggedItem;


    /**
     * The latest ItemTouchHelper, created on each outer bind; the long-press handler starts drags
     * through it.
     */
    private ItemTouchHelper touchHelper;

    /**
     * The outer position of the last clicked row, also written to prefs.
     */
    private int selectedPosition;
    /**
     * Adapter position at the start of a drag, before children are collapsed. It is compared with
     * the drop position to tell moved drops from drops in place, and it decides whether the index
     * is shifted to the row above the drop.
     */
    private int dragFrom;

    /**
     * Snapshot of timelineItems taken in getMovementFlags when a drag starts. The drop code uses
     * it as the order before the drag, and bind reads title positions from it.
     */
    private List<MoodRecordAll> sortedItems = new ArrayList<>();

    /**
     * Used for "update" and "addnew" reloads. Only refreshView runs, so the current layout
     * manager, adapter and scroll position stay as they are.
     */
    @SuppressLint("HandlerLeak")
    Handler weekHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshView();
        }
    };

    /**
     * Callback from the inner adapter. position is the inner row index, which the outer bind's
     * listener uses to index its rows list.
     */
    public interface OnImgItemClickListener {
        void onItemClick(RecyclerView recyclerView, View view, int position);
    }

    /**
     * The current window alpha, shared by the dimming and brightening threads; each step changes
     * it while holding the alphaHandler lock.
     */
    private float alpha = 1.0f;
    /**
     * Handles alpha steps on the main thread, where it is created. Each value is rounded to two
     * decimals before being applied to the activity window, so a float near 0.7 is applied as
     * 0.70.
     */
    Handler alphaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    BigDecimal bd = new BigDecimal((Float) msg.obj).setScale(2, BigDecimal.ROUND_HALF_DOWN);
                    mainAc.setWindowAlpha(bd.floatValue());
                    Log.i("backgroundAlpha", String.valueOf(bd.floatValue()));
                    break;
                default:
                    break;
            }
        }
    };
}
