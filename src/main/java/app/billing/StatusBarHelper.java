package app.billing;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/** Lets the window draw its own status bar, in white (BaseActivity then asks for dark icons). */
public class StatusBarHelper {

    public static void initStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void applyStatusBarColor(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.WHITE);
    }
}
