package com.dalbelia.moodbar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.MainScreens;
import com.dalbelia.moodbar.MeTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.time.Duration;

/** The fonts screen: the font tapped becomes the app's font once the home screen restarts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class FontsStyleActivityTest {

    @Test
    public void eachFontBecomesTheAppFontAfterTheRestart() {
        MainActivity main = MainScreens.startMain();
        FontsStyleActivity fonts = MeTab.open(main, MeTab.FONTS, FontsStyleActivity.class);
        for (int row = 0; row <= 16; row++) {
            ListView list = fonts.findViewById(R.id.listView1);
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertTrue(fonts.isFinishing());
            // Every screen started from now on gets the font, as BaseActivity hands it to the views as
            // Typeface.MONOSPACE; the first pick restarts the home screen.
            if (row == 0) {
                main = MeTab.restarted(main);
                // The restarted home screen draws its own monospace texts in the font just chosen.
                ShadowLegacyTypeface shown = Shadow.extract(((TextView) main.findViewById(R.id.task_save)).getTypeface());
                assertEquals(fonts.fontPaths.get(0), shown.getFontDescription().getFamilyName());
            }
            fonts = Robolectric.buildActivity(FontsStyleActivity.class).setup().get();
            if (row == 16) {
                assertSame(Typeface.DEFAULT, Typeface.MONOSPACE);
            } else {
                ShadowLegacyTypeface font = Shadow.extract(Typeface.MONOSPACE);
                assertEquals(fonts.fontPaths.get(row), font.getFontDescription().getFamilyName());
            }
        }
    }

    @Test
    public void rowScrolledIntoViewShowsItsOwnFont() {
        FontsStyleActivity fonts = Robolectric.buildActivity(FontsStyleActivity.class).setup().get();
        ListView list = fonts.findViewById(R.id.listView1);
        // Scrolled to the end, the last rows reuse the views of the first ones.
        while (list.getLastVisiblePosition() < 16) {
            list.scrollListBy(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        TextView systemRow = list.getChildAt(16 - list.getFirstVisiblePosition()).findViewById(R.id.dn_name);
        assertEquals(fonts.getString(R.string.system_font), systemRow.getText().toString());
        assertSame(Typeface.DEFAULT, systemRow.getTypeface());
    }
}
