/*
 * Robolectric tests of registering through RegisterActivity, opened by the login screen's register
 * button, against an account server started before each test and stopped after it. setUp fills in
 * the email, the password and a matching confirmation, so each test differs only in the agreement
 * checkbox and in what the server already holds. Success must log in locally with a token, start
 * MainActivity and finish both screens. A missing agreement sends nothing, and a taken email
 * leaves the user logged out on the screen.
 */
package com.dalbelia.moodbar.activity;

import static com.dalbelia.moodbar.activity.AccountScreens.tap;
import static com.dalbelia.moodbar.activity.AccountScreens.type;
import static com.dalbelia.moodbar.activity.AccountScreens.waitForReply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import com.chat.xb2023.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.AccountServer;

/** Registering from the login screen against the stand-in account server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class RegisterScreenTest {

    private static final String EMAIL = "ann@mail.example";

    private AccountServer server;
    private LoginActivity login;
    private RegisterActivity register;

    @Before
    public void setUp() throws Exception {
        // Started first, before any screen that sends requests is built.
        server = AccountScreens.startServer();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.bt_register);
        // RegisterActivity is built from the intent the login screen started, as a tap would open
        // it.
        register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity())
                .setup().get();
        type(register, R.id.et_register_email, EMAIL);
        type(register, R.id.et_register_password, "secret1");
        // The confirmation matches the password, so a mismatch never causes a failure in these
        // tests.
        type(register, R.id.et_register_re_password, "secret1");
    }

    @After
    public void tearDown() {
        // @After runs whether the test passed or failed, so the server is always stopped.
        AccountScreens.stopServer(server);
    }

    @Test
    public void registerWithTheAgreementCheckedLogsInAndOpensHome() throws Exception {
        ((CheckBox) register.findViewById(R.id.agree_prvicy)).setChecked(true);
        tap(register, R.id.bt_register_submit);
        // waitForReply is given the wait dialog the screen shows while its request is out.
        waitForReply(register.waitDialog);

        assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        assertTrue(server.passwordIs(EMAIL, "secret1"));
        assertTrue(register.sp.isLoggedIn());
        assertEquals(EMAIL, register.sp.getEmail());
        // A non-empty access token shows the login that followed registration stored the server's
        // reply.
        assertFalse(register.sp.getAccessToken().isEmpty());
        assertEquals(MainActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertTrue(register.isFinishing());
        // The login screen closes too, so going back from home does not return to it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void withoutTheAgreementItsMessageShowsAndNothingIsSent() {
        tap(register, R.id.bt_register_submit);

        assertEquals(register.getString(R.string.agreement), ShadowToast.getTextOfLatestToast());
        // A wait dialog that never shows means no request was started.
        assertFalse(register.waitDialog.isShowing());
        // The server holding no account confirms that nothing was sent.
        assertFalse(server.hasAccount(EMAIL));
    }

    @Test
    public void aTakenEmailShowsItsMessage() throws Exception {
        // The email is already on the server under another password before submit, so registration
        // must be refused.
        server.addAccount(EMAIL, "other12");
        ((CheckBox) register.findViewById(R.id.agree_prvicy)).setChecked(true);
        tap(register, R.id.bt_register_submit);
        waitForReply(register.waitDialog);

        assertEquals(register.getString(R.string.email_exist), ShadowToast.getTextOfLatestToast());
        assertFalse(register.sp.isLoggedIn());
        // The screen stays open so the email can be changed.
        assertFalse(register.isFinishing());
    }
}
