package com.dalbelia.moodbar.fragment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import app.billing.SecurePrefs;
import app.database.RecordDao;

/**
 * What the calendar tab tests share: the app started and its calendar tab tapped, the database
 * written as the app writes it (on a worker), and waits for what the pages load on their threads.
 * Tests using it run with the FrameworkTabHost shadows on a phone-sized screen (a week of days shows).
 */
final class CalendarTab {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private CalendarTab() {
    }

    /** A fresh store and database, then MainActivity with its calendar tab tapped. */
    static MainActivity open() {
        closeDatabase();
        SecurePrefs.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        // AndPermission's bridge service, which the device runs in its ":permission" process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                Robolectric.setupService(BridgeService.class).onBind(null));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.tabhost.getTabWidget().getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void closeDatabase() {
        if (AppDataBase.instance != null) {
            AppDataBase.instance.close();
            AppDataBase.instance = null;
        }
    }

    static DateCalenderFragment calendar(MainActivity activity) {
        return (DateCalenderFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.tabhost.getCurrentTabTag());
    }

    /** Taps the page's title in the calendar's tab row and returns the page. */
    static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        DateCalenderFragment calendar = calendar(activity);
        int i = Arrays.asList(ScheduleFragment.class, SleepFragment.class, MoodFragment.class, TodoFragment.class).indexOf(type);
        calendar.tabLayout.getTabAt(i).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : calendar.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Writes through the app's DAO on a worker thread, as Room asks. */
    static void db(Consumer<RecordDao> write) {
        try {
            WORKER.submit(() -> write.accept(AppDataBase.getInstance(RuntimeEnvironment.getApplication()).getMoodDao()))
                    .get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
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

    /** Runs the main thread until the condition holds; the pages load on threads of their own. */
    static void await(Callable<Boolean> shown) {
        long end = System.currentTimeMillis() + 5000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (shown.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("not shown");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The row of a day in a page's month list, or null while it is not laid out. */
    static View day(RecyclerView month, int day) {
        RecyclerView.ViewHolder holder = month.findViewHolderForAdapterPosition(day - 1);
        return holder == null ? null : holder.itemView;
    }

    /** The texts shown under a view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view != null) {
            collect(view, out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the shown text as a finger would: the nearest view around it that takes clicks. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail(text + " not in " + texts(root));
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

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

    /** The content of the popup the app opened last. */
    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            fail("no popup shown");
        }
        return popup.getContentView();
    }
}
