/*
 * Builds a frame of the adapter's title views in a horizontal row with its indicator above them,
 * and relays pager events to both. attach() rebuilds the children from the adapter and adjustMode
 * as they are at that moment, so set both first. Each layout pass hands the indicator the titles'
 * bounds, and currentIndex survives rebuilds.
 */
package com.solvilix.ui.cview.tab.navigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import navigator.NavigatorAdapter;
import navigator.PlaybackTicker;
import navigator.TitleViewItem;
import pagerindicator.IndicatorView;

/**
 * Tab navigator: a row of title views from its adapter with the adapter's indicator drawn over
 * them. In adjust mode the titles share the width equally.
 */
public class CommonNavigator extends FrameLayout implements PlaybackTicker {

    private final LinearLayout titleContainer;
    private NavigatorAdapter adapter;
    private IndicatorView indicator;
    private boolean adjustMode;
    private int currentIndex;

    public CommonNavigator(Context context) {
        super(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public NavigatorAdapter getAdapter() {
        return adapter;
    }

    /**
     * Only stores the adapter; nothing shows until attach is called.
     */
    public void setAdapter(NavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void attach() {
        // Clearing both first lets attach run again without stacking a second title row or
        // indicator.
        removeAllViews();
        titleContainer.removeAllViews();
        addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each title must be a View here and a TitleViewItem for onPageSelected, or the casts
            // throw ClassCastException.
            View title = (View) adapter.getTitleView(getContext(), i);
            // Adjust mode gives width 0 with weight 1, so e.g. three titles in a 900px row get
            // 300px each; otherwise each title keeps its own text width.
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleContainer.addView(title, lp);
        }
        indicator = adapter.getIndicator(getContext());
        // A non-View indicator is not added as a child but still gets positions and pager calls.
        if (indicator instanceof View) {
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Re-applies the kept selection to the new titles; the indicator only gets title positions
        // later, in onLayout.
        onPageSelected(currentIndex);
    }

    @Override
    public void detach() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator == null) {
            return;
        }
        // A new list on every pass, holding each title's bounds in titleContainer's coordinates.
        List<Rect> positions = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            positions.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
        }
        indicator.onPositionDataProvide(positions);
        // Puts the line on the current title with no offset, so a layout pass resets any partial
        // scroll.
        indicator.onPageScrolled(currentIndex, 0f, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored for later attach and layout passes; a position past the last title leaves every
        // title deselected.
        currentIndex = position;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            TitleViewItem title = (TitleViewItem) titleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
