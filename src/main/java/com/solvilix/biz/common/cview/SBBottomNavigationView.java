/*
 * Extends the Material BottomNavigationView, and every constructor ends by switching label
 * visibility to labeled, so each item shows its text label.
 */
package com.solvilix.biz.common.cview;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvilix.lib.anr.mt.MethodTrace;

public class SBBottomNavigationView extends BottomNavigationView {
    public SBBottomNavigationView(Context context) {
        super(context);
        MethodTrace.enter(30272);
        initLabelVisibility();
        MethodTrace.exit(30272);
    }

    public SBBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(30273);
        initLabelVisibility();
        MethodTrace.exit(30273);
    }

    public SBBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(30274);
        initLabelVisibility();
        MethodTrace.exit(30274);
    }

    private void initLabelVisibility(){
        MethodTrace.enter(30275);
        // This runs after the superclass constructor has applied the XML attributes, so it
        // overrides any labelVisibilityMode set in layout; a later setLabelVisibilityMode call can
        // still change it.
        setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_LABELED);
        MethodTrace.exit(30275);
    }
}
