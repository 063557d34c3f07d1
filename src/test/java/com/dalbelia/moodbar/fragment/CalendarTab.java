package com.dalbelia.moodbar.fragment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.HomeApp;
import com.dalbelia.moodbar.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import app.database.RecordDao;

/**
 * What the calendar tab tests share, on top of HomeApp (the app started from its launcher, the
 * database, waiting for the pages' own threads, taps on shown texts): the calendar tab tapped, its
 * pages, day rows and the popup opened last. Use with the FrameworkTabHost shadows on a phone-sized
 * screen, where a week of days shows.
 */
final class CalendarTab {

    private CalendarTab() {
    }

    /** The app started from its launcher, then its calendar tab tapped. */
    static MainActivity open() {
        MainActivity activity = HomeApp.launch();
        activity.tabhost.getTabWidget().getChildTabViewAt(1).performClick();
        HomeApp.idle();
        return activity;
    }

    static DateCalenderFragment calendar(MainActivity activity) {
        return (DateCalenderFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.tabhost.getCurrentTabTag());
    }

    /** Taps the page's title in the calendar's tab row and returns the page. */
    static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        DateCalenderFragment calendar = calendar(activity);
        int i = Arrays.asList(ScheduleFragment.class, SleepFragment.class, MoodFragment.class, TodoFragment.class).indexOf(type);
        calendar.tabLayout.getTabAt(i).select();
        HomeApp.idle();
        for (Fragment f : calendar.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Writes through the app's DAO on a worker thread, as Room asks. */
    static void db(Consumer<RecordDao> write) {
        HomeApp.dbRun(() -> write.accept(HomeApp.dao()));
    }

    /** Epoch millis of a day in this month (or months ahead) at the given time. */
    static long at(int monthsAhead, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, monthsAhead);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Waits until the view (looked up again each time) shows the text. */
    static void awaitShown(Callable<View> view, String text) {
        HomeApp.await(text, () -> HomeApp.texts(view.call()).contains(text));
    }

    /** The row of a day in a page's month list, or null while it is not laid out. */
    static View day(RecyclerView month, int day) {
        RecyclerView.ViewHolder holder = month.findViewHolderForAdapterPosition(day - 1);
        return holder == null ? null : holder.itemView;
    }

    /** The view showing the text under view (its row's other views are its siblings). */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The content of the popup the app shows, opened last. */
    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            fail("no popup shown");
        }
        return popup.getContentView();
    }
}
