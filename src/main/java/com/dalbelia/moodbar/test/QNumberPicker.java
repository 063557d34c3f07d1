/*
 * A NumberPicker that sets any EditText child to 40 sp text as it is added.
 */
package com.dalbelia.moodbar.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class QNumberPicker extends NumberPicker {

    public QNumberPicker(Context context) {
        super(context);
    }

    public QNumberPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public QNumberPicker(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Only EditText children change; other child views keep their own text size.
     */
    public void applyTextSize(View view) {
        if (view instanceof EditText) {
            ((EditText) view).setTextSize(40);// sp
        }
    }

    @Override
    public void addView(View view) {
        // Each addView overload adds first and then applies the size, so an EditText gets 40 sp
        // whichever overload adds it.
        super.addView(view);
        applyTextSize(view);
    }

    @Override
    public void addView(View view, int i, ViewGroup.LayoutParams layoutParams) {
        super.addView(view, i, layoutParams);
        applyTextSize(view);
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams layoutParams) {
        super.addView(view, layoutParams);
        applyTextSize(view);
    }
}
