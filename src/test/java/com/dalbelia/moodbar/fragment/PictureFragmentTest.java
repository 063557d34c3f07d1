package com.dalbelia.moodbar.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.AppDataBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.billing.SecurePrefs;

/** The wallpapers tab (PictureFragment). */
@RunWith(RobolectricTestRunner.class)
public class PictureFragmentTest {

    @Before
    public void freshPrefs() {
        SecurePrefs.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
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
    public void cardIsDrawnFromTheSavedThumbnailInTheSystemFont() throws Exception {
        // The thumbnail MainActivity saves at first launch, and "system font" chosen in the fonts screen.
        File images = new File(RuntimeEnvironment.getApplication().getFilesDir(), "images");
        images.mkdirs();
        Bitmap thumb = Bitmap.createBitmap(420, 580, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(images,
                RuntimeEnvironment.getApplication().getString(R.string.good_night)))) {
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SecurePrefs.getInstance(RuntimeEnvironment.getApplication()).setFontsStyle(16);

        RecyclerView grid = openWallpapersTab();

        ImageView card = grid.getChildAt(0).findViewById(R.id.picImg);
        Bitmap shown = ((BitmapDrawable) card.getDrawable()).getBitmap();
        // A 420 x 580 thumbnail makes a 460 x 710 card.
        assertEquals(460, shown.getWidth());
        assertEquals(710, shown.getHeight());
    }

    private RecyclerView openWallpapersTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.tabhost.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PictureFragment) {
                return ((PictureFragment) fragment).recyclerView;
            }
        }
        throw new AssertionError("no wallpapers tab");
    }
}
