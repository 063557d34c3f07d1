/*
 * Drives the calendar tab of a MainActivity with its month buttons and tab switches. After the
 * clicks it checks the header's year text, its month image and the selected date saved in
 * SecurePrefs. A fresh activity comes from CalendarTab.open before each test, and the main looper
 * is idled after clicks whose results the header checks read. One test stores a task, a night of
 * sleep, a mood and a to-do at a later time, then waits for each of the four pages to show its
 * entry after one press of the next-month button.
 */
package com.dalbelia.moodbar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.HomeApp;
import com.dalbelia.moodbar.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.billing.SecurePrefs;
import app.db.entity.MoodRecord;
import app.db.entity.SleepRecord;
import app.db.entity.TodoMonthDataRecord;

/** The calendar tab's month header follows the previous / next / today buttons, and its four pages follow it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class DateCalenderFragmentTest {

    // Indexed by Calendar.MONTH, which counts from 0, so index 0 is January's title image and 11
    // is December's.
    private static final int[] MONTH_TITLES = {
            R.drawable.month_title_january, R.drawable.month_title_february, R.drawable.month_title_march,
            R.drawable.month_title_april, R.drawable.month_title_may, R.drawable.month_title_june,
            R.drawable.month_title_july, R.drawable.month_title_august, R.drawable.month_title_september,
            R.drawable.month_title_october, R.drawable.month_title_november, R.drawable.month_title_december};

    private MainActivity activity;

    @Before
    public void openCalendarTab() {
        activity = CalendarTab.open();
    }

    @Test
    public void monthHeaderMovesWithPreviousNextAndToday() {
        // Only year and month are compared, so the check still holds when Calendar.add clamps the
        // day, as on the 31st before a 30-day month.
        Calendar month = Calendar.getInstance();
        assertHeaderShows(month);

        activity.findViewById(R.id.af_ca_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        month.add(Calendar.MONTH, 1);
        assertHeaderShows(month);

        // Two presses with a single idle afterwards: both must land, taking the header from next
        // month back to last month.
        activity.findViewById(R.id.pre_ca_left).performClick();
        activity.findViewById(R.id.pre_ca_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        month.add(Calendar.MONTH, -2);
        assertHeaderShows(month);

        activity.findViewById(R.id.viewToday).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertHeaderShows(Calendar.getInstance());
    }

    @Test
    public void allFourPagesFollowTheMonthShown() {
        long next = CalendarTab.at(1, 2, 9, 0);
        CalendarTab.db(dao -> {
            dao.insertTodo(HomeApp.task(next, "Next task"));
            SleepRecord night = new SleepRecord();
            night.monthandyear = night.monthandweek = night.addnewtime = String.valueOf(next);
            night.moodreserve1 = "23"; night.moodreserve2 = "30"; night.moodreserve3 = "7"; night.moodreserve4 = "15";
            night.moodreserve5 = HomeApp.day(next);
            dao.insertSleepRecord(night);
            MoodRecord mood = new MoodRecord();
            mood.monthandyear = mood.monthandweek = mood.addnewtime = String.valueOf(next);
            mood.moodimg = "happy"; mood.moodreserve3 = "Next mood";
            dao.insertMood(mood);
            TodoMonthDataRecord todo = new TodoMonthDataRecord();
            todo.monthAndYear = todo.monthAndWeek = todo.addNewTime = String.valueOf(next);
            todo.moodDescribe = "Next to-do"; todo.moodReserve1 = "1";
            dao.insertTodoMonth(todo);
        });

        activity.findViewById(R.id.af_ca_right).performClick();
        // shown[i] is the text that page pages[i] must show; 7h45m is the span from 23:30 to 7:15,
        // the four stored sleep fields.
        String[] shown = {"Next task", "7h45m", "Next mood", "Next to-do"};
        Class<?>[] pages = {ScheduleFragment.class, SleepFragment.class, MoodFragment.class, TodoFragment.class};
        for (int i = 0; i < pages.length; i++) {
            // The view is read once per page and handed to awaitShown through a supplier.
            View page = CalendarTab.page(activity, pages[i].asSubclass(Fragment.class)).getView();
            CalendarTab.awaitShown(() -> page, shown[i]);
        }
    }

    @Test
    public void newRecordsGoToTheShownDayAtTheTimeOfDay() {
        activity.findViewById(R.id.af_ca_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.MONTH, 1);
        // addTime must fall within 60,000 ms, one minute, of the same moment one month ahead,
        // which leaves room for the time the test takes to run.
        assertEquals(expected.getTimeInMillis(), activity.addTime, 60_000);
    }

    @Test
    public void theHeaderKeepsThePagesMonthWhenTheTabIsShownAgain() {
        activity.findViewById(R.id.af_ca_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Going to tab 3 and back to tab 1 shows this tab again; the header must still show the
        // month the pages were left on, not the current month.
        activity.tabhost.getTabWidget().getChildTabViewAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.tabhost.getTabWidget().getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        assertHeaderShows(next);
    }

    // Checks the three places that hold the shown month: the year as header text, the month as
    // header background, and the yyyy-MM prefix of the selected date. Drawables are compared by
    // ConstantState because getDrawable returns a new object on each call, while loads of one
    // resource share one state.
    private void assertHeaderShows(Calendar month) {
        TextView header = activity.findViewById(R.id.monthandyear);
        assertEquals(String.valueOf(month.get(Calendar.YEAR)), header.getText().toString());
        assertSame(activity.getDrawable(MONTH_TITLES[month.get(Calendar.MONTH)]).getConstantState(),
                header.getBackground().getConstantState());
        // The pages read the shown month from here.
        assertEquals(new SimpleDateFormat("yyyy-MM").format(month.getTime()),
                SecurePrefs.getInstance(activity).getSelectDate().substring(0, 7));
    }
}
