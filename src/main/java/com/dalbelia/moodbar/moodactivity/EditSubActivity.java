/*
 * Lets the user add a new sub-item under a parent record, or edit one that exists, where all
 * sub-items of a parent are kept as a JSON array in the parent's moodreserve4 field. onCreate
 * reads the intent extras and starts loadThread, which loads the parent through the DAO and
 * decodes its sub-item list. In edit mode (editActivityMode non-null) loadThread then messages
 * messageHandler, which fills the editor on the main thread. save() runs on its own thread, waits
 * for loadThread with join, rebuilds the list, writes a copy of the parent back with
 * dao.updateTodos and posts EventBus events. A layout listener keeps keyboardVisible current so
 * hideKeyboard only toggles the soft input while it is showing.
 */
package com.dalbelia.moodbar.moodactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.activity.SwipeActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.chat.xb2023.R;

import app.database.RecordDao;
import app.db.entity.ContentHolder;
import app.db.entity.TagHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditSubActivity extends SwipeActivity {
    /**
     * Id of the parent record, read from the "editId" extra, which defaults to 1 when absent; also
     * stored as text in a new sub-item's moodreserve4.
     */
    public int editId;
    public RecordDao dao;
    /**
     * Millisecond time from the intent; in add mode it becomes selectedTime, which sets the new
     * sub-item's monthandyear and date.
     */
    public long addTime;
    /**
     * editActivityMode null means add mode; addNewTime picks the sub-item to edit by matching its
     * addnewtime text; descTime and groupId go into a new sub-item's monthandweek and modifytime;
     * taskMode is one of task, event, note or reservation.
     */
    public String descTime,taskMode,editActivityMode,addNewTime,groupId;
    public long selectedTime =0;
    public Intent intent;
    /**
     * Kept in a field so save() can join it before reading the loaded records.
     */
    private Thread loadThread;
    public TodoDataRecord parentRecord;
    /**
     * Starts as an empty record and stays so when no sub-item's addnewtime equals addNewTime.
     */
    public TodoDataRecord subRecord = new TodoDataRecord();
    /**
     * Decoded sub-items of the parent; filled by loadThread, then replaced or extended by save().
     */
    public List<TodoDataRecord> subRecords = new ArrayList<>();
    public EditText addEditText,subEditText;
    public ImageView typeImage;
    public TextView typeText;

    /**
     * Static entry point that only forwards to save().
     */
    public static void saveFor(EditSubActivity activity) {
        activity.save();
    }

    /**
     * Returns the value it stores, so callers can use it inline.
     */
    public static boolean setKeyboardVisible(EditSubActivity activity, boolean visible) {
        activity.keyboardVisible = visible;
        return visible;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sub);
        // 启用全屏侧滑（页面任意位置滑动）
        setSwipeAnyWhere(true);
        this.dao = AppDataBase.getInstance(ProjectApplication.getContext()).getMoodDao();
        TextView date1 = findViewById(R.id.date_1);
        TextView date2 = findViewById(R.id.date_2);
        TextView date3 = findViewById(R.id.date_3);
        TextView date4 = findViewById(R.id.date_4);
        // The four date_N views act as one single-choice group: each click paints the clicked view
        // yellow with dark text, paints the other three gray, and sets taskMode to task, event,
        // note or reservation in that order.
        date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                date1.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                date2.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date3.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date4.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date1.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                date2.setTextColor(getResources().getColor(R.color.gray70));
                date3.setTextColor(getResources().getColor(R.color.gray70));
                date4.setTextColor(getResources().getColor(R.color.gray70));
                taskMode="task";
            }

        });
        date2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                date1.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date2.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                date3.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date4.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date1.setTextColor(getResources().getColor(R.color.gray70));
                date2.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                date3.setTextColor(getResources().getColor(R.color.gray70));
                date4.setTextColor(getResources().getColor(R.color.gray70));
                taskMode="event";
            }

        });
        date3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                date1.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date2.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date3.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                date4.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date1.setTextColor(getResources().getColor(R.color.gray70));
                date2.setTextColor(getResources().getColor(R.color.gray70));
                date3.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                date4.setTextColor(getResources().getColor(R.color.gray70));
                taskMode="note";
            }

        });
        date4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                date1.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date2.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date3.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date4.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                date1.setTextColor(getResources().getColor(R.color.gray70));
                date2.setTextColor(getResources().getColor(R.color.gray70));
                date3.setTextColor(getResources().getColor(R.color.gray70));
                date4.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                taskMode="reservation";
            }

        });
        TextView subTitle = findViewById(R.id.sub_title);
        RelativeLayout editSubDialogRl = findViewById(R.id.edit_sub_dialog_rl);
        RelativeLayout addNewSubTitleRl = findViewById(R.id.add_new_sub_title_rl);
        typeImage = findViewById(R.id.task_img);
        typeText = findViewById(R.id.task_text);
        addEditText = findViewById(R.id.task_edit_text);
        subEditText = findViewById(R.id.task_sub_edit_text);
        intent = getIntent();     //得到intent对象；
        // Default of 1 is used when the extra is missing.
        editId = intent.getIntExtra("editId",1);
        editActivityMode = intent.getStringExtra("editActivityMode");
        addTime = intent.getLongExtra("addTime",0);
        descTime = intent.getStringExtra("descTime");
        addNewTime = intent.getStringExtra("addNewTime");
        groupId = intent.getStringExtra("groupId");
        // A missing extra falls back to "task", so save() never writes a null type in add mode.
        taskMode = intent.getStringExtra("taskMode");
        if(taskMode==null){
            taskMode="task";
        }
        // Registered before any keyboard toggle, so keyboardVisible tracks the first show.
        registerKeyboardListener();
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. parentRecord, subRecords and subRecord are filled here
                // and read later by save() on another thread, which waits for this one to finish.
                parentRecord = dao.queryTodoById(editId);
                // 创建Message对象
                Message message  = Message.obtain();
                // 将需要传递的数据封装在Bundle对象中
                Bundle bundle = new Bundle();
                // 设置Message对象的数据
                message.setData(bundle);
                // Both decoding and the edit-mode message sit inside this check, so with a null
                // moodreserve4 the edit form stays empty.
                if(parentRecord.getMoodreserve4()!=null){
                    Log.i("升级13", String.valueOf(parentRecord.toString()));
                    // Text is decoded only when it contains the key name moodreserve4; sub-items
                    // written by save() in add mode set that field, so their serialized form
                    // includes it.
                    if(parentRecord.getMoodreserve4().contains("moodreserve4")){
                        List<TodoDataRecord> subRecordsListResult = JSON.parseArray(parentRecord.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                        subRecords.addAll(subRecordsListResult);
                        // The first sub-item whose addnewtime equals addNewTime wins; later
                        // duplicates are ignored.
                        for(TodoDataRecord todoDataRecord : subRecordsListResult) {
                            if(todoDataRecord.getAddnewtime().equals(addNewTime)) {
                                subRecord = todoDataRecord;
                                break;
                            }
                        }
                        Log.i("升级13", String.valueOf(subRecord.toString()));
                    }
                    // Only edit mode needs the form filled from subRecord; add mode uses this
                    // thread just for save().
                    if(editActivityMode!=null){
                        messageHandler.sendMessage(message);
                    }
                }
            }
        });
        loadThread.start();
        // Add mode: shows the add panel with an empty field and takes the date from addTime.
        if(editActivityMode==null){
            selectedTime = addTime;
            subTitle.setText(getResources().getString(R.string.add_sub));
            addNewSubTitleRl.setVisibility(View.VISIBLE);
            editSubDialogRl.setVisibility(View.GONE);
            addEditText.setText("");
            // Posted 100 ms later, after onCreate returns, then focuses the field, puts the cursor
            // at the end and toggles the keyboard.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    addEditText.requestFocus();
                    addEditText.setSelection(addEditText.getText().length());
                    //开启软键盘
                    toggleKeyboard(EditSubActivity.this);
                }
            }, 100);
        }else{
            subTitle.setText(getResources().getString(R.string.edit));
            addNewSubTitleRl.setVisibility(View.GONE);
            editSubDialogRl.setVisibility(View.VISIBLE);
        }
        RelativeLayout closedImg = findViewById(R.id.closed_img);
        closedImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                finish();
            }
        });
        RelativeLayout rightImg = findViewById(R.id.right_img);
        // save() only starts a worker thread, so finish() runs at once and the write goes on after
        // the screen closes.
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更新数据库
                save();
                hideKeyboard();
                finish();
            }
        });
    }
    /**
     * Created in a field initializer while the activity is built, so it is bound to the main
     * looper and handleMessage runs on the UI thread, where views may be touched.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Maps the stored type to its icon and label; a null or unknown type leaves both as
            // laid out.
            if(subRecord.getMoodffheight()!=null){
                switch (subRecord.getMoodffheight()) {
                    case "task":
                        typeImage.setBackgroundResource(R.drawable.task_incomplete);
                        typeText.setText(R.string.task);
                        break;
                    case "note":
                        typeImage.setBackgroundResource(R.drawable.note);
                        typeText.setText(R.string.note);
                        break;
                    case "reservation":
                        typeImage.setBackgroundResource(R.drawable.appointment_incomplete);
                        typeText.setText(getResources().getString(R.string.appointment));
                        break;
                    case "event":
                        typeImage.setBackgroundResource(R.drawable.event_incomplete);
                        typeText.setText(R.string.event);
                        break;
                }
            }
            // Fills the edit field with the current description, then focuses it after 100 ms with
            // the cursor at the end.
            subEditText.setText(subRecord.getMooddescribe());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    subEditText.requestFocus();
                    subEditText.setSelection(subEditText.getText().length());
                    //开启软键盘
                    toggleKeyboard(EditSubActivity.this);
                }
            }, 100);
        }
    };
    //更新数据库
    public final void save(){
        // Worker thread; joining loadThread guarantees parentRecord and subRecords are loaded. If
        // interrupted while waiting it restores the interrupt flag and returns without writing
        // anything.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                TodoDataRecord subTodo = new TodoDataRecord();
                // Edit branch: copies every field of subRecord except the description, which comes
                // from subEditText.
                if(editActivityMode!=null){
                    subTodo.setId(subRecord.getId());
                    subTodo.setAddnewtime(subRecord.getAddnewtime());
                    subTodo.setImgInfoModels(subRecord.getImgInfoModels());
                    subTodo.setModifytime(subRecord.getModifytime());
                    subTodo.setMonthandweek(subRecord.getMonthandweek());
                    subTodo.setMonthandyear(subRecord.getMonthandyear());
                    subTodo.setMooddescribe(subEditText.getText().toString());
                    subTodo.setMoodffheight(subRecord.getMoodffheight());
                    subTodo.setMoodid(subRecord.getMoodid());
                    subTodo.setMoodimg(subRecord.getMoodimg());
                    subTodo.setMoodnowtime(subRecord.getMoodnowtime());
                    subTodo.setMoodreserve1(subRecord.getMoodreserve1());
                    subTodo.setMoodreserve2(subRecord.getMoodreserve2());
                    subTodo.setMoodreserve3(subRecord.getMoodreserve3());
                    subTodo.setMoodreserve4(subRecord.getMoodreserve4());
                    subTodo.setMoodreserve5(subRecord.getMoodreserve5());
                    subTodo.setDate(subRecord.getDate());
                    // Replaces the first entry whose addnewtime equals addNewTime; with no match
                    // the list is written back unchanged.
                    for(int a = 0 ;a<subRecords.size();a++){
                        if(subRecords.get(a).getAddnewtime().equals(addNewTime)){
                            subRecords.set(a,subTodo);
                            break;
                        }
                    }
                    // The parent is rebuilt field by field with only moodreserve4 replaced by the
                    // new JSON, then updated and announced as "update".
                    String json = JSON.toJSONString(subRecords);
                    TodoDataRecord todo = new TodoDataRecord();
                    todo.setId(parentRecord.getId());
                    todo.setAddnewtime(parentRecord.getAddnewtime());
                    todo.setImgInfoModels(parentRecord.getImgInfoModels());
                    todo.setModifytime(parentRecord.getModifytime());
                    todo.setMonthandweek(parentRecord.getMonthandweek());
                    todo.setMonthandyear(parentRecord.getMonthandyear());
                    todo.setMooddescribe(parentRecord.getMooddescribe());
                    todo.setMoodffheight(parentRecord.getMoodffheight());
                    todo.setMoodid(parentRecord.getMoodid());
                    todo.setMoodimg(parentRecord.getMoodimg());
                    todo.setMoodnowtime(parentRecord.getMoodnowtime());
                    todo.setMoodreserve1(parentRecord.getMoodreserve1());
                    todo.setMoodreserve2(parentRecord.getMoodreserve2());
                    todo.setMoodreserve3(parentRecord.getMoodreserve3());
                    todo.setMoodreserve4(json);
                    todo.setMoodreserve5(parentRecord.getMoodreserve5());
                    todo.setDate(parentRecord.getDate());
                    dao.updateTodos(todo);
                    EventBus.getDefault().post(new ContentHolder("update"));
                }else{
                    // Add branch: builds the new sub-item. Its addnewtime is the current time in
                    // milliseconds as text, which later acts as its key when it is edited.
                    long currentTimeMillis = System.currentTimeMillis();
                    subTodo.setId(parentRecord.getId());
                    subTodo.setMonthandyear(String.valueOf(selectedTime));
                    subTodo.setMonthandweek(descTime);
                    subTodo.setAddnewtime(String.valueOf(currentTimeMillis));
                    subTodo.setModifytime(groupId);
                    subTodo.setMooddescribe(addEditText.getText().toString());
                    subTodo.setMoodffheight(taskMode);
                    // Links the sub-item to its parent by id, and the "sub" marker in moodreserve5
                    // tags it as a sub-item.
                    subTodo.setMoodreserve4(String.valueOf(editId));
                    subTodo.setMoodreserve5("sub");
                    subTodo.setMoodreserve1("1");
                    // Pattern keeps only the day part of selectedTime, formatted in the device's
                    // default time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String now = sdf.format(selectedTime);
                    subTodo.setDate(now);
                    // Re-decodes the parent's raw text instead of reusing the loaded list, since
                    // loadThread only decoded text containing "moodreserve4"; here any non-empty
                    // text is parsed.
                    subRecords.clear();
                    if(parentRecord.getMoodreserve4()!=null&&!parentRecord.getMoodreserve4().equals("")){
                        List<TodoDataRecord> subRecordsListResult = JSON.parseArray(parentRecord.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                        subRecords.addAll(subRecordsListResult);
                    }
                    // New sub-items are always appended at the end of the list.
                    subRecords.add(subTodo);
                    String json = JSON.toJSONString(subRecords);
                    String taskMode1 = json;
                    Log.i("taskMode1",taskMode1);
                    TodoDataRecord todo = new TodoDataRecord();
                    todo.setId(parentRecord.getId());
                    todo.setAddnewtime(parentRecord.getAddnewtime());
                    todo.setImgInfoModels(parentRecord.getImgInfoModels());
                    todo.setModifytime(parentRecord.getModifytime());
                    todo.setMonthandweek(parentRecord.getMonthandweek());
                    todo.setMonthandyear(parentRecord.getMonthandyear());
                    todo.setMooddescribe(parentRecord.getMooddescribe());
                    todo.setMoodffheight(parentRecord.getMoodffheight());
                    todo.setMoodid(parentRecord.getMoodid());
                    todo.setMoodimg(parentRecord.getMoodimg());
                    todo.setMoodnowtime(parentRecord.getMoodnowtime());
                    todo.setMoodreserve1(parentRecord.getMoodreserve1());
                    todo.setMoodreserve2(parentRecord.getMoodreserve2());
                    todo.setMoodreserve3(parentRecord.getMoodreserve3());
                    todo.setMoodreserve4(taskMode1);
                    todo.setMoodreserve5(parentRecord.getMoodreserve5());
                    todo.setDate(parentRecord.getDate());
                    // Writes the parent copy with the extended list and posts "addnew" so
                    // listeners refresh.
                    dao.updateTodos(todo);
                    EventBus.getDefault().post(new ContentHolder("addnew"));
                    // Resets selectedTime so a later save() in the same screen starts from the
                    // intent's time again.
                    selectedTime = addTime;
                }
                // Posted after either branch once the database write is done.
                EventBus.getDefault().post(new TagHolder("updateSchedule"));
            }
        }).start();
    }
    /**
     * On every global layout pass, compares the visible window height to the decor view height.
     * Example: decor 2000 px, visible 1200 px gives 0.6, below 0.8, so keyboard shown; visible
     * 1900 px gives 0.95, so hidden.
     */
    public final void registerKeyboardListener() {
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int screenHeight = decorView.getHeight();
                int visibleHeight = r.bottom - r.top;
                double keyboardRatio = (double) visibleHeight / screenHeight;
                boolean isKeyboardVisible = keyboardRatio < 0.8; // 键盘显示比例阈值
                EditSubActivity.setKeyboardVisible(EditSubActivity.this, isKeyboardVisible);
            }
        });
    }
    /**
     * Written by the layout listener on the main thread and read by hideKeyboard.
     */
    public boolean keyboardVisible = false;

    public void hideKeyboard() {
        Log.i("隐藏键盘","隐藏键盘");
        InputMethodManager imm= (InputMethodManager)  getSystemService(INPUT_METHOD_SERVICE);
        Log.i("隐藏键盘","隐藏键盘"+keyboardVisible);
        // toggleSoftInput flips the keyboard state, so toggling only while it is shown keeps it
        // from popping up on close.
        if (keyboardVisible) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Flips the soft keyboard, which shows it when hidden; any exception is printed and ignored.
     */
    public void toggleKeyboard(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
