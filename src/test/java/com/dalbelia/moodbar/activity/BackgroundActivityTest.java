/*
 * Opens the backgrounds screen from the "me" tab and taps the tile at position 4. The test then
 * checks that theme style 4 was saved in the preferences and that the skin named "orange" is now
 * current.
 */
package com.dalbelia.moodbar.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.MainScreens;
import com.dalbelia.moodbar.MeTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import skin.support.SkinCompatManager;

/** The backgrounds screen: a tile tapped is stored and its skin loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class BackgroundActivityTest {

    @Test
    public void tappedBackgroundIsStoredAndItsSkinLoaded() {
        BackgroundActivity backgrounds = MeTab.open(MainScreens.startMain(), MeTab.BACKGROUNDS, BackgroundActivity.class);
        RecyclerView tiles = backgrounds.findViewById(R.id.rv_img_dlALL);

        // Position 4 is stored as theme style 4 and loads the skin named "orange".
        tiles.findViewHolderForAdapterPosition(4).itemView.performClick();

        assertEquals(4, MainScreens.prefs().getThemeStyle());
        assertEquals("orange", SkinCompatManager.getInstance().getCurSkinName());
    }
}
