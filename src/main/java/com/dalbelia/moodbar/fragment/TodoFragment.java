/*
 * Shows one month's to-do tasks in a list and lets the user add new ones. onCreate reads the
 * selected date into yearMonth and calls loadTasks. loadTasks queries every to-do record on a
 * background thread, keeps those in that month and sends the list to listHandler, which builds the
 * adapter and its click listener. Later changes go through refreshTasks and refreshHandler, which
 * re-sort and notify the existing adapter. createTask, started from the add dialog, inserts a
 * record and posts an event that the EventBus subscriber turns into such a refresh; taskList is
 * the list the handlers replace and the adapter reads.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.chat.xb2023.R;

import app.database.RecordDao;
import app.db.entity.TodoMonthDataRecord;
import app.db.entity.ValueHolder;
import app.billing.SecurePrefs;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 */
public class TodoFragment extends Fragment {
    public SecurePrefs prefs;
    public View rootView;
    public MainActivity activity;
    /**
     * Text typed in the add dialog; it is set just before createTask starts its thread, which
     * copies it into the new record.
     */
    public String newTaskText = "";
    public com.dalbelia.moodbar.fragment.TodoFragment.TaskAdapter adapter;
    /**
     * Stored by createTask in the record's MoodFfHeight field; nothing in this class changes it.
     */
    public String taskType = "task";
    public RecordDao taskDao;
    public String yearMonth;
    /**
     * Replaced as a whole by the two handlers; the adapter reads this field on every bind and
     * count.
     */
    public List<TodoMonthDataRecord> taskList = new ArrayList<>();
    /**
     * Holds the value of the last ValueHolder event received.
     */
    public String eventTag = "addnewMonthTask";
    public RecyclerView recyclerView;

    /**
     * Receives the filtered list from loadTasks. Unlike refreshHandler, it creates a new layout
     * manager and adapter each time, so this is where the item click listener is attached.
     */
    @SuppressLint("HandlerLeak")
    public  Handler listHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            taskList = (List<TodoMonthDataRecord>) msg.obj;
            // Sorts ascending by sortOrder; Collections.sort is stable, so tasks with equal orders
            // keep their query order.
            Collections.sort(taskList, new Comparator<TodoMonthDataRecord>() {

                @Override
                public int compare(TodoMonthDataRecord o1, TodoMonthDataRecord o2) {
                    return o1.getSortOrder() - o2.getSortOrder();
                }
            });
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),1);
            recyclerView.setLayoutManager(gridLayoutManager);
            adapter = new TaskAdapter();
            recyclerView.setAdapter(adapter);

            RelativeLayout cap_rl = rootView.findViewById(R.id.cap_view_rl);
            LinearLayout content_ll = rootView.findViewById(R.id.content_ll);
            // An empty month shows the cap_view_rl placeholder instead of the content layout.
            if (taskList.size() > 0) {
                content_ll.setVisibility(View.VISIBLE);
                cap_rl.setVisibility(View.GONE);
            } else {
                content_ll.setVisibility(View.GONE);
                cap_rl.setVisibility(View.VISIBLE);
            }
            adapter.setOnItemClickListener(new BackgroundActivity.ItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    Log.i("onItemClick", String.valueOf(position));
                    // A click on an empty list does nothing.
                    if (taskList.size() > 0) {
                        activity.taskType = "TODO";
                        activity.moodData = taskList.get(position);
                        activity.taskEditMode = "update";
                        // Stays empty when reserve1 is null. Each of the five status labels
                        // becomes its code, and any other value passes through unchanged: a record
                        // created by createTask already holds "1" and keeps it.
                        String fkTag = "";
                        if (taskList.get(position).getMoodReserve1() != null) {
                            switch (taskList.get(position).getMoodReserve1()) {
                                case "未完成":
                                    fkTag = "1";
                                    break;
                                case "取消":
                                    fkTag = "3";
                                    break;
                                case "迁移":
                                    fkTag = "4";
                                    break;
                                case "进行中":
                                    fkTag = "0";
                                    break;
                                case "完成":
                                    fkTag = "2";
                                    break;
                                default:
                                    fkTag = taskList.get(position).getMoodReserve1();
                                    break;
                            }
                        }
                        activity.taskStatusCode = fkTag;
                        // Only the exact value sub marks the task as a sub-task for the popup;
                        // null or any other value clears an earlier parentTaskId.
                        if (taskList.get(position).getMoodReserve5() != null) {
                            if (taskList.get(position).getMoodReserve5().equals("sub")) {
                                activity.parentTaskId = "sub";
                            } else {
                                activity.parentTaskId = null;
                            }
                        } else {
                            activity.parentTaskId = null;
                        }

                        // The popup relies on the activity fields set above, so they are assigned
                        // before it is shown.
                        activity.showTaskOptionsPopup();
                    }
                }
            });

        }
    };

    /**
     * Receives the list from refreshTasks and reuses the adapter built by listHandler, so the
     * click listener attached there stays in place.
     */
    @SuppressLint("HandlerLeak")
    public  Handler refreshHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Until the first load has created the adapter, listHandler shows the list.
            if (adapter == null) {
                return;
            }
            taskList = (List<TodoMonthDataRecord>) msg.obj;
            Collections.sort(taskList, new Comparator<TodoMonthDataRecord>() {

                @Override
                public int compare(TodoMonthDataRecord o1, TodoMonthDataRecord o2) {
                    return o1.getSortOrder() - o2.getSortOrder();
                }
            });
            RelativeLayout cap_rl = rootView.findViewById(R.id.cap_view_rl);
            LinearLayout content_ll = rootView.findViewById(R.id.content_ll);
            if (taskList.size() > 0) {
                content_ll.setVisibility(View.VISIBLE);
                cap_rl.setVisibility(View.GONE);
            } else {
                content_ll.setVisibility(View.GONE);
                cap_rl.setVisibility(View.VISIBLE);
            }
            // The adapter reads taskList directly, so replacing the field and notifying is enough
            // to redraw every row.
            adapter.notifyDataSetChanged();

        }
    };


    public TodoFragment() {
        new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 1:
                        float alpha = (float)msg.obj;
                        BigDecimal decimal = new BigDecimal(alpha);
                        alpha = decimal.setScale(2, BigDecimal.ROUND_HALF_DOWN).floatValue();
                        setBackgroundAlpha(alpha);
                        Log.i("backgroundAlpha", String.valueOf(alpha));

                        break;

                    default:
                        break;
                }
            }
        };
    }


    /**
     * Inserts one new task on a separate thread so the database write does not run on the main
     * thread. It then posts addnewMonthTask, which reaches getMoodNoticeImg on the main thread and
     * reloads the list through refreshTasks.
     */
    public final void createTask() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                TodoMonthDataRecord currentRecord = new TodoMonthDataRecord();
                // The day shown (yearMonth) at the current time, so the task lands in that month.
                long now = MoodShowFragment.toTimestamp(yearMonth);
                // The same timestamp text goes into three fields; loadTasks and refreshTasks
                // filter on MonthAndYear.
                currentRecord.setMonthAndYear(String.valueOf(now));
                currentRecord.setMonthAndWeek(String.valueOf(now));
                currentRecord.setAddNewTime(String.valueOf(now));
                currentRecord.setMoodDescribe(newTaskText);
                currentRecord.setMoodFfHeight(taskType);
                // New tasks start with status code "1", which the adapter draws with the
                // incomplete icon and normal text color.
                String fkTag = "1";
                currentRecord.setMoodReserve1(fkTag);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // format(Object) accepts the boxed long as epoch milliseconds.
                currentRecord.setDate(formatter.format(now));
                taskDao.insertTodoMonth(currentRecord);

                EventBus.getDefault().post(new ValueHolder("addnewMonthTask"));

            }
        }).start();
    }

    /**
     * Changes the alpha of the whole activity window, from 0 (transparent) to 1 (opaque), and adds
     * FLAG_DIM_BEHIND. activity must already be set, which onCreate does.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;   // 调整透明度
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    /**
     * First load of the month: the result goes to listHandler, which creates the adapter and click
     * listener.
     */
    public void loadTasks() {
        prefs.getThemeStyle();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query result is filtered into a new list, which the handler puts in
                // taskList on the main thread, so the list the adapter reads is not changed here.
                List<TodoMonthDataRecord> allTasks = taskDao.queryAllTodoMonths();

                Message msg = Message.obtain();
                Bundle data = new Bundle();
                // The bundle is empty. The filtered list travels in msg.obj.
                msg.setData(data);
                List<TodoMonthDataRecord> taskList2 = new ArrayList<>();
                for (TodoMonthDataRecord item: allTasks) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    // MonthAndYear must hold epoch milliseconds as text; parseLong throws on
                    // anything else, which ends the thread without sending a message.
                    String str = formatter.format(Long.parseLong(item.getMonthAndYear()));
                    // Keeps a record when its formatted date contains the first seven characters
                    // of yearMonth; yearMonth needs at least seven characters, otherwise substring
                    // throws.
                    if (str.contains(yearMonth.substring(0,7))) {
                        taskList2.add(item);
                    }

                }
                msg.obj = taskList2;

                listHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Runs the same query and filter as loadTasks, but sends the result to refreshHandler, which
     * only updates an adapter that already exists.
     */
    public void refreshTasks() {
        prefs.getThemeStyle();

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TodoMonthDataRecord> allTasks = taskDao.queryAllTodoMonths();

                Message msg = Message.obtain();
                Bundle data = new Bundle();
                msg.setData(data);
                List<TodoMonthDataRecord> taskList2 = new ArrayList<>();
                for (TodoMonthDataRecord item: allTasks) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    String str = formatter.format(Long.parseLong(item.getMonthAndYear()));
                    if (str.contains(yearMonth.substring(0,7))) {
                        taskList2.add(item);
                    }

                }
                msg.obj = taskList2;
                refreshHandler.sendMessage(msg);
            }
        }).start();
    }


    // handling task events
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMoodNoticeImg(ValueHolder valueHolder) {

        // The subscription is sticky, so registering in onCreate delivers the last posted
        // ValueHolder at once; every event runs on the main thread.
        eventTag = valueHolder.getValue();
        Log.i("initDataselectImgTODO", eventTag);
        // Adding or updating a task reloads the month currently shown.
        if (eventTag.equals("addnewMonthTask")|eventTag.equals("updateMonthTask")) {
            refreshTasks();
        }

        if (eventTag.contains("todoMonthTask")) {
            yearMonth = eventTag.substring(13);
            refreshTasks();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }

        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        prefs = SecurePrefs.getInstance(getContext());
        activity =  (MainActivity) getActivity();
        taskDao = AppDataBase.getInstance(getActivity()).getMoodDao();
        // yearMonth must be set before loadTasks, whose filter reads its first seven characters.
        yearMonth = prefs.getSelectDate();
        loadTasks();
    }

    @Override
    public void onDestroy() {
        // Stops event delivery so no refresh reaches this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
             // The view is inflated only once; later onCreateView calls return the same view with
             // its recyclerView and listeners.
             rootView = inflater.inflate(R.layout.todo_fragment, container, false);

            if (activity != null) {
                // Hides the activity's add_task view; this fragment adds tasks through its own
                // add_todo_task button.
                activity.findViewById(R.id.add_task).setVisibility(View.GONE);
            }

            TextView shopMsg = rootView.findViewById(R.id.mood_img_msg_shop);
            recyclerView = rootView.findViewById(R.id.mood_rv_img_shop);

            // 设置点击事件
            ImageView add_todo_task = rootView.findViewById(R.id.add_todo_task);
            add_todo_task.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // 在 Activity 中调用对话框
                    activity.taskType = "TODO";
                    // Puts the activity fields into new-task mode with status 1 before the dialog
                    // opens.
                    activity.taskEditMode = "new";
                    activity.taskStatusCode = "1";
                    activity.taskMode = "task";
                    Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.todo_fragment_dialog);
                    EditText editText = dialog.findViewById(R.id.task_edit_text);
                    editText.setText("");
                    editText.requestFocus();
                    editText.setSelection(editText.getText().length());
                    View task_img = dialog.findViewById(R.id.task_img);
                    // A new task is shown with the incomplete icon in the dialog, matching the
                    // status code createTask stores.
                    task_img.setBackgroundResource(R.drawable.task_incomplete);

                    dialog.show();

                    View buttonSave = dialog.findViewById(R.id.task_save);
                    // Save creates the task and closes the dialog; newTaskText is set first
                    // because createTask reads that field.
                    buttonSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // 保存按钮
                            newTaskText = editText.getText().toString();
                            createTask();
                            dialog.dismiss();
                        }
                    });

                    View buttonCancel = dialog.findViewById(R.id.task_cancel);
                    buttonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 取消按钮
                            dialog.dismiss();
                        }
                    });

                    View buttonSaveAndAdd = dialog.findViewById(R.id.task_save_a_add);
                    // Save-and-add creates the task but keeps the dialog open and clears the text
                    // for the next entry.
                    buttonSaveAndAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 保存按钮
                            newTaskText = editText.getText().toString();
                            createTask();
                            editText.setText("");
                        }
                    });

                }
            });


        }
        return rootView;
    }

    /**
     * Draws the fragment's taskList directly, one row per record. Row clicks are forwarded to
     * itemClickListener, which listHandler sets through setOnItemClickListener right after
     * creating the adapter.
     */
    public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {

        public com.dalbelia.moodbar.activity.BackgroundActivity.ItemClickListener itemClickListener;

        @Override
        @SuppressLint("NewApi")
        public void onBindViewHolder(@NonNull TaskViewHolder holder, final int position) {
            // The click reports the position captured when this row was bound.
            holder.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(recyclerView,holder.rootView,position);
                }
            });
            // Uses the same label-to-code mapping as the click listener, so both treat a record's
            // status the same way.
            String fkTag = "";
            Log.i("todoMonthDRecordLists", String.valueOf(taskList.get(position).getMoodReserve1()));
            if (taskList.get(position).getMoodReserve1() != null) {
                switch (taskList.get(position).getMoodReserve1()) {
                    case "未完成":
                        fkTag = "1";
                        break;
                    case "取消":
                        fkTag = "3";
                        break;
                    case "迁移":
                        fkTag = "4";
                        break;
                    case "进行中":
                        fkTag = "0";
                        break;
                    case "完成":
                        fkTag = "2";
                        break;
                    default:
                        fkTag = taskList.get(position).getMoodReserve1();
                        break;
                }
            }
            // recycled holders may still carry the faded or struck-through look of another task
            holder.icon.setAlpha(1f);
            // Clears only the strike-through bit and keeps the paint's other flags.
            holder.titleText.getPaint().setFlags(holder.titleText.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // Codes 0 and 1 show a fully opaque icon and normal text color; codes 2, 3 and 4 fade
            // the icon to 0.3 and gray the text; only 3 also strikes the title through.
            switch (fkTag){
                case "0":
                    holder.titleText.setText(taskList.get(position).getMoodDescribe());
                    holder.icon.setBackgroundResource(R.drawable.task_inprogress);
                    holder.titleText.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                    break;
                case "1":
                    holder.titleText.setText(taskList.get(position).getMoodDescribe());
                    holder.icon.setBackgroundResource(R.drawable.task_incomplete);
                    holder.titleText.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                    break;
                case "2":
                    holder.titleText.setText(taskList.get(position).getMoodDescribe());
                    holder.icon.setBackgroundResource(R.drawable.task_complete);
                    holder.icon.setAlpha(0.3f);
                    holder.titleText.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                    break;
                case "3":
                    holder.titleText.setText(taskList.get(position).getMoodDescribe());
                    holder.icon.setBackgroundResource(R.drawable.task_cancel);
                    holder.icon.setAlpha(0.3f);
                    holder.titleText.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                    holder.titleText.getPaint().setFlags(holder.titleText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    break;
                case "4":
                    holder.titleText.setText(taskList.get(position).getMoodDescribe());
                    holder.icon.setBackgroundResource(R.drawable.forward);
                    holder.icon.setAlpha(0.3f);
                    holder.titleText.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                    break;
            }

        }

        @NonNull
        @Override
        public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.month_item_todo, parent, false);
            return new TaskViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // Reports zero rows while taskList is null.
            return taskList == null ? 0 : taskList.size();
        }


        /**
         * Looks up each row's views once per inflated row; titleText comes from mood_img and icon
         * from mood_title.
         */
        public class TaskViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public ImageView icon;
            public RelativeLayout titleLayout;
            public View rootView;
            public TaskViewHolder(@NonNull View itemView) {
                super(itemView);
                rootView = itemView;
                titleLayout = itemView.findViewById(R.id.mood_title_rl);
                icon = itemView.findViewById(R.id.mood_title);
                titleText = itemView.findViewById(R.id.mood_img);
            }
        }

        /**
         * Must be called before any row is clicked, since onBindViewHolder's click handler calls
         * the stored listener.
         */
        public void setOnItemClickListener(com.dalbelia.moodbar.activity.BackgroundActivity.ItemClickListener listener)
        {
            this.itemClickListener = listener;
        }

    }


}
