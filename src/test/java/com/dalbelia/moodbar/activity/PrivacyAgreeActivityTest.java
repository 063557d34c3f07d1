/*
 * Robolectric tests of the launcher screen's privacy choice. Agreeing stores the flag in
 * SecurePrefs and starts MainActivity, which must show four tabs, each holding its expected
 * fragment. A stored agreement makes the screen forward at once, and disagreeing finishes it
 * without starting anything. launch resolves the launcher intent from the package manager and
 * asserts that it targets PrivacyAgreeActivity, so each test starts from the app's declared entry
 * point.
 */
package com.dalbelia.moodbar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.HomeApp;
import com.dalbelia.moodbar.fragment.DateCalenderFragment;
import com.dalbelia.moodbar.fragment.MoodSettingsFragment;
import com.dalbelia.moodbar.fragment.MoodShowFragment;
import com.dalbelia.moodbar.fragment.PictureFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.billing.SecurePrefs;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class PrivacyAgreeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before each test, so every launch below finds the bridge bound.
        HomeApp.bindPermissionBridge();
    }

    private PrivacyAgreeActivity launch() {
        // The launcher intent comes from the manifest's launcher entry; the assertion fails the
        // test if it names any other activity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(PrivacyAgreeActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(PrivacyAgreeActivity.class, launcher).setup().get();
    }

    @Test
    public void agreeOpensTheHomeScreenWithItsFourTabs() {
        PrivacyAgreeActivity privacy = launch();
        privacy.findViewById(R.id.ll_agree).performClick();

        assertTrue(privacy.isFinishing());
        // The agreement must be stored, since a later start reads it to skip this screen.
        assertTrue(SecurePrefs.getInstance(app).isAgreePrivacy());
        Intent next = shadowOf(privacy).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the exact intent the privacy screen started, so whatever it
        // carries reaches the home screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The array follows the tab widget's order: index 0 is MoodShowFragment through index 3,
        // MoodSettingsFragment.
        Class<?>[] tabs = {MoodShowFragment.class, DateCalenderFragment.class, PictureFragment.class, MoodSettingsFragment.class};
        assertEquals(tabs.length, main.tabhost.getTabWidget().getTabCount());
        for (int i = 0; i < tabs.length; i++) {
            main.tabhost.getTabWidget().getChildTabViewAt(i).performClick();
            // Idling lets the tab switch commit its fragment before the lookup by the current tab
            // tag.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tabs[i], main.getSupportFragmentManager().findFragmentByTag(main.tabhost.getCurrentTabTag()).getClass());
        }
    }

    @Test
    public void laterStartsGoStraightOnToTheHomeScreen() {
        // Storing the flag before launch stands for an earlier agreement, so the screen must
        // forward during setup with no click.
        SecurePrefs.getInstance(app).setAgreePrivacy(true);
        PrivacyAgreeActivity privacy = launch();

        assertTrue(privacy.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeClosesWithoutTheHomeScreen() {
        PrivacyAgreeActivity privacy = launch();
        privacy.findViewById(R.id.ll_donot_agree).performClick();

        assertTrue(privacy.isFinishing());
        // Null means the screen queued no activity at all, not merely a different one.
        assertNull(shadowOf(privacy).getNextStartedActivity());
    }
}
