package com.dalbelia.moodbar.moodactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.activity.SwipeActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.chat.xb2023.R;

import app.database.RecordDao;
import app.db.entity.ContentHolder;
import app.db.entity.TagHolder;
import app.db.entity.TextPair;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Function: 新建或编辑任务，选择标签分组与日期
 */
public class EditTaskActivity extends SwipeActivity implements DatePicker.OnDateChangedListener {
    public EditText taskEditText;
    public ImageView taskImg;
    public TextView taskText;
    /**
     * Section names shown both in the tag row and in the tag panel; the same list instance goes to
     * both adapters, so panel edits appear in each after notifyDataSetChanged. onCreate never
     * leaves it empty, and entry 0 can never be deleted.
     */
    public List<TextPair> sections;
    public Intent intent;
    /**
     * Id of the record to load in edit mode; defaults to 1 when the intent has no editId extra.
     */
    public int editId;
    public RecordDao todoDao;
    /**
     * Record loaded by the worker thread in edit mode; stays null for a new record, and
     * onSaveClick skips the update branch while it is null.
     */
    public TodoDataRecord todoRecord;
    /**
     * Position in sections of the chosen section, whose name onSaveClick stores in the record's
     * modifytime. Starts at 0, the first section.
     */
    public int selectedIndex;
    public MoodHalfSelectAdapter moodAdapter;
    /**
     * Position being edited in the tag panel; set when a panel row is tapped and read by the
     * delete and confirm handlers.
     */
    public int editIndex;
    /**
     * True when the editor was opened from an existing panel row, false when opened through the
     * add button; on confirm it picks between replacing the entry at editIndex and appending.
     */
    public boolean isEditingSection;
    /**
     * Time passed in the intent, 0 when absent; it picks which date chip starts highlighted and is
     * the starting selectedDate of a new record.
     */
    public long addTime;
    /**
     * Null for a new record; any other value makes onCreate load, and onSaveClick update, an
     * existing record.
     */
    public String editActivityMode;
    /**
     * Epoch milliseconds of the day a new record is filed under; set by the date chips and the
     * picker, read by onSaveClick.
     */
    public long selectedDate = 0;
    /**
     * Type of a new record, matched against task, note, reservation and event below and stored as
     * moodffheight.
     */
    public String taskMode;
    /**
     * Kept current by the layout listener from registerKeyboardListener; hideKeyboard relies on
     * it.
     */
    public boolean keyboardVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_task);
        setSwipeAnyWhere(true);
        intent = getIntent();
        editId = intent.getIntExtra("editId", 1);
        editActivityMode = intent.getStringExtra("editActivityMode");
        addTime = intent.getLongExtra("addTime", 0);
        taskMode = intent.getStringExtra("taskMode");

        // Base time for the today and tomorrow chips, 0 when the extra is missing.
        long nowTime = intent.getLongExtra("nowTime", 0);
        // Builds midnight at the start of today in the device time zone; the format and parse
        // round trip below yields the same instant, so todayTime is that midnight.
        Calendar temp = Calendar.getInstance();
        temp.setTime(new Date());
        temp.set(Calendar.MINUTE, 0);
        temp.set(Calendar.SECOND, 0);
        temp.set(Calendar.HOUR_OF_DAY, 0);
        temp.set(Calendar.MILLISECOND, 0);
        temp.getTimeZone();
        Date time = temp.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String tempString = sdf.format(time);
        long todayTime = sdf.parse(tempString, (new ParsePosition(0))).getTime();

        // The dao is used here only from worker threads: the load in edit mode and onSaveClick.
        todoDao = AppDataBase.getInstance(ProjectApplication.getContext()).getMoodDao();
        //标签分组
        RecyclerView tagRv = findViewById(R.id.tag_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRv.setLayoutManager(layoutManager);

        sections = new ArrayList<TextPair>();
        // With no stored tag groups, a single default section is used.
        if (sp.getTagGroup().equals("")) {
            sections.add(new TextPair("1", "TO DO"));
        } else {
            // The stored string is parsed as a JSON array of TextPair; entries with a null or
            // empty name are dropped, and if none survive the default section is added, so
            // sections is never empty.
            List<TextPair> historyList = JSON.parseArray(sp.getTagGroup())
                    .toJavaList(TextPair.class);
            for (TextPair i : historyList) {
                if (i.getSecond() != null && !i.getSecond().equals("")) {
                    sections.add(i);
                }
            }
            if (sections.size() == 0) {
                sections.add(new TextPair("1", "TO DO"));
            }
        }
        // Kept in moodAdapter so the listeners and handler can refresh the row.
        MoodHalfSelectAdapter adapter = new MoodHalfSelectAdapter(sections);
        moodAdapter = adapter;
        tagRv.setAdapter(adapter);
        //关闭编辑对话框，存储日记
        RelativeLayout closedImg = findViewById(R.id.closed_img);
        RelativeLayout rightImg = findViewById(R.id.right_img);
        taskImg = findViewById(R.id.task_img);
        taskText = findViewById(R.id.task_text);
        closedImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                EditTaskActivity.this.finish();
            }
        });
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTaskActivity.this.onSaveClick();
                hideKeyboard();
                EditTaskActivity.this.finish();
            }
        });
        final RelativeLayout tagListLayout = findViewById(R.id.tag_list_rl);
        RelativeLayout closedTagImg = findViewById(R.id.closed_tag_img);
        RelativeLayout rightTagImg = findViewById(R.id.right_tag_img);
        final TextView tagAddView = findViewById(R.id.tag_add);
        RecyclerView tagGroupRv = findViewById(R.id.tag_group_rv);
        final RelativeLayout addListLayout = findViewById(R.id.add_list_rl);
        final TextView tagTitle = findViewById(R.id.tag_title);
        RelativeLayout addRightTagImg = findViewById(R.id.add_right_tag_img);
        RelativeLayout addClosedTagImg = findViewById(R.id.add_closed_tag_img);
        final TextView deleteTagView = findViewById(R.id.delete_tag);
        final EditText addTagContent = findViewById(R.id.add_tag_content);
        taskEditText = findViewById(R.id.task_edit_text);
        RelativeLayout taskTimeLayout = findViewById(R.id.task_time_rl);
        final TextView date1 = findViewById(R.id.date_1);
        final TextView date2 = findViewById(R.id.date_2);
        final TextView date3 = findViewById(R.id.date_3);
        //日期设置
        if (addTime >= todayTime & addTime < todayTime + 86400000) {//24小时
            date1.setBackgroundResource(R.drawable.shape_corner_png_yellow);
            date2.setBackgroundResource(R.drawable.shape_corner_png_gray);
            date3.setBackgroundResource(R.drawable.shape_corner_png_gray);
            date1.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
            date2.setTextColor(getResources().getColor(R.color.color_sub_gray));
            date3.setTextColor(getResources().getColor(R.color.color_sub_gray));
        } else if (addTime >= todayTime + 86400000 & addTime < todayTime + 86400000 * 2) {
            date1.setBackgroundResource(R.drawable.shape_corner_png_gray);
            date2.setBackgroundResource(R.drawable.shape_corner_png_yellow);
            date3.setBackgroundResource(R.drawable.shape_corner_png_gray);
            date1.setTextColor(getResources().getColor(R.color.color_sub_gray));
            date2.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
            date3.setTextColor(getResources().getColor(R.color.color_sub_gray));
        } else {
            date1.setBackgroundResource(R.drawable.shape_corner_png_gray);
            date2.setBackgroundResource(R.drawable.shape_corner_png_gray);
            date3.setBackgroundResource(R.drawable.shape_corner_png_yellow);
            date1.setTextColor(getResources().getColor(R.color.color_sub_gray));
            date2.setTextColor(getResources().getColor(R.color.color_sub_gray));
            date3.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
            date3.setText(formatDate(addTime));
        }

        RelativeLayout newTagImg = findViewById(R.id.new_tag);
        newTagImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                tagListLayout.setVisibility(View.VISIBLE);
            }
        });
        // Only the chip look and selectedDate change; selectedDate becomes the intent's nowTime
        // and the custom chip's label goes back to the placeholder text.
        date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date1.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                date2.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date3.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date1.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                date2.setTextColor(getResources().getColor(R.color.color_sub_gray));
                date3.setTextColor(getResources().getColor(R.color.color_sub_gray));
                EditTaskActivity.this.selectedDate = nowTime;
                date3.setText(R.string.custom);
            }
        });

        // Same as the today chip, with one day (86400000 ms) added to nowTime.
        date2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date1.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date2.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                date3.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date1.setTextColor(getResources().getColor(R.color.color_sub_gray));
                date2.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                date3.setTextColor(getResources().getColor(R.color.color_sub_gray));
                EditTaskActivity.this.selectedDate = nowTime + 86400000;
                date3.setText(R.string.custom);
            }
        });

        final RelativeLayout datePickerLayout = findViewById(R.id.date_picker_rl);
        // Opens the picker at the current date; init does not call onDateChanged, so
        // selectedDateText changes only when the user moves the picker.
        date3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date1.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date2.setBackgroundResource(R.drawable.shape_corner_png_gray);
                date3.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                date1.setTextColor(getResources().getColor(R.color.color_sub_gray));
                date2.setTextColor(getResources().getColor(R.color.color_sub_gray));
                date3.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                datePickerLayout.setVisibility(View.VISIBLE);
                DatePicker datePicker = findViewById(R.id.date_picker);
                datePicker.setVisibility(View.VISIBLE);
                Calendar calendar = Calendar.getInstance();
                datePicker.init(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), EditTaskActivity.this);
            }
        });
        // Vertical list inside the tag panel, backed by the same sections list as the tag row.
        final TagGroupAdapter tagAdapter = new TagGroupAdapter(sections);
        tagGroupRv.setLayoutManager(new LinearLayoutManager(EditTaskActivity.this));
        tagGroupRv.setAdapter(tagAdapter);
        // Tapping a panel row opens the editor for that section; row 0 gets no delete button, so
        // the first section cannot be removed.
        tagAdapter.setOnItemImgClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                addListLayout.setVisibility(View.VISIBLE);
                if (position == 0) {
                    deleteTagView.setVisibility(View.GONE);
                } else {
                    deleteTagView.setVisibility(View.VISIBLE);
                }

                addTagContent.setText(sections.get(position).getSecond());
                editIndex = position;
                tagTitle.setText(getResources().getString(R.string.edit_section));
                isEditingSection = true;
                // Focus and cursor go to the end of the name before the keyboard is raised.
                addTagContent.requestFocus();
                addTagContent.setSelection(addTagContent.getText().length());
                toggleKeyboard(EditTaskActivity.this);
            }
        });

        deleteTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagTitle.setText(getResources().getString(R.string.edit_section));
                addListLayout.setVisibility(View.GONE);
                // Index 0 is never removed, so at least one section remains; because editIndex is
                // at least 1 here, selectedIndex cannot drop below 0.
                if (editIndex != 0) {
                    sections.remove(editIndex);
                    // The chosen section keeps pointing at the same entry, or at the one before
                    // the deleted entry when that was the chosen one.
                    if (selectedIndex >= editIndex) {
                        selectedIndex--;
                    }
                }
                // Both adapters are refreshed since they share the list; nothing is written out
                // until the panel is confirmed.
                tagAdapter.notifyDataSetChanged();
                moodAdapter.notifyDataSetChanged();
                hideKeyboard();
            }
        });
        tagAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The non-short-circuit | still acts as OR: members can always add, others only
                // while there is at most one section; otherwise showUpdate() is called and the
                // editor stays closed.
                if (sp.isMember() | sections.size() <= 1) {
                    addTagContent.setText("");
                    addTagContent.requestFocus();
                    addTagContent.setSelection(addTagContent.getText().length());
                    toggleKeyboard(EditTaskActivity.this);
                    tagTitle.setText(getResources().getString(R.string.add_section));
                    addListLayout.setVisibility(View.VISIBLE);
                    deleteTagView.setVisibility(View.GONE);
                    isEditingSection = false;
                } else {
                    showUpdate();
                }
            }
        });
        addRightTagImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sign ends false when any section already has exactly this name, compared
                // case-sensitively as a whole string.
                boolean sign = true;
                for (TextPair item : sections) {
                    if (item.getSecond().equals(addTagContent.getText().toString())) {
                        sign = false;
                        break;
                    }
                }
                tagTitle.setText(getResources().getString(R.string.edit_section));
                // Adding: a duplicate name only shows a toast and the list is unchanged; a new
                // name is appended with first value "1". An empty name is accepted here, but
                // entries with empty names are dropped at the next load.
                if (!isEditingSection) {
                    if (!sign) {
                        Toast.makeText(ProjectApplication.getContext(), getResources().getString(
                                R.string.same_section), Toast.LENGTH_SHORT).show();
                    } else {
                        sections.add(new TextPair("1",
                                addTagContent.getText().toString()));
                    }
                } else {
                    // Editing: when the only match is the row being edited, its name is unchanged
                    // and nothing happens, without a toast; a clash with another row shows the
                    // toast and leaves the list as it was.
                    if (!sign) {
                        if (!addTagContent.getText().toString().equals(sections.get(editIndex).getSecond())) {
                            Toast.makeText(ProjectApplication.getContext(), getResources().getString(R.string.same_section), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        sections.set(editIndex, new TextPair("1", addTagContent.getText().toString()));
                    }
                }
                // Only the panel list is refreshed here; the tag row shows the change when it is
                // next refreshed, for example on the panel's confirm.
                addListLayout.setVisibility(View.GONE);
                tagAdapter.notifyDataSetChanged();
                hideKeyboard();
            }
        });

        addClosedTagImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagTitle.setText(getResources().getString(R.string.edit_section));
                addListLayout.setVisibility(View.GONE);
                hideKeyboard();
            }
        });

        // Hides the panel without writing sections out; edits already made to the shared list stay
        // in memory for the rest of this screen.
        closedTagImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagListLayout.setVisibility(View.GONE);
            }
        });
        rightTagImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming resets the chosen section to the first one and writes the whole list,
                // including every edit made in the panel, as a JSON array through setTagGroup.
                selectedIndex = 0;
                tagListLayout.setVisibility(View.GONE);
                String jsonString = JSON.toJSONString(sections);
                sp.setTagGroup(jsonString);
                moodAdapter.notifyDataSetChanged();
            }
        });

        moodAdapter.setOnItemImgClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Logs the previous selection before it is replaced; the refresh rebinds every row
                // so only the new position is highlighted.
                Log.i("onItemImgClick", String.valueOf(selectedIndex));
                selectedIndex = position;
                moodAdapter.notifyDataSetChanged();
            }
        });
        /*监听tag表滑动*/
        HorizontalScrollView scrollView = findViewById(R.id.sc_view);
        RelativeLayout taskDialogLayout = findViewById(R.id.task_dialog_rl);
        taskDialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the dialog area turns swipe-anywhere back on after the tag row
                // scrolled.
                EditTaskActivity.this.setSwipeAnyWhere(true);
            }
        });
        // setOnScrollChangeListener exists from API 23; on older devices this listener is not set.
        // Any horizontal scroll of the tag row turns swipe-anywhere off until the dialog area is
        // tapped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int
                        scrollY, int oldScrollX, int oldScrollY) {
                    Log.i("onScrollChange", String.valueOf(scrollX));
                    EditTaskActivity.this.setSwipeAnyWhere(false);
                }
            });
        }

        TextView datePickerCancel = findViewById(R.id.date_picker_cancel);
        TextView datePickerConfirm = findViewById(R.id.date_picker_confirm);
        datePickerCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves selectedDate as it was. It falls back to the today chip when no
                // day was ever picked (selectedDateText empty) or selectedDate lies within today;
                // otherwise the custom chip stays lit.
                datePickerLayout.setVisibility(View.GONE);
                if ((todayTime <= EditTaskActivity.this.selectedDate &
                        EditTaskActivity.this.selectedDate < todayTime + 86400000) | EditTaskActivity.this.selectedDateText.equals("")) {
                    date3.setText(R.string.custom);
                    date3.setBackgroundResource(R.drawable.shape_corner_png_gray);
                    date2.setBackgroundResource(R.drawable.shape_corner_png_gray);
                    date1.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                    date3.setTextColor(getResources().getColor(R.color.color_sub_gray));
                    date2.setTextColor(getResources().getColor(R.color.color_sub_gray));
                    date1.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                }
            }
        });

        datePickerConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerLayout.setVisibility(View.GONE);
                // With an empty selectedDateText the parse fails and the current time is returned;
                // the empty-text test below then lights the today chip.
                selectedDate = parseDateToMillis(selectedDateText);
                Log.i("datePick", selectedDateText);
                Log.i("datePick", String.valueOf(selectedDate));
                Log.i("datePickz", String.valueOf(todayTime));
                // A picked day equal to today lights the today chip; any other day, past or future
                // and including tomorrow, is shown as text on the custom chip.
                if ((todayTime <= EditTaskActivity.this.selectedDate &
                        EditTaskActivity.this.selectedDate < todayTime + 86400000) | EditTaskActivity.this.selectedDateText.equals("")) {
                    date3.setText(R.string.custom);
                    date3.setBackgroundResource(R.drawable.shape_corner_png_gray);
                    date2.setBackgroundResource(R.drawable.shape_corner_png_gray);
                    date1.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                    date3.setTextColor(getResources().getColor(R.color.color_sub_gray));
                    date2.setTextColor(getResources().getColor(R.color.color_sub_gray));
                    date1.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                } else {
                    date3.setText(selectedDateText);
                }
            }
        });
        // Registered before any hideKeyboard call so keyboardVisible is tracked from the first
        // layout.
        registerKeyboardListener();
        if (editActivityMode == null) {
            // A new record starts filed under the intent's addTime, and the date row is shown only
            // for new records.
            selectedDate = addTime;
            taskTimeLayout.setVisibility(View.VISIBLE);
            switch (taskMode) {
                case "task":
                    taskImg.setBackgroundResource(R.drawable.task_incomplete);
                    taskText.setText(R.string.task);
                    break;
                case "note":
                    taskImg.setBackgroundResource(R.drawable.note);
                    taskText.setText(R.string.note);
                    break;
                case "reservation":
                    taskImg.setBackgroundResource(R.drawable.appointment_incomplete);
                    taskText.setText(getResources().getString(R.string.appointment));
                    break;
                case "event":
                    taskImg.setBackgroundResource(R.drawable.event_incomplete);
                    taskText.setText(R.string.event);
                    break;
            }
            taskEditText.setText("");
            // The focus and keyboard request runs on the main thread's Handler 100 ms after
            // onCreate queues it.
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    taskEditText.requestFocus();
                    taskEditText.setSelection(taskEditText.getText().length());
                    toggleKeyboard(EditTaskActivity.this);
                }
            }, 100);
        } else {
            // In edit mode the date row is hidden and onSaveClick keeps the loaded date.
            taskTimeLayout.setVisibility(View.GONE);
            // The database read runs off the main thread. The empty Message only signals handler,
            // and it is sent only when a record was found, so an unknown id leaves the fields
            // empty.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    todoRecord = todoDao.queryTodoById(editId);
                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    msg.setData(bundle);
                    if (todoRecord != null) {
                        handler.sendMessage(msg);
                        Log.i("升级13", String.valueOf(todoRecord.toString()));
                    }
                }
            }).start();
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * handleMessage runs there and may touch views. It matches the record's modifytime, which
     * onSaveClick fills with a section name, against sections to restore the chosen section; with
     * no match selectedIndex keeps its value.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            for (int i = 0; i < sections.size(); i++) {
                Log.i("todoDataRecordLLA", todoRecord.getModifytime() + "     " + sections.get(i).getSecond());
                if (todoRecord.getModifytime() != null) {
                    if (todoRecord.getModifytime().equals(sections.get(i).getSecond())) {
                        selectedIndex = i;
                        moodAdapter.notifyDataSetChanged();
                    }
                }
            }
            taskEditText.setText(todoRecord.getMooddescribe());
            taskEditText.requestFocus();
            taskEditText.setSelection(taskEditText.getText().length());
            toggleKeyboard(EditTaskActivity.this);
            // The icon and label come from the stored type, the same four cases used for a new
            // record.
            switch (todoRecord.getMoodffheight()) {
                case "task":
                    taskImg.setBackgroundResource(R.drawable.task_incomplete);
                    taskText.setText(R.string.task);
                    break;
                case "note":
                    taskImg.setBackgroundResource(R.drawable.note);
                    taskText.setText(R.string.note);
                    break;
                case "reservation":
                    taskImg.setBackgroundResource(R.drawable.appointment_incomplete);
                    taskText.setText(getResources().getString(R.string.appointment));
                    break;
                case "event":
                    taskImg.setBackgroundResource(R.drawable.event_incomplete);
                    taskText.setText(R.string.event);
                    break;
            }
        }
    };


    /**
     * Called by the picker each time the user changes the date; builds zero-padded yyyy-MM-dd
     * text. monthOfYear is zero-based, so 0 becomes 01 and 11 becomes 12, and a day of 5 becomes
     * 05.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        int realMonth = monthOfYear + 1;
        String stringMonth = String.valueOf(realMonth);
        if (realMonth < 10) {
            stringMonth = "0" + stringMonth;
        }
        String stringDay = String.valueOf(dayOfMonth);
        if (dayOfMonth < 10) {
            stringDay = "0" + stringDay;
        }
        selectedDateText = year + "-" + stringMonth.replaceAll("-010", "-10") + "-" + stringDay;
    }

    /**
     * Horizontal tag row; as an inner class it reads the activity's selectedIndex to highlight one
     * item and reports taps through itemClickListener.
     */
    public class MoodHalfSelectAdapter extends RecyclerView.Adapter<MoodHalfSelectAdapter.MoodViewHolder> {
        public List<TextPair> items;

        public MoodHalfSelectAdapter(List<TextPair> items) {
            this.items = items;
        }

        @Override
        @NonNull
        public MoodHalfSelectAdapter.MoodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_group_item, parent, false);
            return new MoodHalfSelectAdapter.MoodViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MoodHalfSelectAdapter.MoodViewHolder holder, final int position) {
            // The listener captures the position at bind time and does nothing until a listener is
            // set.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            holder.titleView.setText(items.get(position).getSecond());
            // Exactly one row, the one at selectedIndex, gets the highlighted colours; every other
            // row is reset, since recycled views keep earlier styling.
            if (selectedIndex == position) {
                holder.titleView.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                holder.container.setBackgroundResource(R.drawable.shape_corner_png_yellow);
            } else {
                holder.titleView.setTextColor(getResources().getColor(R.color.color_sub_gray));
                holder.container.setBackgroundResource(R.drawable.shape_corner_png_gray);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class MoodViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public LinearLayout container;

            public MoodViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tag_group);
                container = itemView.findViewById(R.id.fruit_item_ll);
            }
        }

        public OnItemClickListener itemClickListener;

        public void setOnItemImgClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Vertical list in the tag panel; rows show only the section name and report taps by position,
     * with no highlight.
     */
    public class TagGroupAdapter extends RecyclerView.Adapter<TagGroupAdapter.TagViewHolder> {
        public List<TextPair> items;

        public TagGroupAdapter(List<TextPair> items) {
            this.items = items;
        }

        @Override
        @NonNull
        public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_group_v, parent, false);
            return new TagViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TagViewHolder holder, final int position) {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            // Rows are set visible on every bind, so a recycled view is always shown.
            holder.container.setVisibility(View.VISIBLE);
            holder.titleView.setText(items.get(position).getSecond());
            Log.i("mFruitList1", String.valueOf(position) + items.get(position).getFirst());

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class TagViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public RelativeLayout container;

            public TagViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tag_group);
                container = itemView.findViewById(R.id.fruit_item_ll);
            }
        }

        public OnItemClickListener itemClickListener;

        public void setOnItemImgClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Callback shared by both adapters, receiving the tapped row's position in sections.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Runs the write on a new thread and returns at once; the save button finishes the activity
     * right after this call.
     */
    public final void onSaveClick() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // New record: selectedDate goes as its millisecond string into both monthandyear
                // and monthandweek, the current time into addnewtime, the chosen section's name
                // into modifytime and the type into moodffheight.
                if (editActivityMode == null) {//新增记录
                    TodoDataRecord dataRecord = new TodoDataRecord();
                    long time = System.currentTimeMillis();
                    dataRecord.setMonthandyear(String.valueOf(selectedDate));
                    dataRecord.setMonthandweek(String.valueOf(selectedDate));
                    dataRecord.setAddnewtime(String.valueOf(time));
                    Log.i("moodselectList", sections.get(selectedIndex).getSecond());
                    dataRecord.setModifytime(sections.get(selectedIndex).getSecond());
                    dataRecord.setMooddescribe(taskEditText.getText().toString());
                    dataRecord.setMoodffheight(taskMode);
                    dataRecord.setMoodreserve1("1");
                    //增加日期
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // format(Object) accepts the boxed long and gives the day in the device time
                    // zone.
                    dataRecord.setDate(sdf.format(selectedDate));
                    todoDao.insertTodo(dataRecord);
                    EventBus.getDefault().post(new ContentHolder("addnew"));
                    // Returns selectedDate to the intent's addTime after the insert.
                    selectedDate = addTime;
                } else if (todoRecord != null) {
                    long time = System.currentTimeMillis();
                    TodoDataRecord dataRecord = new TodoDataRecord();
                    dataRecord.setId(todoRecord.getId());
                    dataRecord.setAddnewtime(todoRecord.getAddnewtime());
                    dataRecord.setImgInfoModels(todoRecord.getImgInfoModels());
                    dataRecord.setModifytime(sections.get(selectedIndex).getSecond());
                    dataRecord.setMonthandweek(todoRecord.getMonthandweek());
                    dataRecord.setMonthandyear(todoRecord.getMonthandweek());
                    dataRecord.setMooddescribe(taskEditText.getText().toString());
                    dataRecord.setMoodffheight(todoRecord.getMoodffheight());
                    dataRecord.setMoodid(todoRecord.getMoodid());
                    dataRecord.setMoodimg(todoRecord.getMoodimg());
                    dataRecord.setMoodnowtime(todoRecord.getMoodnowtime());
                    dataRecord.setMoodreserve1(todoRecord.getMoodreserve1());
                    dataRecord.setMoodreserve2(todoRecord.getMoodreserve2());
                    dataRecord.setMoodreserve3(todoRecord.getMoodreserve3());
                    dataRecord.setMoodreserve4(todoRecord.getMoodreserve4());
                    dataRecord.setMoodreserve5(todoRecord.getMoodreserve5());
                    dataRecord.setDate(todoRecord.getDate());
                    todoDao.updateTodos(dataRecord);
                    EventBus.getDefault().post(new ContentHolder("update"));
                }
                // Posted after either branch, and also in edit mode when no record was loaded.
                EventBus.getDefault().post(new TagHolder("updateSchedule"));
            }
        }).start();
    }

    /**
     * Expects yyyy-MM-dd text. The pattern covers only the date and parse stops after it, so the
     * result is local midnight of that day; on ParseException, as with empty input, date keeps its
     * initial value and the current time is returned.
     */
    public static long parseDateToMillis(String dateString) {
        Calendar temp = Calendar.getInstance();
        int hour = temp.get(Calendar.HOUR_OF_DAY);
        int minute = temp.get(Calendar.MINUTE);
        int second = temp.get(Calendar.SECOND);
        String secondString = String.valueOf(second);
        if (second < 10) {
            secondString = "0" + secondString;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        dateString = dateString + " " + hour + ":" + minute + ":" +
                secondString.replaceAll("010", "10");
        Date date = new Date();
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 判断软键盘是否显示
     */
    public final void registerKeyboardListener() {
        final View decorView = getWindow().getDecorView();
        //监听root的高度
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //计算出可见屏幕的高度
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                // Compares the visible frame height with the decor height: a 2000 px decor with a
                // 1100 px visible frame gives 0.55, below 0.8, so the keyboard counts as shown; a
                // full 2000 px frame gives 1.0, so it counts as hidden.
                double ratio = (double) (rect.bottom - rect.top) / decorView.getHeight();
                if (ratio < 0.8) {
                    keyboardVisible = true;
                } else {
                    keyboardVisible = false;
                }

            }
        });
    }

    public void hideKeyboard() {
        Log.i("隐藏键盘", "隐藏键盘");
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        Log.i("隐藏键盘", "隐藏键盘" + keyboardVisible);
        // toggleSoftInput flips the keyboard state, so it is called only while the keyboard is
        // reported as shown; called while hidden it would bring the keyboard up.
        if (keyboardVisible) {
            //隐藏键盘
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示键盘
     */
    public void toggleKeyboard(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager)
                    context.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the state with SHOW_FORCED, so calling this while the keyboard
            // is already up hides it; exceptions are caught and printed.
            imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取自定义时间
     *
     * @param time 指定时间戳
     * @return date-格式化后的日期文本
     */
    public String formatDate(long time) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Formats in the device time zone, the same zone used to build todayTime, so the label
        // matches the chip ranges.
        return sdf.format(new Date(time));
    }

    /**
     * Text of the last day moved to in the picker; stays empty until onDateChanged runs, and the
     * picker's cancel and confirm handlers treat empty as no custom day picked.
     */
    public String selectedDateText = "";
}
