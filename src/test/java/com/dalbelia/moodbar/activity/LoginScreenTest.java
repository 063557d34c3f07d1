/*
 * Tests LoginActivity against a local AccountServer that `setUp` starts with one account and
 * `tearDown` stops, restoring the run's base URL. Most tests go through `logIn`, which types both
 * fields, taps login and waits until the progress dialog closes. Outcomes are read from the latest
 * toast, the session stored in `login.sp` and whether the screen finishes. The failure tests point
 * the app at a stopped server or at a socket that drops every connection.
 */
package com.dalbelia.moodbar.activity;

import static com.dalbelia.moodbar.activity.AccountScreens.logIn;
import static com.dalbelia.moodbar.activity.AccountScreens.tap;
import static com.dalbelia.moodbar.activity.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.chat.xb2023.R;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.AccountServer;

/** The login screen against the stand-in account server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    /**
     * This account is registered in `setUp` with the password "secret1".
     */
    private static final String EMAIL = "ann@mail.example";

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountScreens.startServer();
        server.addAccount(EMAIL, "secret1");
    }

    @After
    public void tearDown() {
        AccountScreens.stopServer(server);
    }

    @Test
    public void logInKeepsTheSessionAndOpensHome() throws Exception {
        LoginActivity login = logIn(EMAIL, "secret1");

        assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(login.sp.isLoggedIn());
        assertEquals(EMAIL, login.sp.getEmail());
        // The user id and the access token come from the server's reply, so neither may be empty.
        assertFalse(login.sp.getUserId().isEmpty());
        assertFalse(login.sp.getAccessToken().isEmpty());
        assertFalse(login.sp.isMember());
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A successful login finishes the login screen after starting MainActivity.
        assertTrue(login.isFinishing());
    }

    @Test
    public void anAccountMadeMemberOnTheServerIsKeptAsMember() throws Exception {
        // Membership is set on the server before login, and the login stores it in the session.
        server.setMember(EMAIL, true);

        assertTrue(logIn(EMAIL, "secret1").sp.isMember());
    }

    @Test
    public void wrongPasswordOrUnknownUserShowsTheErrorAndStopsTheSpinner() throws Exception {
        // The first attempt uses a known address with a wrong password, the second an unknown
        // address; both must show the same error message. Each attempt builds a fresh login
        // screen.
        for (String[] attempt : new String[][]{{EMAIL, "wrong12"}, {"bob@mail.example", "secret1"}}) {
            LoginActivity login = logIn(attempt[0], attempt[1]);

            assertEquals(login.getString(R.string.username_or_password_error), ShadowToast.getTextOfLatestToast());
            assertFalse(login.progressDialog.isShowing());
            assertFalse(login.sp.isLoggedIn());
            assertFalse(login.isFinishing());
        }
    }

    @Test
    public void anEmptyFieldShowsItsHintAndSendsNothing() {
        // `logIn` is not used here, because no request is sent and there would be no reply to wait
        // for.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.bt_login);
        // With both fields empty, the e-mail hint comes first; once the e-mail is typed, the
        // password hint follows.
        assertEquals(login.getString(R.string.email_hint), ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_email, EMAIL);
        tap(login, R.id.bt_login);
        assertEquals(login.getString(R.string.password_hint), ShadowToast.getTextOfLatestToast());
        // The spinner never opened, which shows that no request was sent.
        assertFalse(login.progressDialog.isShowing());
    }

    @Test
    public void noServerShowsTheConnectErrorAndStopsTheSpinner() throws Exception {
        // Stopping the server leaves nothing listening at the base URL, so the connection fails.
        server.stop();

        LoginActivity login = logIn(EMAIL, "secret1");

        assertEquals(login.getString(R.string.connect_error), ShadowToast.getTextOfLatestToast());
        assertFalse(login.sp.isLoggedIn());
    }

    @Test
    public void aServerThatDropsTheConnectionAlsoStopsTheSpinner() throws Exception {
        // Listens on the loopback address with a backlog of 50; any connection it accepts is
        // closed at once, so the app gets no reply.
        try (ServerSocket dropping = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Thread closer = new Thread(() -> {
                // The loop ends once the socket is closed: `accept` then throws an IOException and
                // the thread returns.
                while (!dropping.isClosed()) {
                    try {
                        dropping.accept().close();
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            closer.start();
            // The app is pointed at the dropping socket; `tearDown` restores the run's URL
            // afterwards.
            System.setProperty("moodbar.baseUrl", "http://127.0.0.1:" + dropping.getLocalPort());

            LoginActivity login = logIn(EMAIL, "secret1");

            assertEquals(login.getString(R.string.connect_error), ShadowToast.getTextOfLatestToast());
            assertFalse(login.sp.isLoggedIn());
        }
    }
}
