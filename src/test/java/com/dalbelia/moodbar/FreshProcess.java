package com.dalbelia.moodbar;

import com.dalbelia.moodbar.activity.BaseActivity;
import com.dalbelia.moodbar.activity.LoginActivity;
import com.dalbelia.moodbar.dao.AppDataBase;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

import app.billing.LanguageHelper;
import app.billing.SecurePrefs;
import app.billing.UserPrefs;

/**
 * Robolectric loads the app once per configuration and runs every test of that configuration in
 * it, so the app's statics outlive a test: screens a finished test left registered on
 * EventBus.getDefault() get the next test's events and run their handlers on its data, and the
 * database and preference singletons still point at the previous test's files. Robolectric calls
 * this before each test creates its Application (see META-INF/services), so each test starts as
 * a new process of the app does.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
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
