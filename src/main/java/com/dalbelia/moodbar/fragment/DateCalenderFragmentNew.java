/*
 * Runs an auto-advancing carousel of five numbered text pages in a ViewPager. A Timer thread fires
 * every 2000 ms and sends message 0 to a Handler, which moves the pager to currentPage and then
 * increments it. Reaching the last page cancels the timer. Landing back on page 0 rebuilds the
 * items list shared with MyAdapter and jumps to page 1. onDestroyView cancels the timer so no
 * ticks outlive the view.
 */
package com.dalbelia.moodbar.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chat.xb2023.R;

import app.billing.SecurePrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A simple {@link Fragment} subclass.
 */
public class DateCalenderFragmentNew extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // 声明控件
    public View rootView;
    public ViewPager viewPager;
    public MyAdapter adapter; //设置适配器

    //定时器,用作自动翻页
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Post-increment shows currentPage and then advances it, so successive ticks give
                // pages 0, 1, 2, 3, 4.
                viewPager.setCurrentItem(currentPage++);
            }
        }
    };
    public int currentPage = 0;
    //创建一个要轮播的数据类型集合
    public List<String> items = new ArrayList<>();
    public Timer timer = new Timer();

    public DateCalenderFragmentNew() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate  the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_date_calender, container, false);

        SecurePrefs.getInstance(getContext());

        //得到viewPager
        viewPager= rootView.findViewById(R.id.vp_show);
        //为了实现无限滚动这里重新创建要点  加点、需要两页以上
        items.clear();
        for (int i = 0; i<5; i++){
            items.add("第" + (i+1) + "项");
        }
        adapter = new MyAdapter(getContext(),items);
        //setAdapter
        viewPager.setAdapter(adapter);


        // 就是这里 2000 毫秒跳一次
        timer.cancel();
        timer = new Timer();
        // The first tick runs at once because the delay is 0. The wrap back to 0 happens on the
        // timer thread after the message is queued.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
                if (currentPage == items.size()){
                    currentPage = 0;
                }
            }
         }, 0, 2000);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index 4 is the last of the five pages, so the carousel stops after one pass.
                if (i == items.size() - 1) {
                    //结束循环
                    timer.cancel();
                }
              //当i等于0即到了第一页
                if(i == 0){
                    // post 过时重复使用 清空列表
                    items.clear();
                    // 上面删除后 给一个全新的对象
                    for (int j = 0; j<5; j++){
                        items.add("第" + (j+1) + "项");
                    }
                    // 更新数据项
                    adapter.notifyDataSetChanged();
                    //当前滚动位置为第一页，将要滚动的位置为第二页
                    viewPager.setCurrentItem(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });




        return rootView;
    }

    @Override
    public void onDestroyView() {
        timer.cancel();
        super.onDestroyView();
    }

    //适配器，将你所要轮播的内容添加进来

    public class MyAdapter extends PagerAdapter {

        public Context context;
        public List<String> dataList;


        public MyAdapter(Context context, List<String> dataList) {
            this.context = context;
            this.dataList = dataList;
        }

        @Override
        public int getCount() {

            // 给我传回数组的长度
            return dataList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // pairs each view with its key.
            return arg0 == arg1;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without a parent and then added to the container by hand; destroyItem
            // removes that same view.
            View view = View.inflate(context, R.layout.vp_item, null);
            //获得控件
            TextView tv = view.findViewById(R.id.vp_text);
            tv.setText(dataList.get(position));

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
