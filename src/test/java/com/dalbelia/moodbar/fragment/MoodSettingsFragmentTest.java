/*
 * Checks the "me" tab that MainActivity hosts, with FrameworkTabHost shadows standing in for the
 * tab host. One test starts as a fresh user. It taps rows 0 to 4 in turn and compares each intent
 * MeTab.tapRow returns with the expected activity class. It then checks the VIP title and the
 * screen the VIP view starts. The other test sets the login and member flags in
 * MainScreens.prefs() before MainActivity starts, so the screen is built with them, and checks the
 * account row and the VIP title.
 */
package com.dalbelia.moodbar.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.MainScreens;
import com.dalbelia.moodbar.MeTab;
import com.dalbelia.moodbar.activity.AboutActivity;
import com.dalbelia.moodbar.activity.AccountAndSecurityActivity;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.FontsStyleActivity;
import com.dalbelia.moodbar.activity.LoginActivity;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.activity.SettingActivity;
import com.dalbelia.moodbar.activity.ZhifubaoVipMembershipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The "me" tab: each row opens its screen, the VIP entry the membership screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class MoodSettingsFragmentTest {

    @Test
    public void newUserRowsOpenTheirScreens() {
        MainActivity main = MainScreens.startMain();
        // The array index is the row index given to MeTab.tapRow, so this order must follow the
        // rows on the tab. A user who is not logged in gets LoginActivity first.
        Class<?>[] screens = {LoginActivity.class, FontsStyleActivity.class, BackgroundActivity.class,
                SettingActivity.class, AboutActivity.class};
        for (int row = 0; row < screens.length; row++) {
            assertEquals(screens[row].getName(), MeTab.tapRow(main, row).getComponent().getClassName());
        }

        // A fresh user is not a member, so the title is the pro_version string and not
        // you_are_vip.
        assertEquals(main.getString(R.string.pro_version), ((TextView) main.findViewById(R.id.tv_vip_title)).getText());
        // The click itself must start the activity, so the next intent recorded by the shadow
        // activity is the membership screen's.
        main.findViewById(R.id.vip_view).performClick();
        assertEquals(ZhifubaoVipMembershipActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInMemberSeesAccountAndVipTitle() {
        // Both flags are written before startMain. Set afterwards, they would only reach a screen
        // that was already built.
        MainScreens.prefs().setLogin(true);
        MainScreens.prefs().setMember(true);
        MainActivity main = MainScreens.startMain();

        // Once logged in, the ACCOUNT row's intent names AccountAndSecurityActivity and no longer
        // LoginActivity.
        assertEquals(AccountAndSecurityActivity.class.getName(),
                MeTab.tapRow(main, MeTab.ACCOUNT).getComponent().getClassName());
        assertEquals(main.getString(R.string.you_are_vip), ((TextView) main.findViewById(R.id.tv_vip_title)).getText());
    }
}
