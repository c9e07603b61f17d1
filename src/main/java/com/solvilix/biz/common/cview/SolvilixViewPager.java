/*
 * Adds nothing to ViewPager; its two constructors pass straight to the superclass, and layout
 * inflation calls the one that takes an AttributeSet.
 */
package com.solvilix.biz.common.cview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The app's page container, declared in layouts under this name.
 */
public class SolvilixViewPager extends ViewPager {

    public SolvilixViewPager(Context context) {
        super(context);
    }

    public SolvilixViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
