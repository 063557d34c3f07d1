package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.chat.xb2023.R;

import app.billing.SecurePrefs;
import app.database.RecordDao;
import app.db.entity.TagHolder;
import app.db.entity.TodoListHolder;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Call order matters: onCreate starts the load, and the handler that finishes it uses
 * recyclerView, which only onCreateView sets. The view must therefore exist by the time the worker
 * thread's message is handled. The fields are public and are shared by the worker threads, both
 * handlers and both adapters.
 */
public class ScheduleFragment extends Fragment {

    /**
     * Selected month text from SecurePrefs. Only characters 0–4 (year), 5–7 (month) and the first
     * seven (the yyyy-MM prefix) are read, so the text must start in that form.
     */
    public String currentMonth;
    public MonthAdapter monthAdapter;
    public RecyclerView recyclerView;
    public View rootView;
    public List<TodoListHolder> monthDays = new ArrayList<>();
    public List<TodoDataRecord> records = new ArrayList<>();
    public SecurePrefs prefs;
    public RecordDao recordDao;
    /**
     * Last TagHolder tag received; every event overwrites it.
     */
    public String eventTag = "addnewMonthTask";
    public MainActivity mainActivity;
    /**
     * The yyyy-MM-dd string of every day in currentMonth. The handlers walk it to build monthDays
     * in the same order.
     */
    public List<String> monthDates = new ArrayList<>();
    /**
     * Epoch millis of local midnight at the start of today, set in onCreate. MonthAdapter
     * highlights the day whose midnight falls in [todayMillis, todayMillis + 24h).
     */
    public long todayMillis;
    /**
     * Finishes the first load. A Handler built without a Looper argument uses the Looper of the
     * thread that constructs the fragment, so this code runs there and not on the worker thread.
     * It runs once loadMonthData's thread has replaced records.
     */
    @SuppressLint("HandlerLeak")
    public Handler monthHandler = new Handler() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.N)
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // clear() resets every field, so the date built below is midnight of day 1 with no
            // time carried over from now.
            calendar.clear();
            calendar.set(Calendar.YEAR, Integer.parseInt(currentMonth.substring(0, 4)));
            // Calendar months are zero-based, hence the -1: text with "02" at characters 5–7 sets
            // MONTH to 1.
            calendar.set(Calendar.MONTH, Integer.parseInt(currentMonth.substring(5, 7)) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // Number of days in that month, so a 30-day month adds 30 strings. Adding one DATE per
            // pass walks from day 1 to the last day.
            int actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = 1; i <= actualMaximum; i++) {
                monthDates.add(simpleDateFormat.format(calendar.getTime()));
                calendar.add(Calendar.DATE, 1);
            }
            // A one-column grid, so the days form a single vertical list.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            recyclerView.setLayoutManager(gridLayoutManager);
            // The adapter reads monthDays directly, so it shows whatever the loop below adds to
            // that list.
            monthAdapter = new MonthAdapter();
            recyclerView.setAdapter(monthAdapter);
            // Tapping a day's header: the day name is parsed to local midnight and stored in
            // MainActivity.addTime. Status code "1" and type "MOOD" are set, then the schedule
            // popup opens, so a new entry is placed on that day.
            monthAdapter.setOnItemClickListener(new BackgroundActivity.ItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position) {
                    String name = monthDays.get(position).getName();
                    String s1 = "1";
                    // The name was produced with this same pattern when monthDates was built, so
                    // parsing it back gives that day's midnight in the default time zone.
                    mainActivity.addTime = new SimpleDateFormat("yyyy-MM-dd").parse(name, new ParsePosition(0)).getTime();
                    mainActivity.taskStatusCode = s1;
                    mainActivity.taskType = "MOOD";
                    mainActivity.showSchedulePopup();
                }
            });

            // Builds one holder per day in four steps. It picks that day's records, copies them
            // with a normalised group key, groups them by key, then flattens each group into a
            // title row followed by its content rows.
            for (String str : monthDates) {
                TodoListHolder todoGroup = new TodoListHolder();
                List<TodoDataRecord> arrayList = new ArrayList<>();
                List<TodoDataRecord> arrayTodoList = new ArrayList<>();
                // monthandweek holds epoch milliseconds as text. Formatting it as yyyy-MM-dd and
                // comparing the result with the day string sorts each record into its local
                // calendar day. loadMonthData already dropped records where this field is null.
                for (TodoDataRecord ttc : records) {
                    Log.i("scheduleDataRecordLists", ttc.toString());
                    if (new SimpleDateFormat("yyyy-MM-dd").format(Long.parseLong(ttc.getMonthandweek())).equals(str)) {
                        arrayList.add(ttc);
                    }
                }

                List<TodoDataRecord> moodDataRecords = new ArrayList<>();
                // Each record is copied rather than edited, so the entries in records keep their
                // stored modifytime.
                for (TodoDataRecord t2 : arrayList) {
                    TodoDataRecord t1 = new TodoDataRecord();
                    t1.setId(t2.getId());
                    t1.setAddnewtime(t2.getAddnewtime());
                    t1.setImgInfoModels(t2.getImgInfoModels());
                    Log.i("treeItem当前点击", "替换前" + t2.getId() + "         " + t2.getMooddescribe() + "       " + t2.getAddnewtime() + "       " + t2.getMonthandweek());
                    if (t2.getModifytime() == null) {
                        t1.setModifytime("TO DO");
                    } else {
                        if (t2.getModifytime().equals("TODO")) {
                            t1.setModifytime("TO DO");
                        } else {
                            t1.setModifytime(t2.getModifytime());
                        }
                    }
                    Log.i("treeItem当前点击", "替换后" + t2.getId() + "         " + t2.getMooddescribe() + "       " + t2.getAddnewtime() + "       " + t2.getMonthandweek());
                    t1.setMonthandweek(t2.getMonthandweek());
                    t1.setMonthandyear(t2.getMonthandyear());
                    t1.setMooddescribe(t2.getMooddescribe());
                    t1.setMoodffheight(t2.getMoodffheight());
                    t1.setMoodid(t2.getMoodid());
                    t1.setMoodimg(t2.getMoodimg());
                    t1.setMoodnowtime(t2.getMoodnowtime());
                    t1.setMoodreserve1(t2.getMoodreserve1());
                    t1.setMoodreserve2(t2.getMoodreserve2());
                    t1.setMoodreserve3(t2.getMoodreserve3());
                    t1.setMoodreserve4(t2.getMoodreserve4());
                    t1.setMoodreserve5(t2.getMoodreserve5());
                    t1.setDate(t2.getDate());
                    moodDataRecords.add(t1);
                }

                todoGroup.setName(str);

                // Groups by the normalised modifytime. Inside a group, records keep their sorted
                // order. The map itself promises no iteration order, so the groups of one day can
                // come out in any order.
                Map<String, List<TodoDataRecord>> collect = moodDataRecords.stream().collect(Collectors.groupingBy(TodoDataRecord::getModifytime));
                for (Map.Entry<String, List<TodoDataRecord>> entry : collect.entrySet()) {
                    TodoDataRecord tt = new TodoDataRecord();
                    tt.setModifytime("TODOTITLE" + entry.getKey());
                    int id = entry.getValue().get(0).getId();
                    tt.setId(id);
                    arrayTodoList.add(tt);
                    List<TodoDataRecord> value = entry.getValue();
                    for (TodoDataRecord t2 : value) {
                        TodoDataRecord t1 = new TodoDataRecord();
                        t1.setId(t2.getId());
                        t1.setAddnewtime(t2.getAddnewtime());
                        t1.setImgInfoModels(t2.getImgInfoModels());
                        t1.setModifytime(t2.getModifytime());
                        t1.setMonthandweek(t2.getMonthandweek());
                        t1.setMonthandyear(t2.getMonthandyear());
                        t1.setMooddescribe(t2.getMooddescribe());
                        t1.setMoodffheight(t2.getMoodffheight());
                        t1.setMoodid(t2.getMoodid());
                        t1.setMoodimg("TODOCONTENT");
                        t1.setMoodnowtime(t2.getMoodnowtime());
                        t1.setMoodreserve1(t2.getMoodreserve1());
                        t1.setMoodreserve2(t2.getMoodreserve2());
                        t1.setMoodreserve3(t2.getMoodreserve3());
                        t1.setMoodreserve4(t2.getMoodreserve4());
                        t1.setMoodreserve5(t2.getMoodreserve5());
                        t1.setDate(t2.getDate());
                        arrayTodoList.add(t1);
                        // When moodreserve4 contains the text "moodreserve4", it is parsed as a
                        // JSON array of records. Each element becomes an extra content row right
                        // after its parent.
                        if (t2.getMoodreserve4() != null) {
                            Log.i("getMoodreserve4", "lllllll" + t2.getMoodreserve4());
                            if (t2.getMoodreserve4().contains("moodreserve4")) {
                                // A value that contains that text but is not a JSON array makes
                                // parseArray throw, which ends this handleMessage partway through
                                // building monthDays.
                                List<TodoDataRecord> todoDataRecords = JSON.parseArray(t2.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                ArrayList<TodoDataRecord> todoDataReserve = new ArrayList<>(todoDataRecords);
                                for (TodoDataRecord t3 : todoDataReserve) {
                                    TodoDataRecord t4 = new TodoDataRecord();
                                    t4.setId(t3.getId());
                                    t4.setAddnewtime(t3.getAddnewtime());
                                    t4.setImgInfoModels(t3.getImgInfoModels());
                                    // Uses the parent's modifytime, not the child's, so the child
                                    // is listed under the parent's title.
                                    t4.setModifytime(t2.getModifytime());
                                    t4.setMonthandweek(t3.getMonthandweek());
                                    t4.setMonthandyear(t3.getMonthandyear());
                                    t4.setMooddescribe(t3.getMooddescribe());
                                    t4.setMoodffheight(t3.getMoodffheight());
                                    t4.setMoodid(t3.getMoodid());
                                    t4.setMoodimg("TODOCONTENT");
                                    t4.setMoodnowtime(t3.getMoodnowtime());
                                    t4.setMoodreserve1(t3.getMoodreserve1());
                                    t4.setMoodreserve2(t3.getMoodreserve2());
                                    t4.setMoodreserve3(t3.getMoodreserve3());
                                    t4.setMoodreserve4(t3.getMoodreserve4());
                                    t4.setMoodreserve5(t3.getMoodreserve5());
                                    t4.setDate(t3.getDate());
                                    arrayTodoList.add(t4);

                                }
                            }
                        }
                    }
                }

                // Holders are appended in monthDates order, so index i of monthDays is day i+1 of
                // the month.
                todoGroup.setTodoRecords(arrayTodoList);
                monthDays.add(todoGroup);

            }
        }
    };

    /**
     * Handles a reload posted by reloadMonthData. It runs the same per-day building steps as
     * monthHandler, then refreshes the adapter that already exists.
     */
    @SuppressLint("HandlerLeak")
    public Handler refreshHandler = new Handler() {


        @Override
        @RequiresApi(api = Build.VERSION_CODES.N)
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Until the first load has created monthAdapter, monthHandler builds the list.
            if (monthAdapter == null) {
                return;
            }
            // The date list and monthDays are rebuilt from scratch here.
            monthDates.clear();
            monthDays.clear();
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            calendar.clear();
            calendar.set(Calendar.YEAR, Integer.parseInt(currentMonth.substring(0, 4)));
            calendar.set(Calendar.MONTH, Integer.parseInt(currentMonth.substring(5, 7)) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // A 31-day month leaves 31 strings in monthDates, indexes 0 to 30.
            int actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = 1; i <= actualMaximum; i++) {
                monthDates.add(simpleDateFormat.format(calendar.getTime()));
                calendar.add(Calendar.DATE, 1);
            }
            for (String str : monthDates) {
                TodoListHolder todoGroup = new TodoListHolder();

                List<TodoDataRecord> arrayList = new ArrayList<>();
                List<TodoDataRecord> arrayTodoList = new ArrayList<>();
                // records here is the list that reloadMonthData filtered to currentMonth and
                // sorted.
                for (TodoDataRecord ttc : records) {
                    Log.i("scheduleData1111dd", ttc.toString());
                    String s1 = new SimpleDateFormat("yyyy-MM-dd").format(Long.parseLong(ttc.getMonthandweek()));
                    Log.i("scheduleData1111", s1);
                    if (s1.equals(str)) {
                        arrayList.add(ttc);
                    }
                }

                List<TodoDataRecord> moodDataRecords = new ArrayList<>();
                for (TodoDataRecord t2 : arrayList) {
                    TodoDataRecord t1 = new TodoDataRecord();
                    t1.setId(t2.getId());
                    t1.setAddnewtime(t2.getAddnewtime());
                    t1.setImgInfoModels(t2.getImgInfoModels());
                    Log.i("treeItem当前点击", "替换前" + t2.getId() + "         " + t2.getMooddescribe() + "       " + t2.getAddnewtime() + "       " + t2.getMonthandweek());
                    if (t2.getModifytime() == null) {
                        t1.setModifytime("TO DO");
                    } else {
                        if (t2.getModifytime().equals("TODO")) {
                            t1.setModifytime("TO DO");
                        } else {
                            t1.setModifytime(t2.getModifytime());
                        }
                    }
                    Log.i("treeItem当前点击", "替换后" + t2.getId() + "         " + t2.getMooddescribe() + "       " + t2.getAddnewtime() + "       " + t2.getMonthandweek());
                    t1.setMonthandweek(t2.getMonthandweek());
                    t1.setMonthandyear(t2.getMonthandyear());
                    t1.setMooddescribe(t2.getMooddescribe());
                    t1.setMoodffheight(t2.getMoodffheight());
                    t1.setMoodid(t2.getMoodid());
                    t1.setMoodimg(t2.getMoodimg());
                    t1.setMoodnowtime(t2.getMoodnowtime());
                    t1.setMoodreserve1(t2.getMoodreserve1());
                    t1.setMoodreserve2(t2.getMoodreserve2());
                    t1.setMoodreserve3(t2.getMoodreserve3());
                    t1.setMoodreserve4(t2.getMoodreserve4());
                    t1.setMoodreserve5(t2.getMoodreserve5());
                    t1.setDate(t2.getDate());
                    moodDataRecords.add(t1);
                }

                todoGroup.setName(str);

                Map<String, List<TodoDataRecord>> collect = moodDataRecords.stream().collect(Collectors.groupingBy(TodoDataRecord::getModifytime));
                for (Map.Entry<String, List<TodoDataRecord>> entry : collect.entrySet()) {
                    TodoDataRecord tt = new TodoDataRecord();
                    tt.setModifytime("TODOTITLE" + entry.getKey());
                    int id = entry.getValue().get(0).getId();
                    tt.setId(id);
                    arrayTodoList.add(tt);
                    List<TodoDataRecord> value = entry.getValue();
                    for (TodoDataRecord t2 : value) {
                        TodoDataRecord t1 = new TodoDataRecord();
                        t1.setId(t2.getId());
                        t1.setAddnewtime(t2.getAddnewtime());
                        t1.setImgInfoModels(t2.getImgInfoModels());
                        t1.setModifytime(t2.getModifytime());
                        t1.setMonthandweek(t2.getMonthandweek());
                        t1.setMonthandyear(t2.getMonthandyear());
                        t1.setMooddescribe(t2.getMooddescribe());
                        t1.setMoodffheight(t2.getMoodffheight());
                        t1.setMoodid(t2.getMoodid());
                        t1.setMoodimg("TODOCONTENT");
                        t1.setMoodnowtime(t2.getMoodnowtime());
                        t1.setMoodreserve1(t2.getMoodreserve1());
                        t1.setMoodreserve2(t2.getMoodreserve2());
                        t1.setMoodreserve3(t2.getMoodreserve3());
                        t1.setMoodreserve4(t2.getMoodreserve4());
                        t1.setMoodreserve5(t2.getMoodreserve5());
                        t1.setDate(t2.getDate());
                        arrayTodoList.add(t1);
                        if (t2.getMoodreserve4() != null) {
                            Log.i("getMoodreserve4", "lllllll" + t2.getMoodreserve4());
                            // Records embedded in moodreserve4 become extra content rows under the
                            // parent's group, taking the parent's modifytime.
                            if (t2.getMoodreserve4().contains("moodreserve4")) {
                                List<TodoDataRecord> todoDataRecords = JSON.parseArray(t2.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                ArrayList<TodoDataRecord> todoDataReserve = new ArrayList<>(todoDataRecords);
                                for (TodoDataRecord t3 : todoDataReserve) {
                                    TodoDataRecord t4 = new TodoDataRecord();
                                    t4.setId(t3.getId());
                                    t4.setAddnewtime(t3.getAddnewtime());
                                    t4.setImgInfoModels(t3.getImgInfoModels());
                                    t4.setModifytime(t2.getModifytime());
                                    t4.setMonthandweek(t3.getMonthandweek());
                                    t4.setMonthandyear(t3.getMonthandyear());
                                    t4.setMooddescribe(t3.getMooddescribe());
                                    t4.setMoodffheight(t3.getMoodffheight());
                                    t4.setMoodid(t3.getMoodid());
                                    t4.setMoodimg("TODOCONTENT");
                                    t4.setMoodnowtime(t3.getMoodnowtime());
                                    t4.setMoodreserve1(t3.getMoodreserve1());
                                    t4.setMoodreserve2(t3.getMoodreserve2());
                                    t4.setMoodreserve3(t3.getMoodreserve3());
                                    t4.setMoodreserve4(t3.getMoodreserve4());
                                    t4.setMoodreserve5(t3.getMoodreserve5());
                                    t4.setDate(t3.getDate());
                                    arrayTodoList.add(t4);

                                }
                            }
                        }

                    }
                }

                todoGroup.setTodoRecords(arrayTodoList);
                monthDays.add(todoGroup);

            }

            // Setting the same adapter again and notifying it makes the outer list rebind every
            // day from the rebuilt monthDays.
            recyclerView.setAdapter(monthAdapter);
            monthAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Read only through the static getDayRecords accessor.
     */
    public List<TodoDataRecord> dayRecords = new ArrayList<>();


    /**
     * Static accessor that returns the fragment's own list object.
     */
    public static List getDayRecords(ScheduleFragment fragment) {
        return fragment.dayRecords;
    }

    /**
     * Static accessor that both adapters use to pass the outer list to their click listeners.
     */
    public static RecyclerView getRecyclerView(ScheduleFragment fragment) {
        return fragment.recyclerView;
    }

    /**
     * Maps a date to a localised weekday name. DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday),
     * so subtracting 1 indexes this Sunday-first array; Wednesday, value 4, gives index 3.
     * getResources requires the fragment to be attached.
     */
    public String getWeekdayName(Date date) {

        String[] weekDays = {getResources().getString(R.string.Sunday), getResources().getString(R.string.Monday),
                getResources().getString(R.string.Tuesday), getResources().getString(R.string.Wednesday),
                getResources().getString(R.string.Thursday), getResources().getString(R.string.Friday),
                getResources().getString(R.string.Saturday)};

        Calendar calendar = Calendar.getInstance();
        // setTime on a null date throws. The exception is printed and the calendar keeps the
        // current time, so that case returns today's weekday.
        try {
            calendar.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // The guard maps any negative index to Sunday.
        return weekDays[day >= 0 ? day : 0];
    }

    public void loadMonthData() {
        prefs.getThemeStyle();
        currentMonth = prefs.getSelectDate();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both lists are cleared before the query. records is then replaced by the list
                // the DAO returns, so later edits act on that list.
                records.clear();
                monthDays.clear();
                records = recordDao.queryAllTodos();
                Message obtain = Message.obtain();
                // The Bundle is empty; the handlers read nothing from the message, and only its
                // arrival matters.
                obtain.setData(new Bundle());
                Log.i("scheduleMonthDa", String.valueOf(records.size()));
                if (records.size() > 0) {
                    List<TodoDataRecord> newList = new ArrayList<>();
                    for (TodoDataRecord todoDataRecord : records) {
                        // Records without monthandweek are dropped here, so the handlers never
                        // parse a null value.
                        if (todoDataRecord.getMonthandweek() != null){
                            String format = new SimpleDateFormat("yyyy-MM-dd").format(Long.parseLong(todoDataRecord.getMonthandweek()));
                            // Month filter: the formatted day must contain the first seven
                            // characters of currentMonth, its yyyy-MM part.
                            if (format.contains(currentMonth.substring(0, 7))) {
                                newList.add(todoDataRecord);
                            }
                        }

                    }
                    records.clear();
                    records.addAll(newList);
                    // Sorts by ascending id. Records with equal ids are ordered by addnewtime read
                    // as a long, earliest first.
                    Collections.sort(records, new Comparator<TodoDataRecord>() {
                        @Override
                        public int compare(TodoDataRecord o1, TodoDataRecord o2) {
                            if (o1.getId() == o2.getId()) {
                                return (int) (Long.parseLong(o1.getAddnewtime()) - Long.parseLong(o2.getAddnewtime()));
                            }
                            return o1.getId() - o2.getId();
                        }
                    });
                }
                // sendMessage hands control to monthHandler on its own thread, where the list and
                // adapter are touched.
                monthHandler.sendMessage(obtain);
            }
        }).start();
    }

    /**
     * Same query, filter and sort as loadMonthData, but it posts to refreshHandler. That handler
     * clears and rebuilds monthDays itself and does nothing before the first load has created the
     * adapter.
     */
    public void reloadMonthData() {
        currentMonth = prefs.getSelectDate();
        prefs.getThemeStyle();

        new Thread(new Runnable() {
            @Override
            public void run() {
                records.clear();
                records = recordDao.queryAllTodos();
                if (records.size() > 0) {
                    List<TodoDataRecord> newList = new ArrayList<>();
                    for (TodoDataRecord todoDataRecord : records) {
                        if (todoDataRecord.getMonthandweek() != null){
                            String format = new SimpleDateFormat("yyyy-MM-dd").format(Long.parseLong(todoDataRecord.getMonthandweek()));
                            if (format.contains(currentMonth.substring(0, 7))) {
                                newList.add(todoDataRecord);
                            }
                        }

                    }
                    records.clear();
                    records.addAll(newList);
                    Collections.sort(records, new Comparator<TodoDataRecord>() {
                        @Override
                        public int compare(TodoDataRecord o1, TodoDataRecord o2) {
                            if (o1.getId() == o2.getId()) {
                                return (int) (Long.parseLong(o1.getAddnewtime()) - Long.parseLong(o2.getAddnewtime()));
                            }
                            return o1.getId() - o2.getId();
                        }
                    });
                }
                for (TodoDataRecord moodDataRecord : records) {
                    Log.i("scheduleMonthDa1", String.valueOf(moodDataRecord.getMooddescribe() + moodDataRecord.getDate()));
                }
                Message obtain = Message.obtain();
                obtain.setData(new Bundle());
                refreshHandler.sendMessage(obtain);
            }
        }).start();
    }

    /**
     * Sticky subscriber run on the main thread. EventBus delivers the last posted TagHolder as
     * soon as the fragment registers, then each later one. A tag that passes either test starts a
     * reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMoodNoticeImg(TagHolder tag) {
        eventTag = tag.getTag();
        if (eventTag.equals("updateSchedule")) {
            currentMonth = eventTag.substring(13);
            reloadMonthData();

        }
        if (eventTag.contains("todoMonthTask")) {
            currentMonth = eventTag.substring(13);
            Log.i("viewMonthselectImg", currentMonth);
            reloadMonthData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up prefs, the month, the activity, EventBus and the DAO, computes todayMillis, and
        // only then starts the first load.
        super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                getArguments().getString("param1");
                getArguments().getString("param2");
            }
        this.prefs=SecurePrefs.getInstance(getContext());
        currentMonth = prefs.getSelectDate();
        // The cast requires the host to be MainActivity; the click handlers write to its fields.
        mainActivity = (MainActivity) getActivity();
        Log.i("parentActivity2", "parentActivity");
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The DAO must be set before loadMonthData's thread queries it.
        recordDao = AppDataBase.getInstance(getActivity()).getMoodDao();
        // Start of today, used to highlight the current day
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.getTimeZone();
        Date time = calendar.getTime();
        // Formats local midnight as text and parses it back with the same pattern, which gives the
        // same instant in epoch millis: the start of today in the default time zone.
        SimpleDateFormat db = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format2 = db.format(time);
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date strtodate = formatter.parse(format2, pos);
        todayMillis = strtodate.getTime();
        loadMonthData();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is inflated once and rootView is returned on later calls, so recyclerView keeps
        // the same object and adapter. While the view is first created, MainActivity's add_task
        // view is hidden.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.mood_fragment, viewGroup, false);
            if (mainActivity != null) {
                mainActivity.findViewById(R.id.add_task).setVisibility(View.GONE);
            }
            recyclerView = rootView.findViewById(R.id.mood_rv_img_shop);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregistering stops EventBus from delivering events to this fragment and drops its
        // reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }



    /**
     * Adapter for the rows of one day, read from its own dayRecords list.
     */
    public class DayRecordAdapter extends RecyclerView.Adapter<DayRecordAdapter.DayRecordHolder> {

        /**
         * Set by MonthAdapter on each bind; a null listener means taps are ignored.
         */
        public ItemClickListener listener;
        /**
         * MonthAdapter assigns a day's rows from monthDays here directly, so this is the same list
         * object and not a copy.
         */
        public List<TodoDataRecord> dayRecords = new ArrayList<>();

        /**
         * Static accessor used by the click handler inside onBindViewHolder.
         */
        public static ItemClickListener getListener(DayRecordAdapter adapter) {
            return adapter.listener;
        }

        @Override
        @SuppressLint("NewApi")
        public void onBindViewHolder(@NonNull final DayRecordHolder viewHolder, final int i) {
            Log.i("moodDataRecordALLL1", "" + dayRecords.get(i).getMoodffheight());
            if (dayRecords.get(i).getModifytime() != null) {
                if (dayRecords.get(i).getModifytime().contains("TODOTITLE")) {
                    viewHolder.titleTODO.setVisibility(View.VISIBLE);
                    viewHolder.task_todo_title.setText(dayRecords.get(i).getModifytime().substring(9));
                }
            }
            if (dayRecords.get(i).getMoodimg() != null) {
                if (dayRecords.get(i).getMoodimg().contains("TODOCONTENT")) {
                    viewHolder.contentTODO.setVisibility(View.VISIBLE);
                    viewHolder.titleTODO.setVisibility(View.GONE);
                    // moodreserve5 "sub" shows the sub mark, any other non-null value hides it,
                    // and null leaves it as it was.
                    if (dayRecords.get(i).getMoodreserve5() != null){
                        if (dayRecords.get(i).getMoodreserve5().equals("sub")){
                            viewHolder.subMarkTODO.setVisibility(View.VISIBLE);
                        }else {
                            viewHolder.subMarkTODO.setVisibility(View.GONE);
                        }
                    }
                    // Map the stored status label to a status code
                    String ss = "";
                    // The five known labels become codes "0" to "4", and any other label is used
                    // as the code itself. A null label keeps the empty code, which matches no case
                    // below.
                    if (dayRecords.get(i).getMoodreserve1() != null) {
                        switch (dayRecords.get(i).getMoodreserve1()){
                            case "未完成":
                                ss = "1";
                                break;
                            case "取消":
                                ss = "3";
                                break;
                            case "迁移":
                                ss = "4";
                                break;
                            case "进行中":
                                ss = "0";
                                break;
                            case "完成":
                                ss = "2";
                                break;
                            default:
                                ss = dayRecords.get(i).getMoodreserve1();
                                break;
                        }

                    }

                    if (dayRecords.get(i).getMoodffheight() != null) {
                        // moodffheight chooses the kind. "note" ignores status, while "event",
                        // "task" and "reservation" choose a drawable by code. Codes 2, 3 and 4 dim
                        // the icon to 0.3 alpha and grey the text, code 3 also adds strikethrough,
                        // and code 1 clears strikethrough and restores full alpha.
                        switch (dayRecords.get(i).getMoodffheight()){
                            case "note":
                                Log.i("moodDataRecordALLL12", "" + dayRecords.get(i).getMooddescribe());
                                viewHolder.menu_title.setText(dayRecords.get(i).getMooddescribe());
                                viewHolder.iv_img1.setBackgroundResource(R.drawable.note);
                                viewHolder.menu_title.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                                break;
                            case "event":

                                switch (ss){
                                    case "2":
                                        viewHolder.menu_title.setText(dayRecords.get(i).getMooddescribe());
                                        viewHolder.iv_img1.setBackgroundResource(R.drawable.event_complete);
                                        viewHolder.iv_img1.setAlpha(0.3f);
                                        viewHolder.menu_title.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                        break;
                                    case "3":
                                        viewHolder.menu_title.setText(dayRecords.get(i).getMooddescribe());
                                        viewHolder.iv_img1.setBackgroundResource(R.drawable.event_cancel);
                                        viewHolder.iv_img1.setAlpha(0.3f);
                                        viewHolder.menu_title.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                        viewHolder.menu_title.getPaint().setFlags(viewHolder.menu_title.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        break;
                                    case "1":
                                        viewHolder.iv_img1.setBackgroundResource(R.drawable.event_incomplete);
                                        viewHolder.iv_img1.setAlpha(1f);
                                        viewHolder.menu_title.getPaint().setFlags(viewHolder.menu_title.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                                        viewHolder.menu_title.setText(dayRecords.get(i).getMooddescribe());
                                        viewHolder.menu_title.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                                        break;
                                    case "4":
                                        viewHolder.iv_img1.setBackgroundResource(R.drawable.forward);
                                        viewHolder.menu_title.setText(dayRecords.get(i).getMooddescribe());
                                        viewHolder.iv_img1.setAlpha(0.3f);
                                        viewHolder.menu_title.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                        break;
                                }
                                break;
                            case "task":
                                // Only "task" has a case for code 0, which shows the in-progress
                                // drawable and leaves alpha and strikethrough as they were.
                                switch (ss){
                                    case "2":
                                        viewHolder.menu_title.setText(dayRecords.get(i).getMooddescribe());
                                        viewHolder.iv_img1.setBackgroundResource(R.drawable.task_complete);
                                        viewHolder.iv_img1.setAlpha(0.3f);
                                        viewHolder.menu_title.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                        break;
                                    case "3":
                                        viewHolder.menu_title.setText(dayRecords.get(i).getMooddescribe());
                                        viewHolder.iv_img1.setBackgroundResource(R.drawable.task_cancel);
                                        viewHolder.iv_img1.setAlpha(0.3f);
                                        viewHolder.menu_title.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                        viewHolder.menu_title.getPaint().setFlags(viewHolder.menu_title.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        break;
                                    case "1":
                                        viewHolder.iv_img1.setBackgroundResource(R.drawable.task_incomplete);
                                        viewHolder.iv_img1.setAlpha(1f);
                                        viewHolder.menu_title.getPaint().setFlags(viewHolder.menu_title.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                                        viewHolder.menu_title.setText(dayRecords.get(i).getMooddescribe());
                                        viewHolder.menu_title.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                                        break;
                                    case "0":
                                        viewHolder.menu_title.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                                        viewHolder.iv_img1.setBackgroundResource(R.drawable.task_inprogress);
                                        viewHolder.menu_title.setText(dayRecords.get(i).getMooddescribe());
                                        break;
                                    case "4":
                                        viewHolder.iv_img1.setBackgroundResource(R.drawable.forward);
                                        viewHolder.menu_title.setText(dayRecords.get(i).getMooddescribe());
                                        viewHolder.iv_img1.setAlpha(0.3f);
                                        viewHolder.menu_title.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                        break;
                                }
                                break;
                            case "reservation":

                                switch (ss){
                                    case "2":
                                        viewHolder.menu_title.setText(dayRecords.get(i).getMooddescribe());
                                        viewHolder.iv_img1.setBackgroundResource(R.drawable.appointment_complete);
                                        viewHolder.iv_img1.setAlpha(0.3f);
                                        viewHolder.menu_title.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                        break;
                                    case "3":
                                        viewHolder.menu_title.setText(dayRecords.get(i).getMooddescribe());
                                        viewHolder.iv_img1.setBackgroundResource(R.drawable.appointment_cancel);
                                        viewHolder.iv_img1.setAlpha(0.3f);
                                        viewHolder.menu_title.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                        viewHolder.menu_title.getPaint().setFlags(viewHolder.menu_title.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        break;
                                    case "1":
                                        viewHolder.iv_img1.setBackgroundResource(R.drawable.appointment_incomplete);
                                        viewHolder.iv_img1.setAlpha(1f);
                                        viewHolder.menu_title.getPaint().setFlags(viewHolder.menu_title.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                                        viewHolder.menu_title.setText(dayRecords.get(i).getMooddescribe());
                                        viewHolder.menu_title.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                                        break;
                                    case "4":
                                        viewHolder.iv_img1.setBackgroundResource(R.drawable.forward);
                                        viewHolder.menu_title.setText(dayRecords.get(i).getMooddescribe());
                                        viewHolder.iv_img1.setAlpha(0.3f);
                                        viewHolder.menu_title.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                        break;
                                }
                                break;
                        }

                    }


                    // Attached only to content rows. It reports the position i given at bind time,
                    // and MonthAdapter's listener uses that position to index the day's rows.
                    viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DayRecordAdapter.getListener(DayRecordAdapter.this) != null) {
                                DayRecordAdapter.getListener(DayRecordAdapter.this).onItemClick(ScheduleFragment.getRecyclerView(ScheduleFragment.this), viewHolder.itemLayout, i);
                            }
                        }
                    });
                }
            }


        }

        @Override
        @NonNull
        public DayRecordHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // All row kinds share this one layout and differ only in which parts are visible.
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.schedule_item_month, viewGroup, false);
            return new DayRecordHolder(inflate);
        }

        public void setListener(ItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return dayRecords == null ? 0 : dayRecords.size();
        }

        /**
         * Holds the row's views; itemLayout is the whole row and carries the click listener.
         */
        public class DayRecordHolder extends RecyclerView.ViewHolder {
            public View itemLayout;
            public ImageView iv_img1;
            public TextView menu_title;
            public RelativeLayout titleTODO;
            public TextView task_todo_title;
            public TextView subMarkTODO;
            public RelativeLayout contentTODO;

            public DayRecordHolder(View view) {
                super(view);
                itemLayout = view;
                TextView nameView = view.findViewById(R.id.tv_name1);
                iv_img1= view.findViewById(R.id.iv_img1);
                menu_title= view.findViewById(R.id.innner_mood_name);
                titleTODO= view.findViewById(R.id.task_todo_title_rl);
                task_todo_title= view.findViewById(R.id.task_todo_title);
                subMarkTODO= view.findViewById(R.id.sub_mar_TODO);
                contentTODO= view.findViewById(R.id.content_TODO);
            }
        }
    }

    /**
     * Callback for taps in the inner day lists. It receives the outer recycler, the tapped row
     * view and that row's position.
     */
    public interface ItemClickListener {
        void onItemClick(RecyclerView recyclerView, View view, int i);
    }


    /**
     * Binds one row per monthDays entry: the day number, the weekday name, the today highlight and
     * a nested list of that day's rows.
     */
    public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthHolder> {
        public BackgroundActivity.ItemClickListener itemClickListener;

        /**
         * Static helper called from the MonthHolder constructor. It stores the inner list on the
         * adapter and returns it, so the adapter's dayRecyclerView ends up as the inner list of
         * the holder created most recently.
         */
        public static RecyclerView setInnerRecyclerView(MonthAdapter adapter, RecyclerView recyclerView) {
            adapter.dayRecyclerView = recyclerView;
            return recyclerView;
        }

        public RecyclerView dayRecyclerView;

        @Override
        @SuppressLint("NewApi")
        public void onBindViewHolder(@NonNull final MonthHolder monthHolder, final int i) {
            Log.i("zeroTime", String.valueOf(i));
            long zeroMillis;
            Date date = new Date();

            try {
                // Parses the day name to local midnight millis. Only the day starting at
                // todayMillis is highlighted. Every other day clears its background with resource
                // 0, which also removes a highlight left on a reused row.
                zeroMillis = new SimpleDateFormat("yyyy-MM-dd").parse(monthDays.get(i).name).getTime();
                Log.i("zeroTime", String.valueOf(zeroMillis));
                boolean oneMill = todayMillis <= zeroMillis;
                // 1000 * 60 * 60 * 24 is 86,400,000, which fits in an int before it is added to
                // the long.
                boolean twoMill = zeroMillis < (todayMillis + (1000 * 60 * 60 * 24));
                if (oneMill & twoMill) {
                    monthHolder.dateTV.setBackgroundResource(R.drawable.date_bg);
                } else {
                    monthHolder.dateTV.setBackgroundResource(0);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            List<TodoDataRecord> dayRecords = monthDays.get(i).getTodoRecords();

            // When a day has no rows list, the inner list is not set up for this bind.
            if (dayRecords != null) {
                // A one-column grid, so a day's rows stack vertically inside the day row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                monthHolder.dayRecyclerView.setLayoutManager(gridLayoutManager);
                DayRecordAdapter dayRecordAdapter = new DayRecordAdapter();
                // Each row's own list and adapter get day i's rows on every bind.
                dayRecordAdapter.dayRecords = dayRecords;
                monthHolder.dayRecyclerView.setAdapter(dayRecordAdapter);
                dayRecordAdapter.notifyDataSetChanged();
                dayRecordAdapter.setListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View view, int position) {
                        mainActivity.taskType = "MOOD";
                        mainActivity.taskEditMode = "update";
                        // i and position were captured at bind time, while monthDays is read again
                        // at tap time, so it must still hold the same days.
                        mainActivity.todoRecord = monthDays.get(i).getTodoRecords().get(position);
                        mainActivity.moodDetail.setId((mainActivity.todoRecord.getId()));
                        mainActivity.moodDetail.setAddnewtime(mainActivity.todoRecord.getAddnewtime());
                        mainActivity.moodDetail.setImgInfoModels(mainActivity.todoRecord.getImgInfoModels());
                        mainActivity.moodDetail.setModifytime(mainActivity.todoRecord.getModifytime());
                        mainActivity.moodDetail.setMonthandweek(mainActivity.todoRecord.getMonthandweek());
                        mainActivity.moodDetail.setMonthandyear(mainActivity.todoRecord.getMonthandweek());
                        mainActivity.moodDetail.setMooddescribe(mainActivity.todoRecord.getMooddescribe());
                        mainActivity.moodDetail.setMoodffheight(mainActivity.todoRecord.getMoodffheight());
                        mainActivity.moodDetail.setMoodid(mainActivity.todoRecord.getMoodid());
                        mainActivity.moodDetail.setMoodimg(mainActivity.todoRecord.getMoodimg());
                        mainActivity.moodDetail.setMoodnowtime(mainActivity.todoRecord.getMoodnowtime());
                        mainActivity.moodDetail.setMoodreserve1(mainActivity.todoRecord.getMoodreserve1());
                        mainActivity.moodDetail.setMoodreserve2(mainActivity.todoRecord.getMoodreserve2());
                        mainActivity.moodDetail.setMoodreserve3(mainActivity.todoRecord.getMoodreserve3());
                        mainActivity.moodDetail.setMoodreserve4(mainActivity.todoRecord.getMoodreserve4());
                        mainActivity.moodDetail.setMoodreserve5(mainActivity.todoRecord.getMoodreserve5());
                        mainActivity.moodDetail.setDate(mainActivity.todoRecord.getDate());
                        if (monthDays.get(i).getTodoRecords().get(position).getMoodreserve5() != null){
                            if (monthDays.get(i).getTodoRecords().get(position).getMoodreserve5().equals("sub")){
                                mainActivity.parentTaskId = "sub";
                            }else {
                                mainActivity.parentTaskId = null;
                            }
                        } else {
                            mainActivity.parentTaskId = null;
                        }
                        mainActivity.showTaskOptionsPopup();
                    }
                });
            }
            // A tap on the day area goes to the listener set in monthHandler, with the holder's
            // row view and the day index.
            monthHolder.scheduleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MonthAdapter.getItemClickListener(MonthAdapter.this) != null) {
                        MonthAdapter.getItemClickListener(MonthAdapter.this).onItemClick(ScheduleFragment.getRecyclerView(ScheduleFragment.this), MonthHolder.getRowView(monthHolder), i);
                    }
                }
            });

            // Characters from index 8 onward are the day part of yyyy-MM-dd; parseInt drops the
            // leading zero, so "07" is shown as 7.
            int day = Integer.parseInt(monthDays.get(i).name.substring(8));

            monthHolder.dateTV.setText("" + day);

            // The weekday comes from the same name. A parse failure is printed and leaves the
            // weekday text from the row's previous use.
            String inputDate = monthDays.get(i).name;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date1 = sdf.parse(inputDate);
                String weekday = getWeekdayName(date1);
                monthHolder.weekTV.setText(weekday);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        @Override
        @NonNull
        public MonthHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType) {
            // Each day row inflates month_item.
            return new MonthHolder(LayoutInflater.from(getActivity()).inflate(R.layout.month_item, group, false));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return monthDays == null ? 0 : monthDays.size();
        }

        /**
         * The listener is read back through the static getter in the day click handler.
         */
        public void setOnItemClickListener(BackgroundActivity.ItemClickListener listener) {
            this.itemClickListener = listener;
        }

        public static BackgroundActivity.ItemClickListener getItemClickListener(MonthAdapter adapter) {
            return adapter.itemClickListener;
        }

        /**
         * Looks up the row's views once per created row; the inner list reference is also handed
         * to the adapter through setInnerRecyclerView.
         */
        public class MonthHolder extends RecyclerView.ViewHolder {
            public TextView dateTV;
            public TextView weekTV;
            public View rowView;
            public RelativeLayout scheduleLayout;
            public RecyclerView dayRecyclerView;

            public MonthHolder(@NonNull View view) {
                super(view);

                rowView = view;
                dateTV = view.findViewById(R.id.mood_title);
                weekTV = view.findViewById(R.id.mood_img);
                scheduleLayout = view.findViewById(R.id.mood_rl1);
                dayRecyclerView = setInnerRecyclerView(MonthAdapter.this, view.findViewById(R.id.rv_img_inner));
                RelativeLayout scheduleTitleLayout = view.findViewById(R.id.mood_title_rl);
            }

            /**
             * Static accessor for the whole row view, passed to the day click listener.
             */
            public static View getRowView(MonthHolder holder) {
                return holder.rowView;
            }


        }

    }
}
