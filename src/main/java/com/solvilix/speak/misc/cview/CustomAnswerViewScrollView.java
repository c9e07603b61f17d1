/*
 * Forwards every scroll change to one listener, and lets touch scrolling be switched off while the
 * view stays scrollable from code. With scroll off, both touch hooks return false. The view then
 * neither takes a gesture from its children nor consumes one itself, so the touch goes on to other
 * handlers.
 */
package com.solvilix.speak.misc.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * The scroll view around a dictation sentence: it tells a listener when it scrolls, and scrolling
 * by touch can be turned off.
 */
public class CustomAnswerViewScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(View view);
    }

    private OnScrollListener listener;
    private boolean scroll = true;

    public CustomAnswerViewScrollView(Context context) {
        super(context);
    }

    public CustomAnswerViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    /**
     * Runs for every scroll change: a drag, a fling or a call such as scrollTo. With no listener
     * set, nothing is sent.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScroll(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }
}
