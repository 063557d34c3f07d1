package com.dalbelia.moodbar.moodactivity;

import static com.dalbelia.moodbar.HomeApp.dao;
import static com.dalbelia.moodbar.HomeApp.db;
import static com.dalbelia.moodbar.HomeApp.start;
import static com.dalbelia.moodbar.moodactivity.Editors.await;
import static com.dalbelia.moodbar.moodactivity.Editors.awaitUi;
import static com.dalbelia.moodbar.moodactivity.Editors.intent;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.chat.xb2023.R;
import com.dalbelia.moodbar.model.TodoDataRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditSubActivityTest {

    /**
     * Set by each test from insertParent before subsWhen reads it.
     */
    private int parentId;

    /**
     * A null subList leaves the parent without a list. The id is found by querying the day, which
     * holds only this parent.
     */
    private int insertParent(String subList) {
        TodoDataRecord parent = new TodoDataRecord();
        parent.setMooddescribe("Trip");
        parent.setMoodffheight("task");
        parent.setMonthandweek("1700000000000");
        parent.setMonthandyear("1700000000000");
        parent.setDate("2023-11-14");
        parent.setMoodreserve4(subList);
        return db(() -> {
            dao().insertTodo(parent);
            return dao().queryTodosByDate("2023-11-14").get(0).getId();
        });
    }

    private List<TodoDataRecord> subsWhen(java.util.function.Predicate<List<TodoDataRecord>> done) {
        // await returns the supplier's value once the predicate accepts it. A missing JSON maps to
        // null, which the predicate rejects, so polling continues until the screen writes a list.
        return await(() -> {
            String json = dao().queryTodoById(parentId).getMoodreserve4();
            return json == null ? null : JSON.parseArray(json).toJavaList(TodoDataRecord.class);
        }, subs -> subs != null && done.test(subs));
    }

    @Test
    public void aNewSubItemIsAddedToItsParentsList() {
        parentId = insertParent(null);
        EditSubActivity screen = start(EditSubActivity.class, intent(EditSubActivity.class)
                .putExtra("editId", parentId).putExtra("addTime", 1700000000000L)
                .putExtra("descTime", "1700000000000").putExtra("groupId", "TO DO"));
        screen.findViewById(R.id.date_3).performClick();
        ((EditText) screen.findViewById(R.id.task_edit_text)).setText("Pack bags");
        // Saving before the parent is loaded would leave nothing to attach the sub-item to, so the
        // test waits for it.
        awaitUi(() -> screen.parentRecord != null);

        screen.findViewById(R.id.right_img).performClick();

        TodoDataRecord sub = subsWhen(subs -> subs.size() == 1).get(0);
        assertEquals("Pack bags", sub.getMooddescribe());
        assertEquals("note", sub.getMoodffheight());
        assertEquals("sub", sub.getMoodreserve5());
        // The sub-item points back at its parent through moodreserve4, holding the parent id as a
        // string, and moodreserve5 marks it as "sub".
        assertEquals(String.valueOf(parentId), sub.getMoodreserve4());
        // The "groupId" extra passed at start ends up in modifytime.
        assertEquals("TO DO", sub.getModifytime());
    }

    @Test
    public void anEditedSubItemReplacesItsEntryInTheList() {
        TodoDataRecord first = new TodoDataRecord();
        first.setMooddescribe("Pack bags");
        first.setMoodffheight("task");
        first.setAddnewtime("111");
        first.setMoodreserve4("1");
        TodoDataRecord second = new TodoDataRecord();
        second.setMooddescribe("Book hotel");
        second.setMoodffheight("reservation");
        second.setAddnewtime("222");
        second.setMoodreserve4("1");
        // Both entries share the same moodreserve4. The screen is opened with addNewTime "222",
        // which matches only the second entry, as the "Book hotel" text loaded below confirms.
        parentId = insertParent(JSON.toJSONString(java.util.Arrays.asList(first, second)));
        EditSubActivity screen = start(EditSubActivity.class, intent(EditSubActivity.class)
                .putExtra("editId", parentId).putExtra("addNewTime", "222")
                .putExtra("editActivityMode", "update"));
        EditText text = screen.findViewById(R.id.task_sub_edit_text);
        awaitUi(() -> text.getText().toString().equals("Book hotel"));
        text.setText("Book hotel by the sea");

        screen.findViewById(R.id.right_img).performClick();

        // A size of 2 after the save shows that the edited entry replaced the second one instead
        // of being appended, and the first entry and the second's type are untouched.
        List<TodoDataRecord> subs = subsWhen(list -> list.get(1).getMooddescribe().endsWith("sea"));
        assertEquals("Pack bags", subs.get(0).getMooddescribe());
        assertEquals("reservation", subs.get(1).getMoodffheight());
        assertEquals(2, subs.size());
    }
}
