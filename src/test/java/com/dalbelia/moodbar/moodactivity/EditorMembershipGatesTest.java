/*
 * Each editor test opens a new entry, opens the sticker panel, switches to the second pack and
 * taps its first sticker. An upgrade dialog must show and no sticker be added; once the member
 * flag is set in prefs, the same tap adds exactly one. The task test adds a first section freely,
 * then shows that a second opens the upgrade dialog instead of the add panel until the vip flag is
 * set. The flags are written straight to prefs between taps, so the screens must check them at tap
 * time.
 */
package com.dalbelia.moodbar.moodactivity;

import static com.dalbelia.moodbar.MainScreens.prefs;
import static com.dalbelia.moodbar.MainScreens.row;
import static com.dalbelia.moodbar.MainScreens.upgradeOffered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.HomeApp;
import com.dalbelia.moodbar.test.StickerViewEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Membership gates of the editors, opened as the add menu and the mood picker open them: a sticker
 * of any pack past the free one, and a task section past the first.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorMembershipGatesTest {

    @Test
    public void textEditor() {
        assertPaidPackWaitsForMembership(newEntry(EditUpdateTextActivity.class, "angry"));
    }

    @Test
    public void photoEditor() {
        assertPaidPackWaitsForMembership(newEntry(EditUpdatePhotoActivity.class, "angry"));
    }

    @Test
    public void moodEditor() {
        assertPaidPackWaitsForMembership(newEntry(EditUpdateMoodBookActivity.class, "happy"));
    }

    @Test
    public void aSecondTaskSectionWaitsForMembership() {
        EditTaskActivity screen = HomeApp.start(EditTaskActivity.class, Editors.intent(EditTaskActivity.class)
                .putExtra("addTime", System.currentTimeMillis()).putExtra("taskMode", "task"));
        // new_tag then tag_add opens the add panel, and saving "Work" closes it, so GONE shows the
        // first section was accepted.
        screen.findViewById(R.id.new_tag).performClick();
        screen.findViewById(R.id.tag_add).performClick();
        ((EditText) screen.findViewById(R.id.add_tag_content)).setText("Work");
        screen.findViewById(R.id.add_right_tag_img).performClick();
        View addPanel = screen.findViewById(R.id.add_list_rl);
        assertEquals(View.GONE, addPanel.getVisibility());

        screen.findViewById(R.id.tag_add).performClick();
        assertTrue(upgradeOffered());
        // The add panel stays hidden while the upgrade dialog is up.
        assertEquals(View.GONE, addPanel.getVisibility());
        // The dialog is dismissed so the next tap starts with none shown.
        ShadowDialog.getLatestDialog().dismiss();

        prefs().setVip(true); // what a purchase writes
        screen.findViewById(R.id.tag_add).performClick();
        assertFalse(upgradeOffered());
        assertEquals(View.VISIBLE, addPanel.getVisibility());
    }

    private static Activity newEntry(Class<? extends Activity> editor, String image) {
        // The image id and the image name both get the same value.
        return HomeApp.start(editor, Editors.intent(editor).putExtra("editActivityMode", "NewMoodSelectActivity")
                .putExtra("adapterinnerimgId", image).putExtra("adapterinnerimgName", image)
                .putExtra("addTime", System.currentTimeMillis()));
    }

    private static void assertPaidPackWaitsForMembership(Activity editor) {
        editor.findViewById(R.id.mood_select_min).performClick();
        // Advances the main looper clock 200 ms so the panel's delayed work finishes before its
        // rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView packs = editor.findViewById(R.id.recycler_view);
        // Row 1 is the first pack past the free one.
        row(packs, 1).findViewById(R.id.fruit_item_ll).performClick();
        RecyclerView stickers = editor.findViewById(R.id.rv_img_inner7);
        // Counting over the whole decor view finds a sticker wherever the editor attaches it.
        int before = countStickers(editor.getWindow().getDecorView());

        row(stickers, 0).performClick();
        assertTrue(upgradeOffered());
        assertEquals(before, countStickers(editor.getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().dismiss();

        prefs().setMember(true); // what login and restore write
        row(stickers, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(upgradeOffered());
        assertEquals(before + 1, countStickers(editor.getWindow().getDecorView()));
    }

    /**
     * Depth-first count of StickerViewEdit instances: 1 if the view itself is one, plus the counts
     * of all its children; a plain leaf gives 0.
     */
    private static int countStickers(View view) {
        int count = view instanceof StickerViewEdit ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += countStickers(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }
}
