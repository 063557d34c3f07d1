/*
 * Robolectric tests of the text editor, which stores a description, a mood image, an alignment
 * code in moodReserve5 and a list of stickers, each an image id with a nine-value matrix. Tests
 * seed a record or start a new entry, change the text, alignment or stickers, then press save or
 * delete. Writes land off the UI thread, so results are polled with Editors.await. Indices 2 and 5
 * of the matrix hold a sticker's x and y translation, as in android.graphics.Matrix, which is
 * where a drag shows up.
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
import static com.dalbelia.moodbar.moodactivity.Editors.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.test.StickerViewEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import app.db.entity.TextDataRecord;
import app.model.ImgInfoModel;

@RunWith(RobolectricTestRunner.class)
public class EditUpdateTextActivityTest {

    /** Drags a view with one finger from (x, y) by (dx, dy). */
    static void drag(View view, float x, float y, float dx, float dy) {
        // One timestamp is the down time of all three events, so the view reads them as a single
        // gesture; move and up follow 50 and 100 ms later at the end point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Runs the work the touch handling posted to the main thread before the caller reads any
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the sticker panel and taps the first sticker of the free pack; returns the sticker added. */
    static StickerViewEdit addFirstSticker(android.app.Activity screen) {
        screen.findViewById(R.id.mood_select_min).performClick();
        // Advances the main looper clock 150 ms so delayed work from opening the panel runs before
        // its list is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        tapRow(screen.findViewById(R.id.rv_img_inner7), 0);
        ViewGroup content = screen.findViewById(R.id.content);
        // The sticker just added is taken to be the last child of the content view.
        return (StickerViewEdit) content.getChildAt(content.getChildCount() - 1);
    }

    private static int insertText() {
        TextDataRecord text = new TextDataRecord();
        text.setMonthAndYear("1700000000000");
        text.setMonthAndWeek("1700000000000");
        text.setAddNewTime("1700000000000");
        text.setMoodDescribe("Old text");
        text.setMoodImg("angry");
        text.setMoodFfHeight("400");
        // Alignment code "3" lets the align test check that one press moves it on to "1".
        text.setMoodReserve5("3");
        text.setImgInfoModels(Collections.singletonList(
                new ImgInfoModel("happy", new float[]{1, 0, 10, 0, 1, 20, 0, 0, 1}, "k")));
        text.setDate("2023-11-14");
        return db(() -> {
            dao().insertText(text);
            // The id is read back by date, so the date must hold only this record.
            return dao().queryTextsByDate("2023-11-14").get(0).getId();
        });
    }

    private static EditUpdateTextActivity open(int id) {
        // The "moodtagBgColor" extra is what a save writes to moodReserve4.
        EditUpdateTextActivity screen = start(EditUpdateTextActivity.class, intent(EditUpdateTextActivity.class)
                .putExtra("imgId", id).putExtra("moodtagBgColor", "mood_title_green_bg"));
        EditText text = screen.findViewById(R.id.mooddescribe);
        // Waits until the old description shows, so the record has loaded before the test types
        // over it.
        awaitUi(() -> text.getText().toString().equals("Old text"));
        return screen;
    }

    @Test
    public void aNewTextIsSavedWithItsStickerWhereItWasDropped() {
        long now = System.currentTimeMillis();
        EditUpdateTextActivity screen = start(EditUpdateTextActivity.class, intent(EditUpdateTextActivity.class)
                .putExtra("editActivityMode", "NewMoodSelectActivity")
                .putExtra("adapterinnerimgId", "angry").putExtra("addTime", now));
        StickerViewEdit sticker = addFirstSticker(screen);
        // The matrix recorded when the sticker was placed; starting the drag 5 px inside its
        // translated corner makes the touch land on the sticker.
        float[] placed = screen.stickerInfos.get(0).getInfo();
        drag(sticker, placed[2] + 5, placed[5] + 5, 40, 25);
        ((EditText) screen.findViewById(R.id.mooddescribe)).setText("A calm day");
        // On a new entry, one align press gives the code "2" checked below.
        screen.findViewById(R.id.button_align_rl).performClick();

        screen.findViewById(R.id.right_img).performClick();

        TextDataRecord saved = await(() -> dao().queryTextsByDate(day(now)), l -> !l.isEmpty()).get(0);
        assertEquals("A calm day", saved.getMoodDescribe());
        assertEquals("angry", saved.getMoodImg());
        assertEquals("2", saved.getMoodReserve5());
        assertEquals(1, saved.getImgInfoModels().size());
        ImgInfoModel stuck = saved.getImgInfoModels().get(0);
        assertEquals("happy", stuck.getImgId());
        // A drag of 40 and 25 must move the saved x and y by exactly those amounts, within 0.01.
        assertEquals(placed[2] + 40, stuck.getInfo()[2], 0.01);
        assertEquals(placed[5] + 25, stuck.getInfo()[5], 0.01);
    }

    @Test
    public void anEditedTextKeepsItsDayAndStickers() {
        int id = insertText();
        EditUpdateTextActivity screen = open(id);
        ((EditText) screen.findViewById(R.id.mooddescribe)).setText("New text");

        screen.findViewById(R.id.right_img).performClick();

        // The new description marks that the update has landed.
        TextDataRecord saved = await(() -> dao().queryTextById(id), r -> r.getMoodDescribe().equals("New text"));
        assertEquals("2023-11-14", saved.getDate());
        assertEquals("3", saved.getMoodReserve5());
        assertEquals("mood_title_green_bg", saved.getMoodReserve4());
        assertEquals("happy", saved.getImgInfoModels().get(0).getImgId());
        assertEquals(10, saved.getImgInfoModels().get(0).getInfo()[2], 0.01);
    }

    @Test
    public void aDeletedTextIsGone() {
        int id = insertText();
        EditUpdateTextActivity screen = open(id);

        screen.findViewById(R.id.more_select_img).performClick();
        latestPopup().findViewById(R.id.delete_mood_record).performClick();

        List<TextDataRecord> left = await(() -> dao().queryTextsByDate("2023-11-14"), List::isEmpty);
        assertEquals(0, left.size());
    }

    @Test
    public void theAlignButtonGoesOnFromTheSavedAlignment() {
        int id = insertText();
        EditUpdateTextActivity screen = open(id);
        // From the seeded "3", one press wraps the code to "1".
        screen.findViewById(R.id.button_align_rl).performClick();

        screen.findViewById(R.id.right_img).performClick();

        // The seed sets no modify time, so a non-null one marks the save.
        TextDataRecord saved = await(() -> dao().queryTextById(id), r -> r.getModifyTime() != null);
        assertEquals("1", saved.getMoodReserve5());
        assertEquals("1700000000000", saved.getAddNewTime());
    }
}
