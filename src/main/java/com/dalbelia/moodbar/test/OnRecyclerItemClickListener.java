/*
 * Reports long presses on RecyclerView items to subclasses through onItemLongClick, passing the
 * ViewHolder under the finger. Every touch event, whether or not the view intercepts it, is fed to
 * one gesture detector, and its LongPressListener finds the child at the press point.
 */
package com.dalbelia.moodbar.test;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        //empty
    }

    public GestureDetectorCompat gestureDetector;
    public RecyclerView recyclerView;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(),
                new LongPressListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false leaves all events to the RecyclerView and its children, so scrolling and
        // ordinary clicks still work while the detector watches the same stream.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }


    public abstract void onItemLongClick(RecyclerView.ViewHolder vh);

    public class LongPressListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            // The press coordinates are relative to the RecyclerView, matching what
            // findChildViewUnder expects.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // A press on empty space between or after items finds no child and reports nothing.
            if (child != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                onItemLongClick(vh);
            }
        }
    }
}
