/*
 * Calls a callback on each ACTION_DOWN seen by onInterceptTouchEvent, before the children get it,
 * without taking the touch away from them.
 */
package com.solvilix.biz.studyroom.common.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TouchRelativeLayout extends RelativeLayout {

    private TouchDownCallback mClickitem;

    public TouchRelativeLayout(Context context) {
        super(context);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // setTouchDownCallback must be called before the first touch; a null callback
                // throws NullPointerException here.
                mClickitem.onTouchDown();
                break;
        }

        // Returns the base class's decision, so children still receive the touch.
        return super.onInterceptTouchEvent(ev);
    }

    public void setTouchDownCallback(TouchDownCallback clickitem) {
        mClickitem = clickitem;
    }

    public interface TouchDownCallback {
        void onTouchDown();
    }
}
