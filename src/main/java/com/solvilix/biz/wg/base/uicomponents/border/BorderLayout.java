/*
 * Passes both constructors straight to FrameLayout. With no three-argument constructor, it can be
 * built in code or inflated from XML but takes no default style attribute.
 */
package com.solvilix.biz.wg.base.uicomponents.border;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container drawn with a border (a framed tip or button): a FrameLayout whose look comes from its
 * background.
 */
public class BorderLayout extends FrameLayout {

    public BorderLayout(Context context) {
        super(context);
    }

    public BorderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
