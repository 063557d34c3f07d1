/*
 * Opens the calendar tab and checks its mood page. A stored mood must appear in its day's cell,
 * tapping it must start the mood editor for result with the stored id, and saving an edit there
 * must update the cell. A second test presses the today button twice in quick succession and
 * checks that the month list still holds one entry per day.
 */
package com.dalbelia.moodbar.fragment;

import static com.dalbelia.moodbar.fragment.CalendarTab.at;
import static com.dalbelia.moodbar.fragment.CalendarTab.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.HomeApp;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.moodactivity.EditUpdateMoodBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;

import app.db.entity.MoodRecord;

/** The calendar's mood page: each day's moods; a tap opens that mood, and its edit shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class MoodFragmentTest {

    @Test
    public void aDaysMoodOpensItsEditorAndTheEditShows() {
        long time = at(0, 3, 9, 0);
        MoodRecord mood = new MoodRecord();
        mood.setMoodTime(String.valueOf(time));
        mood.setSelectTime(String.valueOf(time));
        mood.setCreateTime(String.valueOf(time));
        mood.setDescribe("Old mood");
        mood.setImgName("happy");
        mood.setTag("Happy");
        mood.setContentHeight("850");
        mood.setAlign("1");
        mood.setDate(HomeApp.day(time));
        CalendarTab.db(dao -> dao.insertMood(mood));
        MainActivity activity = CalendarTab.open();
        RecyclerView month = CalendarTab.page(activity, MoodFragment.class).monthRecyclerView;
        CalendarTab.awaitShown(() -> day(month, 3), "Happy");
        // Day 4 holds no mood, so the tag must appear only in its own day's cell.
        assertFalse(HomeApp.texts(day(month, 4)).contains("Happy"));

        HomeApp.tapText(day(month, 3), "Happy");
        // The editor is started for result, so its intent is read from the for-result queue.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditUpdateMoodBookActivity.class.getName(), edit.getComponent().getClassName());
        // No id was set before the insert, so the stored id is read back from the database.
        int id = HomeApp.db(() -> HomeApp.dao().queryAllMoods().get(0).getId());
        assertEquals(id, edit.getIntExtra("imgId", -1));

        // Built from the captured intent, so the editor loads the same record the tap chose.
        EditUpdateMoodBookActivity editor = Robolectric.buildActivity(EditUpdateMoodBookActivity.class, edit).setup().get();
        HomeApp.await("the editor loads the mood",
                () -> ((EditText) editor.findViewById(R.id.mooddescribe)).getText().toString().equals("Old mood"));
        ((EditText) editor.findViewById(R.id.moodTag)).setText("Calm");
        // After right_img is clicked, the day's cell must show the new tag, Calm.
        editor.findViewById(R.id.right_img).performClick();

        CalendarTab.awaitShown(() -> day(month, 3), "Calm");
    }

    @Test
    public void twoQuickReloadsShowEachDayOnce() throws InterruptedException {
        MainActivity activity = CalendarTab.open();
        RecyclerView month = CalendarTab.page(activity, MoodFragment.class).monthRecyclerView;
        // getActualMaximum gives the length of the current month, 28 to 31 days, which is the item
        // count the list must hold.
        int days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        HomeApp.await("the month shows", () -> month.getAdapter() != null && month.getAdapter().getItemCount() == days);

        activity.findViewById(R.id.viewToday).performClick();
        activity.findViewById(R.id.viewToday).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Both reloads finish their queries before either result is shown.
        Thread.sleep(500);
        HomeApp.idle();

        // Twice the month length, such as 60 for a 30-day month, would mean both results were
        // added.
        assertEquals(days, month.getAdapter().getItemCount());
    }
}
