package com.dalbelia.moodbar.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.billing.SecurePrefs;

/** The wallpapers tab (PictureFragment) as MainActivity hosts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class PictureFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SecurePrefs.instance = null;
        // AndPermission's bridge service, which the device runs in its ":permission" process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                Robolectric.setupService(BridgeService.class).onBind(null));
    }

    @After
    public void closeDatabase() {
        if (AppDataBase.instance != null) {
            AppDataBase.instance.close();
            AppDataBase.instance = null;
        }
    }

    @Test
    public void wallpapersTabShowsTwelveCards() {
        RecyclerView grid = openWallpapersTab();

        assertEquals(12, grid.getAdapter().getItemCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardIsDrawnFromTheThumbnailSavedAtFirstLaunch() throws Exception {
        // Where MainActivity.saveBitmapToFile puts the thumbnails.
        File images = new File(app.getFilesDir(), "images");
        images.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(images, app.getString(R.string.good_night)))) {
            Bitmap.createBitmap(420, 580, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        RecyclerView grid = openWallpapersTab();

        ImageView card = grid.getChildAt(0).findViewById(R.id.picImg);
        Bitmap shown = ((BitmapDrawable) card.getDrawable()).getBitmap();
        // A 420 x 580 thumbnail makes a 460 x 710 card; without it the card is the placeholder.
        assertEquals(460, shown.getWidth());
        assertEquals(710, shown.getHeight());
    }

    private RecyclerView openWallpapersTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.tabhost.getTabWidget().getChildTabViewAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PictureFragment tab = (PictureFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(activity.tabhost.getCurrentTabTag());
        return tab.recyclerView;
    }
}
