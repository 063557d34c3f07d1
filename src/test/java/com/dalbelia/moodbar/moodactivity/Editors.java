package com.dalbelia.moodbar.moodactivity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.dao.AppDataBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import app.billing.SecurePrefs;
import app.database.RecordDao;

/** What the editor tests share: starting a screen, the database, and waiting for its writes. */
final class Editors {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private Editors() {
    }

    /** A fresh database and preference store for each test. */
    static void reset() {
        if (AppDataBase.instance != null) {
            AppDataBase.instance.close();
            AppDataBase.instance = null;
        }
        SecurePrefs.instance = null;
    }

    static RecordDao dao() {
        return AppDataBase.getInstance(RuntimeEnvironment.getApplication()).getMoodDao();
    }

    /** Room refuses the main thread, so the test reads and writes on a worker as the app does. */
    static <T> T db(Callable<T> call) {
        try {
            return WORKER.submit(call).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void dbRun(Runnable run) {
        db(() -> {
            run.run();
            return null;
        });
    }

    /** Runs the main thread and reads again until the value is there; the editors save on threads of their own. */
    static <T> T await(Callable<T> read, Predicate<T> done) {
        long end = System.currentTimeMillis() + 5000;
        T value;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            value = db(read);
            if (done.test(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                fail("not reached, last value: " + value);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main thread until the screen shows what the condition asks. */
    static void awaitUi(Callable<Boolean> shown) {
        long end = System.currentTimeMillis() + 5000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (shown.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("screen did not show it");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static <A extends Activity> A start(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Local midnight, days from today. */
    static long midnight(int days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(millis);
    }

    /** Taps row i of a list, as a finger on it would. */
    static void tapRow(RecyclerView list, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        if (holder == null) {
            fail("row " + i + " is not shown");
        }
        View row = holder.itemView;
        if (!row.performClick() && row instanceof ViewGroup) {
            ((ViewGroup) row).getChildAt(0).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The popup the screen opened last, e.g. its options sheet. */
    static View latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null) {
            fail("no popup shown");
        }
        return popup.getContentView();
    }
}
