/*
 * Robolectric tests of the sleep editor. A night is seeded in the database through HomeApp.db, and
 * the screen is started with either the stored id under "imgId" or the new-entry mode with an
 * "addTime". The times are set through the picker sheet that tapping the bedtime opens. Saving and
 * deleting finish off the UI thread, so each test polls the database with Editors.await until the
 * write shows. A seeded screen must show its loaded bedtime before a test picks times, and open
 * waits for that.
 */
package com.dalbelia.moodbar.moodactivity;

import static com.dalbelia.moodbar.HomeApp.dao;
import static com.dalbelia.moodbar.HomeApp.day;
import static com.dalbelia.moodbar.HomeApp.db;
import static com.dalbelia.moodbar.HomeApp.start;
import static com.dalbelia.moodbar.MainScreens.latestPopup;
import static com.dalbelia.moodbar.moodactivity.Editors.await;
import static com.dalbelia.moodbar.moodactivity.Editors.awaitUi;
import static com.dalbelia.moodbar.moodactivity.Editors.intent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.chat.xb2023.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.db.entity.SleepRecord;

@RunWith(RobolectricTestRunner.class)
public class EditUpdateSleepActivityTest {

    /**
     * Seeds a night from 23:15 to 6:45 on the given date and returns its id by reading back the
     * first record of that date, so the date must hold no other night for the id to be the seeded
     * one.
     */
    private static int insertNight(String date) {
        SleepRecord night = new SleepRecord();
        // One fixed value in the three time fields lets a later edit be checked for keeping the
        // entry time.
        night.setMonthandyear("1700000000000");
        night.setMonthandweek("1700000000000");
        night.setAddnewtime("1700000000000");
        // Reserve fields 1 to 4 hold start hour, start minute, end hour and end minute as strings,
        // as the saved values in the tests show; these four read as the bedtime "23:15".
        night.setMoodreserve1("23");
        night.setMoodreserve2("15");
        night.setMoodreserve3("6");
        night.setMoodreserve4("45");
        night.setMoodreserve5(date);
        night.setDate(date);
        return db(() -> {
            dao().insertSleepRecord(night);
            return dao().querySleepsByDate(date).get(0).getId();
        });
    }

    /**
     * Waits until the bedtime shows "23:15", so the record has loaded and later picks act on it
     * rather than on the screen's defaults.
     */
    private static EditUpdateSleepActivity open(int id) {
        EditUpdateSleepActivity screen = start(EditUpdateSleepActivity.class,
                intent(EditUpdateSleepActivity.class).putExtra("imgId", id));
        TextView bedtime = screen.findViewById(R.id.upTime);
        awaitUi(() -> bedtime.getText().toString().equals("23:15"));
        return screen;
    }

    /** Sets both times in the picker sheet and confirms. */
    private static void pick(EditUpdateSleepActivity screen, int startHour, int startMinute, int endHour, int endMinute) {
        screen.findViewById(R.id.upTime).performClick();
        // The sheet is the newest popup, so this lookup must follow the click that opens it.
        View sheet = latestPopup();
        TimePicker start = sheet.findViewById(R.id.start_time_picker);
        TimePicker end = sheet.findViewById(R.id.end_time_picker);
        start.setHour(startHour);
        start.setMinute(startMinute);
        end.setHour(endHour);
        end.setMinute(endMinute);
        // The confirm press hands both picked times to the screen; the tap-outside test shows that
        // values left unconfirmed are not saved.
        sheet.findViewById(R.id.comfirm_time).performClick();
    }

    @Test
    public void aNewNightIsSavedWithThePickedTimes() {
        long now = System.currentTimeMillis();
        EditUpdateSleepActivity screen = start(EditUpdateSleepActivity.class, intent(EditUpdateSleepActivity.class)
                .putExtra("editActivityMode", "NewMoodSelectActivity").putExtra("addTime", now));
        // Before any pick, a new night shows a total of 8h.
        assertEquals("8h", ((TextView) screen.findViewById(R.id.total_time)).getText().toString());

        // 22:30 to 7:00 crosses midnight: 1h30m to midnight plus 7h gives the "8h30m" checked
        // next.
        pick(screen, 22, 30, 7, 0);
        assertEquals("8h30m", ((TextView) screen.findViewById(R.id.total_time)).getText().toString());
        screen.findViewById(R.id.right_img).performClick();

        // day(now) gives the date key the new night is filed under; await re-reads until the list
        // is non-empty or 5 s have passed.
        SleepRecord saved = await(() -> dao().querySleepsByDate(day(now)), l -> !l.isEmpty()).get(0);
        assertEquals("22", saved.getMoodreserve1());
        assertEquals("30", saved.getMoodreserve2());
        assertEquals("7", saved.getMoodreserve3());
        assertEquals("0", saved.getMoodreserve4());
        // The "addTime" extra comes back unchanged as monthandyear.
        assertEquals(String.valueOf(now), saved.getMonthandyear());
    }

    @Test
    public void anEditedNightKeepsItsDayAndGetsTheNewTimes() {
        int id = insertNight("2023-11-14");
        EditUpdateSleepActivity screen = open(id);

        pick(screen, 0, 10, 8, 5);
        screen.findViewById(R.id.right_img).performClick();

        // The seed's start hour was "23", so a start hour of "0" marks that the update has landed,
        // and the other fields are then read from that same record.
        SleepRecord saved = await(() -> dao().querySleepById(id), r -> "0".equals(r.getMoodreserve1()));
        assertEquals("10", saved.getMoodreserve2());
        assertEquals("8", saved.getMoodreserve3());
        assertEquals("5", saved.getMoodreserve4());
        assertEquals("2023-11-14", saved.getDate());
        assertNotNull(saved.getModifytime());
    }

    /** Closing the time sheet at once must not leave its fade threads dimming the screen. */
    @Test
    public void theScreenIsLitAgainWhenTheTimeSheetClosesAtOnce() throws InterruptedException {
        EditUpdateSleepActivity screen = open(insertNight("2023-11-14"));

        pick(screen, 23, 15, 6, 45);

        // Confirming fades the window back; alpha reaching 1 once only shows that one fade ended.
        awaitUi(() -> screen.getWindow().getAttributes().alpha == 1f);
        // Real time passes so any fade steps still running on other threads can post their work,
        // and idling runs it; alpha must still be exactly 1 afterwards.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, screen.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void aDeletedNightIsGone() {
        int id = insertNight("2023-11-14");
        EditUpdateSleepActivity screen = open(id);

        // The more control opens a menu popup whose delete entry removes the record.
        screen.findViewById(R.id.more_select_img).performClick();
        latestPopup().findViewById(R.id.delete_mood_record).performClick();

        List<SleepRecord> left = await(() -> dao().querySleepsByDate("2023-11-14"), List::isEmpty);
        assertEquals(0, left.size());
    }

    @Test
    public void anEditedNightKeepsItsEntryTime() {
        int id = insertNight("2023-11-14");
        EditUpdateSleepActivity screen = open(id);

        pick(screen, 0, 10, 8, 5);
        screen.findViewById(R.id.right_img).performClick();

        SleepRecord saved = await(() -> dao().querySleepById(id), r -> "0".equals(r.getMoodreserve1()));
        // The seeded entry time must survive the edit unchanged.
        assertEquals("1700000000000", saved.getAddnewtime());
    }

    @Test
    public void timesOfASheetClosedByATapOutsideAreNotSavedLater() {
        long now = System.currentTimeMillis();
        EditUpdateSleepActivity screen = start(EditUpdateSleepActivity.class, intent(EditUpdateSleepActivity.class)
                .putExtra("editActivityMode", "NewMoodSelectActivity").putExtra("addTime", now));
        // Sets start hour 1 in an open sheet, then dismisses the window as a tap outside would,
        // without confirming.
        screen.findViewById(R.id.upTime).performClick();
        ((TimePicker) latestPopup().findViewById(R.id.start_time_picker)).setHour(1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // Reopening and confirming without a change must keep the default, so the saved start hour
        // is 23, not the discarded 1.
        screen.findViewById(R.id.upTime).performClick();
        latestPopup().findViewById(R.id.comfirm_time).performClick();
        screen.findViewById(R.id.right_img).performClick();

        SleepRecord saved = await(() -> dao().querySleepsByDate(day(now)), l -> !l.isEmpty()).get(0);
        assertEquals("23", saved.getMoodreserve1());
    }
}
