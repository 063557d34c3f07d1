/*
 * One Robolectric check of MainActivity's task options popup for a month task. The test sets
 * taskType and moodData directly, opens the popup, picks the forward option, opens the date picker
 * from the dialog it shows and confirms the picker unchanged. It then expects the dialog's date
 * text to read as the current month in yyyy-MM form.
 */
package com.dalbelia.moodbar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.HomeApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.db.entity.TodoMonthDataRecord;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before each test, ahead of building the activity.
        HomeApp.bindPermissionBridge();
    }

    @Test
    public void movingAMonthTaskWithTheDayPickerLeftAsShownTakesThatDay() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.taskType = "TODO";
        main.moodData = new TodoMonthDataRecord();
        main.showTaskOptionsPopup();
        shadowOf(Looper.getMainLooper()).idle();
        // The options popup is read as the application's latest popup window, after the idle above
        // has let it show.
        RecyclerView options = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.task_tag_rv);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView label = options.getChildAt(i).findViewById(R.id.tagName);
            // The loop does not break, so every row whose label equals the forward text gets its
            // task_item_rl clicked.
            if (label.getText().toString().equals(main.getString(R.string.forward))) {
                options.getChildAt(i).findViewById(R.id.task_item_rl).performClick();
            }
        }
        // A reference to the date text is kept so it can be read after the picker dialog has
        // closed.
        TextView date = ShadowDialog.getLatestDialog().findViewById(R.id.migrate_date);
        date.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.date_picker_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Month precision matches a month task: in the third month of any year the text ends in
        // "-03".
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), date.getText().toString());
    }
}
