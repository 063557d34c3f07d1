/*
 * Checks the task and note editor. It saves a new entry on the day of its addTime in the first
 * section. An edited task keeps its stored day and type. A section added through the section list
 * can be chosen, and deleting the chosen section falls back to the one before it. An addTime of
 * tomorrow highlights the tomorrow chip. Helpers start the screen with addTime, nowTime and
 * taskMode extras, type text and tap save, then poll the database with await until the row
 * appears.
 */
package com.dalbelia.moodbar.moodactivity;

import static com.dalbelia.moodbar.HomeApp.dao;
import static com.dalbelia.moodbar.HomeApp.day;
import static com.dalbelia.moodbar.HomeApp.db;
import static com.dalbelia.moodbar.HomeApp.midnight;
import static com.dalbelia.moodbar.HomeApp.start;
import static com.dalbelia.moodbar.moodactivity.Editors.await;
import static com.dalbelia.moodbar.moodactivity.Editors.awaitUi;
import static com.dalbelia.moodbar.moodactivity.Editors.intent;
import static com.dalbelia.moodbar.moodactivity.Editors.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.model.TodoDataRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditTaskActivityTest {

    /**
     * addTime is the day the entry belongs to, while nowTime is always the real current time; the
     * chip test passes tomorrow's midnight as addTime.
     */
    private EditTaskActivity newTask(long addTime, String mode) {
        return start(EditTaskActivity.class, intent(EditTaskActivity.class)
                .putExtra("addTime", addTime)
                .putExtra("nowTime", System.currentTimeMillis())
                .putExtra("taskMode", mode));
    }

    private static List<TodoDataRecord> tasksOn(long day) {
        // day() turns the millis into the date string the dao queries by, and polling continues
        // until that day has a row.
        return await(() -> dao().queryTodosByDate(day(day)), list -> !list.isEmpty());
    }

    private static void write(EditTaskActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.task_edit_text)).setText(text);
        screen.findViewById(R.id.right_img).performClick();
    }

    /** Adds a section through the section list and saves the list. */
    private static void addSection(EditTaskActivity screen, String name) {
        screen.findViewById(R.id.new_tag).performClick();
        screen.findViewById(R.id.tag_add).performClick();
        ((EditText) screen.findViewById(R.id.add_tag_content)).setText(name);
        screen.findViewById(R.id.add_right_tag_img).performClick();
        screen.findViewById(R.id.right_tag_img).performClick();
    }

    @Test
    public void aNewNoteIsSavedOnItsDayInTheFirstSection() {
        long now = System.currentTimeMillis();
        EditTaskActivity screen = newTask(now, "note");

        write(screen, "Buy milk");

        // With no section chosen, the entry lands in "TO DO", and monthandyear holds addTime as a
        // string.
        TodoDataRecord saved = tasksOn(now).get(0);
        assertEquals("Buy milk", saved.getMooddescribe());
        assertEquals("note", saved.getMoodffheight());
        assertEquals("TO DO", saved.getModifytime());
        assertEquals(String.valueOf(now), saved.getMonthandyear());
    }

    @Test
    public void anEditedTaskKeepsItsDayAndGetsTheNewText() {
        TodoDataRecord task = new TodoDataRecord();
        task.setMooddescribe("Call mum");
        task.setMoodffheight("task");
        task.setModifytime("TO DO");
        task.setMonthandweek("1700000000000");
        task.setMonthandyear("1700000000000");
        task.setDate("2023-11-14");
        // The id is read back by querying the day, which holds only this task.
        int id = db(() -> {
            dao().insertTodo(task);
            return dao().queryTodosByDate("2023-11-14").get(0).getId();
        });
        EditTaskActivity screen = start(EditTaskActivity.class, intent(EditTaskActivity.class)
                .putExtra("editId", id).putExtra("editActivityMode", "update"));
        EditText text = screen.findViewById(R.id.task_edit_text);
        awaitUi(() -> text.getText().toString().equals("Call mum"));

        write(screen, "Call mum and dad");

        // Polling waits for the new text, and the date and type must still be the ones inserted.
        TodoDataRecord saved = await(() -> dao().queryTodoById(id),
                r -> r.getMooddescribe().equals("Call mum and dad"));
        assertEquals("2023-11-14", saved.getDate());
        assertEquals("task", saved.getMoodffheight());
    }

    @Test
    public void aTaskIsSavedInTheSectionAddedAndChosen() {
        long now = System.currentTimeMillis();
        EditTaskActivity screen = newTask(now, "task");
        addSection(screen, "Work");
        // Row 1 is the added "Work" section, after "TO DO" at row 0.
        tapRow(screen.findViewById(R.id.tag_rv), 1);

        write(screen, "Send report");

        assertEquals("Work", tasksOn(now).get(0).getModifytime());
        // The saved group string lists both sections in the order they were added.
        assertEquals("[{\"first\":\"1\",\"second\":\"TO DO\"},{\"first\":\"1\",\"second\":\"Work\"}]",
                screen.sp.getTagGroup());
    }

    @Test
    public void deletingTheChosenSectionSavesTheTaskInTheSectionBefore() {
        long now = System.currentTimeMillis();
        EditTaskActivity screen = newTask(now, "task");
        addSection(screen, "Work");
        tapRow(screen.findViewById(R.id.tag_rv), 1);
        screen.findViewById(R.id.new_tag).performClick();
        // In the group list, row 1 is "Work"; it is selected, deleted, and the list is closed.
        tapRow(screen.findViewById(R.id.tag_group_rv), 1);
        screen.findViewById(R.id.delete_tag).performClick();
        screen.findViewById(R.id.closed_tag_img).performClick();

        write(screen, "Send report");

        // With the chosen section deleted, the task falls back to "TO DO", the section before it.
        assertEquals("TO DO", tasksOn(now).get(0).getModifytime());
    }

    @Test
    public void aTaskAddedFromTheCalendarForTomorrowStartsOnTheTomorrowChip() {
        EditTaskActivity screen = newTask(midnight(1), "task");

        TextView tomorrow = screen.findViewById(R.id.date_2);
        // The yellow background marks the chosen chip (date_2) and the gray one marks date_1.
        assertEquals(R.drawable.shape_corner_png_yellow, shadowOf(tomorrow.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shape_corner_png_gray,
                shadowOf(screen.findViewById(R.id.date_1).getBackground()).getCreatedFromResId());
    }
}
