/*
 * Shows the mood records stored for one chosen day as a list of rows, each with its mood image,
 * tag, text, photo thumbnail and stickers. onCreate reads the day from the "choiceday" extra,
 * queries the records on a background thread and hands them to updateHandler on the main thread,
 * which refills the shared moodItems list and calls showMoods to build a fresh adapter and restore
 * the saved scroll place. A sticky ContentHolder event of "update", "addnew" or "query" repeats
 * that query through refreshHandler. Scroll position and offset are written to SecurePrefs on each
 * scroll state change and read back after each rebuild, and tapping a row opens
 * EditUpdateMoodBookActivity for that record.
 */
package com.dalbelia.moodbar.moodactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.SwipeActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.fragment.MoodShowFragment;
import com.dalbelia.moodbar.test.StickerViewShow;
import com.chat.xb2023.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.database.RecordDao;
import app.db.entity.ContentHolder;
import app.db.entity.MoodRecord;
import app.billing.SecurePrefs;
import app.model.ImgInfoModel;
import app.model.RoundedCornersTransformation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DayMoodShowActivity extends SwipeActivity {

    /**
     * Last text received from a ContentHolder event; only "update", "addnew" and "query" trigger a
     * reload.
     */
    public String action;
    public RecyclerView recyclerView;
    public MoodAdapter adapter;
    public TextView monthYearView;
    public SecurePrefs settings;
    /**
     * Shared list: both handlers clear and refill it in place, and every MoodAdapter built by
     * showMoods holds this same reference, so binding and click handling read the same records.
     */
    public List<MoodRecord> moodItems;
    public int clickedPosition;

    /**
     * Day from the "choiceday" extra; formatTitle parses it as yyyy-MM-dd, and it is the argument
     * of every record query.
     */
    public String chosenDay;
    @SuppressLint("HandlerLeak")
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            moodItems.clear();
            moodItems.addAll((List<MoodRecord>) msg.obj);
            showMoods(); // Показать данные в UI
        }
    };
    @SuppressLint("HandlerLeak")
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            moodItems.clear();
            moodItems.addAll((List<MoodRecord>) msg.obj);
            showMoods();
        }
    };
    public RecordDao dao;

    /**
     * Sticky, so the last posted ContentHolder is delivered as soon as register runs in onCreate,
     * before chosenDay and the lists are set; the 20 ms post below defers their use until onCreate
     * has returned on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMoodNoticeImg(ContentHolder event) {
        this.action = event.getContent();
        if (this.action.equals("update") | this.action.equals("addnew")|this.action.equals("query")) {

            // A new record resets the saved place to row 0 offset 0, so the reload shows the list
            // from its top.
            if (this.action.equals("addnew")){
                settings.setLastPosition(0);
                settings.setLastOffset(0);
            }
            new Handler().postDelayed(new Runnable(){

                public void run() {
                    //execute the task
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            List<MoodRecord> records = dao.queryMoodsByMonthAndYear(chosenDay);

                            Message msg = Message.obtain();
                            // The bundle stays empty; only msg.obj carries the records.
                            Bundle bundle = new Bundle();
                            msg.setData(bundle);
                            // Читать записи из базы данных
                            msg.obj = records;
                            // Отправить сообщение в главный поток для обновления UI
                            refreshHandler.sendMessage(msg);
                        }
                    }).start();




                }

            }, 20);



        }
    }

    /**
     * Static entry point used by the scroll listener in onCreate.
     */
    public static void saveScroll(DayMoodShowActivity activity) {
        activity.saveScrollPosition();
    }
    /**
     * scrollOffset and scrollPosition mirror what saveScrollPosition writes to settings;
     * restoreScrollPosition reads settings and uses scrollPosition only in its non-negative check.
     */
    public int scrollOffset; // Сохраняемое значение отступа
    public int scrollPosition; // Сохраняемая позиция
    /**
     * Binds one MoodRecord per row from the list it is given, without copying it, and adds each
     * record's stickers to the row's layouts.
     */
    public class MoodAdapter extends RecyclerView.Adapter<MoodAdapter.MoodViewHolder> {

        public List<MoodRecord> items;
        public BackgroundActivity.ItemClickListener itemClickListener;

        public MoodAdapter(List<MoodRecord> items) {
            this.items = items;
        }
        @NonNull
        @Override
        public MoodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(DayMoodShowActivity.this).inflate(R.layout.img_item, parent, false);
            return new MoodViewHolder(view);
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull MoodViewHolder holder, int position) {
            // A row bound again, or recycled for another record, first drops the stickers of its
            // earlier bind.
            for (RelativeLayout container : new RelativeLayout[]{holder.contentLayout, holder.imageContainer}) {
                for (int i = 0; i < container.getChildCount(); i++) {
                    stickerViews.remove(container.getChildAt(i));
                }
                container.removeAllViews();
            }
            if (items != null) {
                // The label starts with the last two characters, e.g. a value ending in "-07"
                // gives "07"; a value shorter than two characters makes substring throw.
                String monthvalue = items.get(position).getMonthAndYear();
                String str1 = monthvalue.substring(monthvalue.length() - 2);
                // getIdentifier looks the drawable up by the stored name and returns 0 when no
                // such drawable exists.
                int drawableId = getResources().getIdentifier(items.get(position).getMoodImg(),
                        "drawable", "com.dalbelia.moodbar");
                holder.moodImage.setImageResource(drawableId);
                holder.weekText.setText(str1 + " " + MoodShowFragment.englishWeekday(monthvalue)
                );

                Log.i("getMoodimg1", String.valueOf(items.get(position).getMoodReserve3()));
                holder.tagText.setText(items.get(position).getMoodReserve3());
                // The tag background is set only when the tag text is non-null: reserve4 names a
                // drawable, and a null or empty name falls back to the green background.
                if (items.get(position).getMoodReserve3() != null) {
                    if (items.get(position).getMoodReserve4() != null && items.get(position).getMoodReserve4().length() > 0) {
                        int drawableId1 = getResources().getIdentifier(items.get(position).getMoodReserve4(),
                                "drawable", "com.dalbelia.moodbar");
                        holder.tagText.setBackgroundResource(drawableId1);
                    } else {
                        holder.tagText.setBackgroundResource(R.drawable.mood_title_green_bg);
                    }
                }
                holder.describeEdit.setText(items.get(position).getMoodDescribe());
                //1: 左对齐    2：居中对齐    3：内容右对齐
                if (items.get(position).getMoodReserve5() == null) {
                    holder.describeEdit.setGravity(Gravity.CENTER);
                } else {
                    switch (items.get(position).getMoodReserve5()) {
                        case "1":
                            holder.describeEdit.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

                            break;
                        case "2":
                            holder.describeEdit.setGravity(Gravity.CENTER);

                            break;
                        case "3":
                            holder.describeEdit.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

                            break;
                        default:
                            break;
                    }
                }
                // Loads the image named by reserve2 at 650 x 650 with rounded corners, skipping
                // the memory cache; both branches start a request on the thumbnail, so a recycled
                // row's earlier load is replaced.
                if (items.get(position).getMoodReserve2() != null) {
                    ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(DayMoodShowActivity.this).load(items.get(position).getMoodReserve2()).override(650, 650))
                            .skipMemoryCache(true)).transform(new RoundedCornersTransformation(DayMoodShowActivity.this, 10))).into(holder.thumbImage);
                } else {
                    ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(DayMoodShowActivity.this).load("").override(650, 650)).skipMemoryCache(true))
                            .transform(new RoundedCornersTransformation(DayMoodShowActivity.this, 10))).into(holder.thumbImage);

                }
                holder.describeEdit.setBackgroundColor(getResources().getColor(R.color.png));

                // Stickers go into contentLayout, whose height is the moodFfHeight text parsed as
                // pixels; it must be a whole number or parseInt throws. Removing and re-adding the
                // layout applies the new height.
                if (items.get(position).getImgInfoModels() != null) {
                    for (ImgInfoModel mImgInfoModels : items.get(position).getImgInfoModels()) {
                        Log.i("mDatas", String.valueOf(items.get(position).getImgInfoModels()));
                        addStickerTo(DayMoodShowActivity.this, mImgInfoModels.getInfo(), holder.contentLayout, mImgInfoModels.getImgId());
                    }
                    holder.params.height = Integer.parseInt(items.get(position).getMoodFfHeight());
                    holder.themeLayout.removeView(holder.contentLayout);
                    holder.themeLayout.addView(holder.contentLayout, holder.params);
                }
            }
            // Both listeners pass the position captured at this bind and always pass contentLayout
            // as the view, even for the text field.
            holder.describeEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(recyclerView, holder.contentLayout, position);
                        Log.i("mContexturl", "onItemClickListener");
                    }
                }
            });
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(recyclerView, holder.contentLayout, position);
                        Log.i("mContexturl", "onItemClickListener");

                    }
                }
            });
            // This second pass, outside the null check, adds another copy of every sticker to
            // imageContainer and attaches it to themeLayout with the same params object.
            if (items.get(position).getImgInfoModels() != null) {
                for (ImgInfoModel mImgInfoModels : items.get(position).getImgInfoModels()) {
                    Log.i("mDatas", String.valueOf(items.get(position).getImgInfoModels()));
                    addStickerTo(DayMoodShowActivity.this, mImgInfoModels.getInfo(), holder.imageContainer, mImgInfoModels.getImgId());
                }
                holder.params.height = Integer.parseInt(items.get(position).getMoodFfHeight());
                holder.themeLayout.removeView(holder.imageContainer);
                holder.themeLayout.addView(holder.imageContainer, holder.params);
            }



        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so onBindViewHolder is never called with it.
            return items == null ? 0 : items.size();
        }

        /**
         * The listener is read when a row is clicked, not when bound, so setting it after
         * setAdapter still reaches rows already shown.
         */
        public void setOnItemClickListener(BackgroundActivity.ItemClickListener listener) {
            this.itemClickListener = listener;
        }

        public class MoodViewHolder extends RecyclerView.ViewHolder {
            public ImageView moodImage;
            public TextView weekText;
            public EditText describeEdit;
            public TextView tagText;
            public ImageView thumbImage;

            public RelativeLayout themeLayout;
            public RelativeLayout contentLayout;
            public RelativeLayout imageContainer;
            /**
             * One params object per holder, shared by contentLayout and imageContainer, so
             * changing its height resizes both.
             */
            public android.widget.RelativeLayout.LayoutParams params;

            public MoodViewHolder(@NonNull View itemView) {
                super(itemView);
                moodImage = itemView.findViewById(R.id.moodimg);
                weekText = itemView.findViewById(R.id.monthandweek);
                describeEdit = itemView.findViewById(R.id.mooddescribe);
                contentLayout = itemView.findViewById(R.id.content);
                thumbImage = itemView.findViewById(R.id.img_view_min);
                tagText = itemView.findViewById(R.id.moodTag);
                themeLayout = itemView.findViewById(R.id.theme_rl);
                // Made in code, not found in the row layout; it joins themeLayout only when a
                // record has sticker data.
                imageContainer = new RelativeLayout(DayMoodShowActivity.this);
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);

            }
        }


        public static BackgroundActivity.ItemClickListener getItemClickListener(MoodAdapter moodAdapter) {
            return moodAdapter.itemClickListener;
        }
    }

    /**
     * Builds a sticker from its frame values and drawable name, tracks it in stickerViews and lets
     * its delete action remove it from both the list and its container. selectSticker puts it in
     * edit mode and takes edit mode from the previous active sticker, then setInEdit(false) turns
     * it off again, so each sticker ends outside edit mode while activeSticker points to the
     * newest.
     */
    public final void addSticker(float[] FrameIMG, RelativeLayout container, String stickerName) {
        StickerViewShow stickerView = new StickerViewShow(this, imageView, FrameIMG);
        stickerView.setImageResource(getResources().getIdentifier(
                stickerName, "drawable", "com.dalbelia.moodbar"));
        stickerView.setOperationListener(new StickerViewShow.OperationListener() {
            @Override
            public void onDeleteClick() {
                stickerViews.remove(stickerView);
                container.removeView(stickerView);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(stickerView, params);
        stickerViews.add(stickerView);
        selectSticker(stickerView);
        stickerView.setInEdit(false);
    }



    /**
     * Works with both managers this screen uses, since GridLayoutManager extends
     * LinearLayoutManager. The saved offset is the first attached row's top minus 100: a top of 40
     * stores -60, so restoring places that row 100 px higher than it was.
     */
    public final void saveScrollPosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

        // Найдем первый видимый элемент
        View firstVisibleView = linearLayoutManager.getChildAt(0);
        if (firstVisibleView != null) {
            // Вычисляем отступ
            scrollOffset = firstVisibleView.getTop() - 100;
            settings.setLastOffset(scrollOffset);
            // Получаем позицию первого видимого элемента
            scrollPosition = linearLayoutManager.getPosition(firstVisibleView);
            settings.setLastPosition(scrollPosition);
        }
    }

    /**
     * Parses yyyy-MM-dd and formats an abbreviated English month name and two-digit day, e.g.
     * month 03 with day 05 gives "Mar 05"; unparseable text gives an empty title.
     */
    public final String formatTitle(String dateString) {// Преобразуем строку в Date
        Date date = null;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd", Locale.UK);
        String formattedDate;
        Calendar ctime = Calendar.getInstance();
        try {
            ctime.setTime(inputFormat.parse(dateString));
            date = ctime.getTime();
            formattedDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            formattedDate = "";
        }


        return formattedDate;
    }

    public void showMoods() {

        // Replaces the non-scrolling manager from onCreate with a one-column grid that scrolls
        // normally. A new adapter is built over the same moodItems list on every refresh, and the
        // stickers of the rows it replaces are no longer tracked.
        stickerViews.clear();
        GridLayoutManager layoutManager = new GridLayoutManager(DayMoodShowActivity.this, 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MoodAdapter(moodItems);
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        restoreScrollPosition();
        // Tapping a row saves its index and opens EditUpdateMoodBookActivity with the record id,
        // description, reserve2 image and reserve4 tag drawable under the keys imgId, discribe,
        // url and moodtagBgColor, which that screen must read by those names.
        adapter.setOnItemClickListener(new BackgroundActivity.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                clickedPosition = position;
                settings.setMoodImgId(clickedPosition);
                // Запускаем новый Activity
                Intent intent = new Intent(DayMoodShowActivity.this, EditUpdateMoodBookActivity.class);
                intent.putExtra("imgId", moodItems.get(clickedPosition).getRecordId());
                intent.putExtra("discribe", moodItems.get(clickedPosition).getMoodDescribe());
                intent.putExtra("url", moodItems.get(clickedPosition).getMoodReserve2());
                intent.putExtra("moodtagBgColor", moodItems.get(clickedPosition).getMoodReserve4());
                startActivity(intent);
            }

        });
    }
    /**
     * Uses the position and offset stored in settings rather than the fields, so an addnew event's
     * reset to 0 and 0 takes effect.
     */
    public final void restoreScrollPosition() {
        // Восстанавливаем позицию скролла
        if (recyclerView.getLayoutManager() != null && scrollPosition >= 0) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(settings.getLastPosition(), settings.getLastOffset());
        }
    }


    /**
     * Every sticker view currently placed in any row; entries are dropped when a row is rebound or
     * a sticker is deleted.
     */
    public ArrayList<View> stickerViews;
    /**
     * Sticker last passed to selectSticker, which turns edit mode off on it before moving to the
     * next one.
     */
    public StickerViewShow activeSticker;
    public ImageView imageView;
    public static ArrayList<View> getStickerViews(DayMoodShowActivity activity) {
        return activity.stickerViews;
    }
    public static RecyclerView getRecyclerView(DayMoodShowActivity activity) {
        return activity.recyclerView;
    }
    public static void addStickerTo(DayMoodShowActivity activity, float[] FrameIMG, RelativeLayout container, String stickerName) {
        activity.addSticker(FrameIMG, container, stickerName);
    }

    public final void selectSticker(StickerViewShow sticker) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = sticker;
        activeSticker.setInEdit(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView registers this screen: a sticky add-new is delivered at once
        // and resets the saved place.
        settings = SecurePrefs.getInstance(this);
        setContentView(R.layout.activity_day_mood_show);
        // The DAO is set here and used only from the background threads started below and in the
        // event handler.
        AppDataBase db = AppDataBase.getInstance(this);
        dao = db.getMoodDao();
        // The guard avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        chosenDay = intent.getStringExtra("choiceday");
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setHomeButtonEnabled(true);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            mActionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        setSwipeAnyWhere(true);//trigger the window sliding anywhere
        setTitle(formatTitle(chosenDay));
        stickerViews = new ArrayList<>();
        moodItems = new ArrayList<>();
        monthYearView = findViewById(R.id.monthandyear);
        // With no month stored yet, stores the current one as yyyy-MM; Calendar.MONTH counts from
        // 0, hence the +1, and months below 10 get a leading zero, so month 3 becomes "03".
        if (settings.getSelectMonth().equals("")) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            String yearMonthString = year + "-" + (month < 10 ? "0" + month : String.valueOf(month));
            settings.setSelectMonth(yearMonthString);
        }
        // Tapping the month label opens TimmerPickerActivity; nothing here reads a result from it.
        monthYearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DayMoodShowActivity.this, TimmerPickerActivity.class);
                startActivity(intent);
            }
        });
        recyclerView = findViewById(R.id.rv_img_dlALL);
        // Keeps up to 50 bound rows off screen before recycling, so scrolling back rebinds, and
        // re-adds stickers, less often.
        recyclerView.setItemViewCacheSize(50);
        // 使用自定义的 LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(DayMoodShowActivity.this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        new Handler().postDelayed(new Runnable(){

            public void run() {
                //execute the task
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<MoodRecord> records = dao.queryMoodsByMonthAndYear(chosenDay);
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        msg.setData(bundle);
                        // Читать записи из базы данных
                        if (records.size()>0){

                            msg.obj = records;
                            // Отправить сообщение в главный поток для обновления UI
                            updateHandler.sendMessage(msg);



                        }




                    }
                }).start();




            }

        }, 20);
        // Saves on every state change (drag start, settling and idle), so the last saved place is
        // where scrolling stopped.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Сохраняем текущее положение при каждой смене состояния скролла
                if (recyclerView.getLayoutManager() != null) {
                    saveScroll(DayMoodShowActivity.this);
                }
            }
        });


    }
}
