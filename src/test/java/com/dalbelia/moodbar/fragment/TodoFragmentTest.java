/*
 * Checks the calendar's to-do page. To-dos are stored for this month and the month before, with
 * "1" or "2" as status. The test checks that only this month's to-dos show, in stored order, and
 * that the one with status "2" is faded. The helper add taps "+", types text and presses one
 * dialog button. The tests expect save-and-add to clear the text and keep the dialog open, save to
 * close it, and cancel to add nothing. A to-do added after moving to the next month must show on
 * that month's page.
 */
package com.dalbelia.moodbar.fragment;

import static com.dalbelia.moodbar.HomeApp.texts;
import static com.dalbelia.moodbar.fragment.CalendarTab.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.HomeApp;
import com.dalbelia.moodbar.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.db.entity.TodoMonthDataRecord;

/** The calendar's to-do page: the month's to-dos in order, "+" to add one, a tap for its options. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class TodoFragmentTest {

    private MainActivity activity;
    private View list;

    private static TodoMonthDataRecord todo(int monthsAhead, String text, String status) {
        TodoMonthDataRecord todo = new TodoMonthDataRecord();
        // Day 2 at 09:00, monthsAhead months from now. All three time fields share this value, so
        // -1 files the to-do under last month.
        long time = at(monthsAhead, 2, 9, 0);
        todo.monthAndYear = todo.monthAndWeek = todo.addNewTime = String.valueOf(time);
        todo.moodDescribe = text;
        todo.moodReserve1 = status;
        // Every to-do here is of kind "task". Only the text and status vary between them.
        todo.moodFfHeight = "task";
        return todo;
    }

    private void openTodos() {
        activity = CalendarTab.open();
        // The page's root view. Its list, its "+" button and the text searches all go through it.
        list = CalendarTab.page(activity, TodoFragment.class).getView();
    }

    /** "+", the text, then one of the dialog's buttons. */
    private Dialog add(String text, int button) {
        // The "+" click must show a dialog, since ShadowDialog.getLatestDialog is taken as its
        // dialog. Idling runs what the pressed button posted before the caller checks.
        list.findViewById(R.id.add_todo_task).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.task_edit_text)).setText(text);
        dialog.findViewById(button).performClick();
        HomeApp.idle();
        return dialog;
    }

    @Test
    public void theMonthsTodosShowInOrderAndPlusAddsOneWhoseTapOpensItsOptions() {
        CalendarTab.db(dao -> {
            dao.insertTodoMonth(todo(0, "Water plants", "1"));
            dao.insertTodoMonth(todo(0, "Pay rent", "2"));
            // Last month's to-do is stored so its absence from this month's list can be checked.
            dao.insertTodoMonth(todo(-1, "Last month", "1"));
        });
        openTodos();
        CalendarTab.awaitShown(() -> list, "Pay rent");
        // The expected display order is the insertion order. "Last month" must not appear.
        assertEquals(Arrays.asList("Water plants", "Pay rent"), texts(list.findViewById(R.id.mood_rv_img_shop)));
        // A done to-do is faded.
        assertEquals(0.3f, ((View) CalendarTab.find(list, "Pay rent").getParent()).findViewById(R.id.mood_title).getAlpha(), 0);

        // task_save_a_add saves and keeps the dialog open with an empty field, ready for the next
        // to-do.
        Dialog dialog = add("Buy bread", R.id.task_save_a_add);
        assertTrue(dialog.isShowing());
        assertEquals("", ((EditText) dialog.findViewById(R.id.task_edit_text)).getText().toString());
        CalendarTab.awaitShown(() -> list, "Buy bread");
        ((EditText) dialog.findViewById(R.id.task_edit_text)).setText("Call mum");
        // task_save saves the text already typed into the same dialog, then closes it.
        dialog.findViewById(R.id.task_save).performClick();
        assertFalse(dialog.isShowing());
        CalendarTab.awaitShown(() -> list, "Call mum");
        // Cancel closes the dialog without adding anything, so the final list has exactly four
        // entries.
        assertFalse(add("Never mind", R.id.task_cancel).isShowing());
        assertEquals(Arrays.asList("Water plants", "Pay rent", "Buy bread", "Call mum"),
                texts(list.findViewById(R.id.mood_rv_img_shop)));

        // A to-do added through the dialog opens the same options popup, headed by its own text.
        HomeApp.tapText(list, "Buy bread");
        assertEquals("Buy bread", texts(CalendarTab.popup()).get(0));
    }

    @Test
    public void aTodoAddedToAnotherMonthShowsThere() {
        openTodos();
        // The page moves to next month first. The to-do added afterwards is expected to be filed
        // under that month and shown there.
        activity.findViewById(R.id.af_ca_right).performClick();
        HomeApp.idle();

        add("Book flights", R.id.task_save);

        CalendarTab.awaitShown(() -> list, "Book flights");
    }
}
