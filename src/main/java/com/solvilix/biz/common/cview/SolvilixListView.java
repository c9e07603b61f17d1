/*
 * Rebuilds a ListView's total vertical scroll offset from row heights and reports how it changes
 * to a single listener. On each onScrollChanged it caches the height of every visible row by
 * adapter position. It adds or subtracts the cached heights of rows that crossed the top edge
 * since the previous first visible position, then subtracts the top row's top to get the total.
 * The difference from the last total is passed on as dy.
 */
package com.solvilix.biz.common.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;

import com.solvilix.lib.anr.mt.MethodTrace;

/**
 * 可记录滚动距离等  的ListView
 */
public class SolvilixListView extends ListView {
    /**
     * Row heights keyed by adapter position, filled only for rows that have been on screen; rows
     * never measured count as 0 in the sums below.
     */
    SparseIntArray itemHeights = new SparseIntArray();
    private int scrolledDistance;
    private int scrollOffset;
    /**
     * Starts at -1 so the first event registers a change; summing from key -1 adds only the
     * default 0.
     */
    private int firstVisiblePosition = -1;

    private ScrollChangedListener scrollChangedListener;

    public interface ScrollChangedListener {
        /** dy: how far the list scrolled since the last call (positive when its content moves up). */
        void onScrollChanged(View view, int l, int dy);
    }

    public SolvilixListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(30279);
        MethodTrace.exit(30279);
    }

    public SolvilixListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(30280);
        MethodTrace.exit(30280);
    }

    public SolvilixListView(Context context) {
        super(context);
        MethodTrace.enter(30281);
        MethodTrace.exit(30281);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        MethodTrace.enter(30282);
        super.onScrollChanged(l, t, oldl, oldt);
        for (int i = 0; i <= getLastVisiblePosition() - getFirstVisiblePosition(); i++) {
            View view = getChildAt(i);
            if (view != null) {
                itemHeights.put(getFirstVisiblePosition() + i, view.getHeight());
            }
        }
        int firstVisiblePosition = getFirstVisiblePosition();
        View lastView = getChildAt(0);
        if (lastView != null) {
            if (this.firstVisiblePosition != firstVisiblePosition) {
                //向下拖动
                if (firstVisiblePosition > this.firstVisiblePosition) {
                    for (int i = this.firstVisiblePosition; i < firstVisiblePosition; i++) {
                        scrolledDistance += itemHeights.get(i, 0);
                    }
                }
                //向上拖动
                else {
                    for (int i = firstVisiblePosition; i < this.firstVisiblePosition; i++) {
                        scrolledDistance -= itemHeights.get(i, 0);
                    }
                }
                this.firstVisiblePosition = firstVisiblePosition;
            }

            //距离差：刚才滑过的高度
            int distance = scrolledDistance - lastView.getTop();
            int dy = distance - scrollOffset;
            scrollOffset = distance;
            // A change of zero is not reported, and l is passed on unchanged from the scroll
            // event.
            if (scrollChangedListener != null && dy != 0) {
                scrollChangedListener.onScrollChanged(this, l, dy);
            }
        }
        MethodTrace.exit(30282);
    }

    public void setOnScrollChangedListener(ScrollChangedListener scrollChangedListener) {
        MethodTrace.enter(30283);
        this.scrollChangedListener = scrollChangedListener;
        MethodTrace.exit(30283);
    }
}
