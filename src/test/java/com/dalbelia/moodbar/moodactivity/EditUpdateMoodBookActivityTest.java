/*
 * Checks the mood editor on four paths: a new mood, a mood added for an earlier day, an edit and a
 * delete. newMood starts the screen with a mode, a beforeDay, the image id and name and an
 * addTime. open starts it on an inserted record's imgId and waits until the stored text is shown.
 * Each test taps save or delete, polls the database with await until the write lands, then checks
 * the stored fields.
 */
package com.dalbelia.moodbar.moodactivity;

import static com.dalbelia.moodbar.HomeApp.dao;
import static com.dalbelia.moodbar.HomeApp.day;
import static com.dalbelia.moodbar.HomeApp.db;
import static com.dalbelia.moodbar.HomeApp.start;
import static com.dalbelia.moodbar.MainScreens.latestPopup;
import static com.dalbelia.moodbar.MainScreens.row;
import static com.dalbelia.moodbar.moodactivity.Editors.await;
import static com.dalbelia.moodbar.moodactivity.Editors.awaitUi;
import static com.dalbelia.moodbar.moodactivity.Editors.intent;
import static com.dalbelia.moodbar.moodactivity.Editors.tapRow;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.db.entity.MoodRecord;

@RunWith(RobolectricTestRunner.class)
public class EditUpdateMoodBookActivityTest {

    /**
     * The mode extra picks the path: "NewMoodSelectActivity" saves on the day of addTime, and
     * "BeforMoodSelectActivity" saves on beforeDay.
     */
    private static EditUpdateMoodBookActivity newMood(String mode, String beforeDay, long addTime) {
        return start(EditUpdateMoodBookActivity.class, intent(EditUpdateMoodBookActivity.class)
                .putExtra("editActivityMode", mode).putExtra("beforeDay", beforeDay)
                .putExtra("adapterinnerimgId", "happy").putExtra("adapterinnerimgName", "happy")
                .putExtra("addTime", addTime));
    }

    /**
     * Seeds one mood with align "1" on its day; the id is read back by querying that day.
     */
    private static int insertMood() {
        MoodRecord mood = new MoodRecord();
        mood.setMoodTime("1700000000000");
        mood.setSelectTime("1700000000000");
        mood.setCreateTime("1700000000000");
        mood.setDescribe("Old mood");
        mood.setImgName("happy");
        mood.setTag("Happy");
        mood.setContentHeight("850");
        mood.setAlign("1");
        mood.setDate("2023-11-14");
        return db(() -> {
            dao().insertMood(mood);
            return dao().queryMoodsByDate("2023-11-14").get(0).getId();
        });
    }

    private static EditUpdateMoodBookActivity open(int id) {
        EditUpdateMoodBookActivity screen = start(EditUpdateMoodBookActivity.class,
                intent(EditUpdateMoodBookActivity.class).putExtra("imgId", id));
        EditText text = screen.findViewById(R.id.mooddescribe);
        // The stored text arrives after launch, so waiting for it ensures edits are not
        // overwritten by the load.
        awaitUi(() -> text.getText().toString().equals("Old mood"));
        return screen;
    }

    @Test
    public void aNewMoodIsSavedWithItsImageTagAndText() {
        long now = System.currentTimeMillis();
        EditUpdateMoodBookActivity screen = newMood("NewMoodSelectActivity", null, now);
        // The tag field is already filled from the "happy" image before any typing.
        assertEquals("Happy", ((EditText) screen.findViewById(R.id.moodTag)).getText().toString());
        ((EditText) screen.findViewById(R.id.mooddescribe)).setText("Sunny walk");

        screen.findViewById(R.id.right_img).performClick();

        MoodRecord saved = await(() -> dao().queryMoodsByDate(day(now)), l -> !l.isEmpty()).get(0);
        assertEquals("Sunny walk", saved.getDescribe());
        assertEquals("Happy", saved.getTag());
        assertEquals("happy", saved.getImgName());
        // moodTime holds the addTime passed at start as a string.
        assertEquals(String.valueOf(now), saved.getMoodTime());
    }

    @Test
    public void aMoodAddedOnAnEmptyCalendarDayIsSavedOnThatDay() {
        EditUpdateMoodBookActivity screen = newMood("BeforMoodSelectActivity", "2023-11-14", System.currentTimeMillis());
        ((EditText) screen.findViewById(R.id.mooddescribe)).setText("Late entry");

        screen.findViewById(R.id.right_img).performClick();

        MoodRecord saved = await(() -> dao().queryMoodsByDate("2023-11-14"), l -> !l.isEmpty()).get(0);
        assertEquals("Late entry", saved.getDescribe());
        // addTime is now, yet moodTime, parsed as millis and formatted by day(), falls on
        // beforeDay.
        assertEquals("2023-11-14", day(Long.parseLong(saved.getMoodTime())));
    }

    @Test
    public void anEditedMoodGetsTheImageAndTagPickedFromTheList() {
        int id = insertMood();
        EditUpdateMoodBookActivity screen = open(id);
        screen.findViewById(R.id.moodimg).performClick();
        RecyclerView groups = screen.findViewById(R.id.rv_img_window);
        awaitUi(() -> groups.findViewHolderForAdapterPosition(0) != null);
        // Down the list row by row and back: the free group's row, bound again in a reused view,
        // holds its own stickers.
        int last = groups.getAdapter().getItemCount() - 1;
        for (int p = 1; p <= last; p++) {
            row(groups, p);
        }
        // The walk back stops at position 0, the row whose inner list is tapped next.
        for (int p = last - 1; p >= 0; p--) {
            row(groups, p);
        }
        // Item 1 in the first group's inner list is expected to give image "calm" and tag "Good".
        tapRow(groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_img_inner), 1);
        ((EditText) screen.findViewById(R.id.mooddescribe)).setText("Calmer now");

        screen.findViewById(R.id.right_img).performClick();

        MoodRecord saved = await(() -> dao().queryMoodById(id), r -> r.getDescribe().equals("Calmer now"));
        assertEquals("calm", saved.getImgName());
        assertEquals("Good", saved.getTag());
        // The day and align come from the inserted record and must survive the edit.
        assertEquals("2023-11-14", saved.getDate());
        assertEquals("1", saved.getAlign());
    }

    @Test
    public void aDeletedMoodIsGone() {
        int id = insertMood();
        EditUpdateMoodBookActivity screen = open(id);

        // The more button opens a popup whose delete item removes the record; polling then waits
        // until the day is empty.
        screen.findViewById(R.id.more_select_img).performClick();
        latestPopup().findViewById(R.id.delete_mood_record).performClick();

        List<MoodRecord> left = await(() -> dao().queryMoodsByDate("2023-11-14"), List::isEmpty);
        assertEquals(0, left.size());
    }
}
