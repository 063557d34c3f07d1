/*
 * Robolectric tests of SettingActivity. The first opens settings from MainActivity's Me tab, picks
 * the fourth day in the week dialog and confirms it. It expects the screen to close and the value
 * 5 both in prefs and in the home fragment already open. The second checks that the title text is
 * drawn in a colour other than white.
 */
package com.dalbelia.moodbar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.MainScreens;
import com.dalbelia.moodbar.MeTab;
import com.dalbelia.moodbar.fragment.MoodShowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Settings: the start of the week chosen is stored where the home tab reads it; the title shows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class SettingActivityTest {

    @Test
    public void chosenWeekStartReachesTheHomeTab() {
        MainActivity main = MainScreens.startMain();
        // The home fragment is captured before settings opens, so the later check is on this same
        // instance, not a new one.
        MoodShowFragment home = (MoodShowFragment) main.getSupportFragmentManager()
                .findFragmentByTag(main.tabhost.getCurrentTabTag());
        SettingActivity settings = MeTab.open(main, MeTab.SETTINGS, SettingActivity.class);

        // Row 1 of settings opens the week start dialog.
        AccountScreens.tapRow(settings, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView days = dialog.findViewById(R.id.week_set_rv);
        // Adapter position 3 is the fourth row in the list.
        days.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.fruit_item_ll).performClick();
        dialog.findViewById(R.id.week_setting_comfirm).performClick();
        // Idling runs what the confirm posted, so the new value has reached prefs and the home
        // tab.
        shadowOf(Looper.getMainLooper()).idle();

        // Row 3 is Wednesday, stored as 5 (0 Monday, 1 Sunday, 6 Tuesday, 5 Wednesday ...).
        assertTrue(settings.isFinishing());
        assertEquals(5, MainScreens.prefs().getWeekSettingPosition());
        // The open fragment holds the new value without being rebuilt, which shows the change was
        // delivered to it.
        assertEquals(5, home.weekStart);
    }

    @Test
    public void titleReadsOnTheClearActionBar() {
        // Built on its own, without MainActivity, since only its window is inspected.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ArrayList<View> titles = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the title, ignoring case, so a
        // count of one means a single such view.
        settings.getWindow().getDecorView().findViewsWithText(titles, settings.getString(R.string.setting), View.FIND_VIEWS_WITH_TEXT);

        // The bar is made transparent over the white window, so a white title would not show.
        assertEquals(1, titles.size());
        assertNotEquals(Color.WHITE, ((TextView) titles.get(0)).getCurrentTextColor());
    }
}
