/*
 * Lets the user create or edit one sleep record: a start time, an end time and the day it belongs
 * to. When an editActivityMode extra is present, onCreate takes the day from intent extras;
 * otherwise it loads the record with id editId on a worker thread and hands it to handler1, which
 * copies its hours and minutes into the working fields and refreshes the labels. A bottom sheet
 * from showTimePicker edits the working start and end fields, and within the sheet only the
 * confirm button copies them into the saved fields. The commit button writes the saved fields back
 * through recordDao on a worker thread and posts EventBus events. Both popups dim the window by
 * stepping bgAlpha down on a background thread and brighten it again on dismiss, sending every
 * step through alphaHandler.
 */
package com.dalbelia.moodbar.moodactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;

import com.dalbelia.moodbar.activity.SwipeActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.test.ReboundScrollView;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.chat.xb2023.R;

import app.database.RecordDao;
import app.db.entity.ContentHolder;
import app.db.entity.SleepRecord;
import app.billing.SecurePrefs;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class EditUpdateSleepActivity extends SwipeActivity {
    /**
     * Sleep record access obtained in onCreate from the app database singleton; each query,
     * insert, update and delete on it here runs on a new thread rather than the UI thread.
     */
    public RecordDao recordDao;
    /**
     * Main screen labels: monthWeekView gets the time of day and yearMonthView the date of the
     * formatted timestamp, while the other three show start, end and duration.
     */
    public TextView monthWeekView, yearMonthView, upTimeView, downTimeView, totalTimeView;
    /**
     * Record read by id on the edit path and left null on the add path; it is read by handler1 and
     * by the update commit, which returns early while it is null.
     */
    public SleepRecord loadedRecord;
    /**
     * Id of the record to edit or delete, from the imgId extra, defaulting to 1 when the extra is
     * absent.
     */
    public int editId = 0;
    /**
     * A non-null mode selects the add path both in onCreate and in the commit button; beforeDay is
     * a date string parsed by character position when mode is not NewMoodSelectActivity.
     */
    public String mode, beforeDay;
    /**
     * Epoch milliseconds from the addTime extra, used as selectedTimestamp when mode is
     * NewMoodSelectActivity; 0 when the extra is missing.
     */
    public long addTime;
    /**
     * Single entity filled and written by the commit button; on the update path its id is set to
     * editId so the DAO update targets the loaded row.
     */
    public SleepRecord record = new SleepRecord();
    /**
     * Epoch milliseconds of the day a new record belongs to; it stays 0 unless an add branch in
     * onCreate sets it, and the insert writes it into three string fields and the date.
     */
    public long selectedTimestamp = 0;
    /**
     * Working start and end time, changed live by the sheet's pickers and shown by
     * refreshTimeViews; the defaults give 23:00 to 07:00, which is 480 minutes, shown as 8h.
     */
    public int endHour = 7, endMinute = 0, startMinute = 0, startHour = 23;
    /**
     * Last confirmed start and end time, the values the commit stores; dismissing the sheet copies
     * them back over the working fields, so an unconfirmed edit is dropped.
     */
    public int savedEndHour = 7, savedEndMinute = 0, savedStartMinute = 0, savedStartHour = 23;
    public Intent intent;
    /**
     * Current window alpha shared by the dimming and brightening threads, each of which checks and
     * changes it while holding the alphaHandler lock; 1 means undimmed.
     */
    public float bgAlpha = 1f;
    /**
     * Year parsed from beforeDay and stored in sp by the insert commit; it stays 0 on the
     * NewMoodSelectActivity branch or when beforeDay is null.
     */
    public int selectedYear = 0;
    /**
     * Created with the no-argument constructor on the thread that builds the activity, so a
     * message with what 1 runs setWindowAlpha there. The float in obj is rounded to two decimals
     * half-down: for example 0.9f, held as 0.8999999761..., becomes 0.90.
     */
    public Handler alphaHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    BigDecimal bd = new BigDecimal((float) msg.obj);
                    bd = bd.setScale(2, BigDecimal.ROUND_HALF_DOWN);
                    setWindowAlpha(bd.floatValue());
                    Log.i("backgroundAlpha", String.valueOf(bd.floatValue()));
                    break;
            }
        }
    };


    /**
     * Applies the alpha to the whole activity window and adds FLAG_DIM_BEHIND; called once for
     * each step of a fade.
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Runs on the activity's thread after the onCreate worker has loaded loadedRecord, so views
     * are touched only here. moodReserve1 to 4 hold start hour, start minute, end hour and end
     * minute as decimal strings, the layout the commit writes, and a non-numeric value throws
     * NumberFormatException. Working and saved times are both set, so dismissing the sheet without
     * confirm restores the loaded values.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String dataRecord = loadedRecord.getMonthAndWeek();
            startHour = Integer.parseInt(loadedRecord.getMoodReserve1());
            startMinute = Integer.parseInt(loadedRecord.getMoodReserve2());
            endHour = Integer.parseInt(loadedRecord.getMoodReserve3());
            endMinute = Integer.parseInt(loadedRecord.getMoodReserve4());
            savedEndHour = endHour;
            savedEndMinute = endMinute;
            savedStartHour = startHour;
            savedStartMinute = startMinute;
            long recordMillis;
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // With a dash in monthAndWeek the timestamp comes from addNewTime, otherwise from
            // monthAndYear; either one must parse as epoch milliseconds.
            if (dataRecord.contains("-")) {
                String day1 = loadedRecord.getAddNewTime();
                recordMillis = Long.parseLong(day1);
            } else {
                recordMillis = Long.parseLong(loadedRecord.getMonthAndYear());
            }
            // The milliseconds are formatted to text and then parsed back by getTimeLabel and
            // getDateLabel, both in the default time zone, so the labels show the same wall-clock
            // time.
            String formattedTime = formatter2.format(recordMillis);
            Log.i("moodDataRecordL1", formattedTime + "");
            monthWeekView.setText(getTimeLabel(formattedTime));
            yearMonthView.setText(getDateLabel(formattedTime));
            refreshTimeViews();
        }
    };

    /**
     * Wires the overflow button to a bottom popup offering cancel and delete; opening it starts a
     * thread that dims the window, and dismissing it starts another that brightens it back to full
     * alpha.
     */
    public final void setupMoreButton() {
        findViewById(R.id.more_select_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View vw = getLayoutInflater().inflate(R.layout.set_popup_mood, null);
                //加载布局
                final PopupWindow popWindow = new PopupWindow(vw, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                // 指定取消按键的id控件,并为其添加点击事件
                vw.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        popWindow.dismiss();

                    }
                });
                // Delete builds a bare SleepRecord carrying only editId as its key. The DAO delete
                // runs on a new thread, after which an update event is posted so subscribers can
                // reload, and the activity finishes.
                vw.findViewById(R.id.delete_mood_record).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        popWindow.dismiss();
                        Runnable deleteMoodRecord = new Runnable() {
                            @Override
                            public void run() {
                                SleepRecord rd = new SleepRecord();
                                rd.setRecordId(editId);
                                recordDao.deleteSleeps(rd);
                                EventBus.getDefault().post(new ContentHolder("update"));
                                finish();
                            }
                        };
                        new Thread(deleteMoodRecord).start();
                    }
                });
                popWindow.setAnimationStyle(R.style.ipopwindow_anim_style);
                popWindow.setFocusable(true);
                popWindow.setOutsideTouchable(true);
                Runnable alphaChangrate1 = new Runnable() {
                    @Override
                    public void run() {
                        // Steps alpha down by 0.1 every 3 ms: 1.0, 0.9, 0.8 and then about 0.7,
                        // which ends the loop after three messages.
                        while (bgAlpha > 0.75f) {
                            try {
                                Thread.sleep(3);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Holding the lock makes the threshold check and the decrement one
                            // step with respect to the brightening thread, which locks the same
                            // object.
                            synchronized (alphaHandler) {
                            if (bgAlpha <= 0.75f) {
                                break;
                            }
                            Message msg = alphaHandler.obtainMessage();
                            msg.what = 1;
                            bgAlpha -= 0.1f;
                            Log.i("backgroundAlpha1", String.valueOf(bgAlpha));
                            msg.obj = bgAlpha;
                            alphaHandler.sendMessage(msg);
                            }
                        }
                    }
                };
                new Thread(alphaChangrate1).start();
                // Gravity.BOTTOM with zero offsets places the popup along the bottom edge of the
                // window.
                popWindow.showAtLocation(vw, Gravity.BOTTOM, 0, 0);
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Runnable changrate = new Runnable() {
                            @Override
                            public void run() {
                                // Raises alpha by 0.01 every 3 ms until it is at least 1; starting
                                // from about 0.7, that takes roughly 30 messages.
                                while (true) {
                                    try {
                                        Thread.sleep(3);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    synchronized (alphaHandler) {
                                    if (bgAlpha >= 1f) {
                                        break;
                                    }
                                    Log.d("HeadPortrait2", "alpha:" + bgAlpha);
                                    Message msg = alphaHandler.obtainMessage();
                                    msg.what = 1;
                                    // The increment sits inside the assignment, so the message
                                    // carries the new value and not the old one.
                                    msg.obj = bgAlpha += 0.01f;
                                    alphaHandler.sendMessage(msg);
                                    }
                                }
                            }
                        };
                        new Thread(changrate).start();
                    }
                });
            }
        });
    }

    /**
     * Inflates the edit layout and sets up a transparent action bar, swipe-to-close anywhere, the
     * overflow popup and the pull-at-bottom picker. It then takes the add path (mode non-null) or
     * the load path, and wires the header buttons last on both paths.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sleep);
        // sp is a SecurePrefs instance; the commit stores the selected year or the edited id in
        // it.
        sp = SecurePrefs.getInstance(ProjectApplication.getContext());
        recordDao = AppDataBase.getInstance(ProjectApplication.getContext()).getMoodDao();
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // #00000000 has zero alpha, so the action bar and its split bar draw no background.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        setSwipeAnyWhere(true);
        setupMoreButton();

        // c holds today at local midnight; the beforeDay branch replaces only year, month and day,
        // so the resulting timestamp also falls at 00:00:00.000.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MILLISECOND, 0);

        intent = getIntent();
        editId = intent.getIntExtra("imgId", 1);
        mode = intent.getStringExtra("editActivityMode");
        beforeDay = intent.getStringExtra("beforeDay");
        addTime = intent.getLongExtra("addTime", 0);
        Log.i("升级1", String.valueOf(editId));
        monthWeekView = findViewById(R.id.month_week);
        yearMonthView = findViewById(R.id.year_month);
        upTimeView = findViewById(R.id.upTime);
        downTimeView = findViewById(R.id.downTime);
        totalTimeView = findViewById(R.id.total_time);
        ReboundScrollView reboundScrollView = findViewById(R.id.reboundScrollView);
        // Pulling past the bottom of the scroll view opens the time picker sheet; pulling past the
        // top does nothing.
        reboundScrollView.setReboundListener(new ReboundScrollView.ReboundListener() {
            @Override
            public void onTopPulled() {
            }

            @Override
            public void onBottomPulled() {

                showTimePicker();

            }
        });

        // A non-null mode means a new record built from intent extras. Null means editing the
        // record with id editId, which is loaded in the background.
        if (mode != null) {
            String modeFrom = intent.getStringExtra("editActivityMode");
            if (modeFrom != null) {
                // From NewMoodSelectActivity the timestamp arrives ready in addTime; any other
                // non-null mode derives it from beforeDay, and it stays 0 if beforeDay is null.
                if (modeFrom.equals("NewMoodSelectActivity")) {
                    selectedTimestamp = addTime;
                } else {
                    if (beforeDay != null) {
                        // beforeDay is read by position. The first four characters are parsed into
                        // selectedYear, characters 5 and 6 into month, and the last two into day. A
                        // shorter or non-numeric string throws.
                        selectedYear = Integer.parseInt(beforeDay.substring(0, 4));
                        int month = Integer.parseInt(beforeDay.substring(5, 7));
                        int day = Integer.parseInt(beforeDay.substring(beforeDay.length() - 2));
                        // Calendar months count from 0, so a parsed month of 5 is set as index 4.
                        c.set(selectedYear, month - 1, day);
                        selectedTimestamp = c.getTimeInMillis();

                    }
                }
            }

            // When no branch set selectedTimestamp, it is 0 and the labels show the epoch instant
            // in the local time zone.
            String formattedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(selectedTimestamp);
            monthWeekView.setText(getTimeLabel(formattedTime));
            yearMonthView.setText(getDateLabel(formattedTime));
            refreshTimeViews();
        } else {
            // The query runs on a new thread and its result reaches handler1 through a message
            // whose Bundle is empty, since handler1 reads the loadedRecord field directly. When no
            // row has that id, no message is sent and the labels are left as they are.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    loadedRecord = recordDao.querySleepById(editId);
                    Message msg = Message.obtain();
                    Bundle b = new Bundle();
                    msg.setData(b);
                    if (loadedRecord != null) {
                        handler1.sendMessage(msg);
                        Log.i("升级13", loadedRecord.toString());
                    }
                }
            };
            new Thread(runnable).start();
        }
        setupHeaderButtons();
    }


    /**
     * Opens a bottom sheet with two 24-hour TimePickers seeded from the working start and end,
     * plus a live duration label. Picker changes write the working fields, and confirm copies them
     * into the saved fields and the main labels before dismissing. Every dismissal restores the
     * working fields from the saved ones, so leaving without confirm drops the edit.
     */
    public final void showTimePicker() {
        final View vw = getLayoutInflater().inflate(R.layout.set_popup_sleep_datepick, null);
        //加载布局
        final PopupWindow popWindow = new PopupWindow(vw, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        final TextView total_time = vw.findViewById(R.id.view_total_time);
        vw.findViewById(R.id.comfirm_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved values must be set before the dismiss below, because the dismiss
                // listener copies the saved values back over the working fields.
                savedEndHour = endHour;
                savedEndMinute = endMinute;
                savedStartHour = startHour;
                savedStartMinute = startMinute;
                String a;
                String b = String.valueOf(savedStartHour);
                // Values below 10 get a leading zero so the label reads like 07:05.
                if (savedStartHour < 10) {
                    a = "0" + savedStartHour;
                } else {
                    a = b;
                }
                String c;
                String d = String.valueOf(savedStartMinute);
                if (savedStartMinute < 10) {
                    c = "0" + savedStartMinute;
                } else {
                    c = d;
                }


                upTimeView.setText(a + ":" + c);
                int total_timetotal_time;
                // Duration in minutes, wrapping past midnight. For example, start 22:30 and end
                // 06:15 give 375 < 1350, so 375 + 1440 - 1350 = 465, shown as 7h45m. Equal start
                // and end give 0, shown as 0h.
                if (savedEndHour * 60 + savedEndMinute >= savedStartHour * 60 + savedStartMinute) {
                    total_timetotal_time = savedEndHour * 60 + savedEndMinute - savedStartHour * 60 - savedStartMinute;
                } else {
                    total_timetotal_time = ((savedEndHour * 60 + savedEndMinute + 1440) - savedStartHour * 60 - savedStartMinute);

                }
                int qushu = total_timetotal_time % 60;
                if (qushu == 0) {
                    totalTimeView.setText(total_timetotal_time / 60 + "h");
                } else {
                    totalTimeView.setText(total_timetotal_time / 60 + "h" + qushu + "m");
                }


                String e;
                String f = String.valueOf(savedEndHour);
                if (savedEndHour < 10) {
                    e = "0" + savedEndHour;
                } else {
                    e = f;
                }
                String g;
                String h = String.valueOf(savedEndMinute);
                if (savedEndMinute < 10) {
                    g = "0" + savedEndMinute;
                } else {
                    g = h;
                }
                downTimeView.setText(e + ":" + g);
                popWindow.dismiss();
            }
        });
        vw.findViewById(R.id.cancel_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // Both pickers are switched to 24-hour mode, so hourOfDay arrives as 0 to 23 and goes
        // straight into the working fields.
        TimePicker sleepstart = vw.findViewById(R.id.start_time_picker);
        TimePicker sleepend = vw.findViewById(R.id.end_time_picker);
        sleepend.setIs24HourView(true);
        sleepstart.setIs24HourView(true);

        // The values are seeded before any listener is attached, so seeding triggers no
        // onTimeChanged callback.
        sleepstart.setCurrentHour(startHour);
        sleepstart.setCurrentMinute(startMinute);
        sleepend.setCurrentHour(endHour);
        sleepend.setCurrentMinute(endMinute);
        sleepstart.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Only the start fields change here; the sheet's own duration label updates at
                // once, while the main screen labels wait for confirm.
                startHour = hourOfDay;
                startMinute = minute;
                int total_timetotal_time;
                if (endHour * 60 + endMinute >= startHour * 60 + startMinute) {
                    total_timetotal_time = endHour * 60 + endMinute - startHour * 60 - startMinute;
                } else {
                    total_timetotal_time = ((endHour * 60 + endMinute + 1440) - startHour * 60 - startMinute);

                    Log.i("隔天", total_timetotal_time + "");
                }
                int qushu = total_timetotal_time % 60;
                if (qushu == 0) {
                    total_time.setText(total_timetotal_time / 60 + "h");

                } else {
                    total_time.setText(total_timetotal_time / 60 + "h" + qushu + "m");

                }

                Log.i("total_timetotal_time", String.valueOf(total_timetotal_time / 60));
            }
        });
        // Initial duration for the sheet label, taken from the seeded working values; the defaults
        // 23:00 and 07:00 give 480 minutes, shown as 8h.
        int total_timetotal_time;
        if (endHour * 60 + endMinute >= startHour * 60 + startMinute) {
            total_timetotal_time = endHour * 60 + endMinute - startHour * 60 - startMinute;
        } else {
            total_timetotal_time = ((endHour * 60 + endMinute + 1440) - startHour * 60 - startMinute);

        }
        int qushu = total_timetotal_time % 60;
        if (qushu == 0) {
            total_time.setText(total_timetotal_time / 60 + "h");

        } else {
            total_time.setText(total_timetotal_time / 60 + "h" + qushu + "m");

        }
        // The TimePicker's inner hour and minute NumberPickers and its divider view are found by
        // the framework's own ids, which are looked up by name in the system Resources.
        final Resources systemResources = Resources.getSystem();
        int hourNumberPickerId = systemResources.getIdentifier("hour", "id", "android");
        int minuteNumberPickerId = systemResources.getIdentifier("minute", "id", "android");
        int AnPmNumberPickerId = Resources.getSystem().getIdentifier("divider", "id", "android");
        final NumberPicker hourNumberPicker = sleepstart.findViewById(hourNumberPickerId);
        final NumberPicker minuteNumberPicker = sleepstart.findViewById(minuteNumberPickerId);
        final TextView AnPmDividerView = sleepstart.findViewById(AnPmNumberPickerId);
        // Hides the divider text shown between the hour and minute columns.
        AnPmDividerView.setVisibility(View.GONE);
        //10.0及以后用此方法添加颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29, NumberPicker offers public setTextColor, setTextSize (in pixels) and
            // setSelectionDividerHeight; a divider height of 0 removes the selection lines.
            hourNumberPicker.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
            minuteNumberPicker.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));

            hourNumberPicker.setTextSize(70);
            hourNumberPicker.setSelectionDividerHeight(0);
            minuteNumberPicker.setTextSize(60);
            minuteNumberPicker.setSelectionDividerHeight(0);
        } else {//10.0以前用此方法添加颜色
            // Below API 29 the same styling goes through the reflection helpers further down.
            setPickerColor(hourNumberPicker, R.color.colorPrimaryDark15);
            setPickerColor(minuteNumberPicker, R.color.colorPrimaryDark15);
            setPickerPaintColor(hourNumberPicker);
            setPickerPaintColor(minuteNumberPicker);
        }
        // The lookup and styling are repeated for the end picker's inner views.
        int hourNumberPickerId2 = systemResources.getIdentifier("hour", "id", "android");
        int minuteNumberPickerId2 = systemResources.getIdentifier("minute", "id", "android");
        int AnPmNumberPickerId2 = Resources.getSystem().getIdentifier("divider", "id", "android");
        final NumberPicker hourNumberPicker2 = sleepend.findViewById(hourNumberPickerId2);
        final NumberPicker minuteNumberPicker2 = sleepend.findViewById(minuteNumberPickerId2);
        final TextView AnPmDividerView2 = sleepend.findViewById(AnPmNumberPickerId2);
        AnPmDividerView2.setVisibility(View.GONE);
        //10.0及以后用此方法添加颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            hourNumberPicker2.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
            minuteNumberPicker2.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
            hourNumberPicker2.setTextSize(70);
            hourNumberPicker2.setSelectionDividerHeight(0);
            minuteNumberPicker2.setTextSize(60);
            minuteNumberPicker2.setSelectionDividerHeight(0);

        } else {//10.0以前用此方法添加颜色
            setPickerColor(hourNumberPicker2, R.color.colorPrimaryDark15);
            setPickerColor(minuteNumberPicker2, R.color.colorPrimaryDark15);
            setPickerPaintColor(hourNumberPicker2);
            setPickerPaintColor(minuteNumberPicker2);
        }
        // Mirrors the start listener for the end fields, updating only the sheet's duration label.
        sleepend.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                endHour = hourOfDay;
                endMinute = minute;
                int total_timetotal_time;
                if (endHour * 60 + endMinute >= startHour * 60 + startMinute) {
                    total_timetotal_time = endHour * 60 + endMinute - startHour * 60 - startMinute;
                } else {
                    total_timetotal_time = ((endHour * 60 + endMinute + 1440) - startHour * 60 - startMinute);
                    Log.i("隔天", total_timetotal_time + "");
                }
                int qushu = total_timetotal_time % 60;
                if (qushu == 0) {
                    total_time.setText(total_timetotal_time / 60 + "h");

                } else {
                    total_time.setText(total_timetotal_time / 60 + "h" + qushu + "m");

                }

            }
        });

        popWindow.setAnimationStyle(R.style.ipopwindow_anim_style);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // Dimming thread stepping 0.01 every 3 ms from 1 down to about 0.75, which is roughly 25
        // messages.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                while (bgAlpha > 0.75f) {
                    try {
                        Thread.sleep(3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (alphaHandler) {
                    if (bgAlpha <= 0.75f) {
                        break;
                    }
                    // Once the sheet is closed, the brightening thread alone moves bgAlpha.
                    if (!popWindow.isShowing()) {
                        break;
                    }
                    Message msg = alphaHandler.obtainMessage();
                    msg.what = 1;
                    bgAlpha -= 0.01f;
                    Log.i("backgroundAlpha1", String.valueOf(bgAlpha));
                    msg.obj = bgAlpha;
                    alphaHandler.sendMessage(msg);
                    }
                }
            }
        };
        // The sheet is shown before the thread starts, so the isShowing check in the loop does not
        // stop it on its first pass.
        popWindow.showAtLocation(vw, Gravity.BOTTOM, 0, 0);
        new Thread(runnable).start();
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restoring the working fields from the saved ones is what discards unconfirmed
                // picker changes; after confirm the two sets are already equal.
                endHour = savedEndHour;
                endMinute = savedEndMinute;
                startHour = savedStartHour;
                startMinute = savedStartMinute;
                Runnable changrate = new Runnable() {
                    @Override
                    public void run() {
                        while (true) {
                            try {
                                Thread.sleep(3);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Holding the same lock as the dimming loop means a check-and-step
                            // here cannot interleave with a dimming step that is still running.
                            synchronized (alphaHandler) {
                            if (bgAlpha >= 1f) {
                                break;
                            }
                            Log.d("HeadPortrait2", "alpha:" + bgAlpha);
                            Message msg = alphaHandler.obtainMessage();
                            msg.what = 1;
                            msg.obj = bgAlpha += 0.01f;
                            alphaHandler.sendMessage(msg);
                            }
                        }
                    }
                };
                new Thread(changrate).start();
            }
        });
    }

    /**
     * Below API 29, it sets the colour on each EditText child and, through reflection, on the
     * private mSelectorWheelPaint that draws the scrolling numbers, then clears the private
     * mSelectionDivider drawable. Each field's previous accessibility flag is restored after use.
     * Any exception is swallowed, so steps that ran before it stay applied. From API 29 it calls
     * the public setTextColor instead.
     */
    public void setPickerColor(NumberPicker picker, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            final int count = picker.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = picker.getChildAt(i);
                if (child instanceof EditText) {
                    try {
                        ((EditText) child).setTextColor(color);
                        picker.invalidate();
                        Field selectorWheelPaintField2 = picker.getClass()
                                .getDeclaredField("mSelectorWheelPaint");
                        boolean accessible02 = selectorWheelPaintField2
                                .isAccessible();
                        selectorWheelPaintField2.setAccessible(true);
                        ((Paint) selectorWheelPaintField2.get(picker))
                                .setColor(color);
                        selectorWheelPaintField2.setAccessible(accessible02);
                        picker.invalidate();
                        Field selectionDivider = picker.getClass().getDeclaredField(
                                "mSelectionDivider");
                        boolean accessible = selectionDivider.isAccessible();
                        selectionDivider.setAccessible(true);
                        selectionDivider.set(picker, null);
                        selectionDivider.setAccessible(accessible);
                        picker.invalidate();
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            picker.setTextColor(color);

        }
    }

    /**
     * Resolves colorPrimaryDark15 and, for each child, looks up the private mSelectorWheelPaint,
     * sets that colour on it and on the child as an EditText, then redraws. Missing fields, access
     * failures and illegal arguments are logged, and the loop moves on to the next child.
     */
    public final void setPickerPaintColor(NumberPicker picker) {
        final int count = picker.getChildCount();
        int color = getResources().getColor(R.color.colorPrimaryDark15);
        for (int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);
            try {
                Field selectorWheelPaintField = picker.getClass().getDeclaredField("mSelectorWheelPaint");
                selectorWheelPaintField.setAccessible(true);
                ((Paint) selectorWheelPaintField.get(picker)).setColor(color);
                ((EditText) child).setTextColor(color);
                picker.invalidate();
            } catch (NoSuchFieldException e) {
                Log.w("setColor", e);
            } catch (IllegalAccessException e) {
                Log.w("setColor", e);
            } catch (IllegalArgumentException e) {
                Log.w("setColor", e);
            }

        }
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string and returns only its time as " HH:mm" with a leading
     * space, so a time part of 23:05:00 gives " 23:05". An unparsable string returns an empty
     * string.
     */
    public final String getTimeLabel(String moodDataRecordL) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar selectedDate = Calendar.getInstance();
        try {
            //用指定格式解析字符串
            selectedDate.setTime(formatter.parse(moodDataRecordL));

            Date selectedDateR = selectedDate.getTime();//得到Date类型时间
            //转换Date时间为字符串，转换时间格式
            SimpleDateFormat formatter1 = new SimpleDateFormat(" HH:mm", Locale.UK);
            String format_monthAndDate2 = formatter1.format(selectedDateR);//输出
            Log.i("visibleItemCountsssc尾12", format_monthAndDate2 + "");
            return format_monthAndDate2;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same parse as getTimeLabel, reformatted as dd MMMM yyyy with the UK locale, so the month is
     * spelled out in English whatever the device language; an unparsable string returns an empty
     * string.
     */
    public final String getDateLabel(String moodDataRecordL) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar selectedDate = Calendar.getInstance();
        try {
            //用指定格式解析字符串
            selectedDate.setTime(formatter.parse(moodDataRecordL));

            Date selectedDateR = selectedDate.getTime();//得到Date类型时间
            //转换Date时间为字符串，转换时间格式
            SimpleDateFormat formatter3 = new SimpleDateFormat("dd MMMM yyyy", Locale.UK);
            String format_monthAndDate2 = formatter3.format(selectedDateR);//输出

            Log.i("visibleItemCountsssc尾12", format_monthAndDate2 + "");
            return format_monthAndDate2;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Back closes without saving. Commit starts the insert or update on a worker thread and
     * finishes the activity right away, without waiting for the write.
     */
    public void setupHeaderButtons() {
        sp.getCurrentState();

        RelativeLayout backArrow = findViewById(R.id.closed_img);
        RelativeLayout commit = findViewById(R.id.right_img);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditUpdateSleepActivity.this.finish();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("modeAC", "" + mode);
                // A non-null mode inserts a new record. Otherwise loadedRecord is updated
                // under id editId.
                if (mode != null) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // On insert, the same selectedTimestamp string goes into monthAndYear,
                            // monthAndWeek and addNewTime; with no dash in monthAndWeek, handler1
                            // later reads monthAndYear as the timestamp.
                            record.setMonthAndYear(String.valueOf(selectedTimestamp));
                            record.setMonthAndWeek(String.valueOf(selectedTimestamp));
                            record.setAddNewTime(String.valueOf(selectedTimestamp));
                            sp.setSelectMonth("" + selectedYear);
                            // moodReserve1 to 4 take the confirmed saved times in the order
                            // handler1 parses them back; moodReserve5 and date get the day as
                            // yyyy-MM-dd.
                            record.setMoodReserve1(String.valueOf(savedStartHour));
                            record.setMoodReserve2(String.valueOf(savedStartMinute));
                            record.setMoodReserve3(String.valueOf(savedEndHour));
                            record.setMoodReserve4(String.valueOf(savedEndMinute));
                            String dateString = new SimpleDateFormat("yyyy-MM-dd").format(selectedTimestamp);
                            record.setMoodReserve5(String.valueOf(dateString));
                            record.setDate(dateString);
                            recordDao.insertSleepRecord(record);
                            // The addnew and monthu events let subscribers refresh after the
                            // insert.
                            EventBus.getDefault().post(new ContentHolder("addnew"));
                            EventBus.getDefault().post(new ContentHolder("monthu"));
                        }
                    };
                    new Thread(runnable).start();
                } else {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (loadedRecord == null) {
                                return;
                            }
                            long currentTime = System.currentTimeMillis();
                            // Fields not edited on this screen are copied from loadedRecord so the update
                            // keeps them. This needs the record to be loaded, which only happens on the
                            // edit path.
                            record.setRecordId(editId);
                            record.setModifyTime(String.valueOf(currentTime));
                            // sp records the edited id before the update is written.
                            sp.setAcuPosition(editId);
                            record.setMonthAndWeek(loadedRecord.getMonthAndWeek());
                            record.setMonthAndYear(loadedRecord.getMonthAndYear());
                            record.setAddNewTime(loadedRecord.getAddNewTime());
                            record.setMoodReserve1(String.valueOf(savedStartHour));
                            record.setMoodReserve2(String.valueOf(savedStartMinute));
                            record.setMoodReserve3(String.valueOf(savedEndHour));
                            record.setMoodReserve4(String.valueOf(savedEndMinute));
                            record.setMoodReserve5(String.valueOf(loadedRecord.getMoodReserve5()));
                            record.setDate(loadedRecord.getDate());
                            // The update matches on the record id set above; modifyTime holds the
                            // current epoch milliseconds.
                            recordDao.updateSleepRecords(record);
                            EventBus.getDefault().post(new ContentHolder("update"));
                            EventBus.getDefault().post(new ContentHolder("monthu"));
                        }
                    };
                    new Thread(runnable).start();

                }
                // finish runs right after the worker thread is started, on both paths.
                EditUpdateSleepActivity.this.finish();
            }
        });
    }

    /**
     * Shows the working start, end and duration on the main screen, and makes the start label and
     * the end row open the picker. Called from onCreate's add path and from handler1, so it shows
     * whichever values were set last.
     */
    public final void refreshTimeViews() {
        LinearLayout timeBottomLinearLayout = findViewById(R.id.downTime_ll);
        upTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
        timeBottomLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
        // Zero-padding as in the confirm handler, so hour 7 and minute 5 become 07:05.
        String e;
        String f = String.valueOf(endHour);
        if (endHour < 10) {
            e = "0" + endHour;
        } else {
            e = f;
        }
        String g;
        String h = String.valueOf(endMinute);
        if (endMinute < 10) {
            g = "0" + endMinute;
        } else {
            g = h;
        }
        String a;
        String b = String.valueOf(startHour);
        if (startHour < 10) {
            a = "0" + startHour;
        } else {
            a = b;
        }
        String c;
        String d = String.valueOf(startMinute);
        if (startMinute < 10) {
            c = "0" + startMinute;
        } else {
            c = d;
        }

        downTimeView.setText(e + ":" + g);
        upTimeView.setText(a + ":" + c);
        int total_timetotal_time;
        // Same midnight-wrapping duration: start 23:30 and end 23:15 give 1395 < 1410, so 1395 +
        // 1440 - 1410 = 1425 minutes, shown as 23h45m.
        if (endHour * 60 + endMinute >= startHour * 60 + startMinute) {
            total_timetotal_time = endHour * 60 + endMinute - startHour * 60 - startMinute;
        } else {
            // 跨过午夜时加上一天的分钟数
            total_timetotal_time = ((endHour * 60 + endMinute + 1440) - startHour * 60 - startMinute);

        }
        // qushu is the leftover minutes; when it is 0 the minute part is dropped, so 480 shows as
        // 8h rather than 8h0m.
        int qushu = total_timetotal_time % 60;
        if (qushu == 0) {
            totalTimeView.setText(total_timetotal_time / 60 + "h");
        } else {
            totalTimeView.setText(total_timetotal_time / 60 + "h" + qushu + "m");
        }
    }

}
