/*
 * ViewPager whose paging gestures can be switched off at runtime through setScrollable.
 */
package com.solvilix.biz.common.cview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NestViewPager extends ViewPager {

    /**
     * Starts true, so the pager acts like a plain ViewPager until setScrollable(false) is called.
     */
    private boolean scrollable = true;

    public NestViewPager(Context context) {
        super(context);
    }

    public NestViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scroll) {
        this.scrollable = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here and in onTouchEvent means the pager neither steals touches from its
        // children nor consumes them itself.
        if (this.scrollable == false) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.scrollable == false) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
