package com.dalbelia.moodbar.fragment;

import static com.dalbelia.moodbar.fragment.CalendarTab.at;
import static com.dalbelia.moodbar.fragment.CalendarTab.await;
import static com.dalbelia.moodbar.fragment.CalendarTab.day;
import static com.dalbelia.moodbar.fragment.CalendarTab.popup;
import static com.dalbelia.moodbar.fragment.CalendarTab.tap;
import static com.dalbelia.moodbar.fragment.CalendarTab.texts;
import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.model.TodoDataRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/** The calendar's schedule page: each day with its tasks, the add and options popups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class ScheduleFragmentTest {

    private MainActivity activity;
    private RecyclerView month;

    private static TodoDataRecord task(long time, String text) {
        TodoDataRecord task = new TodoDataRecord();
        task.monthandyear = task.monthandweek = task.addnewtime = String.valueOf(time);
        task.date = new SimpleDateFormat("yyyy-MM-dd").format(time);
        task.mooddescribe = text;
        task.moodffheight = "task";
        task.moodreserve1 = "1";
        task.modifytime = "TODO";
        return task;
    }

    @Before
    public void openSchedule() {
        TodoDataRecord parent = task(at(0, 5, 9, 0), "Beta");
        TodoDataRecord sub = task(at(0, 5, 9, 1), "Beta sub");
        // A sub-task, as EditSubActivity keeps it in its parent: the parent's id in reserve 4.
        sub.moodreserve4 = "2";
        sub.moodreserve5 = "sub";
        parent.moodreserve4 = JSON.toJSONString(Collections.singletonList(sub));
        CalendarTab.db(dao -> {
            dao.insertTodo(task(at(0, 3, 9, 0), "Alpha"));
            dao.insertTodo(parent);
        });
        activity = CalendarTab.open();
        month = CalendarTab.page(activity, ScheduleFragment.class).recyclerView;
        await(() -> texts(day(month, 5)).contains("Beta sub"));
    }

    @After
    public void tearDown() {
        CalendarTab.closeDatabase();
    }

    @Test
    public void eachDayListsItsTasksTheSubTaskUnderItsParent() {
        assertEquals(Arrays.asList("3", texts(day(month, 3)).get(1), "TO DO", "Alpha"), texts(day(month, 3)));
        assertEquals(Arrays.asList("TO DO", "Beta", "└", "Beta sub"), texts(day(month, 5)).subList(2, 6));
        assertEquals(2, texts(day(month, 4)).size());
    }

    @Test
    public void rowsKeepTheirOwnDayAfterScrollingAway() {
        month.scrollToPosition(27);
        shadowOf(Looper.getMainLooper()).idle();
        month.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Alpha", texts(day(month, 3)).get(3));
        assertEquals("Beta", texts(day(month, 5)).get(3));
        assertEquals(2, texts(day(month, 1)).size());
    }

    @Test
    public void aDayOpensTheAddPopupAndATaskItsOptionsWhereAnEditShows() {
        day(month, 4).findViewById(R.id.mood_rl1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(activity.getString(R.string.task), activity.getString(R.string.event),
                activity.getString(R.string.appointment)), texts(popup()));
        assertEquals(at(0, 4, 0, 0), activity.addTime);

        tap(day(month, 3), "Alpha");
        assertEquals("Alpha", texts(popup()).get(0));
        tap(popup(), activity.getString(R.string.complete));

        // The popup writes the status and posts the page's refresh.
        await(() -> {
            View icon = ((View) CalendarTab.find(day(month, 3), "Alpha").getParent()).findViewById(R.id.iv_img1);
            return icon.getBackground() != null && icon.getBackground().getConstantState()
                    == activity.getDrawable(R.drawable.task_complete).getConstantState();
        });
    }
}
