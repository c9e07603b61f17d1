/*
 * Adds one rule to StickyNavLayout's touch interception and stores a ViewPager for callers to read
 * back. The header counts as collapsed once the scroll offset reaches the first child's height.
 */
package com.solvilix.biz.misc.cview.slidingtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.solvilix.biz.common.cview.StickyNavLayout;

/**
 * The book pages' header over a tab bar and pager: StickyNavLayout (whose own messages call it
 * SlidingVerticalLayout), under the names the book screens use. A page that reports it is not at
 * its top keeps a drag inside the pager once the header is collapsed.
 */
public class SlidingVerticalLayout extends StickyNavLayout {

    /** The page below tells whether its list is scrolled to the top. */
    public interface ConfigListener {
        boolean isAtTop();
    }

    public interface ScrollStateProvider extends ConfigListener {
    }

    /** A list inside the pager that would take the layout's gestures. */
    public interface SlideCallback {
        boolean shouldIntercept();
    }

    private ConfigListener configListener;
    private ViewPager viewPager;

    public SlidingVerticalLayout(Context context) {
        super(context);
    }

    public SlidingVerticalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setConfigListener(ConfigListener configListener) {
        this.configListener = configListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With a 200px first child, an offset of 200 or more means the header is fully scrolled
        // away. With no children, the header is never collapsed.
        boolean collapsed = getChildCount() > 0 && getScrollY() >= getChildAt(0).getHeight();
        if (collapsed && configListener != null && !configListener.isAtTop()
                && ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Not intercepting leaves the move with the pager's page, so its list scrolls instead
            // of the header coming back down.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
