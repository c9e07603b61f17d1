/*
 * After every layout pass and every vertical scroll, scaleChildren sets each visible row's scale
 * and alpha from its distance to the view's middle. When scrolling goes idle, findCenterView picks
 * the closest row and select reports it, as setSelectedPosition also does. selectedPosition
 * remembers the last report, so the listener hears each selection once.
 */
package com.solvilix.speak.misc.pickerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical layout of a wheel picker: rows fade and shrink away from the centre, and once scrolling
 * stops the row nearest the centre is reported as selected.
 */
public class PickerViewLayoutManager extends LinearLayoutManager {

    public interface OnItemSelectedListener {
        void onItemSelected(int pos);
    }

    private OnItemSelectedListener listener;
    private RecyclerView recyclerView;
    /**
     * Stays -1 until the first selection; select skips a position equal to it.
     */
    private int selectedPosition = -1;

    public PickerViewLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Scrolls the row to the centre and reports it as selected.
     */
    public void setSelectedPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        int offset = 0;
        // Offset 0 puts the row at the start of the padded area. RecyclerPickerView's top padding,
        // half the height less half a row, places that start at the centre.
        scrollToPositionWithOffset(position, offset);
        select(position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        scaleChildren();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // findCenterView returns null when no rows are laid out, and then nothing is selected.
            View center = findCenterView();
            if (center != null) {
                select(getPosition(center));
            }
        }
    }

    private void select(int position) {
        if (position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    private View findCenterView() {
        float middle = getHeight() / 2f;
        View nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs((getDecoratedTop(child) + getDecoratedBottom(child)) / 2f - middle);
            // The strict comparison keeps the first child when two are equally close.
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    private void scaleChildren() {
        float middle = getHeight() / 2f;
        // A height of 0 before the first measure would divide by zero, so such passes are skipped.
        if (middle <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs((getDecoratedTop(child) + getDecoratedBottom(child)) / 2f - middle);
            // The factor is 1 at the middle and falls linearly to 0.6 at half the height or
            // further. Example: height 400 gives middle 200, and a row centred at 300 has distance
            // 100 and factor 0.8.
            float factor = 1f - Math.min(1f, distance / middle) * 0.4f;
            child.setScaleX(factor);
            child.setScaleY(factor);
            child.setAlpha(factor);
        }
    }
}
