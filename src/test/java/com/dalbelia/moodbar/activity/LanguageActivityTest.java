package com.dalbelia.moodbar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.MainScreens;
import com.dalbelia.moodbar.MeTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.billing.LanguageHelper;

/** Settings, then the language list: the language tapped is stored and the home screen restarts in it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class LanguageActivityTest {

    @Test
    public void tappedLanguageRestartsTheHomeScreenInIt() {
        MainActivity main = MainScreens.startMain();
        SettingActivity settings = MeTab.open(main, MeTab.SETTINGS, SettingActivity.class);
        AccountScreens.tapRow(settings, 0);
        Intent next = shadowOf(settings).getNextStartedActivity();
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class, next).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_language);
        shadowOf(Looper.getMainLooper()).idle();

        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.text).performClick();

        assertEquals(3, LanguageHelper.getSavedLanguage());
        assertTrue(activity.isFinishing());
        MainActivity restarted = MeTab.restarted(main);
        assertEquals("ja", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
