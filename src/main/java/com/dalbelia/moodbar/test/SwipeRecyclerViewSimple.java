package com.dalbelia.moodbar.test;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The day list of one day page (MoodShowFragmentSimple): the same list as SwipeRecyclerView,
 * under the name that page's layout and code use.
 */
public class SwipeRecyclerViewSimple extends SwipeRecyclerView {

    public SwipeRecyclerViewSimple(@NonNull Context context) {
        super(context);
    }

    public SwipeRecyclerViewSimple(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRecyclerViewSimple(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
