/*
 * Checks the calendar's sleep page for the current month. Nights are stored as
 * EditUpdateSleepActivity would save them, and the page is opened. Each night's length label is
 * awaited on its day before the bar beside it is inspected. The tests check the bar colour for a
 * length and open the editor from a tap. After a changed time is saved, the new length and colour
 * must show on the page. They also check that bar width and start offset follow the minutes, and
 * that a quick month switch lists each day once.
 */
package com.dalbelia.moodbar.fragment;

import static com.dalbelia.moodbar.fragment.CalendarTab.at;
import static com.dalbelia.moodbar.fragment.CalendarTab.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.HomeApp;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.moodactivity.EditUpdateSleepActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.db.entity.SleepRecord;

import java.util.Calendar;

/** The calendar's sleep page: a bar per night on an 18:00 to 18:00 axis, its colour and length. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class SleepFragmentTest {

    private MainActivity activity;
    private RecyclerView month;

    /** A night as EditUpdateSleepActivity saves it: start and end hour and minute, its day in reserve 5. */
    private static SleepRecord night(int day, int startHour, int startMinute, int endHour, int endMinute) {
        SleepRecord night = new SleepRecord();
        // All time fields take 08:00 of the given day in the current month. The start and end
        // times go into reserves 1 to 4 as text.
        long time = at(0, day, 8, 0);
        night.monthandyear = night.monthandweek = night.addnewtime = String.valueOf(time);
        night.moodreserve1 = String.valueOf(startHour);
        night.moodreserve2 = String.valueOf(startMinute);
        night.moodreserve3 = String.valueOf(endHour);
        night.moodreserve4 = String.valueOf(endMinute);
        // HomeApp.day gives the record's day key. It is kept in both moodreserve5 and date.
        night.moodreserve5 = night.date = HomeApp.day(time);
        return night;
    }

    private void openSleep(String... shown) {
        activity = CalendarTab.open();
        month = CalendarTab.page(activity, SleepFragment.class).mainRecyclerView;
        // shown[i] is awaited on day 3 + i, so the labels must be passed in day order starting
        // from day 3.
        for (int i = 0; i < shown.length; i++) {
            // day is a new local on each pass, so the lambda captures this pass's value. The
            // changing i could not be captured.
            int day = 3 + i;
            CalendarTab.awaitShown(() -> day(month, day), shown[i]);
        }
    }

    /** The bar drawn beside a night's label. */
    private View bar(int day, String label) {
        // The bar is expected to be the first child of the label's parent.
        return ((ViewGroup) CalendarTab.find(day(month, day), label).getParent()).getChildAt(0);
    }

    @Test
    public void aNightShowsItsBarAndOpensItsRecordWhoseEditShows() {
        CalendarTab.db(dao -> dao.insertSleepRecord(night(3, 23, 30, 7, 15)));
        // 23:30 to 07:15 is 30 minutes to midnight plus 7h15m, which gives 7h45m.
        openSleep("7h45m");
        // Seven whole hours or less is yellow, up to nine blue.
        assertSame(activity.getDrawable(R.drawable.shape_corner_yellow).getConstantState(),
                bar(3, "7h45m").getBackground().getConstantState());

        HomeApp.tapText(day(month, 3), "7h45m");
        // The tap starts the editor for a result, with the record id in imgId. The -1 default
        // would not match a stored id.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditUpdateSleepActivity.class.getName(), edit.getComponent().getClassName());
        // The only stored night's id, read through HomeApp.db just as the records were written.
        int id = HomeApp.db(() -> HomeApp.dao().queryAllSleeps().get(0).getId());
        assertEquals(id, edit.getIntExtra("imgId", -1));

        EditUpdateSleepActivity editor = Robolectric.buildActivity(EditUpdateSleepActivity.class, edit).setup().get();
        // The editor loads the record itself, so the start time shows 23:30 only after that load.
        CalendarTab.awaitShown(() -> editor.findViewById(R.id.upTime), "23:30");
        editor.findViewById(R.id.upTime).performClick();
        View sheet = CalendarTab.popup();
        ((TimePicker) sheet.findViewById(R.id.start_time_picker)).setHour(22);
        ((TimePicker) sheet.findViewById(R.id.start_time_picker)).setMinute(0);
        ((TimePicker) sheet.findViewById(R.id.end_time_picker)).setMinute(0);
        // The new start is 22:00 and the end 07:00, since only the end minute changed. Two hours
        // to midnight plus seven gives 9h.
        sheet.findViewById(R.id.comfirm_time).performClick();
        // right_img saves the record. The calendar page reloads, shows 9h and colours it blue, as
        // up to nine hours is.
        editor.findViewById(R.id.right_img).performClick();

        CalendarTab.awaitShown(() -> day(month, 3), "9h");
        assertSame(activity.getDrawable(R.drawable.shape_corner_blue).getConstantState(),
                bar(3, "9h").getBackground().getConstantState());
    }

    @Test
    public void barsAreDrawnToTheMinute() {
        CalendarTab.db(dao -> {
            dao.insertSleepRecord(night(3, 23, 0, 7, 0));
            dao.insertSleepRecord(night(4, 23, 30, 7, 15));
        });
        openSleep("8h", "7h45m");

        RelativeLayout.LayoutParams eight = (RelativeLayout.LayoutParams) bar(3, "8h").getLayoutParams();
        RelativeLayout.LayoutParams later = (RelativeLayout.LayoutParams) bar(4, "7h45m").getLayoutParams();
        // Width follows the minutes. 7h45m is 465 of 480 minutes, the same ratio as 7.75/8. The
        // 1.5 px tolerance allows for rounding to whole pixels.
        assertEquals(eight.width * 7.75 / 8, later.width, 1.5);
        // Half an hour later on the axis: a sixteenth of the eight-hour bar.
        assertEquals(eight.width / 16.0, later.getMarginStart() - eight.getMarginStart(), 1.5);
    }

    @Test
    public void aMonthForwardAndBackInQuickSuccessionListsEachDayOnce() throws InterruptedException {
        // A stored night on day 3 gives the first load a known label to wait for before the months
        // are switched.
        CalendarTab.db(dao -> dao.insertSleepRecord(night(3, 23, 0, 7, 0)));
        openSleep("8h");
        activity.findViewById(R.id.af_ca_right).performClick();
        activity.findViewById(R.id.pre_ca_left).performClick();
        Thread.sleep(500); // both reloads finish on their threads before the screen takes either
        HomeApp.idle();

        // Both reloads have finished, so the row count must be exactly the current month's day
        // count.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), month.getAdapter().getItemCount());
    }
}
