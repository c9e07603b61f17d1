/*
 * ViewPager whose page scrolls run on a decelerating scroller instead of the stock one. The
 * constructor swaps that scroller into ViewPager's private field by reflection, and the scroller
 * then replaces whatever duration ViewPager asks for.
 */
package com.solvilix.biz.account.user.badge;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 翻页时固定使用 500ms 的滚动时长
 * 反射实现
 */
class SmoothViewPager extends ViewPager {

    public SmoothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMyScroller();
    }

    //通过反射改变mScroller的值
    private void setMyScroller() {
        try {
            // The name must match ViewPager's private field; if the lookup or the set fails, the
            // exception is only printed and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new SmoothScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class SmoothScroller extends Scroller {
        public SmoothScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, 500);
        }
    }
}
