/*
 * Checks the rows of a home-tab day page against records stored in the database. Tapping a mood,
 * text, photo or sleep row must start its editor with that record's id, tapping a task must open
 * an options popup, and dragging tasks must reorder or nest them. Each test stores its records
 * through db and dao, starts the app with launch and waits with awaitDayShows until the page lists
 * them, then acts on home(main).pages.get(1). Private helpers tap a popup option, read a row's
 * icon or sub-task marker, and feed the list a long-press drag as raw touch events; taskRow finds
 * a shown row by its task text.
 */
package com.dalbelia.moodbar.fragment;

import static com.dalbelia.moodbar.HomeApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.moodactivity.EditSubActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.db.entity.MoodRecord;
import app.db.entity.PhotoRecord;
import app.db.entity.SleepRecord;
import app.db.entity.TextDataRecord;

/** A day page of the home tab: its rows open their editors and the task options. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class DayPageTest {

    // Its shadow records the started activities and popup windows that the tests read back.
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tappingARecordOpensItsEditorOnThatRecord() {
        String now = String.valueOf(noon(0));
        String today = day(noon(0));
        db(() -> {
            MoodRecord mood = new MoodRecord();
            mood.id = 71; mood.monthandyear = now; mood.monthandweek = now; mood.addnewtime = now; mood.date = today;
            mood.moodimg = "happy"; mood.mooddescribe = "Calm morning"; mood.moodreserve3 = "calm";
            dao().insertMood(mood);
            TextDataRecord text = new TextDataRecord();
            text.id = 72; text.monthAndYear = now; text.monthAndWeek = now; text.addNewTime = now; text.date = today;
            text.moodDescribe = "Dear diary";
            dao().insertText(text);
            PhotoRecord photo = new PhotoRecord();
            photo.id = 73; photo.monthandyear = now; photo.monthandweek = now; photo.addnewtime = now; photo.date = today;
            photo.mooddescribe = "Beach walk";
            dao().insertPhoto(photo);
            SleepRecord sleep = new SleepRecord();
            sleep.id = 74; sleep.monthandyear = now; sleep.monthandweek = now; sleep.addnewtime = now; sleep.date = today;
            sleep.mooddescribe = ""; sleep.moodreserve1 = "23"; sleep.moodreserve2 = "30";
            sleep.moodreserve3 = "7"; sleep.moodreserve4 = "15";
            dao().insertSleepRecord(sleep);
            dao().insertTodo(task(noon(0), "Buy milk"));
            return null;
        });
        MainActivity main = launch();
        awaitDayShows(main, "Buy milk");
        View page = home(main).pages.get(1).getView();

        // Each entry holds the text to tap, the editor that must start, and the id stored above
        // that must arrive as the imgId extra; 7h45m is what the sleep row shows for 23:30 to
        // 7:15.
        Object[][] rows = {{"Calm morning", EditUpdateMoodBookActivity.class, 71}, {"Dear diary", EditUpdateTextActivity.class, 72},
                {"Beach walk", EditUpdatePhotoActivity.class, 73}, {"7h45m", EditUpdateSleepActivity.class, 74}};
        for (Object[] row : rows) {
            tapText(page, (String) row[0]);
            // getNextStartedActivity takes the intent off the queue, so each pass reads the intent
            // that its own tap started.
            Intent editor = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), editor.getComponent().getClassName());
            assertEquals(row[2], editor.getIntExtra("imgId", -1));
        }
        tapText(page, "Buy milk");
        PopupWindow options = shadowOf(app).getLatestPopupWindow();
        assertEquals("Buy milk", ((TextView) options.getContentView().findViewById(R.id.task_content)).getText().toString());
    }

    @Test
    public void taskOptionsChangeTheTaskOnTheListAtOnce() {
        db(() -> {
            // Buy milk has no sub-tasks; Old chores carries three, stored as JSON in moodreserve4,
            // each marked sub and naming 82 as its parent.
            TodoDataRecord milk = task(noon(0), "Buy milk");
            milk.id = 81;
            dao().insertTodo(milk);
            TodoDataRecord chores = task(noon(0) + 1000, "Old chores");
            chores.id = 82;
            List<TodoDataRecord> children = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                TodoDataRecord child = task(noon(0) + 1000 + i, "Chore " + i);
                child.id = 82; child.moodreserve5 = "sub"; child.moodreserve4 = "82";
                children.add(child);
            }
            chores.moodreserve4 = JSON.toJSONString(children);
            dao().insertTodo(chores);
            return null;
        });
        MainActivity main = launch();
        awaitDayShows(main, "Chore 3");

        option(main, "Buy milk", R.string.complete);
        // The icon counts as complete once its background shares the ConstantState of
        // task_complete, since each getDrawable call returns a new Drawable.
        await("the task shows as complete", () -> iconOf(main, "Buy milk") == main.getDrawable(R.drawable.task_complete).getConstantState());

        option(main, "Buy milk", R.string.edit);
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(EditTaskActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(81, editor.getIntExtra("editId", -1));
        assertEquals("update", editor.getStringExtra("editActivityMode"));

        // A non-member may add up to three sub-tasks.
        option(main, "Buy milk", R.string.sub);
        editor = shadowOf(app).getNextStartedActivity();
        assertEquals(EditSubActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(81, editor.getIntExtra("editId", -1));
        // Old chores already has three sub-tasks, the limit for a non-member, so no editor starts
        // and the upgrade alert opens instead; Buy milk, with none, got its editor above.
        option(main, "Old chores", R.string.sub);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(main.getString(R.string.upgrage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // Migrate, with the date picker confirmed as it opens (today).
        option(main, "Buy milk", R.string.forward);
        // The migrate dialog; tapping its date field opens a second dialog, the date picker, which
        // is the latest dialog until it is confirmed.
        Dialog migrate = ShadowDialog.getLatestDialog();
        migrate.findViewById(R.id.migrate_date).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_picker_confirm).performClick();
        assertEquals(day(noon(0)), ((TextView) migrate.findViewById(R.id.migrate_date)).getText().toString());
        migrate.findViewById(R.id.migrate_save).performClick();
        // After saving to today's date the task is listed twice, so the count of exact Buy milk
        // texts must reach 2.
        await("the migrated task and its copy", () -> dayShown(main).stream().filter("Buy milk"::equals).count() == 2);

        option(main, "Old chores", R.string.delete);
        // Chore 1 leaving as well shows that the sub-tasks stored inside Old chores go with it.
        await("the deleted task and its sub-tasks leave", () -> !dayShown(main).contains("Old chores") && !dayShown(main).contains("Chore 1"));
    }

    @Test
    public void draggingReordersAndNestsTasks() {
        db(() -> {
            TodoDataRecord first = task(noon(0), "First task");
            first.id = 91;
            dao().insertTodo(first);
            TodoDataRecord second = task(noon(0) + 1000, "Second task");
            second.id = 92;
            dao().insertTodo(second);
            return null;
        });
        MainActivity main = launch();
        awaitDayShows(main, "Second task");

        // Up onto the first task: the two swap places.
        drag(main, 2, 1, 0);
        // The second check is needed because indexOf gives -1 for a missing text, which would
        // satisfy the first comparison on its own.
        await("the order swaps", () -> dayShown(main).indexOf("Second task") < dayShown(main).indexOf("First task")
                && dayShown(main).indexOf("Second task") >= 0);

        // Far to the right, in place: the task becomes a sub-task of the one above.
        assertFalse(shownAsSubTask(main, "First task"));
        // From row 2 to row 2 gives no vertical shift, so only the 200-pixel move to the right is
        // made; after the swap First task is the lower of the two, so it is the one expected to
        // nest.
        drag(main, 2, 2, 200);
        await("the task nests under the one above", () -> shownAsSubTask(main, "First task"));
    }

    /** Long-presses row from of the list, moves the finger to row to and dx sideways, and lets go. */
    private static void drag(MainActivity main, int from, int to, float dx) {
        // The page builds its list anew after each change, so the list is looked up each time.
        RecyclerView list = home(main).pages.get(1).getView().findViewById(R.id.rv_img);
        // Both rows must be laid out, since findViewHolderForAdapterPosition gives null for a
        // position with no bound view.
        View start = list.findViewHolderForAdapterPosition(from).itemView;
        View end = list.findViewHolderForAdapterPosition(to).itemView;
        float x = start.getWidth() / 2f;
        float y = start.getTop() + start.getHeight() / 2f;
        // Past the target's edge by a few pixels, as a finger carries a row over another.
        float shift = to < from ? end.getTop() - start.getTop() - 6 : to > from ? end.getBottom() - start.getBottom() + 6 : 0;
        float endY = y + shift;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding still for the long-press timeout plus 50 ms makes the press a long press before
        // any move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        // Ten moves, each a tenth more of the way, with 20 ms and a frame between them; step 5 is
        // at x + dx / 2 and halfway to endY.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + (endY - y) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawFrame();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, endY, 0));
        // Thirty 20 ms steps, 600 ms in all, give the drop and any animation time to run before
        // the caller checks the list.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawFrame();
        }
    }

    /** Taps the task, then the option of the options popup that opens. */
    private void option(MainActivity main, String task, int label) {
        tapText(home(main).pages.get(1).getView(), task);
        PopupWindow options = shadowOf(app).getLatestPopupWindow();
        idle();
        tapText(options.getContentView(), main.getString(label));
    }

    // Returns null while no shown row has the task, so a caller polling with await keeps waiting
    // instead of failing.
    private static Drawable.ConstantState iconOf(MainActivity main, String task) {
        View row = taskRow(home(main).pages.get(1).getView(), task);
        return row == null ? null : row.findViewById(R.id.task_img_item_TODO).getBackground().getConstantState();
    }

    // True only when a shown row has the task and its sub_mar_TODO marker is visible; a missing
    // row counts as not nested.
    private static boolean shownAsSubTask(MainActivity main, String task) {
        View row = taskRow(home(main).pages.get(1).getView(), task);
        return row != null && row.findViewById(R.id.sub_mar_TODO).getVisibility() == View.VISIBLE;
    }

    /** The first task row on screen that shows the task. */
    private static View taskRow(View view, String task) {
        // Hidden views and everything under them are skipped, so rows on a page or list that is
        // not on screen are never matched.
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view.getId() == R.id.content_TODO
                && task.equals(((TextView) view.findViewById(R.id.mooddescribe_TODO)).getText().toString())) {
            return view;
        }
        // Searches depth first in child order, so the first match in layout order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = taskRow(((ViewGroup) view).getChildAt(i), task);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
