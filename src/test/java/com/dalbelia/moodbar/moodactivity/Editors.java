package com.dalbelia.moodbar.moodactivity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.HomeApp;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.function.Predicate;

/** What the editor tests share, on top of HomeApp (the database, starting a screen): waiting for its writes. */
final class Editors {

    private Editors() {
    }

    /** Runs the main thread and reads again until the value is there; the editors save on threads of their own. */
    static <T> T await(Callable<T> read, Predicate<T> done) {
        long end = System.currentTimeMillis() + 5000;
        T value;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            value = HomeApp.db(read);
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

    static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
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
}
