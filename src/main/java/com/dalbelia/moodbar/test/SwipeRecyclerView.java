package com.dalbelia.moodbar.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The day list inside a day page. It keeps the adapter positions of the section-title rows, with
 * whether a row drag is under way, and the horizontal distance the finger has moved since it went
 * down, which the drop code reads to tell a sideways pull from a plain reorder.
 */
public class SwipeRecyclerView extends RecyclerView {
    public List<Integer> titlePositions = new ArrayList<>();
    public boolean dragging;
    public float downX;
    public int itemX;

    public SwipeRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SwipeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Positions of the title rows, and true while a row is being dragged.
     */
    public void setTitlePositions(List<Integer> positions, boolean dragging) {
        titlePositions = positions == null ? new ArrayList<Integer>() : positions;
        this.dragging = dragging;
    }

    /**
     * Horizontal offset in pixels of the last gesture: positive to the right. It keeps its value
     * after the finger is lifted, until the next touch goes down.
     */
    public int getItemX() {
        return itemX;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                itemX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                itemX = (int) (ev.getX() - downX);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
