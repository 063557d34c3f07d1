/*
 * Checks the screen that lists one day's moods, chosen by the "choiceday" extra. The first test
 * expects the row to show the day label, tag, text and a sticker view, and a tap on the text to
 * start the mood editor with that mood's id. The second expects a sticky "addnew" event posted
 * before launch to reset the stored last position to 0. The third expects an "update" event to
 * reload the list with a new adapter, and a later rebind not to add sticker views. Each test seeds
 * one mood through insertMoodWithSticker and waits, because rows appear only after launch.
 */
package com.dalbelia.moodbar.moodactivity;

import static com.dalbelia.moodbar.HomeApp.await;
import static com.dalbelia.moodbar.HomeApp.dao;
import static com.dalbelia.moodbar.HomeApp.db;
import static com.dalbelia.moodbar.HomeApp.start;
import static com.dalbelia.moodbar.moodactivity.Editors.awaitUi;
import static com.dalbelia.moodbar.moodactivity.Editors.intent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.test.StickerViewShow;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.billing.SecurePrefs;
import app.db.entity.ContentHolder;
import app.db.entity.MoodRecord;
import app.model.ImgInfoModel;

@RunWith(RobolectricTestRunner.class)
public class DayMoodShowActivityTest {

    @Test
    public void theDaysMoodIsListedWithItsStickerAndATapOpensItsEditor() {
        int id = insertMoodWithSticker();

        DayMoodShowActivity screen = start(DayMoodShowActivity.class,
                intent(DayMoodShowActivity.class).putExtra("choiceday", "2023-11-17"));
        RecyclerView list = screen.findViewById(R.id.rv_img_dlALL);
        // The list fills after launch, so the test waits until the first row has a view holder.
        awaitUi(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The label is the chosen day's day of month followed by its short weekday name.
        assertEquals("17 Fri", ((TextView) row.findViewById(R.id.monthandweek)).getText().toString());
        assertEquals("Happy", ((TextView) row.findViewById(R.id.moodTag)).getText().toString());
        assertEquals("Sunny", ((TextView) row.findViewById(R.id.mooddescribe)).getText().toString());
        ViewGroup stickers = row.findViewById(R.id.content);
        assertTrue(stickers.getChildAt(0) instanceof StickerViewShow);

        row.findViewById(R.id.mooddescribe).performClick();

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditUpdateMoodBookActivity.class.getName(), opened.getComponent().getClassName());
        // The -1 default keeps a missing "imgId" extra apart from the inserted id.
        assertEquals(id, opened.getIntExtra("imgId", -1));
    }

    @Test
    public void anAddNewPostedBeforeTheScreenOpensStartsTheListAtItsTop() {
        insertMoodWithSticker();
        // The stored position starts at 3 so that a reset to 0 can be seen.
        SecurePrefs.getInstance(RuntimeEnvironment.getApplication()).setLastPosition(3);
        // A sticky post keeps the event until a subscriber registers, so the screen receives it on
        // start although it was posted first.
        EventBus.getDefault().postSticky(new ContentHolder("addnew"));

        DayMoodShowActivity screen = start(DayMoodShowActivity.class,
                intent(DayMoodShowActivity.class).putExtra("choiceday", "2023-11-17"));

        assertEquals(0, screen.settings.getLastPosition());
    }

    @Test
    public void aRowShownAgainAfterAnUpdateOrARebindCarriesEachStickerOnce() {
        insertMoodWithSticker();
        DayMoodShowActivity screen = start(DayMoodShowActivity.class,
                intent(DayMoodShowActivity.class).putExtra("choiceday", "2023-11-17"));
        RecyclerView list = screen.findViewById(R.id.rv_img_dlALL);
        awaitUi(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Keeping the first adapter lets the wait below recognise the reload by a different
        // adapter instance.
        RecyclerView.Adapter<?> first = list.getAdapter();

        EventBus.getDefault().post(new ContentHolder("update"));
        await("the reloaded list", () -> list.getAdapter() != first && list.findViewHolderForAdapterPosition(0) != null);

        // Two entries after the reload is the baseline that the rebind below must leave unchanged.
        assertEquals(2, screen.stickerViews.size());

        // notifyDataSetChanged makes the row bind again, usually into the same view, so a
        // container that kept its old child would show two stickers.
        list.getAdapter().notifyDataSetChanged();
        await("the rebound row", () -> list.findViewHolderForAdapterPosition(0) != null);
        ViewGroup stickers = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content);
        assertEquals(1, stickers.getChildCount());
        assertEquals(2, screen.stickerViews.size());
    }

    /** One mood of 2023-11-17 with one sticker; returns its id. */
    private static int insertMoodWithSticker() {
        MoodRecord mood = new MoodRecord();
        mood.setMonthAndYear("2023-11-17");
        mood.setMonthAndWeek("2023-11-17");
        mood.setDescribe("Sunny");
        mood.setImgName("happy");
        mood.setTag("Happy");
        mood.setAlign("2");
        mood.setContentHeight("300");
        mood.setStickers(Collections.singletonList(
                new ImgInfoModel("happy", new float[]{1, 0, 10, 0, 1, 20, 0, 0, 1}, "k")));
        mood.setDate("2023-11-17");
        // db returns the lambda's result. The id is read back by querying the day, and get(0) is
        // the seeded mood because it is the only one on that day.
        return db(() -> {
            dao().insertMood(mood);
            return dao().queryMoodsByDate("2023-11-17").get(0).getId();
        });
    }
}
