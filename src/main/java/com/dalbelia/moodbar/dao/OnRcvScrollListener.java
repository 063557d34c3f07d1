/*
 * Tracks the last visible adapter position during scrolling and calls onLoadMore when scrolling
 * stops with that position at or past the final item; subclasses override onLoadMore. onScrolled
 * detects the layout manager type, caches it in layoutType and updates lastVisiblePosition.
 * onScrollStateChanged reads the stored value, so the trigger relies on onScrolled having run
 * before.
 */
package com.dalbelia.moodbar.dao;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 列表滚动监听
 */
public class OnRcvScrollListener extends RecyclerView.OnScrollListener {
    public enum LayoutType {LINEAR, GRID, STAGGERED_GRID}

    public int lastVisiblePosition;
    public int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    public LayoutType layoutType;
    public int[] spanLastPositions;

    /**
     * The array needs at least one element, since an empty one throws at index 0. Example: span
     * ends {7, 9, 8} give 9.
     */
    public final int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max)
                max = value;
        }
        return max;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrollState = newState;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        int visibleItemCount = lm.getChildCount();
        // This is the index of the last item. With 20 items it is 19, so onLoadMore fires when the
        // list is idle, has at least one child laid out, and shows position 19. An empty adapter
        // gives -1.
        int totalItemCount = lm.getItemCount()-1;
        if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE
                && lastVisiblePosition >= totalItemCount) {
            onLoadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The type is detected only on the first scroll; a layout manager set later keeps the
        // cached type.
        if (layoutType == null) {
            if (layoutManager instanceof LinearLayoutManager) {
                layoutType = LayoutType.LINEAR;
            } else if (layoutManager instanceof GridLayoutManager) {
                layoutType = LayoutType.GRID;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutType = LayoutType.STAGGERED_GRID;
            } else {
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutType) {
            case LINEAR:
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case GRID:
                lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (spanLastPositions == null) {
                    // Allocated once with one slot per span and refilled on every scroll, each
                    // slot holding that span's last visible position.
                    spanLastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(spanLastPositions);
                lastVisiblePosition = findMax(spanLastPositions);
                break;
        }
    }

    // 滚动到底部时调用，给子类实现
    public void onLoadMore() {
    }
}
