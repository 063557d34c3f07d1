package com.dalbelia.moodbar.activity;

import android.view.MotionEvent;

/**
 * Base of the screens that close on a swipe to the right. With setSwipeAnyWhere(true) the swipe
 * may start anywhere; with false only at the left edge, so horizontal lists keep their drags.
 */
public class SwipeActivity extends BaseActivity {

    private boolean swipeAnyWhere;
    private boolean tracking;
    private float downX, downY;

    public void setSwipeAnyWhere(boolean swipeAnyWhere) {
        this.swipeAnyWhere = swipeAnyWhere;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float density = getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tracking = swipeAnyWhere || downX < 20 * density;
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (tracking && dx > 100 * density && dx > 2 * Math.abs(ev.getY() - downY)) {
                    tracking = false;
                    finish();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
