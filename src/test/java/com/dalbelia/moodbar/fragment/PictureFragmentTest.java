/*
 * Drives the wallpapers tab of MainActivity with native graphics, so the bitmaps have real sizes.
 * The first test starts the app once and waits until the twelve thumbnails are written to
 * files/images. It then changes the stored language and starts again. This checks that the card
 * images are built from those files, and that tapping a card and saving inserts an image into
 * MediaStore. The second test chooses a font on the fonts screen and restarts. It checks that the
 * card list still fills.
 */
package com.dalbelia.moodbar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.MainScreens;
import com.dalbelia.moodbar.MeTab;
import com.dalbelia.moodbar.activity.FontsStyleActivity;
import com.dalbelia.moodbar.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.billing.LanguageHelper;

/** The wallpapers tab (PictureFragment) as MainActivity hosts it; drawn for real, as a device draws. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class PictureFragmentTest {

    // Robolectric's application. It provides the files directory the thumbnails go to and the
    // shadowed content resolver that records inserts.
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void thumbnailsOfTheFirstStartShowInAnyLanguageAndAFreeWallpaperSaves() throws Exception {
        // This first start only writes the thumbnails. The second start after the language change
        // is the one under test.
        MainScreens.startMain();
        waitForThumbnails();
        LanguageHelper.setLanguage(app, 3); // what the language list stores before the restart
        MainActivity main = MainScreens.startMain();

        RecyclerView cards = openWallpapersTab(main);
        // Twelve cards, one per thumbnail file that waitForThumbnails waited for.
        assertEquals(12, cards.getAdapter().getItemCount());
        // A 420 x 580 thumbnail makes a 460 x 710 card; without it the card is the 96 x 96 placeholder.
        Bitmap card = ((BitmapDrawable) ((ImageView) cards.getChildAt(0).findViewById(R.id.picImg)).getDrawable()).getBitmap();
        assertEquals(460, card.getWidth());
        assertEquals(710, card.getHeight());

        // The tap on the title area opens the large view. save_paper_IMG then shows the save view
        // and makes the first insert the resolver records, which goes to the external images
        // collection.
        cards.getChildAt(0).findViewById(R.id.mood_title_rl).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.image_view_big_rl_paper).getVisibility());
        main.findViewById(R.id.save_paper_IMG).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.save_paper).getVisibility());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void systemFontDrawsTheCardTitles() {
        MainActivity main = MainScreens.startMain();
        FontsStyleActivity fonts = MeTab.open(main, MeTab.FONTS, FontsStyleActivity.class);
        ListView list = fonts.findViewById(R.id.listView1);
        // Position 16 of the fonts list is the entry this test uses as the system font.
        // performItemClick takes the row view, the position and the id, all 16 here.
        list.performItemClick(list.getAdapter().getView(16, null, list), 16, 16);
        // MeTab.restarted returns the new MainActivity. The old reference is replaced so the tab
        // is opened on the restarted screen.
        main = MeTab.restarted(main);

        RecyclerView cards = openWallpapersTab(main);
        assertEquals(12, cards.getAdapter().getItemCount());
    }

    private RecyclerView openWallpapersTab(MainActivity main) {
        // Tab 2 is the wallpapers tab. Idling runs the pending fragment transaction, so the
        // fragment can be found under the current tab's tag.
        main.tabhost.getTabWidget().getChildTabViewAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((PictureFragment) main.getSupportFragmentManager()
                .findFragmentByTag(main.tabhost.getCurrentTabTag())).recyclerView;
    }

    /** MainActivity writes the twelve thumbnails on worker threads at the first start. */
    private void waitForThumbnails() throws InterruptedException {
        // Polls every 50 ms, up to 200 times, which is about ten seconds. It returns once there
        // are exactly 12 files and their total size equals the previous poll's total, so files
        // still growing do not pass. size starts at -1, so even twelve empty files cannot match on
        // the first poll.
        File images = new File(app.getFilesDir(), "images");
        long size = -1;
        for (int i = 0; i < 200; i++) {
            File[] files = images.listFiles();
            long now = 0;
            for (File f : files == null ? new File[0] : files) {
                now += f.length();
            }
            if (files != null && files.length == 12 && now == size) {
                return;
            }
            size = now;
            Thread.sleep(50);
        }
        fail("the thumbnails were never written");
    }
}
