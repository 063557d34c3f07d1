package com.dalbelia.moodbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.activity.PrivacyAgreeActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.fragment.MoodShowFragment;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.database.RecordDao;

/**
 * What the home-tab tests share: a fresh app started from the launcher (privacy screen, agree,
 * home screen), the database, and waiting while the pages load on their own threads.
 */
public final class HomeApp {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private HomeApp() {
    }

    /** The launcher's screen, "agree", then the home screen it opens, with the home tab shown. */
    public static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        bindPermissionBridge();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        PrivacyAgreeActivity privacy = Robolectric.buildActivity(PrivacyAgreeActivity.class, launcher).setup().get();
        privacy.findViewById(R.id.ll_agree).performClick();
        Intent next = shadowOf(privacy).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        // The storage permission request (AndPermission's BridgeActivity) is not what the tests follow.
        while (shadowOf(app).getNextStartedActivity() != null) {
            idle();
        }
        shown = main;
        return main;
    }

    /** AndPermission's bridge service, which the device runs in its ":permission" process. */
    public static void bindPermissionBridge() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                Robolectric.setupService(BridgeService.class).onBind(null));
    }

    /** The screen the Intent names, started and shown. */
    public static <A extends Activity> A start(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static MoodShowFragment home(MainActivity main) {
        return (MoodShowFragment) main.getSupportFragmentManager().findFragmentByTag(main.tabhost.getCurrentTabTag());
    }

    public static RecordDao dao() {
        return AppDataBase.getInstance(RuntimeEnvironment.getApplication()).getMoodDao();
    }

    /** Room refuses the main thread, so the test reads and writes on a worker as the app does. */
    public static <T> T db(Callable<T> call) {
        try {
            return WORKER.submit(call).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void dbRun(Runnable run) {
        db(() -> {
            run.run();
            return null;
        });
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, with its clock, until the condition holds; the app loads on threads of its own. */
    public static void await(String what, Callable<Boolean> done) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                drawFrame();
                if (done.call()) {
                    return;
                }
                if (System.nanoTime() > end) {
                    fail("not reached: " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static MainActivity shown;

    /**
     * Draws the home screen once, as the display does each frame: views that animate a scroll
     * (the day pager settling after a swipe) move on only when drawn.
     */
    public static void drawFrame() {
        if (shown != null && !shown.isDestroyed()) {
            View decor = shown.getWindow().getDecorView();
            if (decor.getWidth() > 0) {
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** The texts shown on screen under view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || !view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts the home tab's day page in the middle shows. */
    public static List<String> dayShown(MainActivity main) {
        MoodShowFragment home = home(main);
        return texts(home.pages.get(1).getView());
    }

    /** Waits until the middle day page shows the text. */
    public static void awaitDayShows(MainActivity main, String text) {
        await("the day page shows " + text, () -> dayShown(main).contains(text));
    }

    /** Taps text on screen under root as a finger does: the view showing it, or the row around it that listens. */
    public static void tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail(text + " is not shown in " + texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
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

    /** Local noon of the day that is days away from today. */
    public static long noon(int days) {
        return dayAt(days, 12);
    }

    /** Local midnight, days from today. */
    public static long midnight(int days) {
        return dayAt(days, 0);
    }

    private static long dayAt(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    public static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(millis);
    }

    /** A task as the add menu's editor writes it: status "1" (incomplete), in the "TODO" group. */
    public static TodoDataRecord task(long time, String text) {
        TodoDataRecord t = new TodoDataRecord();
        t.monthandyear = String.valueOf(time);
        t.monthandweek = String.valueOf(time);
        t.addnewtime = String.valueOf(time);
        t.date = day(time);
        t.mooddescribe = text;
        t.moodffheight = "task";
        t.moodreserve1 = "1";
        t.modifytime = "TODO";
        return t;
    }
}
