package todo.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.model.TodoDataRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.billing.SecurePrefs;

/** The widget preview list of WidgetFragment. */
@RunWith(RobolectricTestRunner.class)
public class TodoListAdapterTest {

    /**
     * Fills only three fields: the kind "task", the status in Moodreserve1 and the title text in
     * Mooddescribe.
     */
    private static TodoDataRecord todo(String status, String text) {
        TodoDataRecord record = new TodoDataRecord();
        record.setMoodffheight("task");
        record.setMoodreserve1(status);
        record.setMooddescribe(text);
        return record;
    }

    @Test
    public void aRecycledRowShowsItsNewItem() {
        Application app = RuntimeEnvironment.getApplication();
        SecurePrefs.getInstance(app).setFontPath("fonts/YSHaoShenTi-2.ttf");
        TodoListAdapter adapter = new TodoListAdapter(app);
        adapter.setItems(List.of(todo("3", "Cancelled call"), todo("1", "Buy milk")));
        FrameLayout parent = new FrameLayout(app);

        View cancelled = adapter.getView(0, null, parent);
        TextView title = cancelled.findViewById(R.id.item_title);
        assertTrue((title.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // The list hands the scrolled-out row back for the next item.
        View open = adapter.getView(1, cancelled, parent);
        // title still points into the first row's view, so this only passes if the adapter reused
        // that view instead of inflating a new one.
        assertEquals("Buy milk", title.getText().toString());
        // The strike flag must be cleared, not left over from the earlier bind.
        assertEquals(0, title.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        // A delta of 0 demands exactly full opacity.
        assertEquals(1f, ((ImageView) open.findViewById(R.id.item_image)).getAlpha(), 0f);
    }
}
