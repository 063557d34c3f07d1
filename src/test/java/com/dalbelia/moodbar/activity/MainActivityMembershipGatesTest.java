/*
 * Robolectric checks that MainActivity holds back two paid actions until the membership flag is
 * set: opening a sticker from a paid group, and adding a sub-task to a task that already has
 * three. Each test first acts as a non-member, expects an upgrade offer and no started activity,
 * then sets the flag in prefs and repeats the same action, expecting the matching editor to start.
 * chooseSubTask drives the task's options popup by its label, using findText to search rows, and
 * addTaskWithSubTasks seeds the database before the main screen is started.
 */
package com.dalbelia.moodbar.activity;

import static com.dalbelia.moodbar.MainScreens.prefs;
import static com.dalbelia.moodbar.MainScreens.row;
import static com.dalbelia.moodbar.MainScreens.upgradeOffered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.MainScreens;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.moodactivity.EditSubActivity;
import com.dalbelia.moodbar.moodactivity.EditUpdateMoodBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

/** The membership gates MainActivity keeps: sticker groups past the free one, and sub-tasks past three. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class MainActivityMembershipGatesTest {

    @Test
    public void aStickerOfAPaidGroupWaitsForMembership() {
        MainActivity main = MainScreens.startMain();
        // Row 1 is taken as the first group past the free one, and the visible vip_purse badge
        // confirms it is a paid group.
        View paidGroup = row(MainScreens.openMoodPicker(main), 1);
        assertEquals(View.VISIBLE, paidGroup.findViewById(R.id.vip_purse).getVisibility());
        RecyclerView stickers = paidGroup.findViewById(R.id.rv_img_inner);

        // As a non-member, the click may only offer the upgrade; a null next started activity
        // shows that no editor was queued.
        stickers.getChildAt(0).performClick();
        assertTrue(upgradeOffered());
        assertNull(shadowOf(main).getNextStartedActivity());

        prefs().setMember(true); // what login and restore write
        // The earlier check found no started activity queued, so the one popped after this click
        // can only come from it.
        stickers.getChildAt(0).performClick();
        assertEquals(EditUpdateMoodBookActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFourthSubTaskWaitsForMembership() throws Exception {
        // Three stored sub-tasks make the one chosen below the fourth, the first one the gate
        // holds back.
        addTaskWithSubTasks(3);
        MainActivity main = MainScreens.startMain();
        RecyclerView today = MainScreens.todaysRows(main);

        // The same today list is reused for both attempts, because the popup is looked up again on
        // every call.
        chooseSubTask(today);
        assertTrue(upgradeOffered());
        assertNull(shadowOf(main).getNextStartedActivity());

        prefs().setMember(true);
        chooseSubTask(today);
        assertEquals(EditSubActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the task (the row after its status title), then "Sub-task" in its options. */
    private static void chooseSubTask(RecyclerView today) {
        // Row 0 is the status title, so row 1 holds the seeded task, and its content_TODO view
        // opens the options popup.
        row(today, 1).findViewById(R.id.content_TODO).performClick();
        // Idling the main looper runs anything the click posted, so the popup exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView options = MainScreens.latestPopup().findViewById(R.id.task_tag_rv);
        // The option is matched by the app's own R.string.sub text for the current locale, not by
        // its position in the list.
        String label = RuntimeEnvironment.getApplication().getString(R.string.sub);
        // Only laid-out children are searched, so an option scrolled out of view is not found and
        // the AssertionError below is thrown.
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView name = findText(options.getChildAt(i), label);
            if (name != null) {
                options.getChildAt(i).performClick();
                // A second idle lets the gate react, with an upgrade offer or a started editor,
                // before the test asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no sub-task option");
    }

    private static TextView findText(View view, String text) {
        // The match is on the whole text, so a longer label that merely contains the search text
        // is not a match.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        // Depth-first search: the first matching TextView in child order is returned, or null once
        // the whole subtree is searched.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A task for today whose sub-tasks are kept as JSON in the parent, as EditSubActivity keeps them. */
    private static void addTaskWithSubTasks(int count) throws Exception {
        // Each sub-task's addnewtime is now with i appended as text, not added: a now of "123"
        // gives "1230", "1231" and "1232".
        String now = String.valueOf(System.currentTimeMillis());
        // Locale.UK keeps the date in ASCII digits whatever the default locale is, so the task
        // lands on the day that today's list shows.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date());
        List<TodoDataRecord> subTasks = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            TodoDataRecord sub = new TodoDataRecord();
            sub.mooddescribe = "Step " + i; sub.moodreserve1 = "1"; sub.moodreserve4 = "1"; sub.moodreserve5 = "sub";
            sub.addnewtime = now + i; sub.date = today; sub.moodffheight = "task"; sub.modifytime = "TODO";
            subTasks.add(sub);
        }
        TodoDataRecord task = new TodoDataRecord();
        task.monthandyear = now; task.monthandweek = now; task.addnewtime = now; task.date = today;
        task.mooddescribe = "Move house"; task.moodffheight = "task"; task.moodreserve1 = "1";
        // moodreserve4 of the parent holds the sub-tasks as a JSON array; with a count of 3 it
        // holds three records.
        task.modifytime = "TODO"; task.moodreserve4 = JSON.toJSONString(subTasks);
        // Room refuses the main thread; the app writes on worker threads too.
        Executors.newSingleThreadExecutor().submit(() ->
                AppDataBase.getInstance(RuntimeEnvironment.getApplication()).getMoodDao().insertTodo(task)).get();
    }
}
