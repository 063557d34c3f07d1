package com.dalbelia.moodbar.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = {com.dalbelia.moodbar.FrameworkTabHost.class, com.dalbelia.moodbar.FrameworkTabHost.Spec.class})
public class ShellScratchTest {
    void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    @Test
    public void t() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                Robolectric.setupService(BridgeService.class).onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.taskType = "TODO";
        main.moodData = new app.db.entity.TodoMonthDataRecord();
        main.moodData.setMoodDescribe("Pay rent");
        main.showTaskOptionsPopup();
        idle();
        PopupWindow pw = shadowOf(app).getLatestPopupWindow();
        RecyclerView rv = pw.getContentView().findViewById(R.id.task_tag_rv);
        for (int i = 0; i < rv.getChildCount(); i++) System.out.println("XX opt " + ((android.widget.TextView) rv.getChildAt(i).findViewById(R.id.tagName)).getText());
        for (int i = 0; i < rv.getChildCount(); i++) if (((android.widget.TextView) rv.getChildAt(i).findViewById(R.id.tagName)).getText().toString().equals(main.getString(R.string.forward))) rv.getChildAt(i).findViewById(R.id.task_item_rl).performClick();
        idle();
        android.app.Dialog migrate = ShadowDialog.getLatestDialog();
        android.widget.TextView date = migrate.findViewById(R.id.migrate_date);
        System.out.println("XX date=" + date.getText());
        date.performClick(); idle();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.date_picker_confirm).performClick(); idle();
        System.out.println("XX date after=" + date.getText());
    }
}
