/*
 * Robolectric check that a ViewDataActivity panel, once closed by one of its mode rows and
 * destroyed, starts no activity when the language change broadcast arrives later. The broadcast is
 * sent on the application, and the application's next started activity must stay null.
 */
package com.dalbelia.moodbar.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewDataActivityTest {

    @Test
    public void aClosedPanelStartsNoHomeScreenOnALanguageChange() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ViewDataActivity> panel = Robolectric.buildActivity(ViewDataActivity.class).setup();
        RecyclerView modes = panel.get().findViewById(R.id.view_rv);
        // Child 1 of view_rv is a mode row; the test expects its task_item_rl tap to finish the
        // panel.
        modes.getChildAt(1).findViewById(R.id.task_item_rl).performClick();
        assertTrue(panel.get().isFinishing());
        // The controller is driven through pause, stop and destroy, so the panel's teardown runs
        // before the broadcast.
        panel.pause().stop().destroy();

        // Sent on the application context, so any receiver the destroyed panel left registered
        // would still get it.
        app.sendBroadcast(new Intent(BaseActivity.ACTION_LANGUAGE_CAHNGE));
        // Idling delivers the broadcast and runs anything its receivers posted.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
