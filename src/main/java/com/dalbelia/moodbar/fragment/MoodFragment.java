/*
 * Shows one month as a vertical list of day rows, each holding a four-column grid of that day's
 * mood records. onCreate works out today's local midnight, reads the selected month from
 * SecurePrefs and calls loadMoods. loadMoods and refreshMoods wait 20 ms, query every record on a
 * worker thread, keep those in the selected month, and send them to refreshHandler. refreshHandler
 * builds one MoodRecordListHolder per calendar day into months and attaches a new MonthAdapter,
 * whose rows each bind their own MoodImageAdapter. Sticky EventBus ContentHolder events call
 * refreshMoods; the fragment registers in onCreate and unregisters in onDestroy.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.activity.ProVersionActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.moodactivity.EditUpdateMoodBookActivity;
import com.chat.xb2023.R;

import app.database.RecordDao;
import app.db.entity.ContentHolder;
import app.db.entity.MoodRecord;
import app.db.entity.MoodRecordListHolder;
import app.billing.SecurePrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MoodFragment extends Fragment {

    /**
     * Set from getActivity() in onCreate and used in onCreateView to hide the host's add button.
     */
    public MainActivity mainActivity;

    public View rootView;
    public RecyclerView monthRecyclerView;
    public MoodFragment.MonthAdapter monthAdapter;
    /**
     * One entry per day of currentMonth, rebuilt by refreshHandler and read by position in
     * MonthAdapter.
     */
    public List<MoodRecordListHolder> months = new ArrayList<>();
    public RecordDao moodDao;
    public SecurePrefs helper;
    /**
     * Parsed by position: characters 0–4 as the year, 5–7 as the month and 0–7 as the "yyyy-MM"
     * filter, so the value must start in that shape.
     */
    public String currentMonth;
    /**
     * Records of the current month, replaced from msg.obj on each refreshHandler message.
     */
    public List<MoodRecord> moods = new ArrayList<>();
    /**
     * Content of the last ContentHolder received by either subscriber.
     */
    public String currentEvent="addnewMonthTask";
    /**
     * Epoch milliseconds of today's local midnight, set in onCreate and used to highlight today's
     * row.
     */
    public long monthStartTime;

    @SuppressLint("HandlerLeak")
    public Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            moods = (List<MoodRecord>) msg.obj;
            // Clearing first keeps repeated loads from stacking a second set of day rows onto the
            // list.
            months.clear();


                List<String> dates = new ArrayList<>(32);
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // clear() resets every field, so after the next three sets the calendar sits at
                // midnight on day 1 of the month.
                calendar.clear();
                calendar.set(Calendar.YEAR, Integer.parseInt(currentMonth.substring(0, 4)));
                // Calendar months are zero-based: "02" in characters 5–7 becomes Calendar.MONTH 1.
                calendar.set(Calendar.MONTH, Integer.parseInt(currentMonth.substring(5, 7)) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // Gives 28 to 31 depending on month and leap year; for February of a leap year it
                // is 29.
                int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                for (int day = 1; day <= daysInMonth; day++) {
                    dates.add(sdf.format(calendar.getTime()));
                    // Steps one day forward; the final step lands in the next month but is never
                    // formatted.
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                // A one-column grid lays the day rows out as a plain vertical list.
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
                monthRecyclerView.setLayoutManager(layoutManager);
                // A fresh adapter is made on every message, so no row state carries over from the
                // previous load.
                monthAdapter = new MonthAdapter();
                monthRecyclerView.setAdapter(monthAdapter);
                monthAdapter.notifyDataSetChanged();
                monthAdapter.setOnItemClickListener(new BackgroundActivity.ItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View view, int position) {

                        if (position > 0) {
                            Intent intent = new Intent(getActivity(), ProVersionActivity.class);
                            startActivity(intent);
                        }
                    }
                });

                //为每一天取当天的moods
                for(String date:dates){
                    MoodRecordListHolder monthsEntity=new MoodRecordListHolder();
                    List<MoodRecord> dayMoods=new ArrayList<>();
                    // Each day scans the whole month list, so the cost is days × records.
                    for(MoodRecord item:moods){
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                        // getMonthAndWeek holds epoch milliseconds as text; Long.valueOf throws
                        // NumberFormatException on non-numeric text, and the Long is formatted in
                        // the default time zone, so records fall on their local day.
                        String thisDay=sdf2.format(Long.valueOf(item.getMonthAndWeek()));
                        if(thisDay.equals(date)){
                            dayMoods.add(item);
                        }
                    }
                    // The name is the "yyyy-MM-dd" string that onBindViewHolder parses back for
                    // the highlight, day number and weekday.
                    monthsEntity.setName(date);
                    monthsEntity.setMoodRecords(dayMoods);
                    // Rows are appended. months is cleared at the start of each message, so one message
                    // yields exactly one row per day, including days with no records.
                    months.add(monthsEntity);

                }
        }
    };

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    /**
     * Binds each day row; every bind makes a new four-column GridLayoutManager and
     * MoodImageAdapter for that row, and the fields below hold whichever were made last.
     */
    public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthViewHolder> {

        public GridLayoutManager layoutManager;
        public MoodFragment.MoodImageAdapter imageAdapter;
        public RecyclerView innerRecycler;

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull MoodFragment.MonthAdapter.MonthViewHolder holder, int position) {
            Date date=new Date();

            try {
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                // Parses the row's date to its local midnight in milliseconds.
                long zeroTime=sdf2.parse(months.get(position).name).getTime();
                Log.i("zeroTime",String.valueOf(zeroTime));
                // 1000*60*60*24 = 86,400,000 fits in an int; the range [monthStartTime,
                // monthStartTime + 86,400,000) holds only today's midnight, so just today's row
                // matches.
                boolean isBetween=(monthStartTime <= zeroTime )&(zeroTime < monthStartTime+1000*60*60*24);
                if (isBetween) {
                    holder.titleView.setBackgroundResource(R.drawable.date_bg);
                } else {
                    // Resource 0 removes the background; recycled holders would otherwise keep the
                    // highlight from an earlier row.
                    holder.titleView.setBackgroundResource(0);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            List<MoodRecord> moodRecords = months.get(position).getMoodRecords();
            if (moodRecords != null) {
                layoutManager = new GridLayoutManager(getActivity(), 4);
                holder.imagesRecycler.setLayoutManager(layoutManager);
                imageAdapter = new MoodFragment.MoodImageAdapter();
                // Must follow the imageAdapter assignment above, since setImages writes into that
                // field.
                setImages(moodRecords);
                holder.imagesRecycler.setAdapter(imageAdapter);
                imageAdapter.setListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView parent, View view, int position2) {

                        // position is the outer row index captured at bind time and position2 the
                        // tapped record within that day.
                        int id=months.get(position).getMoodRecords().get(position2).getRecordId();
                        Intent intent = new Intent(getActivity(), EditUpdateMoodBookActivity.class);

                        intent.putExtra("imgId", months.get(position).getMoodRecords().get(position2).getRecordId());
                        intent.putExtra("discribe", months.get(position).getMoodRecords().get(position2).getMoodDescribe());
                        intent.putExtra("url", months.get(position).getMoodRecords().get(position2).getMoodReserve2());
                        intent.putExtra("moodtagBgColor", months.get(position).getMoodRecords().get(position2).getMoodReserve4());

                        // Request code 11 identifies this edit launch in the result callback.
                        startActivityForResult(intent,11);
                    }
                });

            }


            // substring(8) of "yyyy-MM-dd" is the two-digit day; parseInt drops a leading zero, so
            // "05" shows as "5".
            int numBefore = Integer.parseInt(months.get(position).name.substring(8));
            holder.titleView.setText(numBefore+"");

            //处理星期
            String weekday = "";
            try {

                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                Date date2 =sdf2.parse(months.get(position).name);
                weekday= getWeekdayName(date2);
                holder.weekdayView.setText(weekday);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // Handles a null months by reporting no rows.
            return months == null ? 0 : months.size();
        }

        @NonNull
        @Override
        public MoodFragment.MonthAdapter.MonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.month_item, parent, false);
            return new MoodFragment.MonthAdapter.MonthViewHolder(view);
        }

        /**
         * Needs imageAdapter set beforehand; onBindViewHolder creates it just before the call.
         */
        public void setImages(List<MoodRecord> moods) {
            imageAdapter.setMoods(moods);

        }

        public void setOnItemClickListener(BackgroundActivity.ItemClickListener itemClickListener) {
        }

        /**
         * Holds one day row; imagesRecycler is this row's own grid, while the adapter's
         * innerRecycler field only keeps the last holder's grid.
         */
        public class MonthViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView, weekdayView;
            private RelativeLayout relativeLayout;
            private RelativeLayout relativeLayout_title;
            // 每一行自己的心情网格
            private RecyclerView imagesRecycler;

            public MonthViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.mood_title);
                weekdayView = itemView.findViewById(R.id.mood_img);
                relativeLayout = itemView.findViewById(R.id.mood_rl1);
                innerRecycler = itemView.findViewById(R.id.rv_img_inner);
                imagesRecycler = innerRecycler;
                relativeLayout_title = itemView.findViewById(R.id.mood_title_rl);
            }
        }
    }

    /**
     * Shows one day's records as image tiles with a label; a tap on a tile is forwarded to
     * listener with the tile's index.
     */
    public class MoodImageAdapter extends RecyclerView.Adapter<MoodFragment.MoodImageAdapter.MoodImageViewHolder> {

        public List<MoodRecord> moods = new ArrayList<>();
        public MoodFragment.OnItemClickListener listener;


        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull final MoodFragment.MoodImageAdapter.MoodImageViewHolder holder, final int position) {
            // toString of the record is logged on every bind.
            Log.i("setImageResource", String.valueOf(moods.get(position).toString()));
            // Looks the drawable up by name in the package "com.dalbelia.moodbar". getIdentifier
            // returns 0 when no such drawable exists.
            int iresId = getResources().getIdentifier(moods.get(position).getMoodImg(), "drawable", "com.dalbelia.moodbar");
            holder.image.setImageResource(iresId);
            // The tile label comes from getMoodReserve3.
            holder.label.setText(moods.get(position).getMoodReserve3());
            holder.container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position is the bind-time index captured as final, and
                        // monthRecyclerView, not this grid, is passed as the parent.
                        listener.onItemClick(monthRecyclerView, holder.container, position);
                    }
                }

            });
        }

        @Override
        public int getItemCount() {
            return moods == null ? 0 : moods.size();
        }

        @NonNull
        @Override
        public MoodFragment.MoodImageAdapter.MoodImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.mood_item_month, parent, false);
            MoodFragment.MoodImageAdapter.MoodImageViewHolder holder = new MoodFragment.MoodImageAdapter.MoodImageViewHolder(view);
            return holder;
        }

        public void setMoods(List<MoodRecord> moods) {
            // Keeps the caller's list reference and redraws all tiles.
            this.moods = moods;
            notifyDataSetChanged();
        }

        public void setListener(MoodFragment.OnItemClickListener listener) {
            this.listener = listener;
        }

        public class MoodImageViewHolder extends RecyclerView.ViewHolder {
            public View container;
            public ImageView image;
            public TextView label;

            public MoodImageViewHolder(View view) {
                super(view);
                container = view;
                TextView moodName = view.findViewById(R.id.tv_name1);
                image = view.findViewById(R.id.iv_img1);
                RelativeLayout moodTag = view.findViewById(R.id.theme_rl1);
                label=view.findViewById(R.id.innner_mood_name);
            }
        }
    }

    public MoodFragment() {
        // 创建但未被使用的Handler
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                List<String> dates = new ArrayList<>(32);
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                calendar.clear();
                calendar.set(Calendar.YEAR, Integer.parseInt(currentMonth.substring(0, 4)));
                calendar.set(Calendar.MONTH, Integer.parseInt(currentMonth.substring(5, 7)) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                for (int day = 1; day <= daysInMonth; day++) {
                    dates.add(sdf.format(calendar.getTime()));
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                monthRecyclerView.setAdapter(monthAdapter);
                monthAdapter.notifyDataSetChanged();

                //为每一天取当天的moods
                for(String date:dates){
                    MoodRecordListHolder monthsEntity=new MoodRecordListHolder();
                    List<MoodRecord> dayMoods=new ArrayList<>();
                    for(MoodRecord item:moods){
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                        String thisDay=sdf2.format(Long.valueOf(item.getMonthAndWeek()));
                        if(thisDay.equals(date)){
                            dayMoods.add(item);
                        }
                    }
                    monthsEntity.setName(date);
                    monthsEntity.setMoodRecords(dayMoods);
                    months.add(monthsEntity);
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
        // EventBus throws when the same subscriber registers twice, so the check keeps a second
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //初始化数据访问对象
        moodDao = AppDataBase.getInstance(getActivity()).getMoodDao();
        //获取主界面
        mainActivity = (MainActivity) getActivity();

        // helper supplies the selected date that loadMoods reads.
        helper = SecurePrefs.getInstance(getContext());


        //计算今天0点的时间戳
        Calendar twentyFourHours =Calendar.getInstance();
        //把当前系统时间赋值给日历对象
        twentyFourHours.setTime(new Date());
        //把时、分、秒、毫秒清零
        twentyFourHours.set(Calendar.MINUTE,0);
        twentyFourHours.set(Calendar.SECOND,0);
        // With minute, second, hour and millisecond cleared, the calendar holds today's local
        // midnight.
        twentyFourHours.set(Calendar.HOUR_OF_DAY,0);
        twentyFourHours.set(Calendar.MILLISECOND,0);
        twentyFourHours.getTimeZone();//获取时区
        Date date=twentyFourHours.getTime();//今天0点
        SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting midnight and parsing it back with the same pattern yields the same instant;
        // parse with a ParsePosition returns null on failure instead of throwing.
        String history=simpleDateFormat.format(date);
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos=new ParsePosition(0);
        Date strtodate=sdf.parse(history,pos);
        monthStartTime = strtodate.getTime();

        //加载心情
        loadMoods();
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the register in onCreate so the bus stops delivering events to
        // a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mood_fragment, container, false);

            monthRecyclerView = rootView.findViewById(R.id.mood_rv_img_shop);

        }
        //隐藏主界面的添加按钮
        if (mainActivity != null) {
            // Hides the host activity's add_task view while this fragment is shown.
            View fab = mainActivity.findViewById(R.id.add_task);
            fab.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Maps a date to its localized weekday name; Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7
     * (Saturday), so subtracting one indexes the array, e.g. Wednesday gives 4 and index 3.
     */
    public String getWeekdayName(Date date) {
        String[] weekdays = new String[7];
        weekdays[0] = getResources().getString(R.string.Sunday); // 星期日
        weekdays[1] = getResources().getString(R.string.Monday); // 星期一
        weekdays[2] = getResources().getString(R.string.Tuesday); // 星期二
        weekdays[3] = getResources().getString(R.string.Wednesday); // 星期三
        weekdays[4] = getResources().getString(R.string.Thursday); // 星期四
        weekdays[5] = getResources().getString(R.string.Friday); // 星期五
        weekdays[6] = getResources().getString(R.string.Saturday); // 星期六
        // 获取Calendar实例
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 获取星期几
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK is always 1–7, so the zero fallback is only a guard.
        int index = dayOfWeek > 0 ? dayOfWeek - 1 : 0;
        return weekdays[index];
    }




    /**
     * Reads currentMonth, then posts to the calling thread's looper with a 20 ms delay; the posted
     * task starts a worker thread for the query, and results return through refreshHandler so UI
     * work happens on refreshHandler's thread.
     */
    public void loadMoods() {
        helper.refresh();
        currentMonth = helper.getSelectDate();//读取选中的日期

        /**
         * 连接数据库需要子线程，所以新开辟一个线程配合handler
         * 并且需要延迟的加载
         */
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Thread newThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // The query result stays local to this thread; refreshHandler assigns it
                        // to moods.
                        List<MoodRecord> queried = moodDao.queryAllMoods();

                        //子线程中的消息传递
                        Message msg = Message.obtain();
                        // The Bundle stays empty; the records travel in msg.obj.
                        Bundle b = new Bundle();
                        msg.setData(b);

                        //改造集合的数据只显示当前月的数据
                        if(queried.size()>0){
                            List<MoodRecord> currentDatemoods = new ArrayList<>();
                            for (MoodRecord mood:queried) {
                                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                                String thisDay=sdf2.format(Long.valueOf(mood.getMonthAndWeek()));
                                // thisDay is "yyyy-MM-dd", so the seven-character "yyyy-MM" can
                                // only match at its start; a record on day 03 of month 07 of the
                                // selected year matches the month prefix "yyyy-07".
                                if(thisDay.contains(currentMonth.substring(0,7))){
                                    currentDatemoods.add(mood);
                                }
                            }
                            // Reuses the queried list for the filtered result; an empty query
                            // skips this block and is sent as is.
                            queried.clear();//全局的清空
                            queried.addAll(currentDatemoods);//全局的添加
                        }
                        msg.obj = queried;


                        // The message carries the filtered records in obj; the handler assigns them to moods.
                        refreshHandler.sendMessage(msg);

                    }
                });
                newThread.start();
            }
        }, 20);
    }

    /**
     * Same pipeline as loadMoods: it rereads the selected date from helper, waits 20 ms, queries
     * on a worker thread and sends the month's records to refreshHandler.
     */
    public void refreshMoods(){
        helper.refresh();
        currentMonth = helper.getSelectDate();//读取选中的日期

        /**
         * 连接数据库需要子线程，所以新开辟一个线程配合handler
         * 并且需要延迟的加载
         */
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Thread newThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        List<MoodRecord> queried = moodDao.queryAllMoods();

                        //子线程中的消息传递
                        Message msg = Message.obtain();
                        Bundle b = new Bundle();
                        msg.setData(b);

                        //改造集合的数据只显示当前月的数据
                        if(queried.size()>0){
                            List<MoodRecord> currentDatemoods = new ArrayList<>();
                            for (MoodRecord mood:queried) {
                                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                                String thisDay=sdf2.format(Long.valueOf(mood.getMonthAndWeek()));
                                if(thisDay.contains(currentMonth.substring(0,7))){
                                    currentDatemoods.add(mood);
                                }
                            }
                            queried.clear();//全局的清空
                            queried.addAll(currentDatemoods);//全局的添加
                        }
                        msg.obj = queried;

                        refreshHandler.sendMessage(msg);

                    }
                });
                newThread.start();
            }
        }, 20);
    }


    /**
     * A sticky subscriber on the main thread gets the last posted sticky ContentHolder when it
     * registers, as well as each later post; both subscribers receive every ContentHolder.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMoodNoticeImg(ContentHolder holder) {
        currentEvent = holder.getContent();

        if(currentEvent.contains("todoMonthTask")){
            String task=currentEvent.substring(13);
            currentMonth=task;
            //针对月表需要把心情记录归归位
        refreshMoods();
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMoodNoticeU(ContentHolder holder) {
        currentEvent = holder.getContent();

        // Needs an exact match with "monthuMOOD", unlike the contains test above.
        if(currentEvent.equals("monthuMOOD")){

            //针对月表需要把心情记录归归位
            refreshMoods();
        }

    }

}
