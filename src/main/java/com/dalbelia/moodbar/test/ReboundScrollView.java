/*
 * A NestedScrollView whose single child can be dragged past the top or bottom edge and springs
 * back on release. onLayout records the child's resting bounds, dispatchTouchEvent shifts the
 * child's layout by 0.48 of the drag once the scroll sits at an edge, and on finger lift the child
 * is laid back at rest and animated back over 300 ms. When that animation ends the ReboundListener
 * hears which edge was pulled. setScroll(false) turns the drag and the early touch interception
 * off.
 */
package com.dalbelia.moodbar.test;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.core.widget.NestedScrollView;

public class ReboundScrollView extends NestedScrollView {
    /**
     * The first child, set in onFinishInflate; until then the touch and layout methods skip their
     * rebound work.
     */
    public View content;
    /**
     * Y where the current edge drag starts; it follows the finger while the view is between the
     * edges, so the pull is measured from where the edge was reached.
     */
    public int downY;
    /**
     * Raw screen Y of the last ACTION_DOWN, used only to test the touch slop when intercepting.
     */
    public int lastRawY;
    public int touchSlop;
    public boolean upEnabled = true;
    public boolean downEnabled = true;
    /**
     * Resting position of the child, refreshed on every layout; dragging moves the child relative
     * to it.
     */
    public Rect originalBounds = new Rect();
    public ReboundListener listener;
    public boolean scrollEnabled = true;
    /**
     * True once a drag has moved the child, so a lift without a pull starts no animation.
     */
    public boolean moved = false;
    /**
     * Pull distance at release, read when the animation ends to choose the listener callback.
     */
    public int offset = 0;

    public interface ReboundListener {
        void onTopPulled();

        void onBottomPulled();
    }

    public interface OnReboundListener extends ReboundListener {
    }

    public ReboundScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ReboundScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    public ReboundScrollView setReboundListener(ReboundListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger has moved more than the touch slop since the down, the move is
                // taken from the children when scrolling is enabled; when it is disabled this
                // returns false instead of asking the superclass.
                if (Math.abs((int) ev.getRawY() - lastRawY) > touchSlop) {
                    return scrollEnabled;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (content == null) return;
        originalBounds.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (content == null) return super.dispatchTouchEvent(event);
        if (!scrollEnabled) return super.dispatchTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Between the edges the superclass scrolls normally and the drag origin follows
                // the finger.
                if (!isAtTop() && !isAtBottom()) {
                    downY = (int) event.getY();
                } else {
                    int deltaY = (int) (event.getY() - downY);
                    // A downward pull (deltaY > 0) is skipped when upEnabled is false and an
                    // upward pull when downEnabled is false.
                    if (!(!upEnabled && deltaY > 0) && !(!downEnabled && deltaY < 0)) {
                        // 应该滚出去的距离
                        int offset = (int) (deltaY * 0.48);
                        // The child moves by about half the finger travel: a 100 px drag gives
                        // offset 48 and shifts the child down 48 px.
                        content.layout(originalBounds.left, originalBounds.top + offset,
                                originalBounds.right, originalBounds.bottom + offset);
                        moved = true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (moved) {
                    // Positive when the child was pulled down from the top, negative when pushed
                    // up from the bottom.
                    offset = content.getTop() - originalBounds.top;
                    // The layout is restored right after this, so the child's real position is at
                    // rest at once while the animation draws it sliding back over 300 ms.
                    TranslateAnimation animation = new TranslateAnimation(0, 0, content.getTop(), originalBounds.top);
                    animation.setDuration(300);
                    animation.setAnimationListener(new TranslateAnimation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Callbacks wait for the end of the animation; offset is cleared only
                            // when a listener is set.
                            if (listener != null) {
                                if (offset > 0) listener.onTopPulled();
                                if (offset < 0) listener.onBottomPulled();
                                offset = 0;
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    content.startAnimation(animation);
                    content.layout(originalBounds.left, originalBounds.top,
                            originalBounds.right, originalBounds.bottom);
                    moved = false;
                }
                break;
        }
        return super.dispatchTouchEvent(event);

    }

    public void setScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public void setFillViewport(boolean fillViewport) {
        // The viewport is always filled, whatever value is passed.
        super.setFillViewport(true);
    }

    /**
     * 判断是否滚动到底部
     */
    public final boolean isAtBottom() {
        // At the bottom when the visible part reaches the child's end: a 1500 px child in a 1000
        // px view with scrollY 500 gives 1500 <= 1500. A child shorter than the view counts as
        // both at the top and at the bottom.
        return content.getHeight() <= getHeight() + getScrollY();
    }

    /**
     * 判断是否滚动到顶部
     */
    public final boolean isAtTop() {
        return getScrollY() == 0;
    }
}
