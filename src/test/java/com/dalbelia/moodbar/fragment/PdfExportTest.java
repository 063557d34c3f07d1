/*
 * Exports the home page's day as a PDF and checks how it is shared. Each test stores a task,
 * launches MainActivity and waits until the day page shows it. The helper export taps the page's
 * PDF button and then the export entry in the popup. A successful export must start a chooser
 * around an ACTION_SEND whose stream is a FileProvider URI, and that file must begin with a PDF
 * header. The test expects two exports for a non-member before an upgrade dialog. A file path
 * blocked by a folder must start no activity at all.
 */
package com.dalbelia.moodbar.fragment;

import static com.dalbelia.moodbar.HomeApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.PopupWindow;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.FrameworkTabHost;
import com.dalbelia.moodbar.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The day's PDF: written, shared through the app's FileProvider, counted for non-members. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = {FrameworkTabHost.class, FrameworkTabHost.Spec.class})
public class PdfExportTest {

    // Robolectric's application for this test. Both tests use it to reach the shadowed popups, the
    // started activities and the content resolver.
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void exportWritesAndSharesTheDayThenAsksNonMembersToUpgrade() throws Exception {
        db(() -> {
            dao().insertTodo(task(noon(0), "Buy milk"));
            return null;
        });
        MainActivity main = launch();
        awaitDayShows(main, "Buy milk");

        // Two rounds, because a non-member is expected to get two exports. Each round waits for
        // the day page to come back, since the next export taps a view on that page.
        for (int export = 1; export <= 2; export++) {
            Intent chooser = export(main);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The stream must be a content URI under the app's FileProvider authority, not a file
            // path.
            assertEquals("com.dalbelia.moodbar.fileprovider", pdf.getAuthority());
            try (InputStream in = app.getContentResolver().openInputStream(pdf)) {
                // Only the first five bytes are read. Every PDF file starts with the signature
                // %PDF-.
                assertEquals("%PDF-", new String(in.readNBytes(5), StandardCharsets.US_ASCII));
            }
            await("the day's page is back", () -> dayShown(main).contains("Buy milk"));
        }

        // The third export asks a non-member to upgrade instead.
        assertNull(export(main));
        assertEquals(main.getString(R.string.upgrage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void aPdfThatCannotBeWrittenIsNotShared() {
        db(() -> {
            dao().insertTodo(task(noon(0), "Buy milk"));
            return null;
        });
        MainActivity main = launch();
        awaitDayShows(main, "Buy milk");
        // A folder holds the PDF's name, so the file cannot be written.
        assertTrue(new File(main.getExternalFilesDirs("moodbarImg")[0], "BUJOdiary.pdf").mkdirs());

        tapText(home(main).pages.get(1).getView(), main.getString(R.string.home_pdf));
        tapText(shadowOf(app).getLatestPopupWindow().getContentView(), main.getString(R.string.ge_pdf));
        // The loading dialog must also be closed, so the failed write has fully finished before
        // the check.
        await("the day's page is back", () -> dayShown(main).contains("Buy milk") && !home(main).loadingDialog.isShowing());
        // Two more seconds of main-looper time let anything already posted run. A share that
        // slipped through would then be recorded before the assert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The day page's PDF button, then "export"; returns the share chooser it opens, if any. */
    private Intent export(MainActivity main) {
        tapText(home(main).pages.get(1).getView(), main.getString(R.string.home_pdf));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        tapText(popup.getContentView(), main.getString(R.string.ge_pdf));
        // If the popup is still showing after the export tap, the export was refused. The caller
        // then looks for the upgrade dialog.
        if (popup.isShowing()) {
            return null;
        }
        // A one-element array lets the lambda keep the intent it polls for, since a lambda cannot
        // assign a local. getNextStartedActivity removes the intent it returns, so the intent must
        // be kept from the same call that found it non-null.
        Intent[] started = new Intent[1];
        await("the share chooser", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }
}
