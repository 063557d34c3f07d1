/*
 * Shows one month of sleep records as a list of days, each holding an inner list of bars drawn on
 * a 24-hour axis that starts at 18:00. onCreate measures the screen, fixes today's midnight and
 * calls loadMonthData, whose worker thread reads every record, keeps those in the month of the
 * selected-date preference and sums minutes per getMoodReserve5 key. The results go by Message to
 * dayHandler, which builds one SleepListHolder per calendar day into dayEntries and installs a new
 * SleepDayAdapter. Sticky EventBus events rerun the query through loadMonthAndNotify and
 * monthHandler, which refresh the existing adapter.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.activity.ProVersionActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.moodactivity.EditUpdateSleepActivity;
import com.chat.xb2023.R;

import app.database.RecordDao;
import app.db.entity.ContentHolder;
import app.db.entity.NoteHolder;
import app.db.entity.SleepListHolder;
import app.db.entity.SleepRecord;
import app.billing.SecurePrefs;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host must be a MainActivity, since onCreate casts getActivity() to that type.
 */
public class SleepFragment extends Fragment {
    public RecyclerView mainRecyclerView;
    public SleepDayAdapter dayAdapter;
    /**
     * Local midnight of the day onCreate ran, in epoch milliseconds; day rows whose date falls in
     * the 24 hours from here get the date_bg highlight.
     */
    public long todayMillis;
    /**
     * Screen width in dp, truncated; for example 1080 px at density 3 gives 360. The bar axis uses
     * 72% of it.
     */
    public int screenWidthDp;
    public SecurePrefs mPrefs;
    public View mView;
    public RecordDao dao;
    public MainActivity activity;
    /**
     * Selected date text from SecurePrefs; only its first seven characters, the yyyy-MM part, are
     * read, both for the month filter and to build the day list.
     */
    public String currentMonth;
    /**
     * One entry per calendar day of currentMonth, rebuilt by either handler on its looper and read
     * directly by SleepDayAdapter through this field.
     */
    public List<SleepListHolder> dayEntries = new ArrayList<>();
    public List<SleepRecord> sleepRecords = new ArrayList<>();
    /**
     * Total sleep minutes per getMoodReserve5 value; the handlers replace it wholesale with the
     * map built on the worker thread, and SleepItemAdapter reads it to colour bars.
     */
    public Map<String, Integer> sleepMinutesByDay = new HashMap<>();
    /**
     * Holds the text of the most recent event either subscriber received.
     */
    public String eventTag = "addnewMonthTask";

    private static final String ARG_PARAM1 = "param1";

    private static final String ARG_PARAM2 = "param2";

    public SleepFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }


        // 获得对象
        dao = AppDataBase.getInstance(getActivity()).getMoodDao();

        // This cast requires a MainActivity host; the field is used later to read the window size
        // and to hide the host's add_task view.
        activity = (MainActivity) getActivity();

        mPrefs = SecurePrefs.getInstance(getContext());
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics display = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(display);
        int width = display.widthPixels;
        Log.i("widthwidth", String.valueOf(width));
        // Converting pixels to dp lets bar sizes be worked out in dp and turned back into pixels
        // by dpToPx.
        screenWidthDp = (int) (width / display.density);
          // 今天零点的毫秒数
          Calendar calendar = Calendar.getInstance();
          calendar.setTime(new Date());
          calendar.set(Calendar.MINUTE, 0);
          calendar.set(Calendar.SECOND, 0);
          calendar.set(Calendar.HOUR_OF_DAY, 0);
          calendar.set(Calendar.MILLISECOND, 0);
          calendar.getTimeZone();
          Date currentDate = calendar.getTime();
        // Formatting and reparsing with second precision yields the same midnight instant in the
        // default time zone, which becomes todayMillis.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = sdf.format(currentDate);
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = sdf.parse(dateStr, pos);
        todayMillis = strtodate.getTime();
        // Starts the first load; dayHandler later configures mainRecyclerView, which onCreateView
        // assigns.
        loadMonthData();

        // Both subscribers are sticky, so a NoteHolder or ContentHolder posted earlier is
        // delivered during this registration and may start a second load.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void loadMonthData(){
        mPrefs.getThemeStyle();
        // The field map is emptied at once, while the worker fills a separate local map that the
        // handler swaps in later; rows bound in between find no totals and get no bar colour.
        sleepMinutesByDay.clear();

        // The worker thread reads this field when it filters records by month.
        currentMonth = mPrefs.getSelectDate();

        new Thread(new Runnable() {
            @Override
            public void run() {

                // The records and totals are built in locals on the worker thread. The handler
                // installs them and clears dayEntries on its own looper before appending.
                List<SleepRecord> sleepRecords;
                Map<String, Integer> sleepMinutesByDay = new HashMap<>();

                // 在这里开启子线程做耗时操作
                sleepRecords = dao.queryAllSleeps();


                // With no records at all, the empty list and an empty map are still posted, so the
                // handler still builds a row for every day.
                if (sleepRecords.size() > 0) {
                    List<SleepRecord> newmoodRecord = new ArrayList<>();
                    SimpleDateFormat yearMonthMood = new SimpleDateFormat("yyyy-MM-dd");
                    for (SleepRecord mood : sleepRecords) {
                        // getMonthAndWeek holds epoch milliseconds as text; formatting it as
                        // yyyy-MM-dd in the default time zone and testing for the yyyy-MM part
                        // keeps only records of the selected month.
                        String currentYearMonth = yearMonthMood.format(Long.parseLong(mood.getMonthAndWeek()));
                        if (currentYearMonth.contains(currentMonth.substring(0, 7))) {
                            newmoodRecord.add(mood);
                        }
                    }
                    // The query's list is emptied and refilled with the matches, so the same
                    // reference then carries only this month's records.
                    sleepRecords.clear();
                    sleepRecords.addAll(newmoodRecord);

                    for (int i = 0; i < sleepRecords.size(); i++) {
                        SleepRecord sleepRecord = sleepRecords.get(i);
                        // Start and end hours and minutes are stored as decimal strings in the
                        // four reserve fields; a non-numeric value throws NumberFormatException
                        // and ends the worker thread before anything is posted.
                        int startDateHour = Integer.parseInt(sleepRecord.getMoodReserve1());
                        int startDateMinute = Integer.parseInt(sleepRecord.getMoodReserve2());
                        int endDateHour = Integer.parseInt(sleepRecord.getMoodReserve3());
                        int endDateMinute = Integer.parseInt(sleepRecord.getMoodReserve4());
                        int minute = 0;
                        // 跨过零点时加上一天的分钟数
                        if (endDateHour * 60 + endDateMinute >= startDateHour * 60 + startDateMinute) {
                            minute = endDateHour * 60 + endDateMinute - startDateHour * 60 - startDateMinute;
                        } else {
                            minute = endDateHour * 60 + endDateMinute + 1440 - startDateHour * 60 - startDateMinute;
                        }
                        // Totals are keyed by getMoodReserve5, so records sharing a key add up;
                        // the first record for a key starts from 0.
                        Integer moodNumberSum = sleepMinutesByDay.get(sleepRecord.getMoodReserve5());
                        if (moodNumberSum == null) {
                            moodNumberSum = 0;
                        }
                        sleepMinutesByDay.put(sleepRecord.getMoodReserve5(), moodNumberSum + minute);
                    }
                }
                // The message carries an empty Bundle and, in obj, the records and totals for the
                // handler to install.
                Message mainMsg = Message.obtain();
                mainMsg.obj = new Object[]{sleepRecords, sleepMinutesByDay};
                Bundle b = new Bundle();
                mainMsg.setData(b);
                // The handler's looper, not this worker thread, then updates the fields and views.
                dayHandler.sendMessage(mainMsg);
            }
        }).start();
    }
    
    /**
     * Same query, month filter and summing as loadMonthData, but the result goes to monthHandler,
     * which reuses the current dayAdapter instead of creating one.
     */
    public void loadMonthAndNotify(){
        mPrefs.getThemeStyle();
        currentMonth = mPrefs.getSelectDate();
        sleepMinutesByDay.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {

                List<SleepRecord> sleepRecords;
                Map<String, Integer> sleepMinutesByDay = new HashMap<>();

                // 在这里开启子线程做耗时操作
                sleepRecords = dao.queryAllSleeps();


                if (sleepRecords.size() > 0) {
                    List<SleepRecord> newmoodRecord = new ArrayList<>();
                    SimpleDateFormat yearMonthMood = new SimpleDateFormat("yyyy-MM-dd");
                    for (SleepRecord mood : sleepRecords) {
                        String currentYearMonth = yearMonthMood.format(Long.parseLong(mood.getMonthAndWeek()));
                        if (currentYearMonth.contains(currentMonth.substring(0, 7))) {
                            newmoodRecord.add(mood);
                        }
                    }
                    sleepRecords.clear();
                    sleepRecords.addAll(newmoodRecord);

                    for (int i = 0; i < sleepRecords.size(); i++) {
                        SleepRecord sleepRecord = sleepRecords.get(i);
                        int startDateHour = Integer.parseInt(sleepRecord.getMoodReserve1());
                        int startDateMinute = Integer.parseInt(sleepRecord.getMoodReserve2());
                        int endDateHour = Integer.parseInt(sleepRecord.getMoodReserve3());
                        int endDateMinute = Integer.parseInt(sleepRecord.getMoodReserve4());
                        int minute = 0;
                        // 跨过零点时加上一天的分钟数
                        if (endDateHour * 60 + endDateMinute >= startDateHour * 60 + startDateMinute) {
                            minute = endDateHour * 60 + endDateMinute - startDateHour * 60 - startDateMinute;
                        } else {
                            minute = endDateHour * 60 + endDateMinute + 1440 - startDateHour * 60 - startDateMinute;
                        }
                        Integer moodNumberSum = sleepMinutesByDay.get(sleepRecord.getMoodReserve5());
                        if (moodNumberSum == null) {
                            moodNumberSum = 0;
                        }
                        sleepMinutesByDay.put(sleepRecord.getMoodReserve5(), moodNumberSum + minute);
                    }
                }
              
                Message mainMsg = Message.obtain();
                Bundle b = new Bundle();
                mainMsg.setData(b);
                mainMsg.obj = new Object[]{sleepRecords, sleepMinutesByDay};
                // monthHandler redraws only if dayHandler has already created dayAdapter.
                monthHandler.sendMessage(mainMsg);
            }
        }).start();
    }


    /**
     * Returns the localized weekday name; Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for
     * Saturday, so subtracting 1 indexes this Sunday-first array.
     */
    public String getWeekdayName(Date date) {
        String[] weekdayNames = {getResources().getString(R.string.Sunday),
                getResources().getString(R.string.Monday),
                getResources().getString(R.string.Tuesday),
                getResources().getString(R.string.Wednesday),
                getResources().getString(R.string.Thursday),
                getResources().getString(R.string.Friday),
                getResources().getString(R.string.Saturday)};
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example a Wednesday gives 4 - 1 = 3, the Wednesday string.
        int dayOfWeekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // 防止上面出现异常
        if (dayOfWeekIndex < 0)
            dayOfWeekIndex = 0;
        return weekdayNames[dayOfWeekIndex];

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mView and returned again on later calls, so the layout and
        // mainRecyclerView carry over when the view is created again.
        if (mView == null) {
            // 加载布局
            mView = inflater.inflate(R.layout.sleep_fragment, container, false);
            mainRecyclerView = mView.findViewById(R.id.mood_rv_img_shop);

        }

        if (activity != null) {

          		// Runs each time the fragment's view is created, hiding the host's add_task view
          		// while this screen shows.
          		activity.findViewById(R.id.add_task).setVisibility(View.GONE);
        }
        return mView;
    }


    /**
     * Inner adapter for one day's records; each row gets a bar whose left margin and width map
     * start time and duration onto the 24-hour axis, plus a duration label.
     */
    public class SleepItemAdapter extends RecyclerView.Adapter<SleepItemAdapter.SleepItemHolder> {
        public OnItemClickListener listener;
        public List<SleepRecord> list = new ArrayList<>();

        @Override
        @SuppressLint("NewApi")
        public void onBindViewHolder(@NonNull SleepItemHolder holder, int position) {
            int sHour = Integer.parseInt(list.get(position).getMoodReserve1());
            int sMinute = Integer.parseInt(list.get(position).getMoodReserve2());
            int eHour = Integer.parseInt(list.get(position).getMoodReserve3());
            int eMinute = Integer.parseInt(list.get(position).getMoodReserve4());

            
            int minute = 0;
            if (eHour * 60 + eMinute >= sHour * 60 + sMinute) {
                minute = eHour * 60 + eMinute - sHour * 60 - sMinute;
            } else {
                minute = eHour * 60 + eMinute + 1440 - sHour * 60 - sMinute;
            }
            
            TextView tView = new TextView(getContext());
            TextView tView2 = new TextView(getContext());
            
            // Recycled holders still carry the views from their last bind, so those are removed
            // before the fresh bar and label are added; without this each rebind would stack
            // another pair.
            holder.progressLayout.removeView(holder.barView);
            holder.progressLayout.removeView(holder.labelView);
            holder.barView = tView;
            holder.labelView = tView2;
            holder.progressLayout.addView(tView);
            holder.progressLayout.addView(tView2);
            
            // addView gave each new view default RelativeLayout.LayoutParams, so these casts rely
            // on the views having been added first.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tView.getLayoutParams();
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) tView2.getLayoutParams();

            // 每小时对应的宽度(dp)
            float width = screenWidthDp - screenWidthDp * (float) 0.28;
            // The axis is 72% of the screen width split into 24 hours; at 360 dp that is 259.2 dp,
            // or 10.8 dp per hour.
            float tendp = width / 24;
            // 465 minutes gives 7.75 h, which is 83.7 dp at 10.8 dp per hour.
            params.width = dpToPx(getActivity(), minute / 60f * tendp);
            
            
            // Whole hours are compared: under 180 minutes the label gets a fixed 50 dp so short
            // bars still show readable text; otherwise it matches the bar width.
            if ( minute / 60 <3) {
                params2.width = dpToPx(getActivity(), 50f);
            }else {
                params2.width = dpToPx(getActivity(), minute / 60f * tendp);
            }
            
            Log.i("params.widthdown", String.valueOf(params.width));


            // The label is 3 dp taller than the bar it sits on.
            params.height = dpToPx(getActivity(), 22);
            params2.height = dpToPx(getActivity(), 25);
            
            // The start in hours, shifted by 6 so that 18:00 lands at the left edge. For example,
            // 23:30 gives 29.5, which wraps to 5.5.
            float startTime = sHour + sMinute / 60f + 6;
            
            // The wrap keeps the value below 24: a start of 18:00 gives 24, which becomes 0, while
            // 17:00 gives 23, near the right end.
            if (startTime >= 24) {
                startTime = startTime - 24;
            }

            // The bar is pulled 2.5 dp left of the start point and the label pushed 2 dp right of
            // it.
            params.setMarginStart(dpToPx(getActivity(), startTime  * tendp - 2.5f));
            params2.setMarginStart(dpToPx(getActivity(), startTime  * tendp + 2f));
            // minute / 60 and the halving are integer divisions, so 7 h 30 m adds 3. A start of
            // 14:00 (20 on the axis) lasting 4 h gives 22, past 21, so the label is left-aligned
            // with padding instead of centred.
            if (startTime +(minute / 60) /2 > 21) {
                tView2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                tView2.setPadding(20, 5, 0, 0);
            }else {
                tView2.setGravity(Gravity.CENTER);
            }

          
            // Example: 465 minutes gives 7 hours with 45 left over, shown as 7h45m; 480 shows as
            // 8h.
            int restMinute = minute % 60;
           
            
            if ( restMinute == 0) {
                tView2.setText(minute / 60+ "h");
            }else {
                tView2.setText(minute / 60+"h"+restMinute+"m");
            }
           
            tView2.setSingleLine();
            
            
            // Scans every total and colours the bar by the total for this record's getMoodReserve5
            // key in whole hours: up to 7 yellow, 8 or 9 blue, above 9 dark blue. Integer division
            // makes 479 minutes count as 7 and 599 as 9. A record whose key has no total gets no
            // background.
            Iterator iter = sleepMinutesByDay.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                Object val = entry.getValue();

                if (((String) key).equals(list.get(position).getMoodReserve5())) {

                    if ((int) val / 60 <= 7) {
                        tView.setBackgroundResource(R.drawable.shape_corner_yellow);
                    }
                    
                    // & on booleans evaluates both sides, giving the same result as && here.
                    if (((int) val / 60 > 7) & ((int) val / 60 <= 9)) {
                        tView.setBackgroundResource(R.drawable.shape_corner_blue);
                    }
                    
                    if ((int) val / 60 > 9) {
                        tView.setBackgroundResource(R.drawable.shape_corner_darkblue);
                    }
                }

                Log.i("entryentry1" + key, String.valueOf(val));
            }

            // The edited width, height and margins take effect once the params are applied to the
            // views here.
            tView.setLayoutParams(params);
            tView2.setLayoutParams(params2);

           

            // 为根布局设置点击事件
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(mainRecyclerView, holder.root, position);
                    }
                }
            });



        }

        @NonNull
        @Override
        public SleepItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.sleep_item_month, viewGroup, false);

            return new SleepItemHolder(itemView);
        }

        /**
         * Replaces the list reference and redraws every row.
         */
        public void setItems(List<SleepRecord> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        public class SleepItemHolder extends RecyclerView.ViewHolder {
            public View root;
            /**
             * Container into which each bind adds its own bar and label views.
             */
            public RelativeLayout progressLayout;
            /**
             * The views added by the last bind, kept so the next bind can remove them.
             */
            public TextView barView, labelView;
       
            public SleepItemHolder(@NonNull View itemView) {
                super(itemView);
                
                root = itemView;
                
                RelativeLayout layout = itemView.findViewById(R.id.theme_rl1);
                progressLayout = itemView.findViewById(R.id.llprogress);
            }
        }
    }

    /**
     * applyDimension returns float pixels and the cast truncates: 83.7 dp at density 2 gives
     * 167.4, so 167 px.
     */
    public static int dpToPx(Context context, float dp) {
        // TypedValue.COMPLEX_UNIT_DIP代表dp转像素
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Outer adapter with one row per entry in dayEntries; each bind creates a new SleepItemAdapter
     * for that day's records in the row's inner RecyclerView.
     */
    public class SleepDayAdapter extends RecyclerView.Adapter<SleepDayAdapter.SleepDayHolder> {

        /**
         * These three fields are overwritten on every bind, so they hold only the objects of the
         * most recently bound row.
         */
        public GridLayoutManager layoutManager;
        public SleepItemAdapter itemAdapter;
        public RecyclerView innerRecycler;


        public SleepDayAdapter() {
        }


        public void setOnItemClickListener(BackgroundActivity.ItemClickListener listener) {

        }


        @NonNull
        @Override
        public SleepDayHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.sleep_month_item, viewGroup, false);

            return new SleepDayHolder(itemView);
        }


        @Override
        @SuppressLint("NewApi")
        public void onBindViewHolder(@NonNull SleepDayHolder holder, int position) {
            Date date = new Date();
           
            try {
                // The row's name is a yyyy-MM-dd string; its local midnight is tested against the
                // half-open range [todayMillis, todayMillis + 86400000) to mark today. The else
                // branch clears a highlight a recycled row may still carry.
                long zeroTime = new SimpleDateFormat("yyyy-MM-dd").parse(dayEntries.get(position).name).getTime();
                Log.i("zeroTime", String.valueOf(zeroTime));
                if ((todayMillis <= zeroTime & zeroTime < (todayMillis + 86400000))) {
                    holder.dayOfMonth.setBackgroundResource(R.drawable.date_bg);
                } else {
                    holder.dayOfMonth.setBackgroundResource(0);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            
            // Both handlers always set a list, possibly empty; only a null list skips the inner
            // setup.
            List<SleepRecord> todoItemList = dayEntries.get(position).getSleepRecords();

            if (todoItemList != null) {

                innerRecycler = holder.innerList;
                // 内部RV 的layoutManager
                layoutManager = new GridLayoutManager(getActivity(), 1);
                // 设置内部RV 的layoutManager
                innerRecycler.setLayoutManager(layoutManager);

                // 内层RV的适配器
                itemAdapter = new SleepItemAdapter();
             
                // This call must come after itemAdapter is assigned, since setInnerItems forwards
                // to that field.
                setInnerItems(todoItemList);
                innerRecycler.setAdapter(itemAdapter);

                //点击事件

                itemAdapter.setListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(RecyclerView parent, View view, int pos) {

                        dayEntries.get(position).getSleepRecords().get(pos).getRecordId();

                        //界面跳转
                        Intent intent = new Intent(getActivity(), EditUpdateSleepActivity.class);
                        // Opens the edit screen for the tapped record, passing its id under imgId;
                        // request code 11 marks the result when it returns.
                        intent.putExtra("imgId", dayEntries.get(position).getSleepRecords().get(pos).getRecordId());
                        startActivityForResult(intent, 11);
                    }
                });
            }


            // Characters from index 8 are the day of month; parseInt drops a leading zero, so 07
            // shows as 7.
            int daay = Integer.parseInt(dayEntries.get(position).name.substring(8));
            holder.dayOfMonth.setText(daay + "");
            try {
                Date date2 = new SimpleDateFormat("yyyy-MM-dd").parse(dayEntries.get(position).name);
                String weekchinese = getWeekdayName(date2);
                holder.dayOfWeek.setText(weekchinese);
            } catch (ParseException e) {
                e.printStackTrace();
            }


        }

        /**
         * Relies on itemAdapter having been created earlier in the same bind.
         */
        public void setInnerItems(List<SleepRecord> list) {
            itemAdapter.setItems(list);
        }

        @Override
        public int getItemCount() {
            return dayEntries == null ? 0 : dayEntries.size();
        }


        public class SleepDayHolder extends RecyclerView.ViewHolder {

            public TextView dayOfMonth, dayOfWeek;
            public RecyclerView innerList;

            public SleepDayHolder(View itemView) {
                super(itemView);

                dayOfMonth = itemView.findViewById(R.id.mood_title);
                dayOfWeek = itemView.findViewById(R.id.mood_img);
                RelativeLayout cdd = itemView.findViewById(R.id.mood_rl1);

                innerList = itemView.findViewById(R.id.rv_img_inner);
                // Points the adapter-wide field at this holder's list; onBindViewHolder sets it
                // again for the row it binds.
                innerRecycler = innerList;

                RelativeLayout dd = itemView.findViewById(R.id.mood_title_rl);

            }
        }
    }
  

    /**
     * Callback from SleepItemAdapter rows, giving the outer RecyclerView, the tapped row and its
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }
    
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment, so handleMessage runs there and updates views when that is the main thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler dayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj is the two-element array built by the worker: the filtered records first, then
            // the minute totals.
            Object[] data = (Object[]) msg.obj;
            sleepRecords = (List<SleepRecord>) data[0];
            sleepMinutesByDay = (Map<String, Integer>) data[1];
            dayEntries.clear();
            // 当月每一天的日期
            List<String> lastDaysOfMonth = new ArrayList<>(32);
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // clear() then setting year, zero-based month and day 1 pins the calendar to the first
            // of the selected month at midnight; getActualMaximum then gives 28 to 31 for that
            // month.
            calendar.clear();
            calendar.set(Calendar.YEAR, Integer.parseInt(currentMonth.substring(0, 4)));
            calendar.set(Calendar.MONTH, Integer.parseInt(currentMonth.substring(5, 7)) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            int maxday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Each pass formats the current day and moves forward one day, producing every date of
            // the month as yyyy-MM-dd.
            for (int day = 1; day <= maxday; day++) {

                lastDaysOfMonth.add(dateFormat.format(calendar.getTime()));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
          
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);

                // A new layout manager and a new SleepDayAdapter are installed on each load; the
                // adapter reads dayEntries through the field, so the days appended below appear at
                // the next layout pass.
                mainRecyclerView.setLayoutManager(layoutManager);

                dayAdapter = new SleepFragment.SleepDayAdapter();



                mainRecyclerView.setAdapter(dayAdapter);

                dayAdapter.setOnItemClickListener(new BackgroundActivity.ItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView parent, View view, int position) {
                        if (position > 0) {
                            //界面跳转
                            Intent intent = new Intent(getActivity(), ProVersionActivity.class);

                            startActivity(intent);
                        }

                    }
                });


                // Each record whose formatted date equals the day string joins that day; a day
                // with no records gets an empty list rather than null.
                for (String days : lastDaysOfMonth) {
    
                       SleepListHolder category = new SleepListHolder();

                       List<SleepRecord> moodRecordItems = new ArrayList<>();

                       for (SleepRecord moodRecordItem : sleepRecords) {

                           SimpleDateFormat yearMonthDay = new SimpleDateFormat("yyyy-MM-dd");
                           String currentYearMonthDay = yearMonthDay.format(Long.parseLong(moodRecordItem.getMonthAndWeek()));
                           if (currentYearMonthDay.equals(days)) {
                               moodRecordItems.add(moodRecordItem);
                           }
                       }

                       
                       category.setName(days);
                       category.setSleepRecords(moodRecordItems);
                       dayEntries.add(category);
                       Log.i("DAY_OF_MONTH", days);
                   }



                   }


            
    };

    /**
     * Static accessor for mainRecyclerView, used by monthHandler.
     */
    public static RecyclerView getRecyclerView(SleepFragment sleepFragment) {
        return sleepFragment.mainRecyclerView;
    }


    @SuppressLint("HandlerLeak")
    public Handler monthHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object[] data = (Object[]) msg.obj;
            sleepRecords = (List<SleepRecord>) data[0];
            sleepMinutesByDay = (Map<String, Integer>) data[1];
            dayEntries.clear();
            // 当月每一天的日期
            List<String> lastDaysOfMonth = new ArrayList<>(32);
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            calendar.clear();
            calendar.set(Calendar.YEAR, Integer.parseInt(currentMonth.substring(0, 4)));
            calendar.set(Calendar.MONTH, Integer.parseInt(currentMonth.substring(5, 7)) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            int maxday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            for (int day = 1; day <= maxday; day++) {

                lastDaysOfMonth.add(dateFormat.format(calendar.getTime()));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            
            for (String days : lastDaysOfMonth) {

                SleepListHolder category = new SleepListHolder();

                List<SleepRecord> moodRecordItems = new ArrayList<>();

                for (SleepRecord moodRecordItem : sleepRecords) {

                    SimpleDateFormat yearMonthDay = new SimpleDateFormat("yyyy-MM-dd");
                    String currentYearMonthDay = yearMonthDay.format(Long.parseLong(moodRecordItem.getMonthAndWeek()));
                    if (currentYearMonthDay.equals(days)) {
                        moodRecordItems.add(moodRecordItem);
                    }
                }


                category.setName(days);
                category.setSleepRecords(moodRecordItems);
                dayEntries.add(category);
                // After each day is appended the existing adapter is set again and notified, so
                // the list refreshes once per day of the month; with no dayAdapter yet, dayEntries
                // changes but nothing is redrawn here.
                if (dayAdapter != null) {
                    getRecyclerView(SleepFragment.this).setAdapter(dayAdapter);
                    dayAdapter.notifyDataSetChanged();
                }
                Log.i("DAY_OF_MONTH", days);
            }





        }

    };


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMoodNoticeImg(NoteHolder event) {
        eventTag = event.getNote();
        Log.i("initDataselectImgSLEEP", eventTag);
        if (eventTag.contains("todoMonthTask")) {
            currentMonth = eventTag.substring(13);
            loadMonthAndNotify();
        }
    }

    /**
     * Only a content of exactly monthu starts the reload; any other content just updates eventTag.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMoodNoticeU(ContentHolder event) {
        eventTag = event.getContent();

        if (eventTag.equals("monthu")) {
            loadMonthAndNotify();
        }

    }




}
