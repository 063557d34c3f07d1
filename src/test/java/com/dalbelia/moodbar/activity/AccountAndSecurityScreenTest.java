/*
 * Drives the account and security list of a logged-in user against an AccountServer running on
 * this machine. setUp starts the server, adds one account, logs in as it and then builds the
 * screen; tearDown stops the server. A change goes: tap a row, fill the dialog, tap its positive
 * button, then wait on the screen's loading dialog for the reply. After that the test checks the
 * latest toast, the server's record, the saved prefs (sp) and the value the row shows. Logging out
 * has no dialog and is checked straight after the tap.
 */
package com.dalbelia.moodbar.activity;

import static com.dalbelia.moodbar.activity.AccountScreens.shownDialog;
import static com.dalbelia.moodbar.activity.AccountScreens.tapPositive;
import static com.dalbelia.moodbar.activity.AccountScreens.tapRow;
import static com.dalbelia.moodbar.activity.AccountScreens.type;
import static com.dalbelia.moodbar.activity.AccountScreens.waitForReply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.AccountServer;

/** The account & security list of a logged-in user against the stand-in account server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndSecurityScreenTest {

    private static final String EMAIL = "ann@mail.example";

    private AccountServer server;
    private AccountAndSecurityActivity account;

    @Before
    public void setUp() throws Exception {
        server = AccountScreens.startServer();
        server.addAccount(EMAIL, "secret1");
        AccountScreens.logIn(EMAIL, "secret1");
        // The screen is built only after logIn, so it opens on the session the tests change.
        account = Robolectric.buildActivity(AccountAndSecurityActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AccountScreens.stopServer(server);
    }

    /**
     * Used for the one-field dialogs: row 0 for the name and row 1 for the email. Waiting on
     * loadingDialog lets the reply land before the test asserts on the toast, server or prefs.
     */
    private void enter(int row, String text) throws Exception {
        tapRow(account, row);
        AlertDialog dialog = shownDialog();
        type(dialog, R.id.et_input, text);
        tapPositive(dialog);
        waitForReply(account.loadingDialog);
    }

    /**
     * Row 2's dialog takes the old password and the new one twice. The same new value goes in both
     * fields, so only the old one can be wrong.
     */
    private void changePassword(String old, String password) throws Exception {
        tapRow(account, 2);
        AlertDialog dialog = shownDialog();
        type(dialog, R.id.et_oldpassword_input, old);
        type(dialog, R.id.et_newpassword_input, password);
        type(dialog, R.id.et_newpassword_re_input, password);
        tapPositive(dialog);
        waitForReply(account.loadingDialog);
    }

    private String shownValue(int row) {
        // findViewHolderForAdapterPosition gives null for a row not laid out, so row must be on
        // screen.
        RecyclerView list = account.findViewById(R.id.rv);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.text_value_view)).getText().toString();
    }

    @Test
    public void aNewNameIsSavedAndShown() throws Exception {
        enter(0, "Ann");

        assertEquals(account.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Ann", server.getUsername(EMAIL));
        assertEquals("Ann", account.sp.getUsername());
        assertEquals("Ann", shownValue(0));
    }

    @Test
    public void aNewEmailIsSavedUnlessTaken() throws Exception {
        // A second account holds the first address tried, so that change must fail, leaving the
        // saved email unchanged. The second, unused address then succeeds, and the server has an
        // account under it.
        server.addAccount("bob@mail.example", "secret2");
        enter(1, "bob@mail.example");
        assertEquals(account.getString(R.string.email_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(EMAIL, account.sp.getEmail());

        enter(1, "ann2@mail.example");
        assertEquals(account.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        assertEquals("ann2@mail.example", account.sp.getEmail());
        assertTrue(server.hasAccount("ann2@mail.example"));
        assertEquals("ann2@mail.example", shownValue(1));
    }

    @Test
    public void aNewPasswordNeedsTheOldOne() throws Exception {
        // A wrong old password must leave the account's first password in place on the server.
        changePassword("wrong12", "newpass1");
        assertEquals(account.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        assertTrue(server.passwordIs(EMAIL, "secret1"));

        changePassword("secret1", "newpass1");
        assertEquals(account.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        assertTrue(server.passwordIs(EMAIL, "newpass1"));
    }

    @Test
    public void deletingTheAccountLogsOutAndOpensHome() throws Exception {
        // Row 3 asks for confirmation; the positive button sends the delete, and the screen then
        // waits for the reply.
        tapRow(account, 3);
        tapPositive(shownDialog());
        waitForReply(account.loadingDialog);

        assertEquals(account.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertFalse(server.hasAccount(EMAIL));
        assertFalse(account.sp.isLoggedIn());
        // After deletion the access token saved in prefs is empty, as it is after logging out
        // below.
        assertEquals("", account.sp.getAccessToken());
        assertEquals(MainActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertTrue(account.isFinishing());
    }

    @Test
    public void loggingOutClearsTheSessionAndOpensHome() {
        // Row 4 logs out at once, with no dialog and no reply to wait for.
        tapRow(account, 4);

        assertFalse(account.sp.isLoggedIn());
        assertEquals("", account.sp.getAccessToken());
        assertEquals("", account.sp.getEmail());
        assertEquals(MainActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertTrue(account.isFinishing());
    }
}
