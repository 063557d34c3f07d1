/*
 * Robolectric tests of the right-swipe close on a SwipeActivity subclass, WebActivity, on a screen
 * of 411 by 891 dp. swipeRight sends a down, a move and an up event 600 px to the right, with a
 * small downward drift. By default a swipe that starts at x 300 closes the screen. After
 * setSwipeAnyWhere(false) it does not, while one that starts at x 5, near the left edge, does.
 */
package com.dalbelia.moodbar.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SwipeActivityTest {

    private static void swipeRight(SwipeActivity screen, float fromX) {
        // All three events share one down time, t; their event times are 0, 50 and 100 ms later.
        long t = SystemClock.uptimeMillis();
        // Over the whole gesture x grows by 600 and y by only 20, so it reads as horizontal.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 800, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, fromX + 300, 810, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, fromX + 600, 820, 0));
    }

    @Test
    public void aRightSwipeFromAnywhereClosesTheScreen() {
        WebActivity screen = Robolectric.buildActivity(WebActivity.class).setup().get();
        swipeRight(screen, 300);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void whileListsScrollOnlyASwipeFromTheLeftEdgeCloses() {
        WebActivity screen = Robolectric.buildActivity(WebActivity.class).setup().get();
        // With swiping anywhere turned off, only the starting point of the swipe differs from the
        // first test.
        screen.setSwipeAnyWhere(false);
        swipeRight(screen, 300);
        assertFalse(screen.isFinishing());
        // The same screen is reused, since the first swipe left it open; starting at x 5 puts the
        // touch at the left edge.
        swipeRight(screen, 5);
        assertTrue(screen.isFinishing());
    }
}
