package com.dalbelia.moodbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.activity.MainActivity;

/**
 * Steps the "me" tab tests share: a row of the tab opens its screen, and a language or font pick
 * restarts the home screen. Use with @Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class}).
 */
public final class MeTab {

    /** Rows of the "me" tab, in the order MoodSettingsFragment lists them. */
    public static final int ACCOUNT = 0, FONTS = 1, BACKGROUNDS = 2, SETTINGS = 3, ABOUT = 4;

    private MeTab() {
    }

    /** Taps the "me" tab, then the row: the Intent the home screen starts. */
    public static Intent tapRow(MainActivity main, int row) {
        main.tabhost.getTabWidget().getChildTabViewAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = main.findViewById(R.id.rvSettings);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The screen the row opens, started from the home screen's Intent. */
    public static <T extends Activity> T open(MainActivity main, int row, Class<T> screen) {
        Intent intent = tapRow(main, row);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return HomeApp.start(screen, intent);
    }

    /** The home screen that replaces main after a language or font change. */
    public static MainActivity restarted(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return HomeApp.start(MainActivity.class, next);
    }
}
