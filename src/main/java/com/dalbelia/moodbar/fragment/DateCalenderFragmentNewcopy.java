/*
 * Shows mood records as a horizontal pager of month calendars, newest month first, running from a
 * fixed start month to the current one. loadMoods reads every record on a worker thread into
 * moodRecords and signals the handler. On the handler's thread, the handler counts records per
 * date, builds one MonthData of DayItems per month and installs MyAdapter in the ViewPager2. Each
 * page binds a five-column DayGridAdapter, and tapping a day posts a LabelHolder on EventBus
 * carrying the date, or the date prefixed by addnewmood when the day has no records. The selected
 * month and a record index are written to SecurePrefs, and an addnew ContentHolder event triggers
 * a reload.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import androidx.viewpager2.widget.ViewPager2;

import com.dalbelia.moodbar.dao.AppDataBase;
import com.chat.xb2023.R;

import app.billing.SecurePrefs;
import app.database.RecordDao;
import app.db.entity.ContentHolder;
import app.db.entity.LabelHolder;
import app.db.entity.MoodRecord;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateCalenderFragmentNewcopy extends Fragment {


    /**
     * Inflated in onCreateView; the handler reaches it through getRootView to find the pager, so
     * it must be set before loadMoods is first called.
     */
    public View rootView;
    public ViewPager2 viewPager;
    /**
     * Overwritten by every page bind, so it holds the most recently bound page, which ViewPager2
     * may have bound ahead of the visible one.
     */
    public int currentMonthIndex;
    public RecordDao moodDao;
    /**
     * Assigned on the worker thread in loadMoods and read on the handler's thread and in click
     * listeners; it stays null until the first query returns.
     */
    public List<MoodRecord> moodRecords;
    public MonthData currentMonth;
    public SecurePrefs calendarHelper;
    public GridLayoutManager dayLayoutManager;
    /**
     * Replaced on every page bind; updateDayItems goes through this field, so it always targets
     * the adapter created last.
     */
    public DayGridAdapter dayAdapter;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    @SuppressLint("HandlerLeak")
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);


            // The handler expects moodRecords to be filled by loadMoods. It may hold no records.
            if (!moodRecords.isEmpty()) {
                moodRecords.get(0).getMoodReserve1();



                moodRecords.get(moodRecords.size()-1).getMoodReserve1();
            }

            //统计每天的记录数

            Map<String, MoodRecord> _MAP4 = new HashMap<String, MoodRecord>();

            // Keyed by the record's date string, so several records on one date collapse to a
            // single entry; only the keys matter below.
            for (int i = 0; i < moodRecords.size(); i++) {
                _MAP4.put(moodRecords.get(i).getMonthAndYear(), moodRecords.get(i));
            }

            Map<String, String> _MAP3 = new HashMap<String, String>();


            // For each distinct date, counts all records with that date, so three records on one
            // date store "3".
            for (Map.Entry<String, MoodRecord> productEntry : _MAP4.entrySet()) {
                int count1 = 0;
                for (MoodRecord book : moodRecords) {
                    if (book.getMonthAndYear().equals(productEntry.getValue().getMonthAndYear())) {
                        count1 += 1;
                    }
                }
                _MAP3.put(productEntry.getValue().getMonthAndYear(), String.valueOf(count1));

            }






            Calendar calendar = Calendar.getInstance();

            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
            formatter1.format(calendar.getTime());

            // The end is today's date as yyyy-MM-dd; listMonthsInRange reads only its year and
            // month, so the current month is included.
            List<String> list = monthsBetween("2021-09-01", formatter1.format(calendar.getTime()));


            //年和月
            List<List<String>> lists = new ArrayList<List<String>>();
            for (int i = 0; i < list.size(); i++) {

                // Titles have the form yyyy-MM: the first four characters give the year and the
                // text after the dash gives the month, so "09" becomes 9.
                int year = Integer.parseInt(list.get(i).substring(0, 4));
                int month = Integer.parseInt(list.get(i).substring(5));

                lists.add(getDatesInMonth(year, month));
            }


            List<List<DayItem>> _MAP1 = new ArrayList<List<DayItem>>();

            for (int i = 0; i < lists.size(); i++) {

                List<DayItem> _MAP2 = new ArrayList<DayItem>();

                for (String s : lists.get(i)) {


                    DayItem newday=new DayItem();

                    // The last two characters of a yyyy-MM-dd string give the day of month, so
                    // "05" becomes 5.
                    newday.setDay(Integer.valueOf(s.substring(s.length()-2)));


                    // When several records share the date, the last one in query order decides the
                    // icon; getMoodImg holds an integer resource id as text.
                    for (MoodRecord moodRecord : moodRecords) {
                            if (moodRecord.getMonthAndYear().equals(s)) {
                                newday.setIconRes(Integer.parseInt(moodRecord.getMoodImg()));
                            }
                    }



                    // Days without records keep a null count, which DayGridAdapter and the click
                    // listener treat as "nothing recorded".
                    for (Map.Entry<String, String> entry1 : _MAP3.entrySet()) {


                        if (entry1.getKey().equals(s)) {
                            newday.setCount(entry1.getValue());
                        }
                    }



                    newday.setYear("2021");



                    _MAP2.add(newday);



                }



                //这里是整个月的天数集合
                _MAP1.add(_MAP2);



            }

            List<MonthData> monthsList=new ArrayList<>();


            for(int i=0;i<_MAP1.size();i++){

                // list and _MAP1 were built in the same order, so index i pairs a month title with
                // that month's days.
                currentMonth = new MonthData(list.get(i),R.drawable.bg_dot_theme,_MAP1.get(i));
                monthsList.add(currentMonth);


            }




            // Each reload installs a fresh MyAdapter, so every page is rebuilt from the new
            // records.
            viewPager=getRootView(DateCalenderFragmentNewcopy.this).findViewById(R.id.view_pager);
            // 创建并设置适配器
            MyAdapter adapter = new MyAdapter(getActivity(), monthsList);
            viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
            viewPager.setAdapter(adapter);
            // Removing the previous callback keeps one listener on the pager; otherwise each
            // reload would add another and every page change would write the prefs several times.
            if (pageChangeCallback != null) {
                viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            }
            pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);


                    // Stores the title of the selected month and then the index of the first
                    // record whose date contains it, so "yyyy-MM" matches any "yyyy-MM-dd" in that
                    // month. If no record matches, lastPosition keeps its old value.
                    calendarHelper.setSelectMonth(monthsList.get(position).getTitle());
                    for (int i = 0; i< moodRecords.size(); i++) {


                        if(moodRecords.get(i).getMonthAndYear().contains(monthsList.get(position).getTitle())){
                            calendarHelper.setLastPosition(i);
                            break;
                        }

                    }

                }
            };
            viewPager.registerOnPageChangeCallback(pageChangeCallback);







        }
    };

    public static class MonthData {

        public String title;
        public List<DayItem> days;

        public MonthData(String title, int layout, List<DayItem> days) {
            this.title = title;

            this.days = days;
        }

        public List<DayItem> getDays() {
            return days;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Delegates to listMonthsInRange and returns its newest-first list of yyyy-MM strings.
     */
    public static List monthsBetween(String begin, String end) {
        List<String> dateArr = listMonthsInRange(begin,end);
        return dateArr ; }

    /**
     * The month is 1-based and converted to Calendar's 0-based field. clear() drops the current
     * time so only year, month and day are set. The result holds one yyyy-MM-dd string per day,
     * for example 29 entries for a leap-year February.
     */
    public List<String> getDatesInMonth(int year, int month) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        // Initialize as many elements as needed
        List<String> dates = new ArrayList<String>(32);

        Calendar calendar = Calendar.getInstance();

        calendar.clear(); // This lets calendar know, you've not set anything.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // How many days in this month
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Now take each day, one by one
        for (int i = 1; i <= daysInMonth; i++) {
            dates.add(format.format(calendar.getTime()));

            // Increment by one day
            calendar.add(Calendar.DATE, 1);


        }

        return dates;
    }




    public static View getRootView(DateCalenderFragmentNewcopy dateCalenderFragmentNewcopy) {

        return dateCalenderFragmentNewcopy.rootView;
    }
    /**
     * 获取两个日期之间的所有月份
     *
     * @param date1 日期1
     * @param date2 日期2
     * @return 两个日期之间的所有月份
     */
    public static List<String> listMonthsInRange(final String date1, final String date2) {
        // The yyyy-MM pattern parses only the start of each argument, so a trailing day such as
        // "-01" is ignored.
        final List<String> monthsList = new ArrayList<String>();

        try {
            final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
            final Calendar dateStart = Calendar.getInstance();
            final Calendar dateEnd = Calendar.getInstance();

            dateStart.setTime(formatter.parse(date1));
            dateStart.set(dateStart.get(Calendar.YEAR), dateStart.get(Calendar.MONTH), 1);

            dateEnd.setTime(formatter.parse(date2));
            // Pinning the end to day 2 makes the end month's first day fall before it, which keeps
            // the end month in the list. For example, start month 9 and end month 11 give 9, 10
            // and 11.
            dateEnd.set(dateEnd.get(Calendar.YEAR), dateEnd.get(Calendar.MONTH), 2);

            while (dateStart.before(dateEnd)) {
                monthsList.add(formatter.format(dateStart.getTime()));
                dateStart.add(Calendar.MONTH, 1);
            }
        } catch (final ParseException e) {
            // A parse failure returns whatever months were collected so far, which is an empty
            // list if the first parse failed.
            e.printStackTrace();
        }

        // Reversed so the newest month comes first and pager page 0 is the current month.
        Collections.reverse(monthsList);

        return monthsList;
    }




    /**
     * Being sticky, the last posted ContentHolder is delivered as soon as the fragment registers.
     * A previously posted "addnew" therefore triggers a second load right after the one in
     * onCreateView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getMoodNoticeImg(ContentHolder contentHolder) {

        if(contentHolder.getContent().equals("addnew")){

            loadMoods();
        }
    }




    /**
     * Binds one cell per day in month order, so an adapter position equals the day of month minus
     * one.
     */
    public class DayGridAdapter extends RecyclerView.Adapter<DayGridAdapter.DayViewHolder> {
        public OnItemClickListener itemClickListener;
        public List<DayItem> dayItems = new ArrayList<>();


        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {


            if(dayItems.get(position).iconRes!=0){
                holder.iconView.setImageResource(dayItems.get(position).iconRes);
            }





            // Days with records hide the day number. A single record shows no count badge, and two
            // or more show the count on the selection background; days without records show the
            // number on the theme background.
            if(dayItems.get(position).getCount()!=null){
                String s= ""+dayItems.get(position).getCount();
                if(!s.equals("1")){
                    holder.countText.setText(s);
                    holder.countText.setBackgroundResource(R.drawable.selectbackground);
                }else{
                    holder.countText.setBackgroundResource(0);
                }

                holder.dayText.setText("");
                holder.themeLayout.setBackgroundResource(0);
            }else{

                holder.dayText.setText(""+dayItems.get(position).getDay() );
                holder.countText.setBackgroundResource(0);
                holder.themeLayout.setBackgroundResource(R.drawable.selectbackground);

            }




            // The listener captures the bind position and forwards it to the listener set by
            // MyAdapter.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (itemClickListener != null ) {

                         // String concatenation turns a null count into "null", so days without
                         // records also reach the listener, and MyAdapter's listener separates the
                         // two cases by checking for null.
                         String s=""+((DayItem) getDayItems().get(position)).getCount();


                        if (!s.equals("")){
                            itemClickListener.onItemClick(holder.itemView, position);
                        }


                    }
                }
            });



        }


        @NonNull
        @Override
        public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


            View view = LayoutInflater.from(getActivity()).inflate(R.layout.calendar_item_copy, parent, false);
            return new DayViewHolder(view);
        }

        /**
         * Swaps in the new day list and redraws the whole grid.
         */
        public void updateDays(List<DayItem> newDayItems, String title) {

            this.dayItems = newDayItems;
            notifyDataSetChanged();
        }


        public class DayViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public TextView dayText;
            public ImageView iconView;
            public TextView countText;
            public RelativeLayout themeLayout;



            public DayViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                dayText = itemView.findViewById(R.id.ca_name1);
                iconView = itemView.findViewById(R.id.ca_img1);
                countText = itemView.findViewById(R.id.ca_count);
                themeLayout = itemView.findViewById(R.id.ca_theme_rl1);
            }


        }


        public List getDayItems() {
            return dayItems;
        }

        public OnItemClickListener getItemClickListener() {
            return itemClickListener;
        }

        @Override
        public int getItemCount() {
            // Guards against a null list by reporting zero cells.
            return dayItems == null ? 0 : dayItems.size();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

    }

    // OnItemClickListener 接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The query runs off the handler's thread. The message is sent only after moodRecords is
     * assigned, so the handler always sees the finished result.
     */
    public final void loadMoods() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                moodRecords =moodDao.queryAllMoods();
                Message message = Message.obtain();
                Bundle bundle=new Bundle();
                message.setData(bundle);
                handler.sendMessage(message);
            }

        }).start();




    }


    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        public List<MonthData> months=new ArrayList<>();
        public Context context;


        public MyAdapter(Context context, List<MonthData> months) {
            this.context=context;
            this.months=months;

        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_page_copy, parent, false);

            return new MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
            List<DayItem> days=months.get(position).getDays();




            currentMonthIndex = position;



            holder.titleText.setText(months.get(position).getTitle());
            // Five cells per row.
            dayLayoutManager = new GridLayoutManager(getActivity(),5);
            holder.dayRecycler.setLayoutManager(dayLayoutManager);

            // The field must be assigned before updateDayItems, which calls through dayAdapter.
            dayAdapter = new DayGridAdapter();
            holder.dayRecycler.setAdapter(dayAdapter);

            updateDayItems(days,months.get(currentMonthIndex).getTitle());


            dayAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int dayPosition) {
                    // Turns the zero-based position into a two-digit day: 0 becomes "01" and 8
                    // becomes "09". Position 9 first becomes "010", which the replaceAll below
                    // turns into "10", and 10 becomes "11".
                    String monthDay="";
                    if(dayPosition<10){
                        monthDay="0"+(dayPosition+1);
                    }else{
                        monthDay=String.valueOf(dayPosition+1);
                    }

                    String month = months.get(position).getTitle();

                    // Produces yyyy-MM-dd, the same form as the records' date strings, so the
                    // equality test below can match.
                    String monthAYear=month+"-"+monthDay.replaceAll("010","10");

                    // A non-null count means the day has records. Then the index of the first
                    // record on that date is stored and the plain date is posted; otherwise the
                    // date is posted with the addnewmood prefix.
                    if(days.get(dayPosition).getCount()!=null){
                        //存储位置

                        for(int i=0;i<moodRecords.size();i++){
                            if(moodRecords.get(i).getMonthAndYear().equals(monthAYear)){
                                calendarHelper.setLastPosition(i);
                                break;
                            }
                        }

                        EventBus.getDefault().post(new LabelHolder(String.valueOf(monthAYear)));

                    }else{
                        EventBus.getDefault().post(new LabelHolder(String.valueOf("addnewmood"+(monthAYear))));
                    }
                }
            });



        }

        public void updateDayItems(List<DayItem> newDayItems,String title) {

            dayAdapter.updateDays(newDayItems,title);
        }

        @Override
        public int getItemCount() {
            return months.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
             public TextView titleText;
             public RecyclerView dayRecycler;

            public MyViewHolder(View itemView) {
                super(itemView);


                titleText = itemView.findViewById(R.id.tvName);
                dayRecycler = itemView.findViewById(R.id.calendar_rv);
            }

        }

        public List<MonthData> getMonths() {
            return months;
        }



    }


    /**
     * One calendar cell: count stays null when the day has no records, and iconRes stays 0 when no
     * mood image was found.
     */
    public class DayItem {
        public String count;
        public Integer day;
        public int iconRes;

        public DayItem() {
        }



        public Integer getDay() {
            return day;
        }
        public String getCount(){
            return count;
        }

        public void setCount(String count){
            this.count=count;
        }





        public void setDay(Integer day) {
            this.day = day;
        }






        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setYear(String s) {
        }
    }

    public DateCalenderFragmentNewcopy() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // rootView, calendarHelper and moodDao must all be set before loadMoods, because the
        // worker uses moodDao and the handler uses the other two.
        rootView = inflater.inflate(R.layout.fragment_date_calender_copy, container, false);


        calendarHelper=SecurePrefs.getInstance(getContext());



        moodDao = AppDataBase.getInstance(getContext()).getMoodDao();

        // EventBus throws when an already registered subscriber registers again, so this check is
        // needed when onCreateView runs a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        loadMoods();




        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so a recreated view can register again and
        // no events arrive without a view.
        EventBus.getDefault().unregister(this);
    }
}
