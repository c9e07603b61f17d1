/*
 * A ScrollView that damps vertical drag distance and caps how far its content can be pulled past
 * either edge at 100dp, while passing every scroll position change to an optional listener. Each
 * constructor stores the context and computes the cap before any scrolling can happen.
 */
package com.solvilix.biz.common.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 限制回弹距离的ScrollView
 */
public class OverScrollView extends ScrollView {

    private int maxOverScroll;
    private Context context;

    public OverScrollView(Context context) {
        super(context);
        this.context = context;
        initMaxOverScroll();
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initMaxOverScroll();
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initMaxOverScroll();
    }

    /**
     * Converts 100dp to pixels using screen density; for example, a density of 3.0 gives a cap of
     * 300px.
     */
    private void initMaxOverScroll() {
        // overscroll最大距离 100dp
        maxOverScroll = (int) (context.getResources().getDisplayMetrics().density * 100);
    }


    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {

        // Scales vertical movement to about two thirds, truncated toward zero: a deltaY of 29
        // becomes 20, and a deltaY of -10 becomes -6. The caller's vertical overscroll limit is
        // replaced by the fixed cap, so horizontal limits are the only ones passed through
        // unchanged.
        int sy = (int) ((deltaY + 1) / 1.5f);
        return super.overScrollBy(deltaX, sy, scrollX,
                scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScroll, isTouchEvent);
    }

    private ScrollListener scrollListener = null;

    public interface ScrollListener {
        public void onScrollChanged2(OverScrollView v, int l, int t, int oldl, int oldt);
    }

    public void setScrollViewListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base update runs first, so the listener sees the view already at its new offset.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged2(this, l, t, oldl, oldt);
        }
    }

}
