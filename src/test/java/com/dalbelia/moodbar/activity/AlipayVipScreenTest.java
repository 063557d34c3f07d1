/*
 * Exercises ZhifubaoVipMembershipActivity against a local AccountServer that each test starts. The
 * path runs from the price fetched behind `loadingDialog`, through the buy button, the pay-method
 * dialog and its Alipay row, to an AlertDialog showing the result. `PayTask.setResultStatus` fixes
 * the answer that PayTask gives, and each status leads to a different result dialog and membership
 * state. `startServer` points `moodbar.baseUrl` at the server before any screen is built, and
 * `tearDown` resets the status and restores the URL.
 */
package com.dalbelia.moodbar.activity;

import static com.dalbelia.moodbar.activity.AccountScreens.tap;
import static com.dalbelia.moodbar.activity.AccountScreens.tapPositive;
import static com.dalbelia.moodbar.activity.AccountScreens.waitForReply;
import static com.dalbelia.moodbar.activity.AccountScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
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

import java.net.ServerSocket;

import standin.server.AccountServer;

/** The Alipay VIP screen of a logged-in user against the stand-in account server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AlipayVipScreenTest {

    /**
     * The same address and password are used in `setUp` and in every login, so each login
     * succeeds.
     */
    private static final String EMAIL = "ann@mail.example";

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        // This must come before any activity is built, because it sets the `moodbar.baseUrl`
        // property the app sends its requests to.
        server = AccountScreens.startServer();
        server.addAccount(EMAIL, "secret1");
    }

    @After
    public void tearDown() {
        // `setResultStatus` is called on the class itself, so it is reset here to keep a status
        // set by one test from reaching the next.
        PayTask.setResultStatus(null);
        // This also restores the run's base URL after the test that points the app at a closed
        // port.
        AccountScreens.stopServer(server);
    }

    @Test
    public void theServerPriceShowsAndAnUnpaidOrderGrantsNothing() throws Exception {
        // No status is set in this test, and the result dialog shows the failure text asserted
        // below.
        AccountScreens.logIn(EMAIL, "secret1");
        ZhifubaoVipMembershipActivity vip = Robolectric.buildActivity(ZhifubaoVipMembershipActivity.class).setup().get();
        waitForReply(vip.loadingDialog);
        // The price comes from the server's reply, formatted as "¥30.00".
        assertEquals("¥30.00", ((TextView) vip.findViewById(R.id.tv_pro_price)).getText().toString());

        tap(vip, R.id.ll_purchase_pro);
        Dialog payMethods = ShadowDialog.getLatestDialog();
        payMethods.findViewById(R.id.ll_zfb).performClick();
        // The result is shown only after PayTask has answered, so the main looper is run until an
        // AlertDialog is the latest dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, "no payment result shown");

        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("支付失败", ((TextView) result.findViewById(android.R.id.message)).getText().toString());
        assertFalse(vip.sp.isVip());
    }

    @Test
    public void aPaymentTheTestMarksPaidMakesTheUserAMember() throws Exception {
        // With status "9000", the screen records membership and its dialog button leads to
        // MainActivity.
        PayTask.setResultStatus("9000");
        ZhifubaoVipMembershipActivity vip = openLoggedIn();

        AlertDialog result = payWithAlipay(vip);

        assertEquals("购买成功", ((TextView) result.findViewById(android.R.id.message)).getText().toString());
        assertTrue(vip.sp.isMember());
        // Tapping the success dialog's positive button starts the home screen.
        tapPositive(result);
        assertEquals(MainActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnsettledPaymentOffersSupportMailAboutThisApp() throws Exception {
        // With status "8000", the dialog's button opens an e-mail Intent and membership is not
        // granted.
        PayTask.setResultStatus("8000");
        ZhifubaoVipMembershipActivity vip = openLoggedIn();

        tapPositive(payWithAlipay(vip));

        Intent mail = shadowOf(vip).getNextStartedActivity();
        assertEquals("Moodbar Feedback & Help", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(vip.sp.isMember());
    }

    @Test
    public void withoutAnAnswerFromTheServerTheSpinnerStops() throws Exception {
        int closedPort;
        // Reserving a free port and closing it at once leaves a local address where nothing
        // listens.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // This is set directly rather than through `startServer`; `tearDown` still restores the
        // run's URL.
        System.setProperty("moodbar.baseUrl", "http://127.0.0.1:" + closedPort);
        ZhifubaoVipMembershipActivity vip = Robolectric.buildActivity(ZhifubaoVipMembershipActivity.class).setup().get();

        waitForReply(vip.loadingDialog);
        // The failed request leaves the price text empty, while the spinner still closes.
        assertEquals("", ((TextView) vip.findViewById(R.id.tv_pro_price)).getText().toString());
    }

    private static ZhifubaoVipMembershipActivity openLoggedIn() throws InterruptedException {
        LoginActivity login = AccountScreens.logIn(EMAIL, "secret1");
        shadowOf(login).getNextStartedActivity(); // the home screen the login opened
        ZhifubaoVipMembershipActivity vip = Robolectric.buildActivity(ZhifubaoVipMembershipActivity.class).setup().get();
        waitForReply(vip.loadingDialog);
        return vip;
    }

    /** Buy, then Alipay in the pay-method sheet; returns the result dialog once PayTask has answered. */
    private static AlertDialog payWithAlipay(ZhifubaoVipMembershipActivity vip) throws InterruptedException {
        tap(vip, R.id.ll_purchase_pro);
        Dialog payMethods = ShadowDialog.getLatestDialog();
        payMethods.findViewById(R.id.ll_zfb).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, "no payment result shown");
        // The pay-method sheet must have closed by the time the result dialog appears.
        assertFalse("the pay-method sheet closed", payMethods.isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
