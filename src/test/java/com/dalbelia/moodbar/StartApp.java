/*
 * Starts one screen of the app under Robolectric with native graphics at a fixed 411 by 891 dp
 * screen. It follows each screen that finishes at once and has started another, then draws the
 * last screen's decor view into a PNG under target/screens and prints the texts of its visible
 * views. Each screen is built fully from its Intent's component class, and the main looper is
 * idled so work it posted runs before the next step.
 */
package com.dalbelia.moodbar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user does: the manifest's launcher (or -Dactivity=<class>) with the app's own
 * Application, follows the screens it hands on to, saves target/screens/<Activity>.png and prints
 * the texts shown. Run: mvn -B test -Dtest=StartApp [-Dactivity=com.dalbelia.moodbar.activity.MainActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeApp.bindPermissionBridge();
        // An unset or empty "activity" property picks the launcher Intent; otherwise the named
        // class is started.
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        Activity activity = start(intent);
        // A screen that closes at once and opens another (the agreed privacy gate) hands on to it.
        Intent next;
        // The loop stops at the first screen that stays open, or at a finishing screen that
        // started nothing.
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = start(next);
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screens", activity.getClass().getSimpleName() + ".png");
        // mkdirs creates target/screens when it is missing; its result is not checked, so a
        // failure shows up when the file is opened below.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activity.getClass().getName() + " -> " + png.getAbsolutePath());
        printTexts(decor);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void printTexts(View view) {
        // A hidden view's children are not shown either, so the walk stops there. Empty texts are
        // skipped below so that only visible words are printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
