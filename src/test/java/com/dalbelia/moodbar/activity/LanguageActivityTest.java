/*
 * Opens settings from the "me" tab; row 0 there starts the language screen, which is built from
 * the recorded Intent. Tapping row 1 saves language 1, finishes the screen and restarts
 * MainActivity in the zh-CN locale. `tab` clicks a bottom tab and returns its tag, so each tab's
 * title and texts can be checked in turn.
 */
package com.dalbelia.moodbar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.HomeApp;
import com.dalbelia.moodbar.MainScreens;
import com.dalbelia.moodbar.MeTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.billing.LanguageHelper;

/**
 * Settings, then the language list: 中文简体 is stored and the home screen restarts in it, with the
 * Chinese texts of values-zh-rCN on its home, calendar and "me" tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class LanguageActivityTest {

    @Test
    public void tappedLanguageRestartsTheHomeScreenInIt() {
        MainActivity main = MainScreens.startMain();
        SettingActivity settings = MeTab.open(main, MeTab.SETTINGS, SettingActivity.class);
        // Robolectric records started activities without launching them, so the language screen is
        // built from the Intent that settings started.
        AccountScreens.tapRow(settings, 0);
        Intent next = shadowOf(settings).getNextStartedActivity();
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class, next).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_language);
        // The list must be laid out before the row's view holder can be looked up.
        shadowOf(Looper.getMainLooper()).idle();

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text).performClick();

        // Row 1 is stored as language 1.
        assertEquals(1, LanguageHelper.getSavedLanguage());
        assertTrue(activity.isFinishing());
        MainActivity restarted = MeTab.restarted(main);
        // The restarted home screen's resources carry the zh-CN locale.
        assertEquals("zh-CN", restarted.getResources().getConfiguration().getLocales().get(0).toLanguageTag());
        // The bottom tabs are tagged with their titles; each tab then shows its own texts.
        assertEquals("首页", restarted.tabhost.getCurrentTabTag());
        assertTrue(HomeApp.texts(restarted.getWindow().getDecorView()).contains("今天"));
        // Index 1 is the calendar tab and index 3 is the "me" tab; each click makes that tab's
        // texts the ones searched next.
        assertEquals("日历", tab(restarted, 1));
        assertTrue(HomeApp.texts(restarted.getWindow().getDecorView()).contains("日程"));
        assertEquals("我的", tab(restarted, 3));
        assertTrue(HomeApp.texts(restarted.getWindow().getDecorView()).contains("账号与安全"));
    }

    // Clicks the tab view at `index`, runs the main looper and returns the tag of the tab now
    // current.
    private static String tab(MainActivity main, int index) {
        main.tabhost.getTabWidget().getChildTabViewAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.tabhost.getCurrentTabTag();
    }
}
