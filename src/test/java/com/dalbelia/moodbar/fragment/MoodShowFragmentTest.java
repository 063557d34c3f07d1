/*
 * Stores one record of each of five kinds for today and starts MainActivity with storage already
 * granted. It then reads the texts that the home fragment's today page shows. The records are
 * written on a worker thread, and get() waits for them before the activity starts, so the first
 * load finds them. The page fills in from threads that post back to the main looper. A polling
 * loop alternates real sleeps with main-looper time until the last record appears. Only then are
 * the labels and values compared.
 */
package com.dalbelia.moodbar.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.model.TodoDataRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import app.database.RecordDao;
import app.db.entity.MoodRecord;
import app.db.entity.PhotoRecord;
import app.db.entity.SleepRecord;
import app.db.entity.TextDataRecord;

/** The home tab, as MainActivity hosts it, lists today's records of all five kinds. */
@RunWith(RobolectricTestRunner.class)
public class MoodShowFragmentTest {

    @Test
    public void todaysRecordsOfEveryKindAreListed() throws Exception {
        // now is the epoch milliseconds as text and fills every time field. today is the
        // yyyy-MM-dd key the page matches, formatted with Locale.UK so its digits do not change
        // with the default locale.
        String now = String.valueOf(System.currentTimeMillis());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date());
        // The DAO is taken before the worker starts, and the lambda captures it. The same database
        // instance is the one the activity reads later.
        RecordDao dao = AppDataBase.getInstance(RuntimeEnvironment.getApplication()).getMoodDao();
        // Room refuses the main thread, as the app does its writes on worker threads too.
        Executors.newSingleThreadExecutor().submit(() -> {
            MoodRecord mood = new MoodRecord();
            mood.monthandyear = now; mood.monthandweek = now; mood.addnewtime = now; mood.date = today;
            mood.moodimg = "happy"; mood.mooddescribe = "Calm morning"; mood.moodreserve3 = "calm";
            dao.insertMood(mood);
            TextDataRecord text = new TextDataRecord();
            text.monthAndYear = now; text.monthAndWeek = now; text.addNewTime = now; text.date = today;
            text.moodDescribe = "Dear diary";
            dao.insertText(text);
            PhotoRecord photo = new PhotoRecord();
            photo.monthandyear = now; photo.monthandweek = now; photo.addnewtime = now; photo.date = today;
            photo.mooddescribe = "Beach walk";
            dao.insertPhoto(photo);
            SleepRecord sleep = new SleepRecord();
            sleep.monthandyear = now; sleep.monthandweek = now; sleep.addnewtime = now; sleep.date = today;
            // Start 23:30 and end 07:15, kept as four texts in reserves 1 to 4. The page is
            // expected to show both times and the length 7h45m.
            sleep.mooddescribe = ""; sleep.moodreserve1 = "23"; sleep.moodreserve2 = "30";
            sleep.moodreserve3 = "7"; sleep.moodreserve4 = "15";
            dao.insertSleepRecord(sleep);
            TodoDataRecord task = new TodoDataRecord();
            task.monthandyear = now; task.monthandweek = now; task.addnewtime = now; task.date = today;
            // The kind "task" goes in moodffheight and the status text in moodreserve1. The page
            // is expected to list this record under its TO DO heading.
            task.mooddescribe = "Buy milk"; task.moodffheight = "task"; task.moodreserve1 = "未完成";
            task.modifytime = "TODO";
            dao.insertTodo(task);
            // Returning null makes the lambda a Callable. get() then blocks until all five inserts
            // are done and rethrows any failure as an ExecutionException.
            return null;
        }).get();

        // Storage already granted, so MainActivity asks nothing at start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() takes the activity through create, start and resume, so its fragments are
        // attached before the manager is searched.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MoodShowFragment home = null;
        // If more than one MoodShowFragment were attached, the last one found would be used. If
        // none is attached, home stays null and the assert below fails.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoodShowFragment) home = (MoodShowFragment) f;
        }
        assertTrue("the home tab is shown first", home != null);

        // The day pages load on their own threads and post back to the main looper.
        List<String> shown = new ArrayList<>();
        // Up to 100 rounds. Each round sleeps 30 ms of real time so loader threads can run, then
        // gives the main looper 100 ms to deliver what they posted. The loop stops as soon as "Buy
        // milk" is among the shown texts.
        for (int i = 0; i < 100 && !shown.contains("Buy milk"); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The list is rebuilt from scratch each round, so texts from an earlier, half-loaded
            // page never count.
            shown.clear();
            // Page 1 is the one read for today. Its view is null until the page is created, and
            // then the round just collects nothing.
            View todayPage = home.pages.get(1).getView();
            if (todayPage != null) collectShownTexts(todayPage, shown);
        }
        // The headings come from the page and the values from the records. 23:30 to 07:15 is 30
        // minutes to midnight plus 7h15m, which gives 7h45m.
        for (String expected : new String[]{"TO DO", "Buy milk", "Mood", "calm", "Calm morning",
                "Text", "Dear diary", "Photo", "Beach walk", "Sleep", "23:30", "07:15", "7h45m"}) {
            assertTrue(expected + " in " + shown, shown.contains(expected));
        }
    }

    /**
     * Walks the views depth first and adds the trimmed text of each visible TextView. isShown is
     * false when the view or any ancestor is hidden, so a hidden group drops its whole subtree.
     */
    private static void collectShownTexts(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString().trim());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectShownTexts(group.getChildAt(i), out);
        }
    }
}
