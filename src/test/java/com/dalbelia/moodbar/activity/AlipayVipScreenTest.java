package com.dalbelia.moodbar.activity;

import static com.dalbelia.moodbar.activity.AccountScreens.tap;
import static com.dalbelia.moodbar.activity.AccountScreens.waitForReply;
import static com.dalbelia.moodbar.activity.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alipay.sdk.app.PayTask;
import com.chat.xb2023.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.AccountServer;

/** The Alipay VIP screen of a logged-in user against the stand-in account server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AlipayVipScreenTest {

    private static final String EMAIL = "ann@mail.example";

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountScreens.startServer();
        server.addAccount(EMAIL, "secret1");
    }

    @After
    public void tearDown() {
        PayTask.setResultStatus(null);
        AccountScreens.stopServer(server);
    }

    @Test
    public void theServerPriceShowsAndAnUnpaidOrderGrantsNothing() throws Exception {
        AccountScreens.logIn(EMAIL, "secret1");
        ZhifubaoVipMembershipActivity vip = Robolectric.buildActivity(ZhifubaoVipMembershipActivity.class).setup().get();
        waitForReply(vip.loadingDialog);
        assertEquals("¥30.00", ((TextView) vip.findViewById(R.id.tv_pro_price)).getText().toString());

        tap(vip, R.id.ll_purchase_pro);
        Dialog payMethods = ShadowDialog.getLatestDialog();
        payMethods.findViewById(R.id.ll_zfb).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, "no payment result shown");

        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("支付失败", ((TextView) result.findViewById(android.R.id.message)).getText().toString());
        assertFalse(vip.sp.isVip());
    }

    @Test
    public void aPaymentTheTestMarksPaidMakesTheUserAMember() throws Exception {
        PayTask.setResultStatus("9000");
        AccountScreens.logIn(EMAIL, "secret1");
        ZhifubaoVipMembershipActivity vip = Robolectric.buildActivity(ZhifubaoVipMembershipActivity.class).setup().get();
        waitForReply(vip.loadingDialog);

        tap(vip, R.id.ll_purchase_pro);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_zfb).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, "no payment result shown");

        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("购买成功", ((TextView) result.findViewById(android.R.id.message)).getText().toString());
        assertTrue(vip.sp.isMember());
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }
}
