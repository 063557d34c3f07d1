/*
 * Robolectric test of restoring a purchase from AboutActivity for a logged-in user. The server
 * account is created in setUp, and the test logs in and then sets the server's member flag first
 * on, then off, tapping row 2 each time. The local member flag must follow the server in both
 * directions, so a restore can remove membership as well as grant it.
 */
package com.dalbelia.moodbar.activity;

import static com.dalbelia.moodbar.activity.AccountScreens.tapRow;
import static com.dalbelia.moodbar.activity.AccountScreens.waitForReply;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.AccountServer;

/** About → restore purchase of a logged-in user against the stand-in account server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class RestorePurchaseScreenTest {

    private static final String EMAIL = "ann@mail.example";

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountScreens.startServer();
        // The account exists before the test, so logIn has something to log into.
        server.addAccount(EMAIL, "secret1");
    }

    @After
    public void tearDown() {
        AccountScreens.stopServer(server);
    }

    @Test
    public void restoreTakesMembershipFromTheServerBothWays() throws Exception {
        // Logged in before AboutActivity is built, so the screen starts with the user's session.
        AccountScreens.logIn(EMAIL, "secret1");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        server.setMember(EMAIL, true);
        // Row 2 is the restore purchase row; the reply is awaited through the screen's loading
        // dialog.
        tapRow(about, 2);
        waitForReply(about.loadingDialog);
        assertTrue(about.sp.isMember());

        // The second round, with the flag off, catches a restore that can only ever grant
        // membership.
        server.setMember(EMAIL, false);
        tapRow(about, 2);
        waitForReply(about.loadingDialog);
        assertFalse(about.sp.isMember());
    }
}
