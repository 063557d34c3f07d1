/*
 * Stores one month to-do on day 2 and opens the calendar's to-do page until it shows. It then taps
 * the to-do and chooses "add another" in the options popup. That choice must reveal the activity's
 * own task panel. Text saved there must appear in the same list, and the panel must be GONE again
 * afterwards.
 */
package com.dalbelia.moodbar.fragment;

import static org.junit.Assert.assertEquals;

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

import app.db.entity.TodoMonthDataRecord;

/** "Add another" of the task options popup, which a month to-do offers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class TaskOptionsAddAnotherTest {

    @Test
    public void addAnotherOpensTheTaskPanelForANewTodo() {
        CalendarTab.db(dao -> {
            TodoMonthDataRecord todo = new TodoMonthDataRecord();
            todo.monthAndYear = todo.monthAndWeek = todo.addNewTime = String.valueOf(CalendarTab.at(0, 2, 9, 0));
            todo.moodDescribe = "Water plants";
            todo.moodReserve1 = "1";
            todo.moodFfHeight = "task";
            dao.insertTodoMonth(todo);
        });
        MainActivity activity = CalendarTab.open();
        View list = CalendarTab.page(activity, TodoFragment.class).getView();
        CalendarTab.awaitShown(() -> list, "Water plants");

        HomeApp.tapText(list, "Water plants");
        // The popup is the task options popup that the to-do's tap opens. add_another is the entry
        // under test.
        HomeApp.tapText(CalendarTab.popup(), activity.getString(R.string.add_another));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.task_all_rl).getVisibility());
        ((EditText) activity.findViewById(R.id.task_edit_text)).setText("Feed the cat");
        activity.findViewById(R.id.task_save).performClick();

        // The list is polled until the new text appears. Only then is the panel expected to be
        // hidden.
        CalendarTab.awaitShown(() -> list, "Feed the cat");
        assertEquals(View.GONE, activity.findViewById(R.id.task_all_rl).getVisibility());
    }
}
