/*
 * Drives the main screen under Robolectric to check two membership gates. In the first test,
 * tapping save on a paid wallpaper offers an upgrade. In the second, a PDF export offers one when
 * the stored export count is already three. Each test triggers the gate with the membership flag
 * off, dismisses the dialog, then sets the flag through prefs and repeats the same taps, expecting
 * the action to go through. The PDF test puts a text record for today in the database before the
 * main screen starts, so today's rows and their save button exist.
 */
package com.dalbelia.moodbar.fragment;

import static com.dalbelia.moodbar.MainScreens.prefs;
import static com.dalbelia.moodbar.MainScreens.row;
import static com.dalbelia.moodbar.MainScreens.upgradeOffered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.MainScreens;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.AppDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;

import app.db.entity.TextDataRecord;

/** Membership gates of the wallpapers tab (saving past the first two) and of the day's PDF export (past three). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class WallpaperAndPdfGatesTest {

    @Test
    public void savingAPaidWallpaperWaitsForMembership() throws InterruptedException {
        MainActivity main = MainScreens.startMain();
        // Tab index 2 opens the wallpapers; idling the main looper lets the tab's fragment attach
        // before it is looked up by the current tab tag.
        main.tabhost.getTabWidget().getChildTabViewAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView wallpapers = ((PictureFragment) main.getSupportFragmentManager()
                .findFragmentByTag(main.tabhost.getCurrentTabTag())).recyclerView;
        // The tab hands the cards to its list from a thread of its own.
        for (int i = 0; i < 500 && wallpapers.getAdapter() == null; i++) {
            // At most 500 waits of 10 ms, about five seconds, before the test moves on.
            Thread.sleep(10);
        }

        // Index 2 is the third card, the first one past the two the gate leaves free.
        row(wallpapers, 2).findViewById(R.id.mood_title_rl).performClick();
        main.findViewById(R.id.save_paper_IMG).performClick();
        assertTrue(upgradeOffered());
        ShadowDialog.getLatestDialog().dismiss();

        prefs().setVip(true); // what a purchase writes
        // The same card and button are tapped again, so the stored flag is the only difference
        // between the two attempts.
        row(wallpapers, 2).findViewById(R.id.mood_title_rl).performClick();
        main.findViewById(R.id.save_paper_IMG).performClick();
        assertFalse(upgradeOffered());
        assertEquals("the saved banner shows", View.VISIBLE, main.findViewById(R.id.save_paper).getVisibility());
    }

    @Test
    public void aFourthPdfExportWaitsForMembership() throws Exception {
        addTextForToday();
        prefs().setStrokeSearchCount(3); // three exports made already
        MainActivity main = MainScreens.startMain();
        // The save button is looked up in the parent of today's rows view, not from the activity
        // root.
        View savePdf = ((View) MainScreens.todaysRows(main).getParent()).findViewById(R.id.save_pdf);

        savePdf.performClick();
        MainScreens.latestPopup().findViewById(R.id.export_pdf).performClick();
        assertTrue(upgradeOffered());
        // The count staying at 3 shows that the refused export was not counted.
        assertEquals(3, prefs().getStrokeSearchCount());
        ShadowDialog.getLatestDialog().dismiss();

        prefs().setVip(true);
        savePdf.performClick();
        MainScreens.latestPopup().findViewById(R.id.export_pdf).performClick();
        assertFalse(upgradeOffered());
        // The count moving from 3 to 4 shows that the allowed export is counted once.
        assertEquals(4, prefs().getStrokeSearchCount());
    }

    // Puts the current millis in all three time fields and today's yyyy-MM-dd string in date;
    // get() blocks until the insert on the single-thread executor finishes and rethrows its
    // failure, so the record is stored before the main screen starts.
    private static void addTextForToday() throws Exception {
        String now = String.valueOf(System.currentTimeMillis());
        TextDataRecord text = new TextDataRecord();
        text.monthAndYear = now; text.monthAndWeek = now; text.addNewTime = now;
        text.date = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date());
        text.moodDescribe = "Dear diary";
        Executors.newSingleThreadExecutor().submit(() ->
                AppDataBase.getInstance(RuntimeEnvironment.getApplication()).getMoodDao().insertText(text)).get();
    }
}
