/*
 * A RecyclerView without overscroll that, after each layout, pads its top and bottom from the
 * first row's height so that any row can sit at the centre.
 */
package com.solvilix.speak.misc.pickerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical wheel picker: a RecyclerView driven by a PickerViewLayoutManager, whose centred row
 * is the selection.
 */
public class RecyclerPickerView extends RecyclerView {

    public RecyclerPickerView(Context context) {
        this(context, null);
    }

    public RecyclerPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Padding of half the height less half a row lets the first and last rows reach the centre.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            int pad = Math.max(0, (getHeight() - getChildAt(0).getHeight()) / 2);
            // setPadding triggers another layout, and checking the current padding first stops
            // that from looping. Example: height 500 and a row of 100 give a pad of 200.
            if (getPaddingTop() != pad) {
                // Rows must draw inside the padding, or they would vanish while scrolling through
                // it.
                setClipToPadding(false);
                setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
            }
        }
    }
}
