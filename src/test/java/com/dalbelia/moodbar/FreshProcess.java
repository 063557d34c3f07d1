package com.dalbelia.moodbar;

import android.os.Looper;

import com.dalbelia.moodbar.activity.BaseActivity;
import com.dalbelia.moodbar.activity.LoginActivity;
import com.dalbelia.moodbar.dao.AppDataBase;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import app.billing.LanguageHelper;
import app.billing.SecurePrefs;
import app.billing.UserPrefs;

/**
 * Robolectric loads the app once per configuration and runs every test of that configuration in
 * it, so the app's statics outlive a test: screens a finished test left registered on
 * EventBus.getDefault() get the next test's events and run their handlers on its data, and the
 * database and preference singletons still point at the previous test's files. The app's own
 * threads (its plain new Thread()s, e.g. a popup's fade) of a finished test also post to its old
 * screens on the main looper, which Robolectric runs before the next test's Application exists.
 * Robolectric calls this before each test creates its Application (see META-INF/services), so
 * each test starts as a new process of the app does.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    /** App threads that outlived a wait once: not waited for again. */
    private static final Set<Thread> NEVER_ENDING = new HashSet<>();

    @Override
    public void onSetupApplicationState() {
        long end = System.currentTimeMillis() + 2000;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().matches("Thread-\\d+") && !NEVER_ENDING.contains(thread)) {
                try {
                    thread.join(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                if (thread.isAlive()) {
                    NEVER_ENDING.add(thread);
                }
            }
        }
        if (Looper.getMainLooper() != null) {
            Shadow.<ShadowPausedMessageQueue>extract(Looper.getMainLooper().getQueue()).reset();
        }
        if (AppDataBase.instance != null) {
            AppDataBase.instance.close();
            AppDataBase.instance = null;
        }
        SecurePrefs.instance = null;
        UserPrefs.instance = null;
        LanguageHelper.languageCodes.clear();
        BaseActivity.app = null;
        LoginActivity.instance = null;
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
