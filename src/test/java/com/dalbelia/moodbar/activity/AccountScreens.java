package com.dalbelia.moodbar.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.xb2023.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.server.AccountServer;

/** Steps the account screen tests share: the stand-in server, typing, tapping and waiting for a reply. */
final class AccountScreens {

    private AccountScreens() {
    }

    /** The run's own setting (pom.xml), which also points at this machine. */
    private static final String RUN_BASE_URL = System.getProperty("moodbar.baseUrl");

    /** Starts the stand-in on a free port and points the app at it. */
    static AccountServer startServer() throws IOException {
        AccountServer server = AccountServer.start(0);
        System.setProperty("moodbar.baseUrl", server.getBaseUrl());
        return server;
    }

    static void stopServer(AccountServer server) {
        if (server != null) {
            server.stop();
        }
        System.setProperty("moodbar.baseUrl", RUN_BASE_URL);
    }

    /** Runs the main looper until the spinner closes, i.e. the reply (or the failure) was handled. */
    static void waitForReply(Dialog spinner) throws InterruptedException {
        waitUntil(() -> !spinner.isShowing(), "the spinner never stopped");
    }

    /** Runs the main looper until done holds, at most 10 s, for the app's background threads. */
    static void waitUntil(BooleanSupplier done, String failure) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        fail(failure);
    }

    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static void tap(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog on screen now (an input or confirm dialog the screen opened). */
    static AlertDialog shownDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void tapPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in on the login screen as a user does and waits for the reply. */
    static LoginActivity logIn(String email, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        tap(login, R.id.bt_login);
        waitForReply(login.progressDialog);
        return login;
    }

    /** Taps a row of a settings list. */
    static void tapRow(android.app.Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
