package com.dalbelia.moodbar.test;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.chat.xb2023.R;

import app.model.TodoRemoteViewsFactory;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Runs on its own thread, started by WidgetRefreshDelay. It loads the records keyed by today's
 * date as yyyy-MM-dd, refreshes every widget list and has the header redrawn.
 */
public class ListRefreshTask implements Runnable {
    public final WidgetRefreshDelay delay;

    public ListRefreshTask(WidgetRefreshDelay delay) {
        this.delay = delay;
    }

    public void run() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.delay.context);
        ComponentName componentName = new ComponentName(this.delay.context, MyRemoteAppWidget.class);
        // 清空数据
        TodoRemoteViewsFactory.todoRecords.clear();
        // 查询数据库 获得bean对象
        List<TodoDataRecord> list = AppDataBase.getInstance(ProjectApplication.getContext()).getMoodDao().queryTodosByDate(new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date()));
        // Same ordering as in MyRemoteAppWidget. Keep the copies in step, or rows will reorder
        // depending on which path loaded them.
        Collections.sort(list, new Comparator<TodoDataRecord>() {
            @Override
            public int compare(TodoDataRecord o1, TodoDataRecord o2) {
                if (o1.getId() == o2.getId()) {
                    return (int) (Long.parseLong(o1.getAddnewtime()) - Long.parseLong(o2.getAddnewtime()));
                }
                return o1.getId() - o2.getId();
            }
        });
        // Swaps in the sorted list after clearing the old one above.
        TodoRemoteViewsFactory.todoRecords = list;
        appWidgetManager.notifyAppWidgetViewDataChanged(
                appWidgetManager.getAppWidgetIds(componentName),
                R.id.widget_list);
        // The header was drawn with the count from before this reload; the BACKGROUND action
        // redraws it from the reloaded list.
        this.delay.context.sendBroadcast(new Intent("com.moodbar.test.BACKGROUND").setComponent(componentName));
    }
}
