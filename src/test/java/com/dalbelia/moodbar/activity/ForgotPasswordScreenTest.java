/*
 * Walks through the forgot-password flow on ForgotPasswordEmailActivity against a local
 * AccountServer. `setUp` registers the account and requests a code for it, so each test begins
 * after the server has issued a code. `setNewPassword` types a code, opens the new-password
 * dialog, fills both of its fields, confirms and waits for `loadingDialog` to close. Each outcome
 * is read from the latest toast and from `server.passwordIs`.
 */
package com.dalbelia.moodbar.activity;

import static com.dalbelia.moodbar.activity.AccountScreens.shownDialog;
import static com.dalbelia.moodbar.activity.AccountScreens.tap;
import static com.dalbelia.moodbar.activity.AccountScreens.tapPositive;
import static com.dalbelia.moodbar.activity.AccountScreens.type;
import static com.dalbelia.moodbar.activity.AccountScreens.waitForReply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;

import com.chat.xb2023.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.AccountServer;

/** A code by e-mail, then a new password, against the stand-in account server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordScreenTest {

    private static final String EMAIL = "ann@mail.example";

    private AccountServer server;
    private ForgotPasswordEmailActivity forgot;

    @Before
    public void setUp() throws Exception {
        server = AccountScreens.startServer();
        server.addAccount(EMAIL, "secret1");
        forgot = Robolectric.buildActivity(ForgotPasswordEmailActivity.class).setup().get();
        type(forgot, R.id.et_forgot_password_email, EMAIL);
        tap(forgot, R.id.bt_get_verified_code);
        // Every test starts only after this code request has been answered.
        waitForReply(forgot.loadingDialog);
    }

    @After
    public void tearDown() {
        AccountScreens.stopServer(server);
    }

    private void setNewPassword(String code, String password) throws Exception {
        type(forgot, R.id.et_email_verified_code, code);
        tap(forgot, R.id.bt_modify_password);
        // The password fields belong to the dialog opened by the modify button, so the dialog
        // overload of `type` fills them.
        AlertDialog dialog = shownDialog();
        type(dialog, R.id.et_forgot_newpassword_input, password);
        // Both fields get the same password, so only the code decides the result.
        type(dialog, R.id.et_forgot_newpassword_re_input, password);
        tapPositive(dialog);
        waitForReply(forgot.loadingDialog);
    }

    @Test
    public void theCodeSentByEmailSetsANewPassword() throws Exception {
        assertEquals(forgot.getString(R.string.get_Verified_code_success), ShadowToast.getTextOfLatestToast());

        setNewPassword(server.getVerifiedCode(EMAIL), "newpass1");

        assertEquals(forgot.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        assertTrue(server.passwordIs(EMAIL, "newpass1"));
    }

    @Test
    public void aWrongOrExpiredCodeShowsItsMessageAndKeepsThePassword() throws Exception {
        String code = server.getVerifiedCode(EMAIL);
        // Chooses a code sure to differ from the issued one: if the server issued "123456" the
        // test sends "654321", and otherwise it sends "123456".
        setNewPassword(code.equals("123456") ? "654321" : "123456", "newpass1");
        assertEquals(forgot.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());

        // The issued code is expired and then sent unchanged, so the code_expired message must
        // come from the expiry alone.
        server.expireVerifiedCode(EMAIL);
        setNewPassword(code, "newpass1");
        assertEquals(forgot.getString(R.string.code_expired), ShadowToast.getTextOfLatestToast());

        // Neither failed attempt changed the stored password.
        assertTrue(server.passwordIs(EMAIL, "secret1"));
    }

    @Test
    public void anUnknownEmailGetsNoCode() throws Exception {
        // The same screen is reused with an address the server has no account for.
        type(forgot, R.id.et_forgot_password_email, "bob@mail.example");
        tap(forgot, R.id.bt_get_verified_code);
        waitForReply(forgot.loadingDialog);

        assertEquals(forgot.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
    }
}
