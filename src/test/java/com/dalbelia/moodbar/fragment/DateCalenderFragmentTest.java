package com.dalbelia.moodbar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.TextView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.billing.SecurePrefs;

/** The calendar tab's month header follows the previous / next arrows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class DateCalenderFragmentTest {

    private static final int[] MONTH_TITLES = {
            R.drawable.month_title_january, R.drawable.month_title_february, R.drawable.month_title_march,
            R.drawable.month_title_april, R.drawable.month_title_may, R.drawable.month_title_june,
            R.drawable.month_title_july, R.drawable.month_title_august, R.drawable.month_title_september,
            R.drawable.month_title_october, R.drawable.month_title_november, R.drawable.month_title_december};

    private MainActivity activity;

    @Before
    public void openCalendarTab() {
        Application app = RuntimeEnvironment.getApplication();
        SecurePrefs.instance = null;
        // AndPermission's bridge service, which the device runs in its ":permission" process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                Robolectric.setupService(BridgeService.class).onBind(null));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.tabhost.getTabWidget().getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeDatabase() {
        if (AppDataBase.instance != null) {
            AppDataBase.instance.close();
            AppDataBase.instance = null;
        }
    }

    @Test
    public void monthHeaderMovesWithPreviousAndNext() {
        Calendar month = Calendar.getInstance();
        assertHeaderShows(month);

        activity.findViewById(R.id.af_ca_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        month.add(Calendar.MONTH, 1);
        assertHeaderShows(month);

        activity.findViewById(R.id.pre_ca_left).performClick();
        activity.findViewById(R.id.pre_ca_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        month.add(Calendar.MONTH, -2);
        assertHeaderShows(month);
    }

    private void assertHeaderShows(Calendar month) {
        TextView header = activity.findViewById(R.id.monthandyear);
        assertEquals(String.valueOf(month.get(Calendar.YEAR)), header.getText().toString());
        assertSame(activity.getDrawable(MONTH_TITLES[month.get(Calendar.MONTH)]).getConstantState(),
                header.getBackground().getConstantState());
        // The pages read the shown month from here.
        assertEquals(new SimpleDateFormat("yyyy-MM").format(month.getTime()),
                SecurePrefs.getInstance(activity).getSelectDate().substring(0, 7));
    }
}
