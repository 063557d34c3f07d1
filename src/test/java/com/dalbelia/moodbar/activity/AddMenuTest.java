/*
 * Drives the home screen's add button by opening its popup menu, tapping one entry and checking
 * the Intent that entry starts. `pick` performs one full round: it opens the menu, clicks an
 * entry's row, reads the next started activity and asserts that the menu closed. Entries 0 to 3
 * start EditTaskActivity with a `taskMode` extra, and entries 5 to 7 start their own editors.
 * Entry 4 starts nothing: it opens the sticker picker inside MainActivity, and the second test
 * follows that path from a sticker tap to the mood editor.
 */
package com.dalbelia.moodbar.activity;

import static com.dalbelia.moodbar.HomeApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.moodactivity.EditTaskActivity;
import com.dalbelia.moodbar.moodactivity.EditUpdateMoodBookActivity;
import com.dalbelia.moodbar.moodactivity.EditUpdatePhotoActivity;
import com.dalbelia.moodbar.moodactivity.EditUpdateSleepActivity;
import com.dalbelia.moodbar.moodactivity.EditUpdateTextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home screen's add button: each entry opens its editor with the extras that editor reads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class AddMenuTest {

    // Started editors are read from the application's shadow, both in `pick` and after a sticker
    // tap.
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachEntryOpensItsEditor() {
        MainActivity main = launch();
        // Indexed by entry: entry 0 expects "task", and so on up to entry 3, which expects
        // "reservation".
        String[] kinds = {"task", "event", "note", "reservation"};
        for (int entry = 0; entry < kinds.length; entry++) {
            Intent editor = pick(main, entry);
            assertEquals(EditTaskActivity.class.getName(), editor.getComponent().getClassName());
            assertEquals(kinds[entry], editor.getStringExtra("taskMode"));
            assertEquals(main.addTime, editor.getLongExtra("addTime", 0));
        }
        // Slot 0 is null so that `entry - 4` indexes the array directly: entry 5 gives
        // EditUpdateTextActivity and entry 7 gives EditUpdateSleepActivity.
        Class<?>[] others = {null, EditUpdateTextActivity.class, EditUpdatePhotoActivity.class, EditUpdateSleepActivity.class};
        for (int entry = 5; entry <= 7; entry++) {
            Intent editor = pick(main, entry);
            assertEquals(others[entry - 4].getName(), editor.getComponent().getClassName());
            assertEquals("NewMoodSelectActivity", editor.getStringExtra("editActivityMode"));
            assertEquals(main.addTime, editor.getLongExtra("addTime", 0));
        }
    }

    @Test
    public void moodOpensTheStickerPickerWhoseFirstGroupIsFree() {
        MainActivity main = launch();
        // The mood entry starts no activity, so `pick` returns null. It shows the picker view
        // inside the home screen instead.
        assertNull(pick(main, 4));
        View picker = main.findViewById(R.id.mood_select_window_ll);
        assertEquals(View.VISIBLE, picker.getVisibility());
        RecyclerView groups = main.findViewById(R.id.rv_img_window);

        // A sticker of a members' group asks a non-member to upgrade.
        tapSticker(groups, 1);
        // The upgrade dialog is the only reaction to this tap; the next assertion proves that no
        // editor was started.
        assertEquals(main.getString(R.string.upgrage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Down the list and back: the free group's row, bound again, still opens the editor.
        groups.scrollToPosition(groups.getAdapter().getItemCount() - 1);
        // Each scroll is followed by an idle so the RecyclerView lays out and binds the rows
        // before the next step.
        idle();
        groups.scrollToPosition(0);
        idle();
        // A sticker of the free group opens the mood editor on that sticker.
        tapSticker(groups, 0);
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(EditUpdateMoodBookActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("NewMoodSelectActivity", editor.getStringExtra("editActivityMode"));
        // The first sticker of group 0 reaches the editor as the string id "happy".
        assertEquals("happy", editor.getStringExtra("adapterinnerimgId"));
        assertEquals(main.addTime, editor.getLongExtra("addTime", 0));
        // The picker is not gone yet when the editor starts, so the test waits for it to close.
        await("the picker closes", () -> picker.getVisibility() == View.GONE);
    }

    /** Opens the add menu and taps its entry; returns the editor it starts, if any. */
    private Intent pick(MainActivity main, int entry) {
        // The menu is reopened on every call because the previous call left it closed, as the
        // assertion at the end checks.
        main.findViewById(R.id.add_task).performClick();
        idle();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        RecyclerView entries = menu.getContentView().findViewById(R.id.task_rv);
        // `getChildAt(entry)` treats the child index as the adapter position, which holds only
        // while the list starts at position 0 and has laid out that entry.
        entries.getChildAt(entry).findViewById(R.id.task_item_rl).performClick();
        // The sleep entry starts its editor from a thread of its own.
        Intent[] started = new Intent[1];
        if (entry == 7) {
            // The assignment inside the condition keeps the Intent from the poll that first finds
            // one.
            await("the sleep editor", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        } else {
            started[0] = shadowOf(app).getNextStartedActivity();
        }
        assertFalse(menu.isShowing());
        return started[0];
    }

    // Scrolls the group into view, then clicks the first child of that group's inner sticker list.
    private static void tapSticker(RecyclerView groups, int group) {
        groups.scrollToPosition(group);
        idle();
        // `findViewHolderForAdapterPosition` yields a holder only for a bound row; the scroll and
        // idle above make sure the row is bound.
        RecyclerView stickers = groups.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.rv_img_inner);
        stickers.getChildAt(0).performClick();
        idle();
    }
}
