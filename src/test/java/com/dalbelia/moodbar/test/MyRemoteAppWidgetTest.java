package com.dalbelia.moodbar.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViewsService;

import com.chat.xb2023.R;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.model.TodoDataRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.model.TodoRemoteViewsFactory;

/** The home-screen widget, hosted by Robolectric's AppWidgetManager, over the app's database. */
@RunWith(RobolectricTestRunner.class)
public class MyRemoteAppWidgetTest {

    /**
     * One thread for every write and for onDataSetChanged, keeping database work off the main
     * thread, which Room requires.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private Application app;
    private String today;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Today's key, in the same pattern the to-dos are dated with.
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date());
        TodoRemoteViewsFactory.todoRecords = new ArrayList<>();
        addTodo("task", "1", "Buy milk", today);
        addTodo("event", "2", "Dentist", today);
        // Dated in the past, so it must never appear in today's list; every expected list leaves
        // it out.
        addTodo("task", "1", "Yesterday's task", "2000-01-01");
    }

    @After
    public void tearDown() {
        worker.shutdown();
    }

    // The app writes to-dos from worker threads: Room refuses queries on the main thread.
    private void addTodo(String type, String status, String text, String date) throws Exception {
        TodoDataRecord record = new TodoDataRecord();
        record.setMoodffheight(type);
        record.setMoodreserve1(status);
        record.setMooddescribe(text);
        record.setDate(date);
        record.setAddnewtime(String.valueOf(System.currentTimeMillis()));
        // get() blocks until the insert has finished, so the record is in the database before the
        // test goes on; a failed insert surfaces as an ExecutionException.
        worker.submit(() -> AppDataBase.getInstance(app).getMoodDao().insertTodo(record)).get();
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), then asserts once more, so a condition never
     * met fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Reads the factory's loaded records in list order, not the drawn rows.
     */
    private static List<String> shownTexts() {
        List<String> texts = new ArrayList<>();
        for (TodoDataRecord record : TodoRemoteViewsFactory.todoRecords) {
            texts.add(record.getMooddescribe());
        }
        return texts;
    }

    // Adds the widget, then lets its delayed reload of today's list run to the end.
    private View addWidget() throws InterruptedException {
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        int id = host.createWidget(MyRemoteAppWidget.class, R.layout.my_remote_widget);
        View widget = host.getViewFor(id);
        // Captured before the looper runs, so the wait compares object identity and a reload with
        // equal contents still counts.
        List<TodoDataRecord> before = TodoRemoteViewsFactory.todoRecords;
        // Advancing 100 ms starts the widget's delayed reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        await(() -> TodoRemoteViewsFactory.todoRecords != before);
        return widget;
    }

    // Native graphics, as on a device, where a font asset that is not found throws.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addedWidgetDrawsTheHeaderAndListsTodaysTodos() throws Exception {
        View widget = addWidget();

        ImageView header = widget.findViewById(R.id.widget_img);
        assertTrue(header.getDrawable() instanceof BitmapDrawable);
        // The header must be a bitmap 300 pixels wide.
        assertEquals(300, ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth());

        // The list's rows come from MyRemoteService's factory. Robolectric's host view is no
        // AppWidgetHostView, so it does not bind the list itself: the test binds it as a host would.
        Intent service = new Intent(app, MyRemoteService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1);
        // The service is built and created through Robolectric, then asked for its factory with
        // the same intent.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(MyRemoteService.class, service)
                .create().get().onGetViewFactory(service);
        List<TodoDataRecord> before = TodoRemoteViewsFactory.todoRecords;
        rows.onCreate();
        // onCreate starts a load of today's list; waiting for it keeps that load apart from the
        // reload below.
        await(() -> TodoRemoteViewsFactory.todoRecords != before);
        // A to-do added later shows once the host calls onDataSetChanged, from a binder thread.
        addTodo("task", "1", "Call mum", today);
        // Runs on the worker thread, as a host would call it from a binder thread, and blocks
        // until done.
        worker.submit(rows::onDataSetChanged).get();

        // The two seeded for today plus "Call mum" give 3; the 2000-01-01 entry is left out.
        assertEquals(3, rows.getCount());
        assertEquals(List.of("Buy milk", "Dentist", "Call mum"), shownTexts());
        // Applying row 0's RemoteViews into a FrameLayout parent inflates it, so its images can be
        // checked.
        View first = rows.getViewAt(0).apply(app, new FrameLayout(app));
        assertNotNull(((ImageView) first.findViewById(R.id.item)).getDrawable());
        assertNotNull(((ImageView) first.findViewById(R.id.imageItem)).getDrawable());
    }

    @Test
    public void tappingTheHeaderOpensTheApp() throws Exception {
        View widget = addWidget();

        widget.findViewById(R.id.widget_img_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dalbelia.moodbar.activity.MainActivity", started.getComponent().getClassName());
        // The header's tap intent carries type "110" to the main screen.
        assertEquals("110", started.getStringExtra("type"));
    }

    @Test
    public void refreshBroadcastReloadsTodaysList() throws Exception {
        addWidget();
        // A "note" entry is listed as well, so today's list keeps that type.
        addTodo("note", "1", "Call mum", today);

        List<TodoDataRecord> before = TodoRemoteViewsFactory.todoRecords;
        // The explicit component delivers the refresh action straight to the widget provider.
        app.sendBroadcast(new Intent("com.skywang.test.COLLECTION_VIEW_ACTION")
                .setComponent(new ComponentName(app, MyRemoteAppWidget.class)));
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> TodoRemoteViewsFactory.todoRecords != before);

        assertEquals(List.of("Buy milk", "Dentist", "Call mum"), shownTexts());
    }

    @Test
    public void aTodoAddedInTheAppShowsAfterTheHostsNextUpdate() throws Exception {
        addWidget();
        addTodo("note", "1", "Call mum", today);

        // The host's periodic update (updatePeriodMillis) to the widgets it holds.
        ComponentName provider = new ComponentName(app, MyRemoteAppWidget.class);
        List<TodoDataRecord> before = TodoRemoteViewsFactory.todoRecords;
        // The ids of all of the provider's widgets go along, as in a periodic update from the
        // host.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(app).getAppWidgetIds(provider)));
        // Advancing 100 ms lets any reload the update schedules with a delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        await(() -> TodoRemoteViewsFactory.todoRecords != before);

        assertEquals(List.of("Buy milk", "Dentist", "Call mum"), shownTexts());
    }
}
