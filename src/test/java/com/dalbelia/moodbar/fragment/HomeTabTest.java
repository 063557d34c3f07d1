package com.dalbelia.moodbar.fragment;

import static com.dalbelia.moodbar.HomeApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalbelia.moodbar.activity.SettingActivity;
import com.dalbelia.moodbar.activity.ViewDataActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import app.billing.SecurePrefs;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.HomeApp;
import com.dalbelia.moodbar.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The home tab as a user reaches it from the launcher: its calendar, day pages and events. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class HomeTabTest {

    @Before
    public void setUp() {
        HomeApp.reset();
    }

    @After
    public void tearDown() {
        HomeApp.reset();
    }

    @Test
    public void viewModeAndWeekStartReachTheHomeTab() {
        MainActivity main = launch();
        MoodShowFragment home = home(main);
        TextView title = main.findViewById(R.id.monthandyear);
        await("the month image behind the year", () -> title.getBackground() != null);

        // The view-mode panel, opened from the home tab: "year view".
        main.findViewById(R.id.view_side_img).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewDataActivity.class.getName(), next.getComponent().getClassName());
        ViewDataActivity modes = Robolectric.buildActivity(ViewDataActivity.class, next).setup().get();
        RecyclerView modeList = modes.findViewById(R.id.view_rv);
        idle();
        System.out.println("MODES " + modeList.getChildCount() + " " + modeList.getHeight()+ " " + texts(modeList));
        modeList.getChildAt(2).findViewById(R.id.task_item_rl).performClick();
        assertTrue(modes.isFinishing());
        assertEquals(2, SecurePrefs.getInstance(main).getViewPosition());
        await("the year view drops the month image", () -> title.getBackground() == null);

        // Settings, from the "me" tab: the week starts on Sunday.
        main.tabhost.getTabWidget().getChildTabViewAt(3).performClick();
        idle();
        RecyclerView meRows = main.findViewById(R.id.rvSettings);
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
        main.tabhost.getTabWidget().getChildTabViewAt(0).performClick();
        idle();
        RecyclerView weekNames = main.findViewById(R.id.week_rv);
        RecyclerView row = main.findViewById(R.id.calendar_rv);
        await("the week row", () -> row.getChildCount() == 7);
        System.out.println("WEEK " + texts(weekNames) + " " + texts(row) + " " + home(main).calendarDays.get(0).getDate());
    }

    static void shadowIdle() { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); }
    @Test
    public void calendarMarksRecordDaysAndPickingOrSwipingShowsThatDay() {
        // A day of this week other than today (the week starts on Monday by default).
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int toMonday = -((weekday + 5) % 7);
        int picked = toMonday == 0 ? 1 : toMonday;
        long pickedNoon = noon(picked);
        db(() -> {
            dao().insertTodo(task(pickedNoon, "Picked day"));
            dao().insertTodo(task(noon(picked - 1), "Day before"));
            return null;
        });
        MainActivity main = launch();
        MoodShowFragment home = home(main);
        RecyclerView row = main.findViewById(R.id.calendar_rv);
        String pickedNumber = String.valueOf(Integer.parseInt(day(pickedNoon).substring(8)));
        await("the week row", () -> row.getChildCount() == 7);
        View pickedCell = null;
        for (int i = 0; i < row.getChildCount(); i++) {
            View cell = row.getChildAt(i);
            String number = ((android.widget.TextView) cell.findViewById(R.id.calender_name1)).getText().toString();
            boolean marked = cell.findViewById(R.id.calender_count).getVisibility() == View.VISIBLE;
            System.out.println("CELL " + number + " " + marked);
            if (number.equals(pickedNumber)) pickedCell = cell;
        }
        pickedCell.performClick();
        awaitDayShows(main, "Picked day");
        System.out.println("SHOWN " + dayShown(main));
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.homefragment_vp);
        System.out.println("BEFORE " + pager.getCurrentItem() + " " + pager.getScrollX());
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) { pager.fakeDragBy(pager.getWidth() / 15f); idle(); }
        pager.endFakeDrag();
        for (int i = 0; i < 20; i++) { shadowIdle(); HomeApp.drawFrame(); System.out.println("PAGER " + pager.getCurrentItem() + " " + home.selectedDate + " " + pager.getScrollX()+ " w" + pager.getWidth()); }
        await("settled", () -> home.selectedDate.equals(day(noon(picked - 1))));
        awaitDayShows(main, "Day before");
        System.out.println("SHOWN2 " + home.selectedDate + dayShown(main));
    }
}
