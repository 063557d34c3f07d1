/*
 * A RecyclerView that calls a registered listener after any scroll that leaves it at the bottom of
 * its content. Because the check runs on each scroll event, the callback repeats while the view
 * stays at the bottom, and a listener must be set before the first scroll.
 */
package com.dalbelia.moodbar.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SuperRecycler extends RecyclerView {

    public OnBottomListener onBottomListener;

    public SuperRecycler(Context context) {
        this(context, null);
    }

    public SuperRecycler(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperRecycler(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 是否为底部
     */
    public boolean isAtBottom() {
        // Extent 800 plus offset 1200 reaches range 2000, so this counts as the bottom. Content
        // shorter than the view counts as the bottom at offset 0.
        return computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        if (isAtBottom()) {
            onBottomListener.onBottom();
        }
    }

    /**
     * 设置到达底部的监听事件
     */
    public void setOnBottomCallback(OnBottomListener onBottomListener) {
        this.onBottomListener = onBottomListener;
    }

    /**
     * 上拉底部的回调接口
     */
    public interface OnBottomListener {
        void onBottom();
    }

}
