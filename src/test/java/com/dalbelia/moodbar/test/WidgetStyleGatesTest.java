/*
 * Hosts the widget style pager in a bare activity with two fonts and two backgrounds. Picking the
 * second of each must offer an upgrade and leave the stored background id at 0. Once the vip flag
 * is set, the same picks store background 1 and the second font's path. The font list is read once
 * from page 0 and reused after the pager moves to page 1.
 */
package com.dalbelia.moodbar.test;

import static com.dalbelia.moodbar.MainScreens.prefs;
import static com.dalbelia.moodbar.MainScreens.row;
import static com.dalbelia.moodbar.MainScreens.upgradeOffered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chat.xb2023.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.db.entity.NumberHolder;
import app.db.entity.StringPair;

/**
 * The widget style panels (fonts, backgrounds) in a pager, as WidgetFragment sets them up; nothing
 * in the app hosts that page yet. The first font and background are free, the others wait for membership.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetStyleGatesTest {

    private ViewPager2 pager;

    @Before
    public void showPanels() {
        // setup() takes the activity through create, start and resume so the pager can lay out.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        pager = new ViewPager2(host);
        pager.setAdapter(new HorizontalVpAdapter(host,
                Arrays.asList(new StringPair("Hand", R.drawable.correct_green, "fonts/YSHaoShenTi-2.ttf"),
                        new StringPair("Brush", R.drawable.correct_green, "fonts/851ShouShu-2.ttf")),
                Arrays.asList(new NumberHolder("1", R.drawable.dot_paper), new NumberHolder("2", R.drawable.bg_grid_thumb))));
        host.setContentView(pager);
        // Idling lets the pager bind page 0 before a test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSecondFontOrBackgroundWaitsForMembership() {
        ListView fonts = page(0).findViewById(R.id.listView);
        pickFont(fonts);
        assertTrue(upgradeOffered());
        ShadowDialog.getLatestDialog().dismiss();
        // Without smooth scrolling, page 1 binds on the next idle with no animation to wait for.
        pager.setCurrentItem(1, false);
        RecyclerView backgrounds = page(1).findViewById(R.id.rv_img);
        row(backgrounds, 1).performClick();
        assertTrue(upgradeOffered());
        ShadowDialog.getLatestDialog().dismiss();
        // The refused pick leaves the stored background at 0.
        assertEquals(0, prefs().getBackgroundId());

        prefs().setVip(true); // what a purchase writes
        row(backgrounds, 1).performClick();
        assertFalse(upgradeOffered());
        assertEquals(1, prefs().getBackgroundId());
        pickFont(fonts);
        assertEquals("fonts/851ShouShu-2.ttf", prefs().getWidgetFont());
    }

    private static void pickFont(ListView fonts) {
        // Clicks position 1 with a view freshly made by the adapter rather than the one on screen,
        // which picks the second font.
        fonts.performItemClick(fonts.getAdapter().getView(1, null, fonts), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private android.view.View page(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child; the holder of a
        // page not yet bound is null.
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(position).itemView;
    }
}
