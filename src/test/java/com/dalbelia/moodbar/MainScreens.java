package com.dalbelia.moodbar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.fragment.MoodShowFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.billing.SecurePrefs;

/**
 * Steps the membership tests share: the home screen as the launcher hands on to it, its add menu,
 * today's page, list rows, and the upgrade prompt a gate shows. Use with
 * @Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class}).
 */
public final class MainScreens {

    private MainScreens() {
    }

    public static SecurePrefs prefs() {
        return SecurePrefs.getInstance(RuntimeEnvironment.getApplication());
    }

    /** MainActivity with storage already granted and AndPermission's bridge running in process. */
    public static MainActivity startMain() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeApp.bindPermissionBridge();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Add button, then "Mood": the sticker group list MainActivity shows. */
    public static RecyclerView openMoodPicker(MainActivity main) {
        main.findViewById(R.id.add_task).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView kinds = latestPopup().findViewById(R.id.task_rv);
        kinds.measure(0, 0);
        kinds.layout(0, 0, 1000, 1000);
        kinds.findViewHolderForAdapterPosition(4).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.rv_img_window);
    }

    /** The row at position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static View latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null) {
            fail("no popup shown");
        }
        return popup.getContentView();
    }

    /** Today's day list on the home tab, once its records have loaded. */
    public static RecyclerView todaysRows(MainActivity main) throws InterruptedException {
        MoodShowFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoodShowFragment) {
                home = (MoodShowFragment) f;
            }
        }
        for (int i = 0; i < 100; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View page = home.pages.get(1).getView();
            RecyclerView days = page == null ? null : page.findViewById(R.id.rv_img_dlALL);
            if (days != null && days.getChildCount() > 0) {
                return days.getChildAt(0).findViewById(R.id.rv_img);
            }
        }
        fail("today's records never showed");
        return null;
    }

    /** True when the upgrade prompt (BaseActivity.showUpdate and its likes) is on screen. */
    public static boolean upgradeOffered() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message != null && message.getText().toString()
                .equals(RuntimeEnvironment.getApplication().getString(R.string.vip_des));
    }
}
