/*
 * Runs the app's home screen: a four-tab host plus overlays and popups for creating, editing,
 * re-dating and deleting diary entries, tasks and month tasks. Public fields such as taskType,
 * taskStatusCode, moodDetail, moodData, taskEditMode and selectedDateMillis carry the current
 * selection between click handlers. showTaskOptionsPopup and the save buttons therefore act on
 * whatever those fields hold when they run. Database work goes through recordDao on short-lived
 * worker threads, and each write is followed by EventBus posts that tell subscribers to reload.
 * Popup dimming is done by worker threads that step the shared windowAlpha and hand each value to
 * alphaHandler, which applies it on the main thread; on first launch onCreate also starts a
 * one-time job that stores bundled thumbnails as files and fills the date field of every stored
 * record.
 */
package com.dalbelia.moodbar.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.fragment.DateCalenderFragment;
import com.dalbelia.moodbar.fragment.MoodSettingsFragment;
import com.dalbelia.moodbar.fragment.MoodShowFragment;
import com.dalbelia.moodbar.fragment.PictureFragment;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.moodactivity.EditSubActivity;
import com.dalbelia.moodbar.moodactivity.EditTaskActivity;
import com.dalbelia.moodbar.moodactivity.EditUpdateMoodBookActivity;
import com.dalbelia.moodbar.moodactivity.EditUpdatePhotoActivity;
import com.dalbelia.moodbar.moodactivity.EditUpdateSleepActivity;
import com.dalbelia.moodbar.moodactivity.EditUpdateTextActivity;
import com.chat.xb2023.R;
import com.yanzhenjie.permission.AndPermission;

import app.database.RecordDao;
import app.db.entity.GroupItem;
import app.db.entity.LabelHolder;
import app.db.entity.ContentHolder;
import app.db.entity.MoodRecord;
import app.db.entity.MoodRecordAll;
import app.db.entity.NoteHolder;
import app.db.entity.PageState;
import app.db.entity.PhotoRecord;
import app.db.entity.ScheduleRecord;
import app.db.entity.SleepRecord;
import app.db.entity.TagHolder;
import app.db.entity.TextDataRecord;
import app.db.entity.TodoMonthDataRecord;
import app.db.entity.ValueHolder;
import app.billing.ImageSaver;
import app.billing.ResourceHelper;
import app.billing.SoftKeyboardWatcher;
import app.model.group.ItemGroup;
import app.model.group.StickerPackLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Hosts the tabs and every overlay. It is its own DatePicker listener, so the migrate dialog's
 * picker reports each change to onDateChanged, which keeps pickedDate current.
 */
public class MainActivity extends BaseActivity implements DatePicker.OnDateChangedListener {
    /**
     * Set in onCreate before anything queries it. Every read and write in this class, the
     * first-launch job included, goes through this one DAO, and all of those calls run on worker
     * threads rather than the main thread.
     */
    public RecordDao recordDao;

    /**
     * The main content area. It and moodLinearLayout are shown one at a time: opening the sticker
     * window hides this, and closing the window or picking a sticker shows it again.
     */
    public RelativeLayout contentLayout;
    /**
     * Text box of the inline task editor. Both save methods read it on their worker threads and
     * then ask clearHandler to empty it, and opening the add popup clears it as well.
     */
    public EditText taskEditText;
    /**
     * Drawable resource decoded by the save button when imageReady is true; the decoded bitmap is
     * what ImageSaver writes out as a PNG.
     */
    public int imageResId;

    /**
     * Filled by initTabData and read by initTabs, which adds one tab per entry in list order, and
     * by the tab-change listener, which matches each entry's title against the id of the selected
     * tab.
     */
    public List<TabItem> tabItems = new ArrayList<>();
    public FragmentTabHost tabhost;
    /**
     * Font loaded from the assets folder once per onCreate, so a restart by mReceiver loads it
     * again.
     */
    public Typeface customTypeface;

    /**
     * Sticker selection window. Shown by option 4 of the add popup and by a LabelHolder whose text
     * contains addnewmood; hidden by its close button and 200 ms after openMoodEditor starts the
     * editor.
     */
    public LinearLayout moodLinearLayout;
    public ImageView selectMoodListClosedImg;
    public RelativeLayout paperLayout;
    /**
     * Recyclers for the sticker groups, the option popup, the schedule popup and the add popup.
     * Each popup assigns its recycler here when it is built, so a field refers to the list of the
     * most recently opened popup of that kind.
     */
    public RecyclerView selectWindowRecycler, taskTagRecycler, scheduleRecycler, taskRecycler;
    /**
     * Decides what openMoodEditor sends as editActivityMode. It starts as add; option 4 of the add
     * popup sets noNew so the editor opens in NewMoodSelectActivity mode, and openMoodEditor
     * itself then sets addIMGG, so only the next pick after option 4 uses that mode.
     */
    public String moodAddMode = "add";
    /**
     * Kind stored in the moodffheight or MoodFfHeight column of rows created by the two save
     * methods. Options 7 and 8 of the option popup set it to task before the editor opens, and the
     * kinds read back elsewhere are task, event, note and reservation.
     */
    public String taskMode = "task";
    /**
     * The value new makes both save methods insert a fresh row; any other value makes them update
     * the selected record and then reset this to new, so an update mode lasts for one save only.
     */
    public String taskEditMode = "new";
    public String taskStatusCode = "1";

    public String taskType = "MOOD";
    /**
     * Day chosen in the migrate date picker as zero-padded yyyy-MM-dd text, written only by
     * onDateChanged and turned into milliseconds by getTimeDate when the pick is confirmed.
     */
    public String pickedDate;
    /**
     * Target time of a migration in milliseconds. onCreate, the migrate dialog's defaults and its
     * date confirm button all overwrite it, and the migrate save button reads whatever value it
     * holds at that moment.
     */
    public long selectedDateMillis;
    public String parentTaskId = "";
    /**
     * Text of the last LabelHolder received. openMoodEditor takes everything after its tenth
     * character as beforeDay, so when it is used there the text must be at least ten characters
     * long.
     */
    public String moodChoiceNotice;
    public MoodRecordAll moodDetail = new MoodRecordAll();
    public TodoMonthDataRecord moodData = new TodoMonthDataRecord();
    /**
     * Only its id is used in this class, as the row to delete from the schedule table when
     * taskType is SCHEDULE.
     */
    public TodoDataRecord todoRecord = new TodoDataRecord();
    /**
     * Creation time of this activity in milliseconds, set in onCreate. New rows use it for their
     * month fields and date, and it is handed to every editor, so entries created here belong to
     * the day the screen was opened even after the clock passes midnight.
     */
    public long addTime = 0L;

    /**
     * Restarts the screen when the system locale changes or when the app broadcasts
     * ACTION_LANGUAGE_CAHNGE, so strings, tab titles and fonts are loaded again from the current
     * resources.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("MainActivity", "mReceiver  onReceive  intent.getAction(): " + intent.getAction());
            // The filter built in onCreate admits only these two actions, so getAction returns one
            // of them whenever this receiver runs.
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED) || intent.getAction().equals("ACTION_LANGUAGE_CAHNGE")) {
                // finish comes before startActivity; the new instance goes through onCreate from
                // scratch with the current configuration, while this one is torn down.
                finish();
                Intent intent1 = new Intent(MainActivity.this, MainActivity.class);
                startActivity(intent1);
                // Unregistering here keeps a second broadcast from reaching this finishing
                // instance; onDestroy then finds the receiver already gone and swallows the
                // IllegalArgumentException that unregisterReceiver throws.
                context.unregisterReceiver(this);
            }

        }
    };
    /**
     * Content URI of the last saved image, opened by the preview button. Until a save succeeds it
     * holds only the scheme prefix.
     */
    public String imgUri = "content:";
    public boolean imageReady = false;

    /**
     * Writes the bitmap as a JPEG at quality 100 to the images folder under the app's private
     * files directory, on a new thread, so the call returns before the file exists. descr is used
     * verbatim as the file name. A failure to create the folder is logged and ends the thread, and
     * an IOException is printed without reaching the caller.
     */
    public static void saveBitmapToFile(String descr, Bitmap bitmap, Context context) {

        // 子线程中完成图片的保存
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("Save Bitmap", "Ready to save picture");
                String fileName = descr;
                // getFilesDir points into app-private storage, so this path needs no storage
                // permission.
                String targetPath = context.getFilesDir() + "/images/";
                Log.d("Save Bitmap", "Save Path=" + targetPath);
                // 创建目标文件夹
                if (!ensureDirectory(targetPath)) {
                    Log.d("Save Bitmap", "TargetPath isn't exist");
                    return;
                }

                // 在目标文件夹中创建文件
                File file = new File(targetPath, fileName);
                // FileOutputStream truncates an existing file of the same name, so saving the same
                // description twice keeps only the last bitmap.
                try {

                    // 将图片写入文件
                    FileOutputStream fos = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    Log.d("Save Bitmap", "The picture is save to your phone!");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Returns true when the path already exists; otherwise mkdirs creates the folder along with
     * any missing parents and returns false if it could not be made.
     */
    public static boolean ensureDirectory(String dir) {
        File file = new File(dir);
        if (file.exists()) {
            return true;
        } else {
            //创建目录
            return file.mkdirs();
        }

    }

    /**
     * Turns yyyy-MM-dd text into epoch milliseconds. The current hour, minute and zero-padded
     * second are appended, but the pattern covers only the date and parse reads only as far as the
     * pattern, so the value returned is the start of that day in the default time zone.
     */
    public static long getTimeDate(String time) {
        Calendar calendar = Calendar.getInstance();
        int i = calendar.get(Calendar.HOUR_OF_DAY);
        int i1 = calendar.get(Calendar.MINUTE);
        int i2 = calendar.get(Calendar.SECOND);
        String s = String.valueOf(i2);
        // Seconds below 10 get a leading zero, so 7 becomes 07.
        if (i2 < 10) {
            s = "0" + s;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        time = time + " " + i + ":" + i1 + ":" + s.replaceAll("010", "10");

        // Starts as the current time and is kept when parsing fails, so unparseable input,
        // including a null time that turns into the text null, yields the current time rather than
        // an exception.
        Date parse = new Date();
        try {
            parse = format.parse(time); // 将字符串转为time类型
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long timeStamp = parse.getTime();
        return timeStamp;
        //将字符串的时间转换为时间戳
    }

    /**
     * Startup order matters here: the DAO must exist before the first-launch job and the views use
     * it, tab data must be filled before the tabs are built, and initViews must run after
     * setContentView because it looks up views and wires the popups.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        customTypeface = Typeface.createFromAsset(getAssets(), "fonts/FeixxFont.ttf");
        recordDao = AppDataBase.getInstance(this).getMoodDao();
        setupKeyboardDetection();
        // Taken once here and not refreshed while this instance lives; every later use of addTime
        // sees this same moment.
        addTime = System.currentTimeMillis();
        // The null check runs before the empty check, so equals is never called on null; both
        // cases fall back to the same bundled font path.
        if (sp.getFontPath() == null) {
            sp.setFontPath("fonts/YSHaoShenTi-2.ttf");
        }
        if (sp.getFontPath().equals("")) {
            sp.setFontPath("fonts/YSHaoShenTi-2.ttf");
        }
        // The one-time job runs on a worker thread while startup continues. The flag is cleared as
        // soon as the thread is started, not when it ends, so the job is not attempted again even
        // if it stops part way.
        if (sp.isFirstLaunch()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each thumbnail is decoded here and handed to saveBitmapToFile, which starts
                    // its own thread, so the twelve files are written concurrently. The file names
                    // are localized strings and follow the language active at first launch.
                    Bitmap one = BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.good_night_thumb);
                    saveBitmapToFile(getResources().getString(R.string.good_night), one, MainActivity.this);

                    Bitmap two = BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.good_night_my_love_thumb);
                    saveBitmapToFile(getResources().getString(R.string.good_night_my_love), two, MainActivity.this);

                    Bitmap three = BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.cute_girls_day_thumb);
                    saveBitmapToFile(getResources().getString(R.string.cute_girls_day), three, MainActivity.this);

                    Bitmap four = BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.cool_boys_day_thumb);
                    saveBitmapToFile(getResources().getString(R.string.cool_boys_day), four, MainActivity.this);

                    Bitmap five = BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.chowhound_girl_thumb);
                    saveBitmapToFile(getResources().getString(R.string.chowhound_girl), five, MainActivity.this);

                    Bitmap six = BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.fat_girl_thumb);
                    saveBitmapToFile(getResources().getString(R.string.fat_girl), six, MainActivity.this);

                    Bitmap seven = BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.this_is_life_thumb);
                    saveBitmapToFile(getResources().getString(R.string.this_is_life), seven, MainActivity.this);

                    Bitmap eight = BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.so_what_thumb);
                    saveBitmapToFile(getResources().getString(R.string.so_what), eight, MainActivity.this);

                    Bitmap b = BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.cute_animal_thumb);
                    saveBitmapToFile(getResources().getString(R.string.cute_animal), b, MainActivity.this);

                    Bitmap b1 = BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.hi_sweetheart_thumb);
                    saveBitmapToFile(getResources().getString(R.string.hi_sweetheart), b1, MainActivity.this);

                    Bitmap b2 = BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.believe_thumb);
                    saveBitmapToFile(getResources().getString(R.string.believe), b2, MainActivity.this);

                    Bitmap b3 = BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.always_believe_thumb);
                    saveBitmapToFile(getResources().getString(R.string.always_believe), b3, MainActivity.this);


                    // Loads every row of the five record tables; each loop below rewrites one row
                    // at a time, keeping its id and every stored column and adding a date.
                    List<MoodRecord> moodRecordt = recordDao.queryAllMoods();
                    List<TextDataRecord> textRecordt = recordDao.queryAllTexts();
                    List<PhotoRecord> photoRecordt = recordDao.queryAllPhotos();
                    List<SleepRecord> sleepRecordt = recordDao.queryAllSleeps();
                    List<TodoDataRecord> todoRecordt = recordDao.queryAllTodosByMonthAndWeek();

                    // Date rule for moods, texts, photos and sleeps: a missing or empty
                    // monthAndYear takes the date from addNewTime; a value shorter than 10
                    // characters is copied as it is; a value of 10 or more characters is read as
                    // epoch milliseconds and formatted as yyyy-MM-dd in the default time zone. A
                    // 13-digit millisecond value is thus formatted, while a 7-character value is
                    // kept.
                    for (int i = 0; i < moodRecordt.size(); i++) {
                        MoodRecord r = moodRecordt.get(i);

                        // A fresh object is filled from every column of the stored row except the
                        // date, so only the rule below sets the date; a row where neither field is
                        // usable is written back without one.
                        MoodRecord moodRecord = new MoodRecord();
                        moodRecord.setRecordId(r.getRecordId());
                        moodRecord.setAddNewTime(r.getAddNewTime());
                        moodRecord.setImgInfoModels(r.getImgInfoModels());
                        moodRecord.setModifyTime(r.getModifyTime());
                        moodRecord.setMonthAndWeek(r.getMonthAndWeek());
                        moodRecord.setMonthAndYear(r.getMonthAndYear());
                        moodRecord.setMoodDescribe(r.getMoodDescribe());
                        moodRecord.setMoodFfHeight(r.getMoodFfHeight());
                        moodRecord.setMoodId(r.getMoodId());
                        moodRecord.setMoodImg(r.getMoodImg());
                        moodRecord.setMoodNowTime(r.getMoodNowTime());
                        moodRecord.setMoodReserve1(r.getMoodReserve1());
                        moodRecord.setMoodReserve2(r.getMoodReserve2());
                        moodRecord.setMoodReserve3(r.getMoodReserve3());
                        moodRecord.setMoodReserve4(r.getMoodReserve4());
                        moodRecord.setMoodReserve5(r.getMoodReserve5());
                        String date;
                        // Null is tested before length, so length is never called on a null value.
                        if (r.getMonthAndYear() != null) {
                            if (r.getMonthAndYear().length() < 10) {
                                if (r.getMonthAndYear().length() == 0) {
                                    if (r.getAddNewTime() != null) {
                                        String addNewTime = r.getAddNewTime();
                                        long lt = Long.parseLong(addNewTime);
                                        date = new SimpleDateFormat("yyyy-MM-dd").format(lt);
                                        moodRecord.setDate(date);
                                    }
                                } else {
                                    moodRecord.setDate(r.getMonthAndYear());
                                }
                            } else {
                                // A value of ten or more characters must be a plain decimal number
                                // for parseLong to accept it.
                                String monthAndYear = r.getMonthAndYear();
                                long lt = Long.parseLong(monthAndYear);
                                date = new SimpleDateFormat("yyyy-MM-dd").format(lt);
                                moodRecord.setDate(date);
                            }
                        } else if (r.getAddNewTime() != null) {
                            String addNewTime = r.getAddNewTime();
                            long lt = Long.parseLong(addNewTime);
                            date = new SimpleDateFormat("yyyy-MM-dd").format(lt);
                            moodRecord.setDate(date);
                        }
                        Log.i("updateMoods", String.valueOf(moodRecord.toString()));
                        recordDao.updateMoods(moodRecord);
                    }

                    // Same rule and same copy-then-update pattern as the mood loop, applied to the
                    // text table.
                    for (int i = 0; i < textRecordt.size(); i++) {
                        TextDataRecord r = textRecordt.get(i);
                        String date;
                        TextDataRecord moodRecord = new TextDataRecord();
                        moodRecord.setId(r.getId());
                        moodRecord.setAddNewTime(r.getAddNewTime());
                        moodRecord.setImgInfoModels(r.getImgInfoModels());
                        moodRecord.setModifyTime(r.getModifyTime());
                        moodRecord.setMonthAndWeek(r.getMonthAndWeek());
                        moodRecord.setMonthAndYear(r.getMonthAndYear());
                        moodRecord.setMoodDescribe(r.getMoodDescribe());
                        moodRecord.setMoodFfHeight(r.getMoodFfHeight());
                        moodRecord.setMoodId(r.getMoodId());
                        moodRecord.setMoodImg(r.getMoodImg());
                        moodRecord.setMoodNowTime(r.getMoodNowTime());
                        moodRecord.setMoodReserve1(r.getMoodReserve1());
                        moodRecord.setMoodReserve2(r.getMoodReserve2());
                        moodRecord.setMoodReserve3(r.getMoodReserve3());
                        moodRecord.setMoodReserve4(r.getMoodReserve4());
                        moodRecord.setMoodReserve5(r.getMoodReserve5());
                        if (r.getMonthAndYear() != null) {
                            if (r.getMonthAndYear().length() < 10) {
                                if (r.getMonthAndYear().length() == 0) {
                                    if (r.getAddNewTime() != null) {
                                        String addNewTime = r.getAddNewTime();
                                        long lt = Long.parseLong(addNewTime);
                                        date = new SimpleDateFormat("yyyy-MM-dd").format(lt);
                                        moodRecord.setDate(date);
                                    }
                                } else {
                                    moodRecord.setDate(r.getMonthAndYear());
                                }
                            } else {
                                String monthAndYear = r.getMonthAndYear();
                                long lt = Long.parseLong(monthAndYear);
                                date = new SimpleDateFormat("yyyy-MM-dd").format(lt);
                                moodRecord.setDate(date);
                            }
                        } else if (r.getAddNewTime() != null) {
                            String addNewTime = r.getAddNewTime();
                            long lt = Long.parseLong(addNewTime);
                            date = new SimpleDateFormat("yyyy-MM-dd").format(lt);
                            moodRecord.setDate(date);
                        }
                        recordDao.updateTexts(moodRecord);
                    }
                    // Same rule for photos, written back with updatePhotos.
                    for (int i = 0; i < photoRecordt.size(); i++) {
                        PhotoRecord r = photoRecordt.get(i);
                        String date;
                        PhotoRecord moodRecord = new PhotoRecord();
                        moodRecord.setRecordId(r.getRecordId());
                        moodRecord.setAddNewTime(r.getAddNewTime());
                        moodRecord.setImgInfoModels(r.getImgInfoModels());
                        moodRecord.setModifyTime(r.getModifyTime());
                        moodRecord.setMonthAndWeek(r.getMonthAndWeek());
                        moodRecord.setMonthAndYear(r.getMonthAndYear());
                        moodRecord.setMoodDescribe(r.getMoodDescribe());
                        moodRecord.setMoodFfHeight(r.getMoodFfHeight());
                        moodRecord.setMoodId(r.getMoodId());
                        moodRecord.setMoodImg(r.getMoodImg());
                        moodRecord.setMoodNowTime(r.getMoodNowTime());
                        moodRecord.setMoodReserve1(r.getMoodReserve1());
                        moodRecord.setMoodReserve2(r.getMoodReserve2());
                        moodRecord.setMoodReserve3(r.getMoodReserve3());
                        moodRecord.setMoodReserve4(r.getMoodReserve4());
                        moodRecord.setMoodReserve5(r.getMoodReserve5());
                        if (r.getMonthAndYear() != null) {
                            if (r.getMonthAndYear().length() < 10) {
                                if (r.getMonthAndYear().length() == 0) {
                                    if (r.getAddNewTime() != null) {
                                        String addNewTime = r.getAddNewTime();
                                        long lt = Long.parseLong(addNewTime);
                                        date = new SimpleDateFormat("yyyy-MM-dd").format(lt);
                                        moodRecord.setDate(date);
                                    }
                                } else {
                                    moodRecord.setDate(r.getMonthAndYear());
                                }
                            } else {
                                String monthAndYear = r.getMonthAndYear();
                                long lt = Long.parseLong(monthAndYear);
                                date = new SimpleDateFormat("yyyy-MM-dd").format(lt);
                                moodRecord.setDate(date);
                            }
                        } else if (r.getAddNewTime() != null) {
                            String addNewTime = r.getAddNewTime();
                            long lt = Long.parseLong(addNewTime);
                            date = new SimpleDateFormat("yyyy-MM-dd").format(lt);
                            moodRecord.setDate(date);
                        }
                        recordDao.updatePhotos(moodRecord);
                    }
                    // Same rule for sleep records, written back with updateSleepRecords.
                    for (int i = 0; i < sleepRecordt.size(); i++) {
                        SleepRecord r = sleepRecordt.get(i);
                        String date;
                        SleepRecord moodRecord = new SleepRecord();
                        moodRecord.setRecordId(r.getRecordId());
                        moodRecord.setAddNewTime(r.getAddNewTime());
                        moodRecord.setImgInfoModels(r.getImgInfoModels());
                        moodRecord.setModifyTime(r.getModifyTime());
                        moodRecord.setMonthAndWeek(r.getMonthAndWeek());
                        moodRecord.setMonthAndYear(r.getMonthAndYear());
                        moodRecord.setMoodDescribe(r.getMoodDescribe());
                        moodRecord.setMoodFfHeight(r.getMoodFfHeight());
                        moodRecord.setMoodId(r.getMoodId());
                        moodRecord.setMoodImg(r.getMoodImg());
                        moodRecord.setMoodNowTime(r.getMoodNowTime());
                        moodRecord.setMoodReserve1(r.getMoodReserve1());
                        moodRecord.setMoodReserve2(r.getMoodReserve2());
                        moodRecord.setMoodReserve3(r.getMoodReserve3());
                        moodRecord.setMoodReserve4(r.getMoodReserve4());
                        moodRecord.setMoodReserve5(r.getMoodReserve5());
                        if (r.getMonthAndYear() != null) {
                            if (r.getMonthAndYear().length() < 10) {
                                if (r.getMonthAndYear().length() == 0) {
                                    if (r.getAddNewTime() != null) {
                                        String addNewTime = r.getAddNewTime();
                                        long lt = Long.parseLong(addNewTime);
                                        date = new SimpleDateFormat("yyyy-MM-dd").format(lt);
                                        moodRecord.setDate(date);
                                    }
                                } else {
                                    moodRecord.setDate(r.getMonthAndYear());
                                }
                            } else {
                                String monthAndYear = r.getMonthAndYear();
                                long lt = Long.parseLong(monthAndYear);
                                date = new SimpleDateFormat("yyyy-MM-dd").format(lt);
                                moodRecord.setDate(date);
                            }
                        } else if (r.getAddNewTime() != null) {
                            String addNewTime = r.getAddNewTime();
                            long lt = Long.parseLong(addNewTime);
                            date = new SimpleDateFormat("yyyy-MM-dd").format(lt);
                            moodRecord.setDate(date);
                        }
                        recordDao.updateSleepRecords(moodRecord);
                    }
                    for (int i = 0; i < todoRecordt.size(); i++) {
                        TodoDataRecord r = todoRecordt.get(i);
                        String date;
                        TodoDataRecord moodRecord = new TodoDataRecord();
                        moodRecord.setId(r.getId());
                        moodRecord.setAddnewtime(r.getAddnewtime());
                        moodRecord.setImgInfoModels(r.getImgInfoModels());
                        moodRecord.setModifytime(r.getModifytime());
                        moodRecord.setMonthandweek(r.getMonthandweek());
                        moodRecord.setMonthandyear(r.getMonthandyear());
                        moodRecord.setMooddescribe(r.getMooddescribe());
                        moodRecord.setMoodffheight(r.getMoodffheight());
                        moodRecord.setMoodid(r.getMoodid());
                        moodRecord.setMoodimg(r.getMoodimg());
                        moodRecord.setMoodnowtime(r.getMoodnowtime());
                        moodRecord.setMoodreserve1(r.getMoodreserve1());
                        moodRecord.setMoodreserve2(r.getMoodreserve2());
                        moodRecord.setMoodreserve3(r.getMoodreserve3());
                        moodRecord.setMoodreserve4(r.getMoodreserve4());
                        moodRecord.setMoodreserve5(r.getMoodreserve5());
                        if (r.getMonthandyear() != null) {
                            if (r.getMonthandyear().length() < 10) {
                                if (r.getMonthandyear().length() > 5) {
                                    moodRecord.setDate(r.getMonthandyear());
                                } else {
                                    if (r.getAddnewtime() != null) {
                                        String addNewTime = r.getAddnewtime();
                                        long lt = Long.parseLong(addNewTime);
                                        date = new SimpleDateFormat("yyyy-MM-dd").format(lt);
                                        moodRecord.setDate(date);
                                    }
                                }
                            } else {
                                String monthAndYear = r.getMonthandyear();
                                long lt = Long.parseLong(monthAndYear);
                                date = new SimpleDateFormat("yyyy-MM-dd").format(lt);
                                moodRecord.setDate(date);
                            }
                        } else if (r.getAddnewtime() != null) {
                            String addNewTime = r.getAddnewtime();
                            long lt = Long.parseLong(addNewTime);
                            date = new SimpleDateFormat("yyyy-MM-dd").format(lt);
                            moodRecord.setDate(date);
                        }
                        recordDao.updateTodos(moodRecord);
                    }
                }
            }).start();
            sp.setFirstLaunch(false);
        }
        String monday = getResources().getString(R.string.Monday);
        String tuesday = getResources().getString(R.string.Tuesday);
        String wednesday = getResources().getString(R.string.Wednesday);
        String thursday = getResources().getString(R.string.Tuesday);
        String friday = getResources().getString(R.string.Friday);
        String saturday = getResources().getString(R.string.Saturday);
        String sunday = getResources().getString(R.string.Sunday);
        Date date = new Date();
        //获取一个日历对象
        Calendar calendar = Calendar.getInstance();
        // taskType still holds its initial MOOD at this point, so selectedDateMillis starts at
        // this moment plus one day.
        switch (taskType) {
            case "MOOD":
                //设置 天数+1
                calendar.setTime(date);
                calendar.add(Calendar.DATE, 1);

                // Formatting and reparsing through yyyy-MM-dd HH:mm:ss drops the milliseconds: a
                // time ending in 12.345 seconds comes back as 12.000 seconds.
                String s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
                ParsePosition pos = new ParsePosition(0);
                Date strtodate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s, pos);
                long getTime = strtodate.getTime();
                selectedDateMillis = getTime;
                break;
            case "TODO":
                //设置 月数+1
                calendar.setTime(date);
                // The month branch adds one calendar month instead; Calendar clamps the day, so
                // the 31st followed by a 30-day month becomes the 30th.
                calendar.add(Calendar.MONTH, 1);

                s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
                pos = new ParsePosition(0);
                strtodate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s, pos);
                getTime = strtodate.getTime();
                selectedDateMillis = getTime;
                break;
        }
        // initTabData must run before initTabs, which builds one tab per entry in tabItems.
        initTabData();
        initTabs();
        //请求存储权限
        requestStoragePermission();
        // Runs after initTabs, once the layout from setContentView is in place; it looks up the
        // overlay views and wires the sticker window and the entry points of both popups.
        initViews();
        // A registration failure is caught and printed so startup continues; the try in onDestroy
        // then absorbs the failed unregister.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_LOCALE_CHANGED);
            filter.addAction("ACTION_LANGUAGE_CAHNGE");
            // From target SDK 34 a receiver of the app's own broadcast must say it is not exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 初始化键盘状态监听

        initKeyboardListener();

        Typeface.createFromAsset(getAssets(), "fonts/QianTuBiFengShouXieTi-2.ttf");
    }

    // 标记是否已经点击过返回按钮
    public boolean exitPending = false;

    /**
     * Wires the views that sit on top of the tabs: the sticker window and its close button, the
     * preview and save buttons for an image, the sticker group list, and last the add popup
     * through initTaskPopup.
     */
    public void initViews() {
        //心情日记弹窗
        moodLinearLayout = findViewById(R.id.mood_select_window_ll);
        selectMoodListClosedImg = findViewById(R.id.mood_list_closed);
        RelativeLayout topAdView = findViewById(R.id.pdf_rl);
        taskEditText = findViewById(R.id.task_edit_text);
        selectWindowRecycler = findViewById(R.id.rv_img_window);
        contentLayout = findViewById(R.id.content_ff);
        // Closing the sticker window only swaps visibility back; it leaves moodAddMode and
        // moodChoiceNotice as they were.
        selectMoodListClosedImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moodLinearLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }
        });
        sp.load();

        /*
         **文件预览按钮
         */
        TextView previewFileBtn = findViewById(R.id.paper_open);
        // Opens imgUri with whatever app handles ACTION_VIEW for it; before any save succeeds
        // imgUri holds only the scheme prefix.
        previewFileBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent iten = new Intent(Intent.ACTION_VIEW, Uri.parse(imgUri));
                startActivity(iten);
            }
        });
        /*
         **保存文件按钮
         */
        RelativeLayout paperLayout = findViewById(R.id.save_paper);
        ImageView paperBtn = findViewById(R.id.save_paper_IMG);

        paperBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without imageReady the save button leads to showUpdate instead of saving.
                if (imageReady) {
                    // Decodes imageResId from resources and hands it to ImageSaver as a PNG at
                    // quality 100.
                    Bitmap savePicture = BitmapFactory.decodeResource(getResources(), MainActivity.this.imageResId);
                    //文件保存
                    Uri ur = ImageSaver
                            .saveImage(MainActivity.this, savePicture, Bitmap.CompressFormat.PNG, 100, true);
                    // A save counts as successful when the returned URI's text contains content.
                    // String.valueOf turns a null URI into the text null, which fails the check,
                    // so the banner stays hidden and imgUri keeps its old value.
                    if (String.valueOf(ur).contains("content")) {
                        paperLayout.setVisibility(View.VISIBLE);
                        imgUri = String.valueOf(ur);
                        // The Handler is created on the main thread, so the hide runs there 2000
                        // ms later and the banner stays up for two seconds.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                paperLayout.setVisibility(View.GONE);
                            }
                        }, 2000);
                    }
                } else {
                    showUpdate();
                }
            }
        });
        // Builds the sticker groups for the selection window; the outer grid has one column, so
        // groups stack vertically and each row holds its own three-column inner grid.
        StickerPackLoader loader = new StickerPackLoader(this, selectWindowRecycler);
        List<ItemGroup> imageItemGroup = loader.buildDefaultPacks();
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 1);
        selectWindowRecycler.setLayoutManager(layoutManager1);
        MoodGroupAdapter moodGroupAdapter = new MoodGroupAdapter(imageItemGroup);
        selectWindowRecycler.setAdapter(moodGroupAdapter);
        moodGroupAdapter.notifyDataSetChanged();
        // MoodGroupAdapter fires this only from a row's badge, passing the row position. Row 0
        // does nothing here, and any later row opens ProVersionActivity.
        moodGroupAdapter.setOnItemClickListener(new BackgroundActivity.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView p, View v, int i) {
                if (i > 0) {
                    Intent intent = new Intent(MainActivity.this, ProVersionActivity.class);
                    startActivity(intent);
                    //VIP主题解锁
                }
            }
        });
        //写日记弹窗
        initTaskPopup();

    }

    public final void initKeyboardListener() {
        SoftKeyboardWatcher watcher = new SoftKeyboardWatcher(this);
        watcher.setOnSoftKeyBoardChangeListener(new SoftKeyboardWatcher.OnSoftKeyboardChangeListener() {
            @Override
            public void onKeyboardShown(int height) {

            }

            @Override
            public void onKeyboardHidden(int height) {

            }
        });
    }

    /**
     * toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown; callers
     * use it right after requestFocus to bring the keyboard up for the inline editor. Any
     * exception is printed and otherwise ignored.
     */
    public void toggleSoftKeyboard(Context context) {

        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the eight-entry list for the add popup once, then wires the add button, which shows
     * that list in a bottom popup on every tap, and the buttons of the inline editor overlay.
     */
    public final void initTaskPopup() {
        List<PageState> taskList = new ArrayList<>();
        PageState task, event, note, reservation, mood, text, image, sleep;
        // In each PageState, count holds a drawable id, label the text and index the action code
        // that the click switch tests; the indexes here run 0 to 7 in list order.
        task = new PageState();
        task.setCount(R.drawable.task_incomplete);
        task.setLabel(getResources().getString(R.string.task));
        task.setIndex(0);
        taskList.add(task);

        event = new PageState();
        event.setCount(R.drawable.event_incomplete);
        event.setLabel(getResources().getString(R.string.event));
        event.setIndex(1);
        taskList.add(event);

        note = new PageState();
        note.setCount(R.drawable.note);
        note.setLabel(getResources().getString(R.string.note));
        note.setIndex(2);
        taskList.add(note);

        reservation = new PageState();
        reservation.setCount(R.drawable.appointment_incomplete);
        reservation.setLabel(getResources().getString(R.string.appointment));
        reservation.setIndex(3);
        taskList.add(reservation);

        mood = new PageState();
        mood.setCount(R.drawable.new_moods);
        mood.setLabel(getResources().getString(R.string.mood));
        mood.setIndex(4);
        taskList.add(mood);

        text = new PageState();
        text.setCount(R.drawable.reflection);
        text.setLabel(getResources().getString(R.string.text));
        text.setIndex(5);
        taskList.add(text);

        image = new PageState();
        image.setCount(R.drawable.select_pictures);
        image.setLabel(getResources().getString(R.string.image));
        image.setIndex(6);
        taskList.add(image);

        sleep = new PageState();
        sleep.setCount(R.drawable.sleep_title);
        sleep.setLabel(getResources().getString(R.string.sleep));
        sleep.setIndex(7);
        taskList.add(sleep);

        View taskView = (findViewById(R.id.task_view));
        ImageView addTask = findViewById(R.id.add_task);
        // Each tap resets the editor text, status 1 and type MOOD, then builds a new popup; the
        // entry list itself is shared and was built only once above.
        addTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskEditText.setText("");
                taskStatusCode = "1";
                taskType = "MOOD";

                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.set_add_task_popup_window, null);
                // The final true makes the popup focusable, so the back key and outside taps reach
                // it and close it.
                final PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        , true);
                RelativeLayout task_select = layout.findViewById(R.id.task_select_rl);

                // Three columns lay the eight entries out in rows of three, three and two.
                taskRecycler = layout.findViewById(R.id.task_rv);
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(MainActivity.this, 3);
                //设置RecyclerView 布局管理器
                taskRecycler.setLayoutManager(layoutManager);
                TaskTagAdapter taskTagAdapter = new TaskTagAdapter(taskList);
                //设置适配器
                taskRecycler.setAdapter(taskTagAdapter);
                // The switch tests getIndex rather than the position; in this list they are equal,
                // but an entry inserted earlier would shift positions and not indexes.
                taskTagAdapter.setOnItemClickListener(new BackgroundActivity.ItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView p, View v, int i) {

                        // One timestamp per tap, passed as nowTime to the editors of cases 0 to 3.
                        long nowTime = System.currentTimeMillis();

                        switch (taskList.get(i).getIndex()) {
                            // Cases 0 to 3 open the same task editor; the taskMode extra, task,
                            // event, note or reservation, matches the kinds that
                            // showTaskOptionsPopup later reads back from MoodFfHeight.
                            case 0:

                                window.dismiss();

                                Intent intent = new Intent(MainActivity.this, EditTaskActivity.class);
                                intent.putExtra("addTime", addTime);
                                intent.putExtra("nowTime", nowTime);
                                intent.putExtra("taskMode", "task");
                                startActivity(intent);

                                break;
                            case 1:

                                Intent intent1 = new Intent(MainActivity.this, EditTaskActivity.class);
                                intent1.putExtra("addTime", addTime);
                                intent1.putExtra("nowTime", nowTime);
                                intent1.putExtra("taskMode", "event");
                                startActivity(intent1);

                                window.dismiss();
                                break;
                            case 2:

                                EditUpdateMoodBookActivity.setSystemBarColors(MainActivity.this, Color.parseColor("" + "#00000000"), Color
                                        .parseColor("" + "#ffffff"));
                                Intent intent2 = new Intent(MainActivity.this, EditTaskActivity.class);
                                intent2.putExtra("addTime", addTime);
                                intent2.putExtra("nowTime", nowTime);
                                intent2.putExtra("taskMode", "note");
                                startActivity(intent2);

                                window.dismiss();
                                break;
                            case 3:

                                Intent intent3 = new Intent(MainActivity.this, EditTaskActivity.class);
                                intent3.putExtra("addTime", addTime);
                                intent3.putExtra("nowTime", nowTime);
                                intent3.putExtra("taskMode", "reservation");
                                startActivity(intent3);
                                window.dismiss();
                                break;
                            // Mood entries are picked inside this screen: the sticker window
                            // replaces the content, and moodAddMode noNew makes the next sticker
                            // pick open the editor in NewMoodSelectActivity mode.
                            case 4:

                                moodLinearLayout.setVisibility(View.VISIBLE);
                                contentLayout.setVisibility(View.GONE);
                                task_select.setVisibility(View.GONE);
                                EditUpdateMoodBookActivity.setSystemBarColors(MainActivity.this, Color.parseColor("" + "#00000000"), Color
                                        .parseColor("" + "#ffffff"));
                                window.dismiss();
                                moodAddMode = "noNew";

                                break;
                            // The text and photo editors receive fixed sticker extras and addTime
                            // instead of the nowTime given to the task editor.
                            case 5:

                                Intent intent4 = new Intent(MainActivity.this, EditUpdateTextActivity.class);
                                intent4.putExtra("editActivityMode", "NewMoodSelectActivity");
                                intent4.putExtra("adapterinnerimgId", "angry");
                                intent4.putExtra("adapterinnerimgName", "angry");
                                intent4.putExtra("addTime", addTime);
                                startActivity(intent4);
                                window.dismiss();
                                break;
                            case 6:

                                Intent intent5 = new Intent(MainActivity.this, EditUpdatePhotoActivity.class);
                                intent5.putExtra("editActivityMode", "NewMoodSelectActivity");
                                intent5.putExtra("adapterinnerimgId", "angry");
                                intent5.putExtra("adapterinnerimgName", "angry");
                                intent5.putExtra("addTime", addTime);
                                startActivity(intent5);
                                window.dismiss();
                                break;
                            case 7:

                                // The sleep editor gets addTime and the mode extra only, with no
                                // nowTime.
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        Intent intent6 = new Intent(MainActivity.this, EditUpdateSleepActivity.class);
                                        intent6.putExtra("addTime", addTime);
                                        intent6.putExtra("editActivityMode", "NewMoodSelectActivity");
                                        startActivity(intent6);
                                    }
                                }).start();

                                window.dismiss();
                                break;
                        }


                    }
                });

                window.setAnimationStyle(R.style.ipopwindow_anim_style);
                window.setFocusable(true);
                window.setOutsideTouchable(true);
                // Anchored to the bottom edge of the screen at offset zero.
                window.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
                // Dims the screen behind the popup: about every 3 ms windowAlpha drops by 0.1
                // while it is above 0.75, so three steps take it from 1.0 to about 0.7.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //逐步调暗背景

                        while (windowAlpha > 0.75f) {
                            try {
                                Thread.sleep(3);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Once the menu is closed, the brightening thread alone moves windowAlpha.
                            if (!window.isShowing()) {
                                break;
                            }
                            // The message is taken from clearHandler's pool, but sendMessage on
                            // alphaHandler makes alphaHandler its target, so it is delivered there
                            // and does not clear the editor.
                            Message msg = clearHandler.obtainMessage();
                            msg.what = 1;
                            // The decrement happens inside the log call's argument; removing the
                            // log line would also remove the step.
                            Log.i("backgroundAlpha1", String.valueOf(windowAlpha = windowAlpha - 0.1f));
                            msg.obj = windowAlpha; // 将每次变暗的值赋值到 Message 对象中
                            alphaHandler.sendMessage(msg);
                        }
                    }
                }).start();
                // Every dismissal, whether by an option, a back press or an outside tap, starts a
                // brightening thread that raises windowAlpha by 0.1 about every 3 ms until it
                // reaches 1.0.
                window.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        //逐步恢复背景亮度
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // This loop does not look at the popup, so it also finishes the
                                // job after a fade that stopped part way.
                                while (windowAlpha < 1.00f) {
                                    try {
                                        Thread.sleep(3);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    Log.d("HeadPortrait2", "alpha:" + windowAlpha);
                                    Message msg = clearHandler.obtainMessage();
                                    msg.what = 1;
                                    windowAlpha = windowAlpha + 0.1f;
                                    msg.obj = windowAlpha; // 将每次变化的值赋值到 Message 对象中
                                    alphaHandler.sendMessage(msg);
                                }
                            }
                        }).start();

                    }
                });
            }
        });


        // taskAll is the inline editor overlay and taskView the backdrop around it; the handlers
        // below hide both together.
        RelativeLayout taskAll = findViewById(R.id.task_all_rl);
        RelativeLayout taskDialog = findViewById(R.id.task_dialog_rl);

        // A tap on the backdrop closes the editor without saving and hides the keyboard when the
        // layout listener reports it as shown.
        taskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskAll.setVisibility(View.GONE);
                taskView.setVisibility(View.GONE);
                hideKeyboardIfShown();

                EditUpdateMoodBookActivity.setSystemBarColors(MainActivity.this, Color.parseColor("" + "#00000000"), Color
                        .parseColor("" + "#ffffff"));
            }
        });

        // Setting a listener makes the dialog area clickable, so taps inside it are consumed there
        // instead of reaching views beneath it.
        taskDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        findViewById(R.id.task_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //保存日记到todo表中
                taskAll.setVisibility(View.GONE);
                taskView.setVisibility(View.GONE);
                EditUpdateMoodBookActivity.setSystemBarColors(MainActivity.this, Color.parseColor("" + "#00000000"), Color.parseColor("" +
                        "#ffffff"));
                if (taskType.equals("TODO")) {
                    saveMoodRecord();
                } else {
                    saveTodoRecord();
                }
                hideKeyboardIfShown();
            }
        });
        // Cancel hides the editor without writing anything; the keyboard check is handed to a
        // worker thread.
        findViewById(R.id.task_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                taskAll.setVisibility(View.GONE);

                taskView.setVisibility(View.GONE);

                EditUpdateMoodBookActivity.setSystemBarColors(MainActivity.this, Color.parseColor("" + "#00000000"), Color.parseColor("" +
                        "#ffffff"));

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboardIfShown();
                    }
                }).start();
            }
        });
        // This button saves without closing the editor; clearHandler empties the text once the
        // write is done, so several entries can be added in a row.
        TextView writeSomting = findViewById(R.id.task_save_a_add);
        writeSomting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (taskType.equals("TODO")) {

                    saveMoodRecord();

                } else {


                    //保存日记到todo表中
                    saveTodoRecord();
                }
            }
        });

    }

    /**
     * Smaller add popup with task, event and appointment. Appointment keeps index 3, so the switch
     * below maps it to the reservation editor exactly as the full add popup does.
     */
    public void showSchedulePopup() {
        List<PageState> taskList = new ArrayList<>();
        PageState task, event, reservation;
        task = new PageState();
        task.setCount(R.drawable.task_incomplete);
        task.setLabel(getResources().getString(R.string.task));
        task.setIndex(0);
        taskList.add(task);

        event = new PageState();
        event.setCount(R.drawable.event_incomplete);
        event.setLabel(getResources().getString(R.string.event));
        event.setIndex(1);
        taskList.add(event);

        reservation = new PageState();
        reservation.setCount(R.drawable.appointment_incomplete);
        reservation.setLabel(getResources().getString(R.string.appointment));
        reservation.setIndex(3);
        taskList.add(reservation);

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.set_popup_sche, null);
        final PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        scheduleRecycler = layout.findViewById(R.id.task_rv_SCHE);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
        //设置RecyclerView 布局管理器
        scheduleRecycler.setLayoutManager(layoutManager);
        TaskTagAdapter taskTagAdapter = new TaskTagAdapter(taskList);
        //设置适配器
        scheduleRecycler.setAdapter(taskTagAdapter);
        taskTagAdapter.setOnItemClickListener(new BackgroundActivity.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView p, View v, int i) {

                long nowTime = System.currentTimeMillis();

                switch (taskList.get(i).getIndex()) {
                    case 0:
                        window.dismiss();
                        Intent intent = new Intent(MainActivity.this, EditTaskActivity.class);
                        intent.putExtra("addTime", addTime);
                        intent.putExtra("nowTime", nowTime);
                        intent.putExtra("taskMode", "task");
                        startActivity(intent);
                        break;
                    case 1:
                        window.dismiss();
                        Intent intent1 = new Intent(MainActivity.this, EditTaskActivity.class);
                        intent1.putExtra("addTime", addTime);
                        intent1.putExtra("nowTime", nowTime);
                        intent1.putExtra("taskMode", "event");
                        startActivity(intent1);
                        break;
                    case 2:


                        window.dismiss();

                        EditUpdateMoodBookActivity.setSystemBarColors(MainActivity.this, Color.parseColor("" + "#00000000"), Color
                                .parseColor("" + "#ffffff"));

                        Intent intent2 = new Intent(MainActivity.this, EditTaskActivity.class);
                        intent2.putExtra("addTime", addTime);
                        intent2.putExtra("nowTime", nowTime);
                        intent2.putExtra("taskMode", "note");
                        startActivity(intent2);

                        break;
                    case 3:
                        window.dismiss();
                        Intent intent3 = new Intent(MainActivity.this, EditTaskActivity.class);
                        intent3.putExtra("addTime", addTime);
                        intent3.putExtra("nowTime", nowTime);
                        intent3.putExtra("taskMode", "reservation");
                        startActivity(intent3);

                        break;
                }


            }
        });

        window.setAnimationStyle(R.style.ipopwindow_anim_style);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
        // Uses steps of 0.01 instead of 0.1, so the fade to 0.75 takes about 25 steps of roughly 3
        // ms each, and the brightening thread below climbs back in the same small steps.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //逐步调暗背景

                while (windowAlpha > 0.75f) {
                    try {
                        Thread.sleep(3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Once the popup is closed, the brightening thread alone moves windowAlpha.
                    if (!window.isShowing()) {
                        break;
                    }
                    // Here the message comes from alphaHandler's own pool; either way alphaHandler
                    // is the target once it is sent.
                    Message msg = alphaHandler.obtainMessage();
                    msg.what = 1;
                    Log.i("backgroundAlpha1", String.valueOf(windowAlpha = windowAlpha - 0.01f));
                    msg.obj = windowAlpha; // 将每次变暗的值赋值到 Message 对象中
                    alphaHandler.sendMessage(msg);
                }
            }
        }).start();
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //逐步恢复背景亮度
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        while (windowAlpha < 1.00f) {
                            try {

                                Thread.sleep(3);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Log.d("HeadPortrait2", "alpha:" + windowAlpha);
                            Message msg = alphaHandler.obtainMessage();
                            msg.what = 1;
                            windowAlpha = windowAlpha + 0.01f;
                            msg.obj = windowAlpha; // 将每次变化的值赋值到 Message 对象中
                            alphaHandler.sendMessage(msg);
                        }
                    }
                }).start();

            }
        });
    }

    /**
     * Builds the option list for the selected record from taskType and its status, shows it in a
     * bottom popup under the record's text, and runs the chosen action. Indexes are fixed across
     * types: 0 in progress, 1 incomplete, 2 complete, 3 cancel, 4 forward to another date, 5 edit,
     * 6 delete, 7 add another and 8 sub-entry; the click switch tests these indexes, not list
     * positions.
     */
    public void showTaskOptionsPopup() {
        Log.i("moodDataRecordALLa1", moodDetail.toString());

        List<PageState> taskList = new ArrayList<>();
        PageState inprogress, incomplete, complete, cancel, forward, subTask, edit, delete, addAnother;
        // Schedule records get no status options, only edit, delete and add another.
        switch (taskType) {
            case "SCHEDULE":
                edit = new PageState();
                edit.setCount(R.drawable.edit);
                edit.setLabel(getResources().getString(R.string.edit));
                edit.setIndex(5);
                taskList.add(edit);

                delete = new PageState();
                delete.setCount(R.drawable.delete);
                delete.setLabel(getResources().getString(R.string.delete));
                delete.setIndex(6);
                taskList.add(delete);

                addAnother = new PageState();
                addAnother.setCount(R.drawable.add);
                addAnother.setLabel(getResources().getString(R.string.add_another));
                addAnother.setIndex(7);
                taskList.add(addAnother);
                break;
            case "TODO":
                // For month tasks the current status is left out: code 1 hides incomplete, 2 hides
                // complete, 3 hides cancel, 0 hides in progress and 4 hides forward, and an
                // unknown code adds no status options. With code 2 the list is in progress,
                // incomplete, cancel, forward, edit, delete and add another, seven entries in
                // three rows.
                switch (taskStatusCode) {
                    //未完成
                    case "1":
                        inprogress = new PageState();
                        inprogress.setCount(R.drawable.task_inprogress);
                        inprogress.setLabel(getResources().getString(R.string.inprogress));
                        inprogress.setIndex(0);
                        taskList.add(inprogress);

                        complete = new PageState();
                        complete.setCount(R.drawable.task_complete);
                        complete.setLabel(getResources().getString(R.string.complete));
                        complete.setIndex(2);
                        taskList.add(complete);

                        cancel = new PageState();
                        cancel.setCount(R.drawable.task_cancel);
                        cancel.setLabel(getResources().getString(R.string.cancel));
                        cancel.setIndex(3);
                        taskList.add(cancel);

                        forward = new PageState();
                        forward.setCount(R.drawable.forward);
                        forward.setLabel(getResources().getString(R.string.forward));
                        forward.setIndex(4);
                        taskList.add(forward);
                        break;
                    //已完成
                    case "2":
                        inprogress = new PageState();
                        inprogress.setCount(R.drawable.task_inprogress);
                        inprogress.setLabel(getResources().getString(R.string.inprogress));
                        inprogress.setIndex(0);
                        taskList.add(inprogress);

                        incomplete = new PageState();
                        incomplete.setCount(R.drawable.task_incomplete);
                        incomplete.setLabel(getResources().getString(R.string.incomplete));
                        incomplete.setIndex(1);
                        taskList.add(incomplete);

                        cancel = new PageState();
                        cancel.setCount(R.drawable.appointment_cancel);
                        cancel.setLabel(getResources().getString(R.string.cancel));
                        cancel.setIndex(3);
                        taskList.add(cancel);

                        forward = new PageState();
                        forward.setCount(R.drawable.forward);
                        forward.setLabel(getResources().getString(R.string.forward));
                        forward.setIndex(4);
                        taskList.add(forward);
                        break;
                    //已取消
                    case "3":
                        inprogress = new PageState();
                        inprogress.setCount(R.drawable.task_inprogress);
                        inprogress.setLabel(getResources().getString(R.string.inprogress));
                        inprogress.setIndex(0);
                        taskList.add(inprogress);

                        incomplete = new PageState();
                        incomplete.setCount(R.drawable.task_incomplete);
                        incomplete.setLabel(getResources().getString(R.string.incomplete));
                        incomplete.setIndex(1);
                        taskList.add(incomplete);

                        complete = new PageState();
                        complete.setCount(R.drawable.task_complete);
                        complete.setLabel(getResources().getString(R.string.complete));
                        complete.setIndex(2);
                        taskList.add(complete);

                        forward = new PageState();
                        forward.setCount(R.drawable.forward);
                        forward.setLabel(getResources().getString(R.string.forward));
                        forward.setIndex(4);
                        taskList.add(forward);
                        break;
                    //进行中
                    case "0":
                        incomplete = new PageState();
                        incomplete.setCount(R.drawable.task_incomplete);
                        incomplete.setLabel(getResources().getString(R.string.incomplete));
                        incomplete.setIndex(1);
                        taskList.add(incomplete);

                        complete = new PageState();
                        complete.setCount(R.drawable.task_complete);
                        complete.setLabel(getResources().getString(R.string.complete));
                        complete.setIndex(2);
                        taskList.add(complete);

                        cancel = new PageState();
                        cancel.setCount(R.drawable.task_cancel);
                        cancel.setLabel(getResources().getString(R.string.cancel));
                        cancel.setIndex(3);
                        taskList.add(cancel);

                        forward = new PageState();
                        forward.setCount(R.drawable.forward);
                        forward.setLabel(getResources().getString(R.string.forward));
                        forward.setIndex(4);
                        taskList.add(forward);
                        break;
                    //已迁移
                    case "4":
                        inprogress = new PageState();
                        inprogress.setCount(R.drawable.task_inprogress);
                        inprogress.setLabel(getResources().getString(R.string.inprogress));
                        inprogress.setIndex(0);
                        taskList.add(inprogress);

                        incomplete = new PageState();
                        incomplete.setCount(R.drawable.task_incomplete);
                        incomplete.setLabel(getResources().getString(R.string.incomplete));
                        incomplete.setIndex(1);
                        taskList.add(incomplete);

                        complete = new PageState();
                        complete.setCount(R.drawable.task_complete);
                        complete.setLabel(getResources().getString(R.string.complete));
                        complete.setIndex(2);
                        taskList.add(complete);

                        cancel = new PageState();
                        cancel.setCount(R.drawable.task_cancel);
                        cancel.setLabel(getResources().getString(R.string.cancel));
                        cancel.setIndex(3);
                        taskList.add(cancel);
                        break;
                }
                // Edit, delete and add another follow whatever status options were added above.
                edit = new PageState();
                edit.setCount(R.drawable.edit);
                edit.setLabel(getResources().getString(R.string.edit));
                edit.setIndex(5);
                taskList.add(edit);

                delete = new PageState();
                delete.setCount(R.drawable.delete);
                delete.setLabel(getResources().getString(R.string.delete));
                delete.setIndex(6);
                taskList.add(delete);


                addAnother = new PageState();
                addAnother.setCount(R.drawable.add);
                addAnother.setLabel(getResources().getString(R.string.add_another));
                addAnother.setIndex(7);
                taskList.add(addAnother);

                break;
            case "MOOD":
                // 将记录中保存的状态文字转换成状态编号
                String status;
                // The stored text is converted to the same codes the month-task switch uses. A
                // value that is not one of the five words passes through unchanged, so a stored
                // code such as 2 is used as is, and a null status becomes the empty string, which
                // matches no case.
                if (moodDetail.getMoodReserve1() != null) {
                    switch (moodDetail.getMoodReserve1()) {
                        case "未完成":
                            status = "1";
                            break;
                        case "进行中":
                            status = "0";
                            break;
                        case "完成":
                            status = "2";
                            break;
                        case "取消":
                            status = "3";
                            break;
                        case "迁移":
                            status = "4";
                            break;
                        default:
                            status = moodDetail.getMoodReserve1();
                    }
                } else {
                    status = "";
                }
                // The kind stored in MoodFfHeight picks the option set; a null or unknown kind
                // leaves the list empty, and the popup still opens.
                if (moodDetail.getMoodFfHeight() != null) {
                    switch (moodDetail.getMoodFfHeight()) {
                        // Tasks use the month-task status rule, then add edit, the sub-entry
                        // option when allowed, and delete; this kind has no add-another entry.
                        case "task":
                            switch (status) {
                                case "1":
                                    inprogress = new PageState();
                                    inprogress.setCount(R.drawable.task_inprogress);
                                    inprogress.setLabel(getResources().getString(R.string.inprogress));
                                    inprogress.setIndex(0);
                                    taskList.add(inprogress);

                                    complete = new PageState();
                                    complete.setCount(R.drawable.task_complete);
                                    complete.setLabel(getResources().getString(R.string.complete));
                                    complete.setIndex(2);
                                    taskList.add(complete);

                                    cancel = new PageState();
                                    cancel.setCount(R.drawable.task_cancel);
                                    cancel.setLabel(getResources().getString(R.string.cancel));
                                    cancel.setIndex(3);
                                    taskList.add(cancel);

                                    forward = new PageState();
                                    forward.setCount(R.drawable.forward);
                                    forward.setLabel(getResources().getString(R.string.forward));
                                    forward.setIndex(4);
                                    taskList.add(forward);
                                    break;
                                case "2":
                                    inprogress = new PageState();
                                    inprogress.setCount(R.drawable.task_inprogress);
                                    inprogress.setLabel(getResources().getString(R.string.inprogress));
                                    inprogress.setIndex(0);
                                    taskList.add(inprogress);

                                    incomplete = new PageState();
                                    incomplete.setCount(R.drawable.task_incomplete);
                                    incomplete.setLabel(getResources().getString(R.string.incomplete));
                                    incomplete.setIndex(1);
                                    taskList.add(incomplete);

                                    cancel = new PageState();
                                    cancel.setCount(R.drawable.task_cancel);
                                    cancel.setLabel(getResources().getString(R.string.cancel));
                                    cancel.setIndex(3);
                                    taskList.add(cancel);

                                    forward = new PageState();
                                    forward.setCount(R.drawable.forward);
                                    forward.setLabel(getResources().getString(R.string.forward));
                                    forward.setIndex(4);
                                    taskList.add(forward);
                                    break;
                                case "3":
                                    inprogress = new PageState();
                                    inprogress.setCount(R.drawable.task_inprogress);
                                    inprogress.setLabel(getResources().getString(R.string.inprogress));
                                    inprogress.setIndex(0);
                                    taskList.add(inprogress);

                                    incomplete = new PageState();
                                    incomplete.setCount(R.drawable.task_incomplete);
                                    incomplete.setLabel(getResources().getString(R.string.incomplete));
                                    incomplete.setIndex(1);
                                    taskList.add(incomplete);

                                    complete = new PageState();
                                    complete.setCount(R.drawable.task_complete);
                                    complete.setLabel(getResources().getString(R.string.complete));
                                    complete.setIndex(2);
                                    taskList.add(complete);

                                    forward = new PageState();
                                    forward.setCount(R.drawable.forward);
                                    forward.setLabel(getResources().getString(R.string.forward));
                                    forward.setIndex(4);
                                    taskList.add(forward);
                                    break;
                                case "0":
                                    incomplete = new PageState();
                                    incomplete.setCount(R.drawable.task_incomplete);
                                    incomplete.setLabel(getResources().getString(R.string.incomplete));
                                    incomplete.setIndex(1);
                                    taskList.add(incomplete);

                                    complete = new PageState();
                                    complete.setCount(R.drawable.task_complete);
                                    complete.setLabel(getResources().getString(R.string.complete));
                                    complete.setIndex(2);
                                    taskList.add(complete);

                                    cancel = new PageState();
                                    cancel.setCount(R.drawable.task_cancel);
                                    cancel.setLabel(getResources().getString(R.string.cancel));
                                    cancel.setIndex(3);
                                    taskList.add(cancel);

                                    forward = new PageState();
                                    forward.setCount(R.drawable.forward);
                                    forward.setLabel(getResources().getString(R.string.forward));
                                    forward.setIndex(4);
                                    taskList.add(forward);
                                    break;
                                case "4":
                                    inprogress = new PageState();
                                    inprogress.setCount(R.drawable.task_inprogress);
                                    inprogress.setLabel(getResources().getString(R.string.inprogress));
                                    inprogress.setIndex(0);
                                    taskList.add(inprogress);

                                    incomplete = new PageState();
                                    incomplete.setCount(R.drawable.task_incomplete);
                                    incomplete.setLabel(getResources().getString(R.string.incomplete));
                                    incomplete.setIndex(1);
                                    taskList.add(incomplete);

                                    complete = new PageState();
                                    complete.setCount(R.drawable.task_complete);
                                    complete.setLabel(getResources().getString(R.string.complete));
                                    complete.setIndex(2);
                                    taskList.add(complete);

                                    cancel = new PageState();
                                    cancel.setCount(R.drawable.task_cancel);
                                    cancel.setLabel(getResources().getString(R.string.cancel));
                                    cancel.setIndex(3);
                                    taskList.add(cancel);
                                    break;
                            }
                            edit = new PageState();
                            edit.setCount(R.drawable.edit);
                            edit.setLabel(getResources().getString(R.string.edit));
                            edit.setIndex(5);
                            taskList.add(edit);

                            // The sub-task option appears only when parentTaskId is null. parentTaskId
                            // starts as an empty string, which hides the option until something
                            // sets it to null.
                            if (parentTaskId == null) {
                                subTask = new PageState();
                                subTask.setCount(R.drawable.sub_task);
                                subTask.setLabel(getResources().getString(R.string.sub));
                                subTask.setIndex(8);
                                taskList.add(subTask);
                            }

                            delete = new PageState();
                            delete.setCount(R.drawable.delete);
                            delete.setLabel(getResources().getString(R.string.delete));
                            delete.setIndex(6);
                            taskList.add(delete);
                            break;
                        // Events have no in-progress option, so a status of 0 adds no status
                        // entries and the list holds only edit, the optional sub-entry and delete.
                        case "event":
                            switch (status) {
                                case "1":
                                    complete = new PageState();
                                    complete.setCount(R.drawable.event_complete);
                                    complete.setLabel(getResources().getString(R.string.complete));
                                    complete.setIndex(2);
                                    taskList.add(complete);

                                    cancel = new PageState();
                                    cancel.setCount(R.drawable.event_cancel);
                                    cancel.setLabel(getResources().getString(R.string.cancel));
                                    cancel.setIndex(3);
                                    taskList.add(cancel);

                                    forward = new PageState();
                                    forward.setCount(R.drawable.forward);
                                    forward.setLabel(getResources().getString(R.string.forward));
                                    forward.setIndex(4);
                                    taskList.add(forward);
                                    break;
                                case "2":
                                    incomplete = new PageState();
                                    incomplete.setCount(R.drawable.event_incomplete);
                                    incomplete.setLabel(getResources().getString(R.string.incomplete));
                                    incomplete.setIndex(1);
                                    taskList.add(incomplete);

                                    cancel = new PageState();
                                    cancel.setCount(R.drawable.event_cancel);
                                    cancel.setLabel(getResources().getString(R.string.cancel));
                                    cancel.setIndex(3);
                                    taskList.add(cancel);

                                    forward = new PageState();
                                    forward.setCount(R.drawable.forward);
                                    forward.setLabel(getResources().getString(R.string.forward));
                                    forward.setIndex(4);
                                    taskList.add(forward);
                                    break;
                                case "3":
                                    incomplete = new PageState();
                                    incomplete.setCount(R.drawable.event_incomplete);
                                    incomplete.setLabel(getResources().getString(R.string.incomplete));
                                    incomplete.setIndex(1);
                                    taskList.add(incomplete);

                                    complete = new PageState();
                                    complete.setCount(R.drawable.event_complete);
                                    complete.setLabel(getResources().getString(R.string.complete));
                                    complete.setIndex(2);
                                    taskList.add(complete);

                                    forward = new PageState();
                                    forward.setCount(R.drawable.forward);
                                    forward.setLabel(getResources().getString(R.string.forward));
                                    forward.setIndex(4);
                                    taskList.add(forward);
                                    break;
                                case "4":
                                    incomplete = new PageState();
                                    incomplete.setCount(R.drawable.event_incomplete);
                                    incomplete.setLabel(getResources().getString(R.string.incomplete));
                                    incomplete.setIndex(1);
                                    taskList.add(incomplete);

                                    complete = new PageState();
                                    complete.setCount(R.drawable.event_complete);
                                    complete.setLabel(getResources().getString(R.string.complete));
                                    complete.setIndex(2);
                                    taskList.add(complete);

                                    cancel = new PageState();
                                    cancel.setCount(R.drawable.event_cancel);
                                    cancel.setLabel(getResources().getString(R.string.cancel));
                                    cancel.setIndex(3);
                                    taskList.add(cancel);
                                    break;
                            }
                            edit = new PageState();
                            edit.setCount(R.drawable.edit);
                            edit.setLabel(getResources().getString(R.string.edit));
                            edit.setIndex(5);
                            taskList.add(edit);

                            if (parentTaskId == null) {
                                subTask = new PageState();
                                subTask.setCount(R.drawable.sub_task);
                                subTask.setLabel(getResources().getString(R.string.sub));
                                subTask.setIndex(8);
                                taskList.add(subTask);
                            }

                            delete = new PageState();
                            delete.setCount(R.drawable.delete);
                            delete.setLabel(getResources().getString(R.string.delete));
                            delete.setIndex(6);
                            taskList.add(delete);
                            break;
                        // Notes carry no status, so only edit, the optional sub-entry and delete
                        // appear.
                        case "note":
                            edit = new PageState();
                            edit.setCount(R.drawable.edit);
                            edit.setLabel(getResources().getString(R.string.edit));
                            edit.setIndex(5);
                            taskList.add(edit);

                            if (parentTaskId == null) {
                                subTask = new PageState();
                                subTask.setCount(R.drawable.sub_task);
                                subTask.setLabel(getResources().getString(R.string.sub));
                                subTask.setIndex(8);
                                taskList.add(subTask);
                            }

                            delete = new PageState();
                            delete.setCount(R.drawable.delete);
                            delete.setLabel(getResources().getString(R.string.delete));
                            delete.setIndex(6);
                            taskList.add(delete);
                            break;
                        // Reservations follow the event rule with appointment icons.
                        case "reservation":
                            switch (status) {
                                case "1":
                                    complete = new PageState();
                                    complete.setCount(R.drawable.appointment_complete);
                                    complete.setLabel(getResources().getString(R.string.complete));
                                    complete.setIndex(2);
                                    taskList.add(complete);

                                    cancel = new PageState();
                                    cancel.setCount(R.drawable.appointment_cancel);
                                    cancel.setLabel(getResources().getString(R.string.cancel));
                                    cancel.setIndex(3);
                                    taskList.add(cancel);

                                    forward = new PageState();
                                    forward.setCount(R.drawable.forward);
                                    forward.setLabel(getResources().getString(R.string.forward));
                                    forward.setIndex(4);
                                    taskList.add(forward);
                                    break;
                                case "2":
                                    incomplete = new PageState();
                                    incomplete.setCount(R.drawable.appointment_incomplete);
                                    incomplete.setLabel(getResources().getString(R.string.incomplete));
                                    incomplete.setIndex(1);
                                    taskList.add(incomplete);

                                    cancel = new PageState();
                                    cancel.setCount(R.drawable.appointment_cancel);
                                    cancel.setLabel(getResources().getString(R.string.cancel));
                                    cancel.setIndex(3);
                                    taskList.add(cancel);

                                    forward = new PageState();
                                    forward.setCount(R.drawable.forward);
                                    forward.setLabel(getResources().getString(R.string.forward));
                                    forward.setIndex(4);
                                    taskList.add(forward);
                                    break;
                                case "3":
                                    incomplete = new PageState();
                                    incomplete.setCount(R.drawable.appointment_incomplete);
                                    incomplete.setLabel(getResources().getString(R.string.incomplete));
                                    incomplete.setIndex(1);
                                    taskList.add(incomplete);

                                    complete = new PageState();
                                    complete.setCount(R.drawable.appointment_complete);
                                    complete.setLabel(getResources().getString(R.string.complete));
                                    complete.setIndex(2);
                                    taskList.add(complete);

                                    forward = new PageState();
                                    forward.setCount(R.drawable.forward);
                                    forward.setLabel(getResources().getString(R.string.forward));
                                    forward.setIndex(4);
                                    taskList.add(forward);
                                    break;
                                case "4":
                                    incomplete = new PageState();
                                    incomplete.setCount(R.drawable.appointment_incomplete);
                                    incomplete.setLabel(getResources().getString(R.string.incomplete));
                                    incomplete.setIndex(1);
                                    taskList.add(incomplete);

                                    complete = new PageState();
                                    complete.setCount(R.drawable.appointment_complete);
                                    complete.setLabel(getResources().getString(R.string.complete));
                                    complete.setIndex(2);
                                    taskList.add(complete);

                                    cancel = new PageState();
                                    cancel.setCount(R.drawable.appointment_cancel);
                                    cancel.setLabel(getResources().getString(R.string.cancel));
                                    cancel.setIndex(3);
                                    taskList.add(cancel);
                                    break;
                            }
                            edit = new PageState();
                            edit.setCount(R.drawable.edit);
                            edit.setLabel(getResources().getString(R.string.edit));
                            edit.setIndex(5);
                            taskList.add(edit);

                            if (parentTaskId == null) {
                                subTask = new PageState();
                                subTask.setCount(R.drawable.sub_task);
                                subTask.setLabel(getResources().getString(R.string.sub));
                                subTask.setIndex(8);
                                taskList.add(subTask);
                            }

                            delete = new PageState();
                            delete.setCount(R.drawable.delete);
                            delete.setLabel(getResources().getString(R.string.delete));
                            delete.setIndex(6);
                            taskList.add(delete);
                            break;
                    }
                }
                break;

        }
        // A new popup and adapter are built on each call, so the list reflects the selection
        // fields as they are when this method runs.
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.set_popup, null);
        final PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        TextView textView = layout.findViewById(R.id.task_content);
        // The header text comes from moodData for month tasks and from moodDetail for every other
        // type.
        if (taskType.equals("TODO")) {
            textView.setText(moodData.getMoodDescribe());
        } else {
            textView.setText(moodDetail.getMoodDescribe());
        }
        taskTagRecycler = layout.findViewById(R.id.task_tag_rv);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
        //设置RecyclerView 布局管理器
        taskTagRecycler.setLayoutManager(layoutManager);

        TaskOptionAdapter optionAdapter = new TaskOptionAdapter(taskList);
        //设置适配器
        taskTagRecycler.setAdapter(optionAdapter);
        optionAdapter.notifyDataSetChanged();
        optionAdapter.setOnItemClickListener(new BackgroundActivity.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView p, View v, int i) {

                // The popup is dismissed before the action runs, which starts the brightening
                // thread while the action's dialog or worker thread gets going.
                window.dismiss();

                // Indexes 0 to 3 store the index itself as the new status text: complete writes 2
                // and cancel writes 3.
                switch (taskList.get(i).getIndex()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        switch (taskType) {
                            case "MOOD":
                                // An entry marked sub is not a row of its own but an element of
                                // its parent's moodreserve4 list. Its record id is the parent's
                                // row id, as the sub records built in the migration code show, so
                                // the parent row is loaded and its list rewritten.
                                if ((moodDetail.getMoodReserve5() + "").equals("sub")) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            TodoDataRecord todoRecord = recordDao.queryTodoById(moodDetail.getRecordId());


                                            TodoDataRecord todoRecord1 = new TodoDataRecord();
                                            todoRecord1.setId(moodDetail.getRecordId());
                                            String AddNewTime = moodDetail.getAddNewTime();

                                            todoRecord1.setAddnewtime(AddNewTime);
                                            todoRecord1.setImgInfoModels(moodDetail.getImgInfoModels());
                                            todoRecord1.setModifytime(moodDetail.getModifyTime());
                                            todoRecord1.setMonthandweek(moodDetail.getMonthAndWeek());
                                            todoRecord1.setMonthandyear(moodDetail.getMonthAndYear());
                                            todoRecord1.setMooddescribe(moodDetail.getMoodDescribe());
                                            todoRecord1.setMoodffheight(moodDetail.getMoodFfHeight());
                                            todoRecord1.setMoodid(moodDetail.getMoodId());
                                            todoRecord1.setMoodimg(moodDetail.getMoodImg());
                                            todoRecord1.setMoodnowtime(moodDetail.getMoodNowTime());
                                            // The clicked option's index becomes the new status;
                                            // every other column comes from moodDetail.
                                            todoRecord1.setMoodreserve1(String.valueOf(taskList.get(i).getIndex()));
                                            todoRecord1.setMoodreserve2(moodDetail.getMoodReserve2());
                                            todoRecord1.setMoodreserve3(moodDetail.getMoodReserve3());
                                            todoRecord1.setMoodreserve4(moodDetail.getMoodReserve4());
                                            todoRecord1.setMoodreserve5(moodDetail.getMoodReserve5());
                                            todoRecord1.setDate(moodDetail.getDate());

                                            List<TodoDataRecord> todoDataRecords1 = new ArrayList<>();
                                            String updateTodoRecords;


                                            // The list is parsed only when the text contains
                                            // moodreserve4, a key present in serialized records
                                            // that set that field; any other text leaves the list
                                            // empty, and an empty list is written back as [].
                                            if (todoRecord.getMoodreserve4() != null) {


                                                if (todoRecord.getMoodreserve4().contains("moodreserve4")) {

                                                    todoDataRecords1 =
                                                            JSON.parseArray(todoRecord.getMoodreserve4())
                                                                    .toJavaList(TodoDataRecord.class);
                                                }

                                                // Entries are matched by addnewtime, which
                                                // identifies a sub-entry inside its parent's list;
                                                // the first match is replaced, and when none matches
                                                // the list is written back unchanged.
                                                for (int i = 0; i < todoDataRecords1.size(); i++) {
                                                    if (todoDataRecords1.get(i).getAddnewtime().equals(moodDetail.getAddNewTime())) {
                                                        todoDataRecords1.set(i, todoRecord1);
                                                        break;
                                                    }
                                                }

                                                updateTodoRecords = JSON.toJSONString(todoDataRecords1);
                                            } else {
                                                // A parent with a null list gets the empty string
                                                // written in its place.
                                                updateTodoRecords = "";
                                            }


                                            // The parent is rebuilt column by column with only the
                                            // sub-entry list replaced.
                                            TodoDataRecord todoRecord2 = new TodoDataRecord();
                                            todoRecord2.setId(todoRecord.getId());
                                            todoRecord2.setAddnewtime(todoRecord.getAddnewtime());
                                            todoRecord2.setImgInfoModels(todoRecord.getImgInfoModels());
                                            todoRecord2.setModifytime(todoRecord.getModifytime());
                                            todoRecord2.setMonthandweek(todoRecord.getMonthandweek());
                                            todoRecord2.setMonthandyear(todoRecord.getMonthandweek());
                                            todoRecord2.setMooddescribe(todoRecord.getMooddescribe());
                                            todoRecord2.setMoodffheight(todoRecord.getMoodffheight());
                                            todoRecord2.setMoodid(todoRecord.getMoodid());
                                            todoRecord2.setMoodimg(todoRecord.getMoodimg());
                                            todoRecord2.setMoodnowtime(todoRecord.getMoodnowtime());
                                            todoRecord2.setMoodreserve1(todoRecord.getMoodreserve1());
                                            todoRecord2.setMoodreserve2(todoRecord.getMoodreserve2());
                                            todoRecord2.setMoodreserve3(todoRecord.getMoodreserve3());
                                            todoRecord2.setMoodreserve4(updateTodoRecords);
                                            todoRecord2.setMoodreserve5(todoRecord.getMoodreserve5());
                                            todoRecord2.setDate(todoRecord.getDate());


                                            // After the write, events tell subscribers to reload
                                            // both the day view and the month and schedule views;
                                            // they are posted from this worker thread.
                                            recordDao.updateTodos(todoRecord2);

                                            EventBus.getDefault().post(new ContentHolder("update"));

                                            EventBus.getDefault().post(new ContentHolder("updateMonthTask"));
                                            EventBus.getDefault().post(new ValueHolder("updateMonthTask"));
                                            EventBus.getDefault().post(new NoteHolder("updateMonthTask"));

                                            EventBus.getDefault().post(new TagHolder("updateSchedule"));


                                        }
                                    }).start();
                                } else {
                                    // A standalone entry is its own row, so it is written directly
                                    // with the new status.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            TodoDataRecord todoDataRecord = new TodoDataRecord();
                                            todoDataRecord.setId(moodDetail.getRecordId());
                                            todoDataRecord.setAddnewtime(moodDetail.getAddNewTime());
                                            todoDataRecord.setImgInfoModels(moodDetail.getImgInfoModels());
                                            todoDataRecord.setModifytime(moodDetail.getModifyTime());
                                            todoDataRecord.setMonthandweek(moodDetail.getMonthAndWeek());
                                            todoDataRecord.setMonthandyear(moodDetail.getMonthAndWeek());
                                            todoDataRecord.setMooddescribe(moodDetail.getMoodDescribe());
                                            todoDataRecord.setMoodffheight(moodDetail.getMoodFfHeight());
                                            todoDataRecord.setMoodid(moodDetail.getMoodId());
                                            todoDataRecord.setMoodimg(moodDetail.getMoodImg());
                                            todoDataRecord.setMoodnowtime(moodDetail.getMoodNowTime());
                                            todoDataRecord.setMoodreserve1(String.valueOf(taskList.get(i).getIndex()));
                                            todoDataRecord.setMoodreserve2(moodDetail.getMoodReserve2());
                                            todoDataRecord.setMoodreserve3(moodDetail.getMoodReserve3());
                                            todoDataRecord.setMoodreserve4(moodDetail.getMoodReserve4());
                                            todoDataRecord.setMoodreserve5(moodDetail.getMoodReserve5());
                                            todoDataRecord.setDate(moodDetail.getDate());
                                            recordDao.updateTodos(todoDataRecord);

                                            EventBus.getDefault().post(new ContentHolder("update"));

                                            EventBus.getDefault().post(new ContentHolder("updateMonthTask"));
                                            EventBus.getDefault().post(new ValueHolder("updateMonthTask"));
                                            EventBus.getDefault().post(new NoteHolder("updateMonthTask"));

                                            EventBus.getDefault().post(new TagHolder("updateSchedule"));
                                        }
                                    }).start();
                                }

                                break;
                            // Month tasks are rewritten in the month table with the new status and
                            // the same id.
                            case "TODO":
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        TodoMonthDataRecord todoMonthDataRecord = new TodoMonthDataRecord();

                                        todoMonthDataRecord.setId(moodData.getId());
                                        todoMonthDataRecord.setAddNewTime(moodData.getAddNewTime());
                                        todoMonthDataRecord.setImgInfoModels(moodData.getImgInfoModels());
                                        todoMonthDataRecord.setModifyTime(moodData.getModifyTime());
                                        todoMonthDataRecord.setMonthAndWeek(moodData.getMonthAndWeek());
                                        todoMonthDataRecord.setMonthAndYear(moodData.getMonthAndWeek());
                                        todoMonthDataRecord.setMoodDescribe(moodData.getMoodDescribe());
                                        todoMonthDataRecord.setMoodFfHeight(moodData.getMoodFfHeight());
                                        todoMonthDataRecord.setMoodId(moodData.getMoodId());
                                        todoMonthDataRecord.setMoodImg(moodData.getMoodImg());
                                        todoMonthDataRecord.setMoodNowTime(moodData.getMoodNowTime());
                                        todoMonthDataRecord.setMoodReserve1(String.valueOf(taskList.get(i).getIndex()));
                                        todoMonthDataRecord.setMoodReserve2(moodData.getMoodReserve2());
                                        todoMonthDataRecord.setMoodReserve3(moodData.getMoodReserve3());
                                        todoMonthDataRecord.setMoodReserve4(moodData.getMoodReserve4());
                                        todoMonthDataRecord.setMoodReserve5(moodData.getMoodReserve5());
                                        todoMonthDataRecord.setDate(moodData.getDate());

                                        recordDao.updateTodoMonths(todoMonthDataRecord);
                                        // Month-task status changes post only the month and
                                        // schedule events, not the day-view update.
                                        EventBus.getDefault().post(new ContentHolder("updateMonthTask"));
                                        EventBus.getDefault().post(new ValueHolder("updateMonthTask"));
                                        EventBus.getDefault().post(new NoteHolder("updateMonthTask"));

                                        EventBus.getDefault().post(new TagHolder("updateSchedule"));


                                    }
                                }).start();
                                break;
                        }
                        break;


                    //编辑
                    case 5:


                        TextView titleView = findViewById(R.id.task_text);
                        ImageView taskImg = findViewById(R.id.task_img);
                        Log.i("升级133", String.valueOf(moodDetail.toString()));
                        switch (taskType) {
                            case "MOOD":

                                // Sub-entries are edited in EditSubActivity, which gets the parent
                                // id and the entry's addNewTime to locate it in the parent's list;
                                // other entries go to the task editor by id.
                                String id = moodDetail.getMoodReserve5() + "";
                                if (id.equals("sub")) {
                                    Intent intent = new Intent(MainActivity.this, EditSubActivity.class);
                                    intent.putExtra("editId", moodDetail.getRecordId());
                                    intent.putExtra("addNewTime", moodDetail.getAddNewTime());
                                    intent.putExtra("editActivityMode", "update");
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(MainActivity.this, EditTaskActivity.class);
                                    intent.putExtra("editId", moodDetail.getRecordId());
                                    intent.putExtra("editActivityMode", "update");
                                    startActivity(intent);
                                }


                                EditUpdateMoodBookActivity.setSystemBarColors(MainActivity.this, Color.parseColor("" + "#00000000"), Color
                                        .parseColor("" + "#ffffff"));
                                break;
                            case "TODO":
                                EditUpdateMoodBookActivity.setSystemBarColors(MainActivity.this, Color.parseColor("" + "#74878585"), Color
                                        .parseColor("" + "#ffffff"));
                                findViewById(R.id.task_all_rl).setVisibility(View.VISIBLE);
                                findViewById(R.id.task_view).setVisibility(View.VISIBLE);
                                titleView.setText(moodData.getMoodFfHeight());
                                taskEditText.setText(String.valueOf(moodData.getMoodDescribe()));
                                // 获得焦点
                                taskEditText.requestFocus();
                                // 将光标移到文本的末尾
                                taskEditText.setSelection(taskEditText.getText().length());
                                toggleSoftKeyboard(MainActivity.this);
                                // The editor icon follows the stored kind; a kind outside these
                                // four leaves the icon as it was.
                                switch (moodData.getMoodFfHeight()) {
                                    case "task":
                                        taskImg.setBackgroundResource(R.drawable.task_incomplete);
                                        break;
                                    case "event":
                                        taskImg.setBackgroundResource(R.drawable.event_incomplete);
                                        break;
                                    case "note":
                                        taskImg.setBackgroundResource(R.drawable.note);
                                        break;
                                    case "reservation":
                                        taskImg.setBackgroundResource(R.drawable.appointment_incomplete);
                                        break;
                                }
                                break;
                        }

                        break;
                    //删除
                    case 6:
                        // The status bar colour is reset for every delete, before the type is
                        // checked.
                        EditUpdateMoodBookActivity.setSystemBarColors(MainActivity.this, Color.parseColor("" + "#00000000"), Color
                                .parseColor("" + "#ffffff"));
                        switch (taskType) {
                            case "MOOD":
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Deleting a sub-entry removes it from its parent's list
                                        // and writes the parent back; nothing is written when the
                                        // parent row is not found.
                                        String id = moodDetail.getMoodReserve5() + "";
                                        if (id.equals("sub")) {

                                            TodoDataRecord todoRecord = recordDao.queryTodoById(moodDetail.getRecordId());
                                            if (todoRecord != null) {
                                                TodoDataRecord todoDataRecord = new TodoDataRecord();

                                                todoDataRecord.setId(todoRecord.getId());
                                                todoDataRecord.setAddnewtime(todoRecord.getAddnewtime());
                                                todoDataRecord.setImgInfoModels(todoRecord.getImgInfoModels());
                                                todoDataRecord.setModifytime(todoRecord.getModifytime());
                                                todoDataRecord.setMonthandweek(todoRecord.getMonthandweek());
                                                todoDataRecord.setMonthandyear(todoRecord.getMonthandweek());
                                                todoDataRecord.setMooddescribe(todoRecord.getMooddescribe());
                                                todoDataRecord.setMoodffheight(todoRecord.getMoodffheight());
                                                todoDataRecord.setMoodid(todoRecord.getMoodid());
                                                todoDataRecord.setMoodimg(todoRecord.getMoodimg());
                                                todoDataRecord.setMoodnowtime(todoRecord.getMoodnowtime());
                                                todoDataRecord.setMoodreserve1(todoRecord.getMoodreserve1());
                                                todoDataRecord.setMoodreserve2(todoRecord.getMoodreserve2());
                                                todoDataRecord.setMoodreserve3(todoRecord.getMoodreserve3());
                                                List<TodoDataRecord> todoDataRecords = new ArrayList<>();

                                                // Same marker test as the status change above: only
                                                // text containing moodreserve4 is parsed as a list.
                                                if (todoRecord.getMoodreserve4() != null) {

                                                    if (todoRecord.getMoodreserve4().contains("moodreserve4")) {
                                                        todoDataRecords =
                                                                JSON.parseArray(todoRecord.getMoodreserve4())
                                                                        .toJavaList(TodoDataRecord.class);

                                                    }
                                                }

                                                // The removal works on a copy; the first entry with
                                                // the same addnewtime is removed, and a list with no
                                                // match is written back unchanged.
                                                List<TodoDataRecord> list1 = new ArrayList<>(todoDataRecords);
                                                for (int i = 0; i < list1.size(); i++) {


                                                    if (list1.get(i).getAddnewtime().equals(moodDetail.getAddNewTime())) {
                                                        list1.remove(i);
                                                        break;
                                                    }

                                                }


                                                // An emptied list is stored as [].
                                                String updateTodoRecords1 = JSON.toJSONString(list1);

                                                todoDataRecord.setMoodreserve4(updateTodoRecords1);
                                                todoDataRecord.setMoodreserve5(todoRecord.getMoodreserve5());
                                                todoDataRecord.setDate(todoRecord.getDate());
                                                recordDao.updateTodos(todoDataRecord);
                                            }
                                        } else {
                                            // For a standalone row only the id is set on the
                                            // object handed to deleteTodos; the same id is then
                                            // passed to deleteTodoByMoodReserve4.
                                            TodoDataRecord todoDataRecord = new TodoDataRecord();
                                            todoDataRecord.setId(moodDetail.getRecordId());
                                            Log.i("getId1", "" + moodDetail.getRecordId());
                                            recordDao.deleteTodos(todoDataRecord);
                                            recordDao.deleteTodoByMoodReserve4(moodDetail.getRecordId());
                                        }
                                        EventBus.getDefault().post(new ContentHolder("update"));

                                        EventBus.getDefault().post(new TagHolder("updateSchedule"));

                                    }
                                }).start();
                                break;
                            // Month tasks are deleted by the id of moodData.
                            case "TODO":
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        TodoMonthDataRecord monthDataRecord = new TodoMonthDataRecord();
                                        monthDataRecord.setId(moodData.getId());
                                        recordDao.deleteTodoMonths(monthDataRecord);
                                        EventBus.getDefault().post(new ContentHolder("updateMonthTask"));
                                        EventBus.getDefault().post(new ValueHolder("updateMonthTask"));
                                        EventBus.getDefault().post(new NoteHolder("updateMonthTask"));
                                        EventBus.getDefault().post(new TagHolder("updateSchedule"));
                                    }
                                }).start();
                                break;
                            case "SCHEDULE":
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ScheduleRecord scheduleRecord = new ScheduleRecord();
                                        scheduleRecord.setRecordId(todoRecord.getId());
                                        recordDao.deleteSchedules(scheduleRecord);
                                        EventBus.getDefault().post(new ContentHolder("updateMonthTask"));
                                        EventBus.getDefault().post(new ValueHolder("updateMonthTask"));
                                        EventBus.getDefault().post(new NoteHolder("updateMonthTask"));
                                        EventBus.getDefault().post(new TagHolder("updateSchedule"));
                                    }
                                }).start();
                                break;
                        }
                        break;

                    //迁移
                    case 4:

                        // Migration uses two dialogs: this summary shows the text and the target
                        // date, and the date picker dialog below opens when the date is tapped.
                        final Dialog daiog = new Dialog(MainActivity.this);
                        daiog.setContentView(R.layout.set_migrate_dialog);
                        TextView taskMigrate = daiog.findViewById(R.id.task_migrate);
                        TextView migrateDate = daiog.findViewById(R.id.migrate_date);
                        TextView migrateCancel = daiog.findViewById(R.id.migrate_cancel);
                        TextView migrateSave = daiog.findViewById(R.id.migrate_save);

                        // Cancel closes the summary and writes nothing; selectedDateMillis keeps
                        // the value this case gave it.
                        migrateCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                daiog.dismiss();
                            }
                        });
                        // Shown here, while its default date text and selectedDateMillis are set
                        // at the end of this case, still within the same click handler.
                        daiog.show();
                        // Created once per migration, so its picker starts from today each time
                        // the summary is opened through this option.
                        Dialog dialogWindow = new Dialog(MainActivity.this);
                        dialogWindow.setContentView(R.layout.set_datepicker_dialog);
                        DatePicker datePicker = dialogWindow.findViewById(R.id.date_picker);
                        //获取一个日历对象
                        Calendar calendar = Calendar.getInstance();
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        int day = calendar.get(Calendar.DATE);
                        // The picker starts at today and reports changes to onDateChanged, which
                        // fills pickedDate; it is filled with today first, so a confirm without
                        // moving the picker takes the day shown.
                        datePicker.init(year, month, day, MainActivity.this);
                        onDateChanged(datePicker, year, month, day);


                        TextView migrateConfirm = dialogWindow.findViewById(R.id.date_picker_confirm);
                        TextView migrateCancel1 = dialogWindow.findViewById(R.id.date_picker_cancel);
                        migrateCancel1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogWindow.dismiss();
                            }
                        });
                        migrateConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogWindow.dismiss();

                                switch (taskType) {
                                    case "MOOD":
                                        selectedDateMillis = getTimeDate(pickedDate);
                                        migrateDate.setText(pickedDate);
                                        break;
                                    case "TODO":
                                        selectedDateMillis = getTimeDate(pickedDate);
                                        migrateDate.setText(pickedDate.substring(0, 7));
                                        break;
                                }
                            }
                        });

                        migrateDate.setOnClickListener(new View.OnClickListener() {

                            @RequiresApi(api = Build.VERSION_CODES.O)
                            @Override
                            public void onClick(View view) {

                                // The same dialog is reused for every tap on the date, so the
                                // picker keeps its position and pickedDate its last pick between
                                // taps.
                                dialogWindow.show();

                            }
                        });

                        // Save closes the summary and writes on a worker thread using
                        // selectedDateMillis as it stands: the default set below, or the confirmed
                        // pick.
                        migrateSave.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                daiog.dismiss();


                                switch (taskType) {
                                    case "MOOD":
                                        new Thread(new Runnable() {

                                            @Override
                                            public void run() {
                                                // Migrating a day entry marks the old one with
                                                // status 4 and inserts a copy with status 1 dated at
                                                // selectedDateMillis, under a fresh addnewtime.
                                                TodoDataRecord todoDataRecord = new TodoDataRecord();
                                                String moodReserve5 = moodDetail.getMoodReserve5();
                                                String subRecordsJson = "";
                                                if (moodReserve5 != null) {
                                                    // For a sub-entry the old copy stays inside the
                                                    // parent's list: the matching element is replaced
                                                    // with a status 4 version and the parent row is
                                                    // written back.
                                                    if (moodDetail.getMoodReserve5().equals("sub")) {
                                                        // 子任务迁移：更新父任务中保存的子任务列表
                                                        TodoDataRecord parentRecord = recordDao.queryTodoById(moodDetail.getRecordId());
                                                        if (parentRecord != null) {
                                                            List<TodoDataRecord> subRecords = new ArrayList<>();
                                                            String updateTodoRecords;
                                                            if (parentRecord.getMoodreserve4() != null) {
                                                                if (parentRecord.getMoodreserve4().contains("moodreserve4")) {
                                                                    subRecords = JSON.parseArray(parentRecord.getMoodreserve4())
                                                                            .toJavaList(TodoDataRecord.class);
                                                                    Log.i("todoDataRecordFather", parentRecord.toString());
                                                                }
                                                                // The replacement carries the parent's id, and in
                                                                // moodreserve4 the parent id as text, the same shape
                                                                // given to sub-entries when they are moved under a
                                                                // new row below.
                                                                TodoDataRecord migratedRecord = new TodoDataRecord();
                                                                migratedRecord.setId(parentRecord.getId());
                                                                migratedRecord.setAddnewtime(moodDetail.getAddNewTime());
                                                                migratedRecord.setImgInfoModels(moodDetail.getImgInfoModels());
                                                                migratedRecord.setModifytime(moodDetail.getModifyTime());
                                                                migratedRecord.setMonthandweek(moodDetail.getMonthAndWeek());
                                                                migratedRecord.setMonthandyear(moodDetail.getMonthAndWeek());
                                                                migratedRecord.setMooddescribe(moodDetail.getMoodDescribe());
                                                                migratedRecord.setMoodffheight(moodDetail.getMoodFfHeight());
                                                                migratedRecord.setMoodid(moodDetail.getMoodId());
                                                                migratedRecord.setMoodimg(moodDetail.getMoodImg());
                                                                migratedRecord.setMoodnowtime(moodDetail.getMoodNowTime());
                                                                // Status 4 marks the old copy as moved; the copy
                                                                // inserted below starts at status 1.
                                                                migratedRecord.setMoodreserve1("4");
                                                                migratedRecord.setMoodreserve2(moodDetail.getMoodReserve2());
                                                                migratedRecord.setMoodreserve3(moodDetail.getMoodReserve3());
                                                                migratedRecord.setMoodreserve4(String.valueOf(parentRecord.getId()));
                                                                migratedRecord.setMoodreserve5(moodDetail.getMoodReserve5());
                                                                migratedRecord.setDate(moodDetail.getDate());
                                                                for (int j = 0; j < subRecords.size(); j++) {
                                                                    if (subRecords.get(j).getAddnewtime().equals(moodDetail.getAddNewTime())) {
                                                                        subRecords.set(j, migratedRecord);
                                                                        break;
                                                                    }
                                                                }
                                                                updateTodoRecords = JSON.toJSONString(subRecords);
                                                            } else {
                                                                updateTodoRecords = "";
                                                            }
                                                            todoDataRecord.setId(parentRecord.getId());
                                                            todoDataRecord.setAddnewtime(parentRecord.getAddnewtime());
                                                            todoDataRecord.setImgInfoModels(parentRecord.getImgInfoModels());
                                                            todoDataRecord.setModifytime(parentRecord.getModifytime());
                                                            todoDataRecord.setMonthandweek(parentRecord.getMonthandweek());
                                                            todoDataRecord.setMonthandyear(parentRecord.getMonthandweek());
                                                            todoDataRecord.setMooddescribe(parentRecord.getMooddescribe());
                                                            todoDataRecord.setMoodffheight(parentRecord.getMoodffheight());
                                                            todoDataRecord.setMoodid(parentRecord.getMoodid());
                                                            todoDataRecord.setMoodimg(parentRecord.getMoodimg());
                                                            todoDataRecord.setMoodnowtime(parentRecord.getMoodnowtime());
                                                            todoDataRecord.setMoodreserve1(parentRecord.getMoodreserve1());
                                                            todoDataRecord.setMoodreserve2(parentRecord.getMoodreserve2());
                                                            todoDataRecord.setMoodreserve3(parentRecord.getMoodreserve3());
                                                            todoDataRecord.setMoodreserve5(parentRecord.getMoodreserve5());
                                                            todoDataRecord.setDate(parentRecord.getDate());
                                                            todoDataRecord.setMoodreserve4(updateTodoRecords);
                                                        }
                                                    }
                                                } else {
                                                    // A standalone entry is updated in place with status
                                                    // 4; its own moodreserve4, which may hold a
                                                    // sub-entry list, is kept.
                                                    todoDataRecord.setId(moodDetail.getRecordId());
                                                    todoDataRecord.setAddnewtime(moodDetail.getAddNewTime());
                                                    todoDataRecord.setImgInfoModels(moodDetail.getImgInfoModels());
                                                    todoDataRecord.setModifytime(moodDetail.getModifyTime());
                                                    todoDataRecord.setMonthandweek(moodDetail.getMonthAndWeek());
                                                    todoDataRecord.setMonthandyear(moodDetail.getMonthAndWeek());
                                                    todoDataRecord.setMooddescribe(moodDetail.getMoodDescribe());
                                                    todoDataRecord.setMoodffheight(moodDetail.getMoodFfHeight());
                                                    todoDataRecord.setMoodid(moodDetail.getMoodId());
                                                    todoDataRecord.setMoodimg(moodDetail.getMoodImg());
                                                    todoDataRecord.setMoodnowtime(moodDetail.getMoodNowTime());
                                                    todoDataRecord.setMoodreserve1("4");
                                                    todoDataRecord.setMoodreserve2(moodDetail.getMoodReserve2());
                                                    todoDataRecord.setMoodreserve3(moodDetail.getMoodReserve3());
                                                    todoDataRecord.setMoodreserve5(moodDetail.getMoodReserve5());
                                                    todoDataRecord.setMoodreserve4(moodDetail.getMoodReserve4());
                                                    todoDataRecord.setDate(moodDetail.getDate());
                                                }
                                                // Writes whichever record the branch above prepared.
                                                recordDao.updateTodos(todoDataRecord);
                                                // Then the new copy: a sub-entry is inserted as a
                                                // row of its own, while a standalone entry is
                                                // inserted and then has its sub-entries moved under
                                                // the new row.
                                                if (moodDetail.getMoodReserve5() != null) {
                                                    if (moodDetail.getMoodReserve5().equals("sub")) {
                                                        long nowTime = System.currentTimeMillis();
                                                        // The moved sub-entry becomes a standalone row: no
                                                        // id and no moodreserve5 are set, so it does not
                                                        // carry the sub marker.
                                                        TodoDataRecord newRecord = new TodoDataRecord();
                                                        newRecord.setAddnewtime(String.valueOf(nowTime));
                                                        newRecord.setImgInfoModels(moodDetail.getImgInfoModels());
                                                        newRecord.setModifytime(moodDetail.getModifyTime());
                                                        newRecord.setMonthandweek(String.valueOf(selectedDateMillis));
                                                        newRecord.setMonthandyear(String.valueOf(selectedDateMillis));
                                                        newRecord.setMooddescribe(moodDetail.getMoodDescribe());
                                                        newRecord.setMoodffheight(moodDetail.getMoodFfHeight());
                                                        newRecord.setMoodid(moodDetail.getMoodId());
                                                        newRecord.setMoodimg(moodDetail.getMoodImg());
                                                        newRecord.setMoodnowtime(moodDetail.getMoodNowTime());
                                                        newRecord.setMoodreserve1("1");
                                                        newRecord.setMoodreserve2(moodDetail.getMoodReserve2());
                                                        newRecord.setMoodreserve3(moodDetail.getMoodReserve3());
                                                        newRecord.setMoodreserve4(moodDetail.getMoodReserve4());
                                                        // The stored date is selectedDateMillis formatted
                                                        // as yyyy-MM-dd in the default time zone. Both month
                                                        // fields hold the same millisecond value as text.
                                                        newRecord.setDate(new SimpleDateFormat("yyyy-MM-dd")
                                                                .format(Long.valueOf(selectedDateMillis)));
                                                        recordDao.insertTodo(newRecord);
                                                    }
                                                } else {
                                                    // For a standalone entry the copy also takes the
                                                    // sub-entry list in moodreserve4, which is rewritten
                                                    // after the insert.
                                                    long nowTime = System.currentTimeMillis();
                                                    TodoDataRecord newRecord = new TodoDataRecord();
                                                    newRecord.setAddnewtime(String.valueOf(nowTime));
                                                    newRecord.setImgInfoModels(moodDetail.getImgInfoModels());
                                                    newRecord.setModifytime(moodDetail.getModifyTime());
                                                    newRecord.setMonthandweek(String.valueOf(selectedDateMillis));
                                                    newRecord.setMonthandyear(String.valueOf(selectedDateMillis));
                                                    newRecord.setMooddescribe(moodDetail.getMoodDescribe());
                                                    newRecord.setMoodffheight(moodDetail.getMoodFfHeight());
                                                    newRecord.setMoodid(moodDetail.getMoodId());
                                                    newRecord.setMoodimg(moodDetail.getMoodImg());
                                                    newRecord.setMoodnowtime(moodDetail.getMoodNowTime());
                                                    newRecord.setMoodreserve1("1");
                                                    newRecord.setMoodreserve2(moodDetail.getMoodReserve2());
                                                    newRecord.setMoodreserve3(moodDetail.getMoodReserve3());
                                                    newRecord.setMoodreserve4(moodDetail.getMoodReserve4());
                                                    newRecord.setDate(new SimpleDateFormat("yyyy-MM-dd")
                                                            .format(Long.valueOf(selectedDateMillis)));
                                                    recordDao.insertTodo(newRecord);
                                                    // 子任务改挂到新插入的任务下
                                                    TodoDataRecord insertedRecord = recordDao.queryTodoByAddNewTime(newRecord.getAddnewtime());
                                                    // The new row is read back by the addnewtime text
                                                    // just written to learn the id the database gave it;
                                                    // its moodreserve4 holds the list copied from
                                                    // moodDetail.
                                                    List<TodoDataRecord> newSubRecords = new ArrayList<>();
                                                    List<TodoDataRecord> oldSubRecords = new ArrayList<>();
                                                    // A null list skips this block, and the update below
                                                    // then stores the empty string; text without the
                                                    // marker gives an empty list, stored as [].
                                                    if (insertedRecord.getMoodreserve4() != null) {
                                                        if (insertedRecord.getMoodreserve4().contains("moodreserve4")) {
                                                            Log.i("todoDataRecordNewTime", insertedRecord.toString());
                                                            oldSubRecords = JSON.parseArray(insertedRecord.getMoodreserve4())
                                                                    .toJavaList(TodoDataRecord.class);
                                                            Log.i("todoDataRecordFather", insertedRecord.toString());
                                                        }
                                                        // Each sub-entry is rebuilt with the new row's id as
                                                        // both id and moodreserve4, the new row's month
                                                        // fields and sub as its marker, keeping its own
                                                        // text, kind, status and date. A parent with two
                                                        // sub-entries thus gets a two-element list pointing
                                                        // at the new id.
                                                        for (int j = 0; j < oldSubRecords.size(); j++) {
                                                            TodoDataRecord subRecord = new TodoDataRecord();
                                                            subRecord.setId(insertedRecord.getId());
                                                            subRecord.setAddnewtime(oldSubRecords.get(j).getAddnewtime());
                                                            subRecord.setImgInfoModels(oldSubRecords.get(j).getImgInfoModels());
                                                            subRecord.setModifytime(oldSubRecords.get(j).getModifytime());
                                                            subRecord.setMonthandweek(insertedRecord.getMonthandweek());
                                                            subRecord.setMonthandyear(insertedRecord.getMonthandweek());
                                                            subRecord.setMooddescribe(oldSubRecords.get(j).getMooddescribe());
                                                            subRecord.setMoodffheight(oldSubRecords.get(j).getMoodffheight());
                                                            subRecord.setMoodid(oldSubRecords.get(j).getMoodid());
                                                            subRecord.setMoodimg(oldSubRecords.get(j).getMoodimg());
                                                            subRecord.setMoodnowtime(oldSubRecords.get(j).getMoodnowtime());
                                                            subRecord.setMoodreserve1(oldSubRecords.get(j).getMoodreserve1());
                                                            subRecord.setMoodreserve2(oldSubRecords.get(j).getMoodreserve2());
                                                            subRecord.setMoodreserve3(oldSubRecords.get(j).getMoodreserve3());
                                                            subRecord.setMoodreserve4(String.valueOf(insertedRecord.getId()));
                                                            subRecord.setMoodreserve5("sub");
                                                            subRecord.setDate(oldSubRecords.get(j).getDate());
                                                            newSubRecords.add(subRecord);
                                                        }
                                                        subRecordsJson = JSON.toJSONString(newSubRecords);
                                                        newRecord.setMoodreserve4(subRecordsJson);
                                                    }
                                                    // The new row is written again, identical except for
                                                    // the rebuilt sub-entry list.
                                                    TodoDataRecord updatedRecord = new TodoDataRecord();
                                                    updatedRecord.setId(insertedRecord.getId());
                                                    updatedRecord.setAddnewtime(insertedRecord.getAddnewtime());
                                                    updatedRecord.setImgInfoModels(insertedRecord.getImgInfoModels());
                                                    updatedRecord.setModifytime(insertedRecord.getModifytime());
                                                    updatedRecord.setMonthandweek(insertedRecord.getMonthandweek());
                                                    updatedRecord.setMonthandyear(insertedRecord.getMonthandweek());
                                                    updatedRecord.setMooddescribe(insertedRecord.getMooddescribe());
                                                    updatedRecord.setMoodffheight(insertedRecord.getMoodffheight());
                                                    updatedRecord.setMoodid(insertedRecord.getMoodid());
                                                    updatedRecord.setMoodimg(insertedRecord.getMoodimg());
                                                    updatedRecord.setMoodnowtime(insertedRecord.getMoodnowtime());
                                                    updatedRecord.setMoodreserve1(insertedRecord.getMoodreserve1());
                                                    updatedRecord.setMoodreserve2(insertedRecord.getMoodreserve2());
                                                    updatedRecord.setMoodreserve3(insertedRecord.getMoodreserve3());
                                                    updatedRecord.setMoodreserve4(subRecordsJson);
                                                    updatedRecord.setMoodreserve5(insertedRecord.getMoodreserve5());
                                                    updatedRecord.setDate(insertedRecord.getDate());
                                                    recordDao.updateTodos(updatedRecord);
                                                }
                                                // Posted after both writes so subscribers reload the
                                                // day and schedule views.
                                                EventBus.getDefault().post(new ContentHolder("update"));
                                                EventBus.getDefault().post(new TagHolder("updateSchedule"));
                                            }
                                        }).start();


                                        break;
                                    case "TODO":
                                        new Thread(new Runnable() {

                                            @Override
                                            public void run() {
                                                // Month tasks are migrated in two writes. The
                                                // existing row is marked "4", then a new row with
                                                // status "1" is inserted at selectedDateMillis.
                                                // Both keep the original addNewTime.
                                                TodoMonthDataRecord todoMonthDataRecord1 = new TodoMonthDataRecord();

                                                todoMonthDataRecord1.setId(moodData.getId());
                                                todoMonthDataRecord1.setAddNewTime(moodData.getAddNewTime());
                                                todoMonthDataRecord1.setImgInfoModels(moodData.getImgInfoModels());
                                                todoMonthDataRecord1.setModifyTime(moodData.getModifyTime());
                                                todoMonthDataRecord1.setMonthAndWeek(moodData.getMonthAndWeek());
                                                todoMonthDataRecord1.setMonthAndYear(moodData.getMonthAndWeek());
                                                todoMonthDataRecord1.setMoodDescribe(moodData.getMoodDescribe());
                                                todoMonthDataRecord1.setMoodFfHeight(moodData.getMoodFfHeight());
                                                todoMonthDataRecord1.setMoodId(moodData.getMoodId());
                                                todoMonthDataRecord1.setMoodImg(moodData.getMoodImg());
                                                todoMonthDataRecord1.setMoodNowTime(moodData.getMoodNowTime());
                                                todoMonthDataRecord1.setMoodReserve1("" + 4);
                                                todoMonthDataRecord1.setMoodReserve2(moodData.getMoodReserve2());
                                                todoMonthDataRecord1.setMoodReserve3(moodData.getMoodReserve3());
                                                todoMonthDataRecord1.setMoodReserve4(moodData.getMoodReserve4());
                                                todoMonthDataRecord1.setMoodReserve5(moodData.getMoodReserve5());
                                                todoMonthDataRecord1.setDate(moodData.getDate());
                                                recordDao.updateTodoMonths(todoMonthDataRecord1);

                                                TodoMonthDataRecord todoMonthDataRecord2 = new TodoMonthDataRecord();
                                                todoMonthDataRecord2.setAddNewTime(moodData.getAddNewTime());
                                                todoMonthDataRecord2.setImgInfoModels(moodData.getImgInfoModels());
                                                todoMonthDataRecord2.setModifyTime(moodData.getModifyTime());
                                                // Both month fields of the new row hold the target
                                                // time as millisecond text, and its date is the
                                                // yyyy-MM-dd form of the same time.
                                                todoMonthDataRecord2.setMonthAndWeek(String.valueOf(selectedDateMillis));
                                                todoMonthDataRecord2.setMonthAndYear(String.valueOf(selectedDateMillis));
                                                todoMonthDataRecord2.setMoodDescribe(moodData.getMoodDescribe());
                                                todoMonthDataRecord2.setMoodFfHeight(moodData.getMoodFfHeight());
                                                todoMonthDataRecord2.setMoodId(moodData.getMoodId());
                                                todoMonthDataRecord2.setMoodImg(moodData.getMoodImg());
                                                todoMonthDataRecord2.setMoodNowTime(moodData.getMoodNowTime());
                                                todoMonthDataRecord2.setMoodReserve1("" + 1);
                                                todoMonthDataRecord2.setMoodReserve2(moodData.getMoodReserve2());
                                                todoMonthDataRecord2.setMoodReserve3(moodData.getMoodReserve3());
                                                todoMonthDataRecord2.setMoodReserve4(moodData.getMoodReserve4());
                                                todoMonthDataRecord2.setMoodReserve5(moodData.getMoodReserve5());
                                                // Formatting uses the default time zone, the same
                                                // zone getTimeDate used to produce
                                                // selectedDateMillis.
                                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                                                String format1 = format.format(Long.valueOf(selectedDateMillis));
                                                todoMonthDataRecord2.setDate(format1);


                                                recordDao.insertTodoMonth(todoMonthDataRecord2);


                                                EventBus.getDefault().post(new ContentHolder("updateMonthTask"));
                                                EventBus.getDefault().post(new ValueHolder("updateMonthTask"));
                                                EventBus.getDefault().post(new NoteHolder("updateMonthTask"));
                                                EventBus.getDefault().post(new TagHolder("updateSchedule"));


                                            }
                                        }).start();


                                        break;
                                }

                            }
                        });

                        switch (taskType) {
                            case "MOOD":
                                taskMigrate.setText(moodDetail.getMoodDescribe());
                                selectedDateMillis = addTime + 24 * 60 * 60 * 1000;
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                String format1 = format.format(Long.valueOf(selectedDateMillis));
                                migrateDate.setText(format1);
                                break;
                            case "TODO":
                                taskMigrate.setText(moodData.getMoodDescribe());
                                Date date = new Date(addTime);
                                //获取一个日历对象
                                Calendar instance = Calendar.getInstance();
                                instance.setTime(date);
                                // Calendar.add clamps to the end of a shorter month, so a task
                                // opened on the 31st of a month defaults to the last day of the
                                // next month.
                                instance.add(Calendar.MONTH, 1);
                                Date time = instance.getTime();
                                selectedDateMillis = time.getTime();
                                SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd");
                                String formats1 = formats.format(Long.valueOf(selectedDateMillis));
                                // The first seven characters of yyyy-MM-dd are the year and month.
                                formats1 = formats1.substring(0, 7);
                                migrateDate.setText(formats1);
                                break;
                        }

                        break;
                    case 7:
                        switch (taskType) {
                            case "TODO":
                                taskEditMode = "new";
                                taskMode = "task";
                                findViewById(R.id.task_all_rl).setVisibility(View.VISIBLE);

                                findViewById(R.id.task_view).setVisibility(View.VISIBLE);
                                View imageViewtask = findViewById(R.id.task_img);
                                imageViewtask.setBackgroundResource(R.drawable.task_incomplete);
                                EditUpdateMoodBookActivity.setSystemBarColors(MainActivity.this, Color.parseColor("" + "#74878585"), Color
                                        .parseColor("" + "#ffffff"));
                                // 获得焦点
                                taskEditText.requestFocus();
                                // 将光标移到文本的末尾
                                taskEditText.setSelection(taskEditText.getText().length());
                                toggleSoftKeyboard(MainActivity.this);
                                break;
                        }
                        break;

                    // Existing sub-entries are counted from moodDetail's list. Without VIP up to
                    // two existing sub-entries allow another, so a third can be added and a fourth
                    // is refused with showUpdate.
                    case 8:

                        List<TodoDataRecord> todoDataRecords2 = new ArrayList<>();
                        if (moodDetail.getMoodReserve4() != null) {
                            if (moodDetail.getMoodReserve4().contains("moodreserve4")) {
                                todoDataRecords2 = JSON.parseArray(moodDetail.getMoodReserve4())
                                        .toJavaList(TodoDataRecord.class);
                            }
                        }
                        if (!sp.isVip()) {
                            if (todoDataRecords2.size() <= 2) {
                                switch (taskType) {
                                    case "TODO":
                                        taskEditMode = "new";
                                        taskMode = "task";
                                        break;
                                }
                                // The sub-entry editor gets the parent's id, its monthAndWeek as
                                // descTime and its modifyTime as groupId.
                                Intent intent1 = new Intent(MainActivity.this, EditSubActivity.class);
                                intent1.putExtra("addTime", addTime);
                                intent1.putExtra("descTime", moodDetail.getMonthAndWeek());
                                intent1.putExtra("groupId", moodDetail.getModifyTime());
                                intent1.putExtra("editId", moodDetail.getRecordId());
                                startActivity(intent1);

                                EditUpdateMoodBookActivity.setSystemBarColors(MainActivity.this, Color.parseColor("" + "#00000000"), Color
                                        .parseColor("" + "#ffffff"));
                            } else {
                                showUpdate();
                            }
                        } else {
                            // VIP users skip the count check.
                            switch (taskType) {
                                case "TODO":
                                    taskEditMode = "new";
                                    taskMode = "task";
                                    break;
                            }
                            Intent intent1 = new Intent(MainActivity.this, EditSubActivity.class);
                            intent1.putExtra("addTime", addTime);
                            intent1.putExtra("descTime", moodDetail.getMonthAndWeek());
                            intent1.putExtra("groupId", moodDetail.getModifyTime());
                            intent1.putExtra("editId", moodDetail.getRecordId());
                            startActivity(intent1);

                            EditUpdateMoodBookActivity.setSystemBarColors(MainActivity.this, Color.parseColor("" + "#00000000"), Color
                                    .parseColor("" + "#ffffff"));
                        }
                        break;


                }

            }
        });


        // Dimming starts just before showAtLocation, in 0.1 steps down to about 0.7.
        window.setAnimationStyle(R.style.ipopwindow_anim_style);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                //逐步调暗背景

                while (windowAlpha > 0.75f) {
                    try {
                        Thread.sleep(3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = clearHandler.obtainMessage();
                    msg.what = 1;
                    Log.i("backgroundAlpha1", String.valueOf(windowAlpha = windowAlpha - 0.1f));
                    msg.obj = windowAlpha; // 将每次变暗的值赋值到 Message 对象中
                    alphaHandler.sendMessage(msg);
                }
            }
        }).start();
        window.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
        // Dismissal brightens in 0.1 steps back to 1.0, as for the add popup.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //逐步恢复背景亮度
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        while (windowAlpha < 1.00f) {
                            try {
                                Thread.sleep(3);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Log.d("HeadPortrait2", "alpha:" + windowAlpha);
                            Message msg = clearHandler.obtainMessage();
                            msg.what = 1;
                            windowAlpha = windowAlpha + 0.1f;
                            msg.obj = windowAlpha; // 将每次变化的值赋值到 Message 对象中
                            alphaHandler.sendMessage(msg);
                        }
                    }
                }).start();

            }
        });


    }


    //表情图片
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMoodNoticeImg(LabelHolder labelHolder) {

        // Sticky on the main thread: the last LabelHolder posted is delivered again whenever this
        // object registers, and the LabelHolder that openMoodEditor posts also lands here while it
        // is registered. A label containing addnewmood opens the sticker window.
        moodChoiceNotice = labelHolder.getLabel();
        if (moodChoiceNotice.contains("addnewmood")) {
            moodLinearLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //反注册EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregistered only when registered, so destroying an instance that never registered
            // does not throw.
            EventBus.getDefault().unregister(this);
        }
        // A finished home screen must not start another one on a later language or font change.
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            // not registered, or already unregistered in onReceive
        }
    }


    /**
     * Runs on the main thread, where window attributes may be changed, and rounds each value to
     * two decimals before applying it.
     */
    public Handler alphaHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is handled, and every sender in this class sets it.
            switch (msg.what) {
                case 1:
                    // The float is converted exactly, so 0.9f, stored as 0.89999998, rounds to
                    // 0.90; with ROUND_HALF_DOWN an exact half rounds toward zero, so 0.125 would
                    // become 0.12.
                    BigDecimal bgAlpha = new BigDecimal((Float) msg.obj);
                    // 保留2位小数
                    bgAlpha = bgAlpha.setScale(2, BigDecimal.ROUND_HALF_DOWN);
                    setWindowAlpha(bgAlpha.floatValue());// 调节透明度
                    Log.i("backgroundAlpha", String.valueOf(bgAlpha.floatValue()));
                    break;
            }
        }
    };
    /**
     * Any message empties the editor text; the save methods send one after their write so the
     * clearing runs on the main thread.
     */
    public Handler clearHandler = new Handler() {
        @Override
        public void handleMessage(Message msgs) {
            Log.i("task_edit_text", "task_edit_text");
            taskEditText.setText("");
        }
    };

    /**
     * Writes the inline editor's text to the month table on a worker thread. In new mode a row is
     * inserted with addTime in both month fields, the current time as addNewTime, taskMode as kind
     * and status 1; otherwise moodData's row is updated with the new text and modifyTime, keeping
     * its id.
     */
    public final void saveMoodRecord() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (taskEditMode.equals("new")) {
                    TodoMonthDataRecord todoMonthDataRecord = new TodoMonthDataRecord();
                    long nowTime = System.currentTimeMillis();
                    todoMonthDataRecord.setMonthAndYear(String.valueOf(addTime));
                    todoMonthDataRecord.setMonthAndWeek(String.valueOf(addTime));
                    // addNewTime is the moment of saving, separate from the addTime used for the
                    // month fields and date.
                    todoMonthDataRecord.setAddNewTime(String.valueOf(nowTime));
                    todoMonthDataRecord.setMoodDescribe(taskEditText.getText().toString());
                    todoMonthDataRecord.setMoodFfHeight(taskMode);
                    todoMonthDataRecord.setMoodReserve1("1");
                    // The date is addTime formatted as yyyy-MM-dd in the default time zone.
                    todoMonthDataRecord.setDate(new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(addTime)));
                    recordDao.insertTodoMonth(todoMonthDataRecord);
                    // An insert posts addnewMonthTask and an update posts updateMonthTask.
                    EventBus.getDefault().post(new ValueHolder("addnewMonthTask"));
                } else {
                    long nowTime = System.currentTimeMillis();
                    TodoMonthDataRecord todoMonthDataRecord = new TodoMonthDataRecord();
                    todoMonthDataRecord.setId(moodData.getId());
                    todoMonthDataRecord.setAddNewTime(moodData.getAddNewTime());
                    todoMonthDataRecord.setImgInfoModels(moodData.getImgInfoModels());
                    todoMonthDataRecord.setModifyTime(String.valueOf(nowTime));
                    todoMonthDataRecord.setMonthAndWeek(moodData.getMonthAndWeek());
                    todoMonthDataRecord.setMonthAndYear(moodData.getMonthAndWeek());
                    todoMonthDataRecord.setMoodDescribe(taskEditText.getText().toString());
                    todoMonthDataRecord.setMoodFfHeight(moodData.getMoodFfHeight());
                    todoMonthDataRecord.setMoodId(moodData.getMoodId());
                    todoMonthDataRecord.setMoodImg(moodData.getMoodImg());
                    todoMonthDataRecord.setMoodNowTime(moodData.getMoodNowTime());
                    todoMonthDataRecord.setMoodReserve1(moodData.getMoodReserve1());
                    todoMonthDataRecord.setMoodReserve2(moodData.getMoodReserve2());
                    todoMonthDataRecord.setMoodReserve3(moodData.getMoodReserve3());
                    todoMonthDataRecord.setMoodReserve4(moodData.getMoodReserve4());
                    todoMonthDataRecord.setMoodReserve5(moodData.getMoodReserve5());
                    todoMonthDataRecord.setDate(moodData.getDate());
                    recordDao.updateTodoMonths(todoMonthDataRecord);
                    EventBus.getDefault().post(new ValueHolder("updateMonthTask"));
                    // Resetting to new keeps the next save from updating the same row again.
                    taskEditMode = "new";
                }
                // Sent from the worker thread to clearHandler, which runs on the main thread.
                Message message = new Message();
                clearHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Starts the mood editor for the tapped sticker. In noNew mode, set by the add popup, the
     * editor opens in NewMoodSelectActivity mode; otherwise, when moodChoiceNotice contains
     * addnew, it opens in BeforMoodSelectActivity mode with beforeDay taken from character 10 on,
     * so a label of addnewmood followed by X gives X. If neither applies, no mode extra is sent.
     */
    public final void openMoodEditor(List<GroupItem> items, int position) {
        Intent intent = new Intent(this, EditUpdateMoodBookActivity.class);
        if (!moodAddMode.equals("noNew")) {
            if (moodChoiceNotice.contains("addnew")) {
                intent.putExtra("editActivityMode", "BeforMoodSelectActivity");
                intent.putExtra("adapterinnerimgName", items.get(position).getNameKey());
                intent.putExtra("beforeDay", moodChoiceNotice.substring(10));
            }
        } else {
            intent.putExtra("editActivityMode", "NewMoodSelectActivity");
        }
        // Set after the check, so noNew mode applies to a single pick.
        moodAddMode = "addIMGG";
        intent.putExtra("addTime", addTime);
        // The sticker's image name and name key travel as extras; the name key put here replaces
        // the identical one put above.
        intent.putExtra("adapterinnerimgId", items.get(position).getImageName());
        intent.putExtra("adapterinnerimgName", items.get(position).getNameKey());
        startActivity(intent);
        // The item's string form is posted as a LabelHolder for subscribers.
        EventBus.getDefault().post(new LabelHolder(String.valueOf(items.get(position))));
        // The views swap back 200 ms later, after the editor has been started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                contentLayout.setVisibility(View.VISIBLE);
                moodLinearLayout.setVisibility(View.GONE);
            }
        }, 200L);
    }

    public final void saveTodoRecord() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("taskMode", taskEditMode);
                Log.i("taskMode", taskEditText.getText().toString() + "----------");
                if (taskEditMode.equals("new")) {
                    TodoDataRecord todoDataRecord = new TodoDataRecord();
                    long nowTime = System.currentTimeMillis();
                    todoDataRecord.setMonthandyear(String.valueOf(addTime));
                    todoDataRecord.setMonthandweek(String.valueOf(addTime));
                    todoDataRecord.setAddnewtime(String.valueOf(nowTime));
                    todoDataRecord.setMooddescribe(taskEditText.getText().toString());
                    todoDataRecord.setMoodffheight(taskMode);
                    Log.i("taskMode", taskEditText.getText().toString());
                    todoDataRecord.setMoodreserve1("1");
                    todoDataRecord.setDate(new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(addTime)));
                    recordDao.insertTodo(todoDataRecord);
                    // An insert posts addnew and an update posts update as ContentHolder events.
                    EventBus.getDefault().post(new ContentHolder("addnew"));
                } else {
                    long nowTime = System.currentTimeMillis();
                    TodoDataRecord todoDataRecord = new TodoDataRecord();
                    todoDataRecord.setId(moodDetail.getRecordId());
                    todoDataRecord.setAddnewtime(moodDetail.getAddNewTime());
                    todoDataRecord.setImgInfoModels(moodDetail.getImgInfoModels());
                    todoDataRecord.setModifytime(String.valueOf(nowTime));
                    todoDataRecord.setMonthandweek(moodDetail.getMonthAndWeek());
                    todoDataRecord.setMonthandyear(moodDetail.getMonthAndWeek());
                    todoDataRecord.setMooddescribe(taskEditText.getText().toString());
                    todoDataRecord.setMoodffheight(moodDetail.getMoodFfHeight());
                    todoDataRecord.setMoodid(moodDetail.getMoodId());
                    todoDataRecord.setMoodimg(moodDetail.getMoodImg());
                    todoDataRecord.setMoodnowtime(moodDetail.getMoodNowTime());
                    todoDataRecord.setMoodreserve1(moodDetail.getMoodReserve1());
                    todoDataRecord.setMoodreserve2(moodDetail.getMoodReserve2());
                    todoDataRecord.setMoodreserve3(moodDetail.getMoodReserve3());
                    todoDataRecord.setMoodreserve4(moodDetail.getMoodReserve4());
                    todoDataRecord.setMoodreserve5(moodDetail.getMoodReserve5());
                    todoDataRecord.setDate(moodDetail.getDate());
                    recordDao.updateTodos(todoDataRecord);
                    EventBus.getDefault().post(new ContentHolder("update"));
                    taskEditMode = "new";
                }
                EventBus.getDefault().post(new TagHolder("updateSchedule"));
                Message message = new Message();
                clearHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Adapter for the option popup. Each PageState's count is used as a background drawable id and
     * its label as text; clicks forward the bound position to the listener, which maps it back to
     * the entry's index.
     */
    public class TaskOptionAdapter extends RecyclerView.Adapter<TaskOptionAdapter.MyViewHolder> {
        public BackgroundActivity.ItemClickListener itemClickListener;
        public List<PageState> taskList;

        public TaskOptionAdapter(List<PageState> taskList) {
            this.taskList = taskList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(MainActivity.this);

            // Inflated against the parent without attaching, so the grid's layout params apply to
            // the item.
            View inflate = layoutInflater.inflate(R.layout.task_item_tag, parent, false);

            return new MyViewHolder(inflate);
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            holder.tagName.setText(taskList.get(position).getLabel());
            holder.imageView.setBackgroundResource(taskList.get(position).getCount());

            //点击事件
            holder.item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // The position captured at bind time is passed on; the list is built once
                        // per popup and not changed afterwards, so that position stays valid.
                        itemClickListener.onItemClick(taskTagRecycler, holder.itemView, position);
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            // A null list shows nothing.
            return taskList == null ? 0 : taskList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public TextView tagName;
            public ImageView imageView;
            public RelativeLayout item_rl;

            /**
             * View lookups happen once per holder, not on every bind.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                tagName = itemView.findViewById(R.id.tagName);
                imageView = itemView.findViewById(R.id.tagImg);
                item_rl = itemView.findViewById(R.id.task_item_rl);
            }
        }


        public void setOnItemClickListener(BackgroundActivity.ItemClickListener onItemClickListener) {
            itemClickListener = onItemClickListener;
        }
    }

    /**
     * Adapter for the add popup and the schedule popup; it binds PageState entries the same way as
     * TaskOptionAdapter and reports taskTagRecycler as the source recycler.
     */
    public class TaskTagAdapter extends RecyclerView.Adapter<TaskTagAdapter.TaskTagHolder> {
        public BackgroundActivity.ItemClickListener itemClickListener;
        public List<PageState> taskList;

        public TaskTagAdapter(List<PageState> taskList) {
            this.taskList = taskList;
        }

        @NonNull
        @Override
        public TaskTagHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(MainActivity.this);

            View inflate = layoutInflater.inflate(R.layout.task_item_tag, viewGroup, false);

            return new TaskTagHolder(inflate);
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull TaskTagHolder task, int position) {

            task.tagName.setText(taskList.get(position).getLabel());
            task.imageView.setBackgroundResource(taskList.get(position).getCount());

            //点击事件
            task.item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(taskTagRecycler, task.itemView, position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return taskList == null ? 0 : taskList.size();
        }

        public class TaskTagHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public TextView tagName;
            public ImageView imageView;
            public RelativeLayout item_rl;

            public TaskTagHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                tagName = itemView.findViewById(R.id.tagName);
                imageView = itemView.findViewById(R.id.tagImg);
                item_rl = itemView.findViewById(R.id.task_item_rl);
            }


        }

        public void setOnItemClickListener(BackgroundActivity.ItemClickListener onItemClickListener) {
            itemClickListener = onItemClickListener;
        }
    }


    /**
     * Outer adapter of the sticker window: one row per group with a title, an icon, a badge and an
     * inner grid of stickers. innerAdapter, innerRecycler and layoutManager2 are overwritten at
     * every bind and so refer to the row bound last.
     */
    public class MoodGroupAdapter extends RecyclerView.Adapter<MoodGroupAdapter.GroupHolder> {
        public GridLayoutManager layoutManager2;
        public InnerMoodAdapter innerAdapter;
        public RecyclerView innerRecycler;
        public BackgroundActivity.ItemClickListener itemClickListener;
        public List<ItemGroup> imageItemGroup;

        public MoodGroupAdapter(List<ItemGroup> imageItemGroup) {
            this.imageItemGroup = imageItemGroup;
        }

        @NonNull
        @Override
        public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(MainActivity.this);

            View inflate = layoutInflater.inflate(R.layout.img_item_out, parent, false);

            return new GroupHolder(inflate);
        }
        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
            // The sticker list of the row being bound, not of the row created last.
            innerRecycler = holder.itemView.findViewById(R.id.rv_img_inner);
            // A group with a null item list gets no inner adapter, badge change or label in this
            // bind, though its icon and title are still set.
            List<GroupItem> items = imageItemGroup.get(position).getItems();
            if (items != null) {
                // A new layout manager and adapter are created on every bind, three stickers per
                // row.
                layoutManager2 = new GridLayoutManager(MainActivity.this, 3);
                // 设置网格布局管理器
                innerRecycler.setLayoutManager(layoutManager2);
                innerAdapter = new InnerMoodAdapter();
                // Must follow the assignment of innerAdapter above, since bindInnerItems fills
                // whatever adapter the field holds.
                bindInnerItems(items);
                // The badge is hidden for the first group and for every group when the user is
                // VIP; the single bar evaluates both sides and gives the same result as the double
                // one.
                if (position == 0 | (sp.isVip())) {
                    holder.itemVipSmall.setVisibility(View.GONE);
                }
                // Row 0 carries the free label and every later row the VIP label.
                if (position == 0) {

                    holder.itemTitleSmall.setText("Moodbar FREE");
                } else {
                    holder.itemTitleSmall.setText("Moodbar VIP");

                }
                // 绑定适配器
                innerRecycler.setAdapter(innerAdapter);
                // position is captured per bind, so each inner listener knows which group its
                // stickers belong to.
                innerAdapter.setItemClickListener(new OnInnerItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View v, int i) {
                        // Stickers of the first group, or of any group for VIP users, open the
                        // editor; all others lead to showUpdate.
                        if (sp.isVip() | position == 0) {
                            // 处理内部列表项点击
                            openMoodEditor(items, i);
                        } else {
                            showUpdate();
                        }
                    }
                });
            }

            // The group's subtitle is the name of a drawable looked up in the fixed package;
            // getIdentifier returns 0 when no such drawable exists.
            @SuppressLint("DiscouragedApi") int img_id_list = getResources().getIdentifier(imageItemGroup.get(position)
                    .subtitle, "drawable", "com.dalbelia.moodbar");
            holder.itemImageMood.setImageResource(img_id_list);
            holder.itemTitleMood.setText(imageItemGroup.get(position).title);
            //点击事件
            holder.itemVipSmall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A badge tap reports the row position to the listener set in initViews.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(selectWindowRecycler, holder.itemView, position);
                    }
                }
            });
        }
        @Override
        public int getItemCount() {
            return imageItemGroup == null ? 0 : imageItemGroup.size();
        }

        public void bindInnerItems(List<GroupItem> items) {
            innerAdapter.setItems(items);
        }
        public class GroupHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public TextView itemTitleSmall, itemTitleMood;
            public ImageView itemImageMood;
            public TextView itemVipSmall;

            public GroupHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                itemTitleSmall = itemView.findViewById(R.id.mood_title_);
                itemTitleMood = itemView.findViewById(R.id.mood_title);
                itemImageMood = itemView.findViewById(R.id.mood_img);
                RelativeLayout item_rl = itemView.findViewById(R.id.mood_rl1);
                innerRecycler = itemView.findViewById(R.id.rv_img_inner);
                itemVipSmall = itemView.findViewById(R.id.vip_purse);
            }
        }

        public void setOnItemClickListener(BackgroundActivity.ItemClickListener onItemClickListener) {
            itemClickListener = onItemClickListener;
        }
    }
    // 内部 Adapter 用于显示 GroupItem 列表

    public class InnerMoodAdapter extends RecyclerView.Adapter<InnerMoodAdapter.InnerMoodHolder> {
        public OnInnerItemClickListener itemClickListener;
        /**
         * Starts empty, so getItemCount is 0 before setItems runs.
         */
        public List<GroupItem> items = new ArrayList<>();

        /**
         * Replaces the list reference and redraws every item.
         */
        public void setItems(List<GroupItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setItemClickListener(OnInnerItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @NonNull
        @Override
        public InnerMoodHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
            View view = inflater.inflate(R.layout.img_iteminner, parent, false);
            return new InnerMoodHolder(view);
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull InnerMoodHolder holder, int position) {

            // Each sticker's image name is resolved to a drawable id in the fixed package.
            @SuppressLint("DiscouragedApi") int img_id_list = getResources().getIdentifier(items.get(position)
                    .getImageName(), "drawable", "com.dalbelia.moodbar");
            holder.itemImageMood.setImageResource(img_id_list);
            holder.itemNameMood.setText(ResourceHelper.getStringResId(MainActivity.this, items.get(position).getNameKey()));

            //点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time is reported, with selectWindowRecycler as
                    // the source.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(selectWindowRecycler, holder.itemView, position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public class InnerMoodHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public ImageView itemImageMood;
            public TextView itemNameMood;

            public InnerMoodHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                TextView nameView = itemView.findViewById(R.id.tv_name1);
                itemImageMood = itemView.findViewById(R.id.iv_img1);
                RelativeLayout item_rl = itemView.findViewById(R.id.theme_rl1);

                itemNameMood = itemView.findViewById(R.id.innner_mood_name);
            }
        }
    }

    /**
     * Click callback of the inner sticker grid; position is the sticker's index within its group.
     */
    public interface OnInnerItemClickListener {
        void onItemClick(RecyclerView recyclerView, View view, int position);
    }

    //监听是否按下BACK键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back triggers the two-press exit check; the method returns false for every key, back
        // included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * One bottom tab: unselected and selected icon resources, a title resource and the fragment
     * class the tab host creates. The title doubles as the tab's id, and the indicator view is
     * inflated once and reused.
     */
    public class TabItem {

        public String titleCache;
        public View indicatorView;
        public ImageView indicatorIcon;
        public TextView indicatorText;
        public int unselectedIconRes;
        public int selectedIconRes;
        public int titleResId;
        public Class<? extends Fragment> fragment;

        public TabItem(int unselectedIconRes, int selectedIconRes, int titleResId, Class<? extends Fragment> fragment) {

            this.unselectedIconRes = unselectedIconRes;
            this.selectedIconRes = selectedIconRes;
            this.titleResId = titleResId;
            this.fragment = fragment;
        }

        public Class<? extends Fragment> getFragmentClass() {
            return this.fragment;
        }

        /**
         * A title id of 0 gives an empty title; otherwise the string is read once and cached, so a
         * later locale change reaches it only through the restart done by mReceiver.
         */
        public String getTitle() {
            if (this.titleResId == 0) {
                return "";
            } else {
                if (TextUtils.isEmpty(this.titleCache)) {
                    this.titleCache = MainActivity.this.getString(this.titleResId);
                }
                return this.titleCache;
            }
        }

        /**
         * Inflated on first call with no parent, with the icon in its unselected state.
         */
        public View getIndicatorView() {
            if (this.indicatorView == null) {
                this.indicatorView = MainActivity.this.getLayoutInflater().inflate(R.layout.view_tab_indicator, null);

                this.indicatorIcon = this.indicatorView.findViewById(R.id.tab_iv_image);

                // 初始化指示器状态
                this.indicatorIcon.setImageResource(this.unselectedIconRes);
            }
            return this.indicatorView;
        }

        /**
         * Swaps the icon between its two resources; the text colour changes only when
         * indicatorText has been set and the tab has a title.
         */
        public void setIndicatorSelected(boolean isSelected) {
            if (indicatorIcon != null) {
                if (isSelected) {
                    indicatorIcon.setImageResource(selectedIconRes);
                } else {
                    indicatorIcon.setImageResource(unselectedIconRes);
                }
            }

            if (indicatorText != null && titleResId != 0) {
                if (isSelected) {
                    indicatorText.setTextColor(getResources().getColor(R.color.colorPink));


                } else {
                    indicatorText.setTextColor(getResources().getColor(R.color.main_bottom_text_normal));

                }
            }

        }
    }

    /**
     * Attaches each tab's fragment class to the support fragment manager, using the tab's title as
     * its id. The first tab is marked selected by hand, since the change listener is set only
     * after the tabs are added.
     */
    public final void initTabs() {
        this.tabhost = this.findViewById(android.R.id.tabhost);
        this.tabhost.setup(this, this.getSupportFragmentManager(), android.R.id.tabcontent);
        for (int i = 0; i < this.tabItems.size(); ++i) {
            TabItem item = this.tabItems.get(i);
            // newTabSpec takes the title as tag, so tabs need distinct titles for onTabChanged to
            // tell them apart.
            TabHost.TabSpec tabSpec = this.tabhost.newTabSpec(item.getTitle()).setIndicator(item.getIndicatorView());
            this.tabhost.addTab(tabSpec, item.getFragmentClass(), null);

            // 设置第一个Tab为选中状态
            if (i == 0) {
                item.setIndicatorSelected(true);
            }

        }
        this.tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                Log.v("MainActivity", "MainActivity setOnTabChangedListener:" + tabId);
                // Tab ids are localized titles. Any id other than Index sets the screen title: the
                // first tab's string when the id equals the string named tab_title_home_letter,
                // the settings string otherwise.
                if (!tabId.equals("Index")) {
                    if (tabId.equals(ResourceHelper.getStringByName(MainActivity.this, "tab_title_home_letter"))) {
                        MainActivity.this.setTitle(R.string.tap_1);
                    } else {
                        MainActivity.this.setTitle(R.string.setting);
                    }
                }

                // Every tab's icon is recomputed, so each tab whose title equals the id shows as
                // selected and the rest as unselected.
                for (int i = 0; i < MainActivity.this.tabItems.size(); ++i) {
                    TabItem item = MainActivity.this.tabItems.get(i);
                    boolean isSelected = tabId.equals(item.getTitle());
                    item.setIndicatorSelected(isSelected);
                }
            }
        });
    }

    /**
     * Stepped by the dimming and brightening threads; each message to alphaHandler carries the
     * value as it was when sent.
     */
    public float windowAlpha = 1.0f;

    // 设置窗口透明度
    public void setWindowAlpha(float alpha) {
        // 获取窗口属性对象，它包含了窗口的设置信息
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 设置透明度
        lp.alpha = alpha;

        // 应用窗口属性
        getWindow().setAttributes(lp);
        // FLAG_DIM_BEHIND is added on every call and stays set once added.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Builds zero-padded yyyy-MM-dd text from the picker's values; monthOfYear counts from 0, so
     * month 9 and day 3 give -10-03.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String yearStr = String.valueOf(year);
        String monthStr = String.valueOf(monthOfYear + 1);
        if (monthOfYear + 1 < 10) {
            monthStr = "0" + monthStr;
        }
        String dayStr = String.valueOf(dayOfMonth);
        if (dayOfMonth < 10) {
            dayStr = "0" + dayStr;
        }
        pickedDate = yearStr + "-" + monthStr.replaceAll("-010", "-10") + "-" + dayStr;
        Log.i("datePick", pickedDate);
    }

    /**
     * Two back presses within 2000 ms close every activity of this task through finishAffinity;
     * the first press only shows a toast and arms the flag.
     */
    public final void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(MainActivity.this, getResources().getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
            // The reset runs on the Timer's background thread, and a new Timer is created for each
            // first press.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000); // 2000ms后重置标记
        } else {

            // 关闭整个应用
            finishAffinity();
        }
    }

    /**
     * Updated by the layout listener from setupKeyboardDetection; hideKeyboardIfShown relies on it
     * instead of asking the input method.
     */
    public boolean keyboardVisible = false;

    /**
     * Estimates keyboard visibility on every layout pass of the decor view. When the visible frame
     * covers less than 80 percent of the root height the keyboard counts as shown: with a 2000 px
     * root, a 1200 px frame gives 0.6, shown, and a 1900 px frame gives 0.95, hidden.
     */
    public final void setupKeyboardDetection() {

        final View rootView = getWindow().getDecorView(); // 获取根视图

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();

                // The visible frame excludes the area covered by the keyboard and the system bars.
                rootView.getWindowVisibleDisplayFrame(r);

                // The cast to double makes this a real division; integer division would give 0 for
                // any frame shorter than the root.
                double percentage = (double) (r.bottom - r.top) / rootView.getHeight();

                // 可见区域低于阈值时认为键盘已弹出

                keyboardVisible = percentage < 0.8;
            }

        });
    }

    /**
     * Toggling only when the flag says the keyboard is up keeps the toggle from opening a hidden
     * keyboard.
     */
    public void hideKeyboardIfShown() {
        Log.i("隐藏键盘", "隐藏键盘");
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Log.i("隐藏键盘", "隐藏键盘" + keyboardVisible);

        if (keyboardVisible) {

            // 如果键盘是显示状态，则切换它的可见性（即隐藏它）

            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); // 这行代码实际上切换键盘的可见性

        }

    }

    /**
     * 请求存储权限的方法
     */
    public void requestStoragePermission() {
        // 检查权限状态，如果尚未授权，则请求权限
        boolean isPer = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A request is made only when no rationale is due and read access is not yet granted; once
        // shouldShowRequestPermissionRationale returns true, this method asks nothing.
        if (!isPer) {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // AndPermission requests both read and write storage at runtime; the result is not
                // handled here.
                AndPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .start();
            }
        }
    }

    /**
     * Clearing first lets repeated calls rebuild the list without duplicates. The order sets the
     * tab order: mood list, calendar, pictures and settings, with the first one selected at start.
     */
    public final void initTabData() {
        this.tabItems.clear();
        this.tabItems.add(new TabItem(R.drawable.tab_home_unselect, R.drawable.tab_home, R.string.tap_1, MoodShowFragment.class));

        this.tabItems.add(new TabItem(R.drawable.tab_calendar_unselect, R.drawable.tab_calendar, R.string.tap3, DateCalenderFragment.class));
        this.tabItems.add(new TabItem(R.drawable.tab_shop_unselect, R.drawable.tab_shop, R.string.tap2, PictureFragment.class));

        this.tabItems.add(new TabItem(R.drawable.tab_me_unselect, R.drawable.tab_me, R.string.tap4, MoodSettingsFragment.class));

    }
}
