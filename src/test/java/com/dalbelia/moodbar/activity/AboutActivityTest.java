/*
 * Opens the about screen through the "me" tab of a freshly started home screen. It then checks the
 * version row's value and the Intent each tapped row starts. Web, store and mail rows are compared
 * by data string; the privacy and agreement rows by building WebActivity from their Intent and
 * reading the URL its WebView last loaded.
 */
package com.dalbelia.moodbar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.MainScreens;
import com.dalbelia.moodbar.MeTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The about screen's rows that need no server: help, rate, version, privacy, agreement, contact. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class AboutActivityTest {

    private AboutActivity about;

    @Before
    public void openAbout() {
        about = MeTab.open(MainScreens.startMain(), MeTab.ABOUT, AboutActivity.class);
    }

    @Test
    public void rowsOpenTheirPages() {
        RecyclerView rows = about.findViewById(R.id.rv);
        // Row 3 holds the version, read from its value view.
        TextView version = rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.text_value_view);
        assertEquals("1.0", version.getText().toString().trim());

        assertEquals("http://www.help.example", tap(0).getDataString());
        assertEquals("market://details?id=com.dalbelia.moodbar", tap(1).getDataString());
        assertEquals("mailto:contact@mail.example", tap(6).getDataString());
        assertEquals("file:///android_asset/web/privacy.html", pageOf(tap(4)));
        assertEquals("file:///android_asset/web/user_agreement.html", pageOf(tap(5)));
    }

    private Intent tap(int row) {
        // getNextStartedActivity takes the Intent off the queue, so each call to tap sees only the
        // screen its own row started.
        AccountScreens.tapRow(about, row);
        return shadowOf(about).getNextStartedActivity();
    }

    private static String pageOf(Intent intent) {
        // setup runs the activity through onCreate and on, so by the time this returns its WebView
        // has loaded the page the Intent names.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }
}
