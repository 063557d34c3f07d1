/*
 * Starts MainActivity through launch, as from the launcher, with records stored beforehand through
 * db and dao, and checks the home tab. The week row must mark days that have records, and picking
 * a day or swiping the day pager must select and list that day. View-mode and week-start choices
 * made in their own activities must reach the home tab, and the day before must stay one calendar
 * day back across a spring clock change. A rating prompt may appear at most once a day, and
 * replaced pages must stop receiving EventBus events. Most checks poll with await until the views
 * catch up.
 */
package com.dalbelia.moodbar.fragment;

import static com.dalbelia.moodbar.HomeApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.activity.SettingActivity;
import com.dalbelia.moodbar.activity.ViewDataActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.zone.ZoneOffsetTransition;
import java.time.zone.ZoneRules;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import app.billing.SecurePrefs;

/** The home tab as a user reaches it from the launcher: its calendar, day pages and events. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class HomeTabTest {

    @Test
    public void calendarMarksRecordDaysAndPickingOrSwipingShowsThatDay() {
        // A day of this week other than today (weeks start on Monday unless set otherwise).
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // (weekday + 5) % 7 counts the days since Monday: Wednesday (4) gives 2, so picked is -2;
        // on Monday it gives 0, and picked becomes 1 so that it is never today.
        int toMonday = -((weekday + 5) % 7);
        int picked = toMonday == 0 ? 1 : toMonday;
        db(() -> {
            dao().insertTodo(task(noon(picked), "Picked day"));
            dao().insertTodo(task(noon(picked - 1), "Day before"));
            return null;
        });
        MainActivity main = launch();
        MoodShowFragment home = home(main);
        RecyclerView row = main.findViewById(R.id.calendar_rv);
        await("the week row", () -> row.getChildCount() == 7);
        List<String> recordDays = Arrays.asList(dayNumber(noon(picked)), dayNumber(noon(picked - 1)));
        View pickedCell = null;
        for (int i = 0; i < row.getChildCount(); i++) {
            View cell = row.getChildAt(i);
            String number = ((TextView) cell.findViewById(R.id.calender_name1)).getText().toString();
            // A cell's record marker must be visible exactly when its day number is one of the two
            // record days; the number itself is the failure message.
            assertEquals(number, recordDays.contains(number), cell.findViewById(R.id.calender_count).getVisibility() == View.VISIBLE);
            if (number.equals(recordDays.get(0))) {
                pickedCell = cell;
            }
        }
        pickedCell.performClick();
        awaitDayShows(main, "Picked day");

        swipeToTheDayBefore(main);
        await("the day before is selected", () -> home.selectedDate.equals(day(noon(picked - 1))));
        awaitDayShows(main, "Day before");
    }

    private static String dayNumber(long millis) {
        // day puts the day of the month last, so a day part of 07 becomes 7, matching the cell's
        // label.
        return String.valueOf(Integer.parseInt(day(millis).substring(8)));
    }

    @Test
    public void viewModeAndWeekStartReachTheHomeTab() {
        MainActivity main = launch();
        TextView title = main.findViewById(R.id.monthandyear);
        await("the month image behind the year", () -> title.getBackground() != null);

        // The view-mode panel, opened from the home tab: "year view".
        main.findViewById(R.id.view_side_img).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewDataActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric does not start the activity itself, so it is built from the recorded intent
        // in order to act on it.
        ViewDataActivity modes = Robolectric.buildActivity(ViewDataActivity.class, next).setup().get();
        RecyclerView modeList = modes.findViewById(R.id.view_rv);
        idle();
        // Row 2 of the mode list is the year view; picking it must close the panel and store 2 as
        // the view position.
        modeList.getChildAt(2).findViewById(R.id.task_item_rl).performClick();
        assertTrue(modes.isFinishing());
        assertEquals(2, SecurePrefs.getInstance(main).getViewPosition());
        await("the year view drops the month image", () -> title.getBackground() == null);

        // Settings, from the "me" tab: the week starts on Sunday.
        main.tabhost.getTabWidget().getChildTabViewAt(3).performClick();
        idle();
        RecyclerView meRows = main.findViewById(R.id.rvSettings);
        // Row 3 of the me tab opens settings, whose row 1 opens the week-start dialog with Sunday
        // as its first entry.
        meRows.getChildAt(3).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        RecyclerView settingRows = settings.findViewById(R.id.rv);
        settingRows.getChildAt(1).performClick();
        idle();
        Dialog weekDialog = ShadowDialog.getLatestDialog();
        RecyclerView days = weekDialog.findViewById(R.id.week_set_rv);
        days.getChildAt(0).findViewById(R.id.fruit_item_ll).performClick();
        idle();
        weekDialog.findViewById(R.id.week_setting_comfirm).performClick();
        assertTrue(settings.isFinishing());
        // Back to tab 0, the home tab, where the week names and the calendar must now start on
        // Sunday.
        main.tabhost.getTabWidget().getChildTabViewAt(0).performClick();
        idle();
        RecyclerView weekNames = main.findViewById(R.id.week_rv);
        RecyclerView row = main.findViewById(R.id.calendar_rv);
        await("the week row", () -> row.getChildCount() == 7);
        assertEquals(main.getString(R.string.Sunday), texts(weekNames).get(0));
        Calendar first = Calendar.getInstance();
        // parse with a ParsePosition throws no checked exception, so the test needs no throws
        // clause; calendarDays.get(0) is the first day of the row.
        first.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(home(main).calendarDays.get(0).getDate(), new ParsePosition(0)));
        assertEquals(Calendar.SUNDAY, first.get(Calendar.DAY_OF_WEEK));
    }

    @Test
    public void theDayBeforeIsOneDayBackAcrossTheChangeToSummerTime() {
        TimeZone zone = TimeZone.getDefault();
        // The rest runs in Berlin time so there is a known spring change to find; finally puts the
        // old default back for the tests that follow.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // The day after the last change to summer time: it is 24 hours from the midnight before,
            // the change day itself only 23.
            ZoneRules rules = ZoneId.of("Europe/Berlin").getRules();
            // Steps back through past transitions until a gap, the hour skipped when clocks go
            // forward; autumn changes are overlaps and are passed over.
            ZoneOffsetTransition change = rules.previousTransition(Instant.now());
            while (!change.isGap()) {
                change = rules.previousTransition(change.getInstant());
            }
            LocalDate changeDay = change.getDateTimeAfter().toLocalDate();
            LocalDate target = changeDay.plusDays(1);
            db(() -> {
                // Both tasks sit at noon, hours from any midnight, so a one-hour shift cannot move
                // either onto another date.
                dao().insertTodo(task(noonOf(changeDay), "Clocks went forward"));
                dao().insertTodo(task(noonOf(target), "Day after"));
                return null;
            });
            MainActivity main = launch();
            MoodShowFragment home = home(main);
            await("the calendar", () -> !home.calendarDays.isEmpty());
            // The month grid, then month by month to the change.
            main.findViewById(R.id.monthandyear).performClick();
            // Moves toward the target, one month per press, until the selected date starts with
            // its year and month; target.toString() is yyyy-MM-dd, so its first seven characters
            // are yyyy-MM.
            View arrow = main.findViewById(target.isAfter(LocalDate.now()) ? R.id.af_ca_right : R.id.pre_ca_left);
            while (!home.selectedDate.startsWith(target.toString().substring(0, 7))) {
                arrow.performClick();
                idle();
            }
            RecyclerView grid = main.findViewById(R.id.calendar_rv);
            await("the month grid", () -> grid.getChildCount() == home.calendarDays.size()
                    && home.calendarDays.stream().anyMatch(cell -> cell.getDate().equals(target.toString())));
            // The target's cell is found by matching dates, since its position in the grid depends
            // on how the month is laid out.
            for (int i = 0; i < home.calendarDays.size(); i++) {
                if (home.calendarDays.get(i).getDate().equals(target.toString())) {
                    grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                }
            }
            awaitDayShows(main, "Day after");

            swipeToTheDayBefore(main);
            // The selected date must be exactly the change day, one calendar day back even though
            // its midnight is only 23 hours before the target's.
            await("the day before is selected", () -> home.selectedDate.equals(changeDay.toString()));
            awaitDayShows(main, "Clocks went forward");
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aNonMemberWithMoreThanThreeRecordsIsAskedForARatingOnceADay() {
        db(() -> {
            // Four tasks, one more than three, make a non-member qualify for the prompt; adding i
            // keeps their times apart.
            for (int i = 1; i <= 4; i++) {
                dao().insertTodo(task(noon(0) + i, "Task " + i));
            }
            return null;
        });
        MainActivity main = launch();
        MoodShowFragment home = home(main);
        await("the rating prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.rate_title), shadowOf(prompt).getTitle());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The home tab loads again ("Today"): no second prompt the same day.
        ShadowAlertDialog.reset();
        // A new calendarAdapter object signals that the reload has finished.
        Object calendar = home.calendarAdapter;
        main.findViewById(R.id.viewToday).performClick();
        await("the calendar is built again", () -> home.calendarAdapter != calendar);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void closedHomeTabAndDayPagesStopFollowingEvents() {
        MainActivity main = launch();
        MoodShowFragment home = home(main);
        // Copied because home.pages changes when new day pages are built, and the old ones must
        // stay reachable for the check.
        List<MoodShowFragmentSimple> days = new ArrayList<>(home.pages);
        await("the day pages", () -> days.get(1).getView() != null);

        // "Today" builds three new day pages; the old ones are closed.
        main.findViewById(R.id.viewToday).performClick();
        idle();
        for (MoodShowFragmentSimple day : days) {
            assertFalse(EventBus.getDefault().isRegistered(day));
        }
        // The home screen is built again, e.g. after a language change.
        main.recreate();
        idle();
        assertFalse(EventBus.getDefault().isRegistered(home));
    }

    private static long noonOf(LocalDate day) {
        // Noon in the default zone, which is Berlin while the summer-time test runs.
        return day.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** A finger drags the day pager to the right: the day before comes in. */
    private static void swipeToTheDayBefore(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.homefragment_vp);
        pager.beginFakeDrag();
        // Ten positive steps of one fifteenth of the width move the content two thirds of a page
        // to the right, past the halfway point, before the drag ends.
        for (int i = 0; i < 10; i++) {
            pager.fakeDragBy(pager.getWidth() / 15f);
            idle();
        }
        pager.endFakeDrag();
    }
}
