package com.dalbelia.moodbar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalbelia.moodbar.activity.*;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Scratch (metab): renders screens to /tmp/metab-shots. Deleted before the report. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class MetabScratchTest {

    static void shot(Activity a, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("/tmp/metab-shots", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void screens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                Robolectric.setupService(BridgeService.class).onBind(null));
        shot(Robolectric.buildActivity(BackgroundActivity.class).setup().get(), "Background");
        shot(Robolectric.buildActivity(LanguageActivity.class).setup().get(), "Language");
        shot(Robolectric.buildActivity(AboutActivity.class).setup().get(), "About");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        main.tabhost.getTabWidget().getChildTabViewAt(3).performClick();
        shot(main, "MeTab");
        main.tabhost.getTabWidget().getChildTabViewAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shot(main, "WallTab");
        com.dalbelia.moodbar.fragment.PictureFragment f = (com.dalbelia.moodbar.fragment.PictureFragment) main.getSupportFragmentManager().findFragmentByTag(main.tabhost.getCurrentTabTag());
        f.recyclerView.getChildAt(0).findViewById(com.chat.xb2023.R.id.mood_title_rl).performClick();
        shot(main, "WallPreview0");
        main.findViewById(com.chat.xb2023.R.id.image_view_big_paper).performClick();
        f.recyclerView.getChildAt(2).findViewById(com.chat.xb2023.R.id.mood_title_rl).performClick();
        shot(main, "WallPreview2");
    }
}
