package com.dalbelia.moodbar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.chat.xb2023.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.billing.SecurePrefs;

/** The fonts screen stores the font tapped and closes. */
@RunWith(RobolectricTestRunner.class)
public class FontsStyleActivityTest {

    @Test
    public void tappedFontIsStored() {
        SecurePrefs.instance = null;
        FontsStyleActivity activity = Robolectric.buildActivity(FontsStyleActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView1);

        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(3, SecurePrefs.getInstance(activity).getFontsStyle());
        assertTrue(activity.isFinishing());
    }
}
