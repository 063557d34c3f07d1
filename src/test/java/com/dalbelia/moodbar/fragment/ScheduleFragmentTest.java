/*
 * Checks the calendar's schedule page for the current month. Setup stores one task on day 3 and,
 * on day 5, a parent task that holds a sub-task as JSON. It opens the calendar and waits until the
 * sub-task is drawn. The tests read each day row's texts through shown, tap rows for the add and
 * options popups, and switch months quickly. Each expects every day to be listed once, with its
 * own tasks.
 */
package com.dalbelia.moodbar.fragment;

import static com.dalbelia.moodbar.HomeApp.task;
import static com.dalbelia.moodbar.HomeApp.texts;
import static com.dalbelia.moodbar.fragment.CalendarTab.at;
import static com.dalbelia.moodbar.fragment.CalendarTab.day;
import static com.dalbelia.moodbar.fragment.CalendarTab.popup;
import static com.dalbelia.moodbar.HomeApp.tapText;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.HomeApp;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.model.TodoDataRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The calendar's schedule page: each day with its tasks, the add and options popups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class ScheduleFragmentTest {

    // Both fields are set in openSchedule before each test. month is the schedule page's
    // RecyclerView, with one row per day.
    private MainActivity activity;
    private RecyclerView month;

    @Before
    public void openSchedule() {
        // at(0, 5, 9, 0) is day 5 at 09:00 in the current month. The sub-task is one minute later.
        TodoDataRecord parent = task(at(0, 5, 9, 0), "Beta");
        TodoDataRecord sub = task(at(0, 5, 9, 1), "Beta sub");
        // A sub-task as EditSubActivity keeps it inside its parent: parent id in reserve 4, "sub" in 5.
        sub.moodreserve4 = "2";
        sub.moodreserve5 = "sub";
        // The parent keeps its sub-tasks as a JSON list in moodreserve4, so the sub-task is never
        // inserted on its own. Only Alpha and the parent reach the database.
        parent.moodreserve4 = JSON.toJSONString(Collections.singletonList(sub));
        CalendarTab.db(dao -> {
            dao.insertTodo(task(at(0, 3, 9, 0), "Alpha"));
            dao.insertTodo(parent);
        });
        activity = CalendarTab.open();
        month = CalendarTab.page(activity, ScheduleFragment.class).recyclerView;
        // The sub-task is the last thing drawn that setup depends on. Waiting for it means both
        // days are loaded.
        CalendarTab.awaitShown(() -> day(month, 5), "Beta sub");
    }

    @Test
    public void eachDayListsItsTasksTheSubTaskUnderItsParent() {
        // Day 4 has no task, so only its number is left. "└" marks the sub-task's row under its
        // parent.
        assertEquals(Arrays.asList("3", "TO DO", "Alpha"), shown(3));
        assertEquals(Arrays.asList("5", "TO DO", "Beta", "└", "Beta sub"), shown(5));
        assertEquals(Collections.singletonList("4"), shown(4));
    }

    @Test
    public void rowsKeepTheirOwnDayAfterScrollingAway() {
        // Scrolling to row 27 lets the first rows be recycled. Coming back to row 0 checks that
        // the rebound rows show their own day and not the tasks of the row that used the view
        // before.
        month.scrollToPosition(27);
        HomeApp.idle();
        month.scrollToPosition(0);
        HomeApp.idle();

        assertEquals(Collections.singletonList("1"), shown(1));
        assertEquals(Arrays.asList("3", "TO DO", "Alpha"), shown(3));
        assertEquals(Arrays.asList("5", "TO DO", "Beta", "└", "Beta sub"), shown(5));
    }

    @Test
    public void aDayOpensTheAddPopupAndATaskItsOptionsWhereAnEditShows() {
        // mood_rl1 on day 4 opens the add popup with its three kinds. activity.addTime is then
        // midnight of that day, at(0, 4, 0, 0).
        day(month, 4).findViewById(R.id.mood_rl1).performClick();
        HomeApp.idle();
        assertEquals(Arrays.asList(activity.getString(R.string.task), activity.getString(R.string.event),
                activity.getString(R.string.appointment)), texts(popup()));
        // What the editor the popup opens files the new task under.
        assertEquals(at(0, 4, 0, 0), activity.addTime);

        // A task's row opens its options popup, whose first text is the task's name. Tapping
        // complete there changes the task's status.
        tapText(day(month, 3), "Alpha");
        assertEquals("Alpha", texts(popup()).get(0));
        tapText(popup(), activity.getString(R.string.complete));

        // The popup writes the status and posts the page's refresh.
        HomeApp.await("Alpha shows complete", () -> {
            // The status icon is a sibling of the task text. Comparing constant states checks that
            // the background is the task_complete drawable, not just some drawable.
            View icon = ((View) CalendarTab.find(day(month, 3), "Alpha").getParent()).findViewById(R.id.iv_img1);
            return icon.getBackground() != null && icon.getBackground().getConstantState()
                    == activity.getDrawable(R.drawable.task_complete).getConstantState();
        });
    }

    @Test
    public void aMonthForwardAndBackInQuickSuccessionListsEachDayOnce() throws InterruptedException {
        // Next month and then previous month at once start two reloads. Once both settle, the
        // adapter must hold exactly this month's day count, for example 30 in a 30-day month, and
        // no more.
        activity.findViewById(R.id.af_ca_right).performClick();
        activity.findViewById(R.id.pre_ca_left).performClick();
        Thread.sleep(500); // both reloads finish on their threads before the screen takes either
        HomeApp.idle();

        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), month.getAdapter().getItemCount());
    }

    /** A day row's texts, weekday and empty ones left out. */
    private List<String> shown(int day) {
        // Empty texts are dropped first, then index 1, the weekday that follows the day number.
        // For example [5, weekday, TO DO, Beta] becomes [5, TO DO, Beta].
        List<String> texts = texts(day(month, day));
        texts.removeIf(String::isEmpty);
        texts.remove(1);
        return texts;
    }
}
