/*
 * Extends ScrollView, and its constructors and onScrollChanged only add trace calls around the
 * standard behaviour. setScrollViewListener accepts a listener but keeps no reference to it.
 */
package com.solvilix.biz.common.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.solvilix.lib.anr.mt.MethodTrace;

public class CustomScrollView extends ScrollView {

    /**
     * Declares no methods, so an implementation receives no callbacks.
     */
    public interface ScrollViewListener {

    }

    public CustomScrollView(Context context) {
        super(context);
        MethodTrace.enter(30205);
        MethodTrace.exit(30205);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(30206);
        MethodTrace.exit(30206);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(30207);
        MethodTrace.exit(30207);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener){
        MethodTrace.enter(30208);
        MethodTrace.exit(30208);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        MethodTrace.enter(30209);
        // The scroll change goes to ScrollView with no further handling here.
        super.onScrollChanged(l, t, oldl, oldt);
        MethodTrace.exit(30209);
    }
}
