/*
 * Checks the month picker's confirm. A Heard subscriber is registered on the default EventBus
 * before each test and removed after, so no test hears another's events. Pressing finish without
 * scrolling must store the current "yyyy-MM" month in SecurePrefs and post a single ContentHolder
 * with "query".
 */
package com.dalbelia.moodbar.moodactivity;

import static com.dalbelia.moodbar.HomeApp.start;
import static com.dalbelia.moodbar.moodactivity.Editors.intent;
import static org.junit.Assert.assertEquals;

import com.chat.xb2023.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.billing.SecurePrefs;
import app.db.entity.ContentHolder;

@RunWith(RobolectricTestRunner.class)
public class TimmerPickerActivityTest {

    /**
     * Records the content of each ContentHolder posted; EventBus calls only public subscriber
     * methods.
     */
    public static class Heard {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void on(ContentHolder event) {
            events.add(event.getContent());
        }
    }

    private final Heard heard = new Heard();

    @Before
    public void setUp() {
        EventBus.getDefault().register(heard);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(heard);
    }

    @Test
    public void confirmingStoresTheShownMonthAndAsksForAReload() {
        TimmerPickerActivity screen = start(TimmerPickerActivity.class, intent(TimmerPickerActivity.class));

        screen.findViewById(R.id.tv_finish).performClick();

        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()),
                SecurePrefs.getInstance(screen).getSelectMonth());
        // Default EventBus delivery runs on the posting thread, so the event is already in the
        // list once the click returns.
        assertEquals(Collections.singletonList("query"), heard.events);
    }
}
