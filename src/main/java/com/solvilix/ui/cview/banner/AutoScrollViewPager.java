/*
 * Drives the paging with a main-thread Handler that reposts the runnable next every interval while
 * the autoScroll flag stays true. Each tick goes through scrollOnce, which moves one page forward
 * or jumps back to page 0 after the last page. The constructor swaps the pager's internal scroller
 * for a FactorScroller by reflection. scrollOnce raises that scroller's factor around its own page
 * change only, so swipes by hand keep their normal speed. Touch handling stops the loop when a
 * finger comes down and restarts it when the finger lifts.
 */
package com.solvilix.ui.cview.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A banner pager that moves to the next page every interval while auto scroll runs, wrapping from
 * the last page to the first; a finger on it pauses the scrolling until it lifts. The duration
 * factor slows the automatic page change (1 is the pager's own speed).
 */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 1500L;
    private double autoScrollDurationFactor = 1.0;
    private boolean autoScroll;
    private boolean pausedByTouch;
    private FactorScroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each tick only while autoScroll is true, so stopAutoScroll ends the
     * loop both by clearing the flag and by removing the pending post.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            if (autoScroll) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Replaces the pager's private scroller with a FactorScroller that uses the pager's
            // own interpolator, so only the duration changes.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new FactorScroller(context, (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            // If either reflective step fails, scroller stays null; the pager still auto-scrolls,
            // but autoScrollDurationFactor then has no effect.
            scroller = null;
        }
    }

    /** The page position in a list of count items for any pager position. */
    public static int getRealPosition(int position, int count) {
        // Maps a pager position onto the data list, for example position 7 with count 5 gives 2; a
        // count of 0 or less returns 0 instead of dividing by zero.
        return count <= 0 ? 0 : position % count;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setAutoScrollDurationFactor(double factor) {
        this.autoScrollDurationFactor = factor;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first means repeated starts never queue two loops; the first page change comes
        // a full interval after the call.
        handler.removeCallbacks(next);
        handler.postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(next);
    }

    public boolean isAutoScrolling() {
        return autoScroll;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With no adapter, or with one page or none, there is nothing to move to, so the tick does
        // nothing but still reschedules.
        if (count <= 1) {
            return;
        }
        int target = getCurrentItem() + 1;
        if (scroller != null) {
            scroller.factor = autoScrollDurationFactor;
        }
        // Past the last page the pager jumps to page 0 without animation, so the wrap from, say,
        // page 4 of 5 back to page 0 is immediate and not a long scroll backwards.
        if (target >= count) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(target, true);
        }
        // Setting the factor back to 1 right after the page change keeps the slower duration from
        // applying to later swipes by hand.
        if (scroller != null) {
            scroller.factor = 1.0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Pauses only a running loop, and records that the touch caused the pause.
        if (action == MotionEvent.ACTION_DOWN && autoScroll) {
            pausedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
            // Resumes only when this touch caused the pause, so a pager stopped by its owner stays
            // stopped after a tap.
            pausedByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending tick so no page change is posted to a detached view; the autoScroll
        // flag is left as it was.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private static class FactorScroller extends Scroller {
        double factor = 1.0;

        FactorScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Stretches every scroll duration by factor: a 600 ms change with factor 3.0 takes
            // 1800 ms, and the product is truncated to an int.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
