package com.dalbelia.moodbar.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.test.HorizontalVpAdapter;
import com.chat.xb2023.R;

import app.billing.SecurePrefs;
import app.database.RecordDao;
import app.db.entity.NameHolder;
import app.db.entity.NumberHolder;
import app.db.entity.StringPair;
import todo.adapter.TodoListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WidgetFragment extends Fragment {

    /**
     * Shared by the event handler and the posted load, which both skip all view work while it is
     * still null.
     */
    public View rootView;
    /**
     * Each entry holds a label, the same check drawable and an asset path; the list index is the
     * order shown on the font page.
     */
    public List<StringPair> fonts =new ArrayList<>();
    /**
     * Replaced, not changed in place, when the load finishes, so any adapter given the old list
     * must be handed the new one.
     */
    public List<TodoDataRecord>recordList=new ArrayList<>();
    public ListView listView;
    public MainActivity activity;
    public TextView backgroundTab, fontsTab;
    public List<NumberHolder>backgroundList=new ArrayList<>();//背景图片列表
    /**
     * Starts at 0 and keeps its last value when the stored background id matches no case.
     */
    public int backgroundRes = 0;
    public SecurePrefs settings;
    /**
     * Null until the delayed runnable in onCreateView runs; the posted load checks this to know
     * whether it must refresh the list itself.
     */
    public TodoListAdapter adapter;


    /**
     * Used by the delayed runnable to reach the cached view.
     */
    public static View getRootView(WidgetFragment fragment) {
        return fragment.rootView;
    }


    /**
     * Because it is sticky, the latest NameHolder is delivered as soon as onCreate registers,
     * before any view exists, which is why a null rootView returns at once. MAIN delivery lets it
     * touch views directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getWidgetNoticeImg(NameHolder nameHolder) {
        if (rootView == null) {
            return;
        }
        // Reads the font path from settings on every event, so the preview follows the stored
        // choice rather than anything carried in the event.
        if (nameHolder.getName().equals("widgetFONTS")) {
            TextView date = rootView.findViewById(R.id.date_uk);
            String dateUk = new SimpleDateFormat("EEE dd", Locale.UK).format(new Date());
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(),settings.getWidgetFont());
            date.setTypeface(typeface);
            date.setText(dateUk);

            TextView num = rootView.findViewById(R.id.button_refresh);
            num.setTypeface(typeface);
            num.setText(recordList.size() + "");
            // Setting the same adapter again makes the ListView rebuild its rows.
            listView.setAdapter(adapter);
            Log.d("NetworkRequestAsyncTask", "ViewPager onPageSelected "+nameHolder.getName());
        }
        if(nameHolder.getName().equals("widgetBACKGROUNDS")){
            int imgId = settings.getBackgroundId();
            // Maps stored ids 0 to 6 to widget background drawables, e.g. 2 gives the blue grid;
            // setBackgroundResource(0) removes the background.
            switch (imgId){
                case 0:
                    backgroundRes = R.drawable.widget_bg_paper_small_corner;
                    break;
                case 1:
                    backgroundRes = R.drawable.widget_bg_grid_small_corner;
                    break;
                case 2:
                    backgroundRes = R.drawable.widget_bg_grid_blue_small_corner;
                    break;
                case 3:
                    backgroundRes = R.drawable.widget_bg_dot_small_corner;
                    break;
                case 4:
                    backgroundRes = R.drawable.widget_bg_orange_small_corner;
                    break;
                case 5:
                    backgroundRes = R.drawable.widget_bg_strawberry_small_corner;
                    break;
                case 6:
                    backgroundRes = R.drawable.widget_bg_sunflower_small_corner;
                    break;
            }
            RelativeLayout rl = rootView.findViewById(R.id.listview_rl);
            rl.setBackgroundResource(backgroundRes);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
        // EventBus throws if the same subscriber is registered twice, so this guard keeps a
        // repeated onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Kept for asset access in onCreateView and the font event.
        activity = (MainActivity) getActivity();
        settings = SecurePrefs.getInstance(getContext());
        // Database work runs off the main thread. recordList, fonts and backgroundList are then
        // filled on the main thread and read by onCreateView and the delayed list setup.
        new Thread(new Runnable() {
            @Override
            public void run() {
                recordList.clear();
                RecordDao dao = AppDataBase.getInstance(getContext()).getMoodDao();
                // The query key is a four-digit year, month and day joined by hyphens, formatted
                // with a fixed locale so digits stay ASCII.
                SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                String date_uk = simpleDate.format(new Date());
                final List<TodoDataRecord> loaded = dao.queryTodosByDate(date_uk);//只显示当天的待办

                // Orders by id ascending, e.g. ids 5 and 2 give 2 then 5; only equal ids compare
                // their add times, which must parse as longs or the sort throws
                // NumberFormatException.
                Collections.sort(loaded, new Comparator<TodoDataRecord>() {
                    @Override
                    public int compare(TodoDataRecord o1, TodoDataRecord o2) {
                        if (o1.getId() == o2.getId()) {
                            return (int) (Long.parseLong(o1.getAddnewtime()) - Long.parseLong(o2.getAddnewtime()));
                        } else {
                            return o1.getId() - o2.getId();//待办事项分组
                        }
                    }
                });
                // The results go back through the main looper because recordList, the lists fed to
                // adapters and all views are read on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                recordList = loaded;
                // Sixteen fonts at fixed indices 0 to 15, each label taken from a string resource
                // and each path relative to the assets folder.
                fonts.add(0, new StringPair(getContext().getString(R.string.fonts_style6), R.drawable.correct_green, "fonts/YSHaoShenTi-2.ttf"));
                fonts.add(1, new StringPair(getContext().getString(R.string.fonts_style0), R.drawable.correct_green, "fonts/851ShouShu-2.ttf"));
                fonts.add(2, new StringPair(getContext().getString(R.string.fonts_style1), R.drawable.correct_green, "fonts/CeesHand-vKoA.ttf"));
                fonts.add(3, new StringPair(getContext().getString(R.string.fonts_style2), R.drawable.correct_green, "fonts/QianTuBiFengShouXieTi-2.ttf"));
                fonts.add(4, new StringPair(getContext().getString(R.string.fonts_style3), R.drawable.correct_green, "fonts/SetoFont-1.ttf"));
                fonts.add(5, new StringPair(getContext().getString(R.string.fonts_style4), R.drawable.correct_green, "fonts/THE_Oegyeinseolmyeongseo.ttf"));
                fonts.add(6, new StringPair(getContext().getString(R.string.fonts_style5), R.drawable.correct_green, "fonts/WenCangShuFang-2.ttf"));
                fonts.add(7, new StringPair(getContext().getString(R.string.fonts_style7), R.drawable.correct_green, "fonts/Yozai-Medium.ttf"));
                fonts.add(8, new StringPair(getContext().getString(R.string.fonts_style8), R.drawable.correct_green, "fonts/2157-font.otf"));
                fonts.add(9, new StringPair(getContext().getString(R.string.fonts_style9), R.drawable.correct_green, "fonts/FeixxFont.ttf"));
                fonts.add(10, new StringPair(getContext().getString(R.string.fonts_style10), R.drawable.correct_green, "fonts/AmaticSC-Bold.ttf"));
                fonts.add(11, new StringPair(getContext().getString(R.string.fonts_style11), R.drawable.correct_green, "fonts/DancingScript-VariableFont_wght.ttf"));
                fonts.add(12, new StringPair(getContext().getString(R.string.fonts_style12), R.drawable.correct_green, "fonts/Mali-Medium.ttf"));
                fonts.add(13, new StringPair(getContext().getString(R.string.fonts_style13), R.drawable.correct_green, "fonts/Pacifico-Regular.ttf"));
                fonts.add(14, new StringPair(getContext().getString(R.string.fonts_style14), R.drawable.correct_green, "fonts/PatrickHand-Regular.ttf"));
                fonts.add(15, new StringPair(getContext().getString(R.string.fonts_style15), R.drawable.correct_green, "fonts/SVN-Sofia.ttf"));
                backgroundList.add(new NumberHolder("1", R.drawable.dot_paper));
                backgroundList.add(new NumberHolder("2", R.drawable.bg_grid_thumb));
                backgroundList.add(new NumberHolder("3", R.drawable.bg_grid_blue_thumb));
                backgroundList.add(new NumberHolder("4", R.drawable.bg_dot_thumb));
                backgroundList.add(new NumberHolder("5", R.drawable.bg_orange_thumb));
                backgroundList.add(new NumberHolder("6", R.drawable.bg_strawberry_thumb));
                backgroundList.add(new NumberHolder("7", R.drawable.bg_sunflower_thumb));
                // True when onCreateView ran before the load finished; the count and pager are
                // then refreshed here, since they were built from the empty lists.
                if (rootView != null) {
                    TextView num = rootView.findViewById(R.id.button_refresh);
                    num.setText(recordList.size() + "");
                    ViewPager2 vp = rootView.findViewById(R.id.vp_h);
                    // HorizontalVpAdapter copies the lists it is given, so it is made again with the filled ones.
                    vp.setAdapter(new HorizontalVpAdapter(getContext(), fonts, backgroundList));
                }
                // Non-null means the delayed runnable already built the adapter from the old empty
                // list, so it is given the loaded records here; otherwise the runnable will read
                // the new recordList when it runs.
                if (adapter != null) {
                    adapter.setItems(recordList);
                    listView.setAdapter(adapter);
                }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so the bus drops its reference to this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Hides the host activity's add-task button whenever this view is requested, even when the
        // cached view is reused.
        if(activity!=null){
            View addNewTodo=activity.findViewById(R.id.add_task);
            addNewTodo.setVisibility(View.GONE);
        }

        //通过判空来阻止重新渲染视图
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_widget, container, false);

            // Uses the same id-to-drawable mapping as the background event, so the first draw
            // matches what a later event would set.
            int selected = settings.getBackgroundId();
            switch (selected) {
                case 0:
                    backgroundRes = R.drawable.widget_bg_paper_small_corner;
                    break;
                case 1:
                    backgroundRes = R.drawable.widget_bg_grid_small_corner;
                    break;
                case 2:
                    backgroundRes = R.drawable.widget_bg_grid_blue_small_corner;
                    break;
                case 3:
                    backgroundRes = R.drawable.widget_bg_dot_small_corner;
                    break;
                case 4:
                    backgroundRes = R.drawable.widget_bg_orange_small_corner;
                    break;
                case 5:
                    backgroundRes = R.drawable.widget_bg_strawberry_small_corner;
                    break;
                case 6:
                    backgroundRes = R.drawable.widget_bg_sunflower_small_corner;
                    break;
            }
            RelativeLayout rl = rootView.findViewById(R.id.listview_rl);
            rl.setBackgroundResource(backgroundRes);

            TextView date = rootView.findViewById(R.id.date_uk);
            String dateUk = new SimpleDateFormat("EEE dd", Locale.UK).format(new Date());
            // createFromAsset throws if the stored path names no asset.
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(),settings.getWidgetFont());
            date.setTypeface(typeface);
            date.setText(dateUk);

            TextView num = rootView.findViewById(R.id.button_refresh);
            num.setTypeface(typeface);
            num.setText(recordList.size() + "");
            // The list adapter is built after a 20 ms delay.
            int delay = 20;
            // A Handler made without a Looper binds to the calling thread's looper, the main
            // thread here.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    listView = getRootView(WidgetFragment.this).findViewById(R.id.widget_list);
                    adapter = new TodoListAdapter(getContext());
                    // If the load has not finished, this is still the initial empty list and the
                    // posted load supplies the records later.
                    adapter.setItems(recordList);
                    listView.setAdapter(adapter);
                }
            }, delay);


            // 页面切换按钮初始化
            ViewPager2 viewPager = rootView.findViewById(R.id.vp_h);

            //创建Adapter对象
            HorizontalVpAdapter adapter = new HorizontalVpAdapter(getContext(), fonts,backgroundList);
            //绑定Adapter对象
            viewPager.setAdapter(adapter);
            // Page 0 is fonts and page 1 is backgrounds; each tap moves the pager and moves the
            // yellow highlight to the tapped tab.
            backgroundTab=rootView.findViewById(R.id.background_tv);
            fontsTab=rootView.findViewById(R.id.fonts_tv);
            fontsTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(0);
                    backgroundTab.setBackgroundResource(0);
                    fontsTab.setBackgroundResource(R.drawable.mood_title_yellow_bg);
                }
            });
            backgroundTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(1);
                    backgroundTab.setBackgroundResource(R.drawable.mood_title_yellow_bg);
                    fontsTab.setBackgroundResource(0);
                }
            });
            // Keeps the tab highlight in step when the user swipes; positions other than 0 and 1
            // change nothing.
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    if (position == 0) {
                        backgroundTab.setBackgroundResource(0);
                        fontsTab.setBackgroundResource(R.drawable.mood_title_yellow_bg);
                    } else if (position == 1) {
                        backgroundTab.setBackgroundResource(R.drawable.mood_title_yellow_bg);
                        fontsTab.setBackgroundResource(0);
                    }
                }
            });



        }
        // Later calls return the cached view with its listeners and adapters unchanged.
        return rootView;
    }

}
