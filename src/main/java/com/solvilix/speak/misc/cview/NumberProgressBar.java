/*
 * Passing the horizontal style as the default style attribute makes the bar horizontal with no
 * style in the layout; with max 100, progress values are percents.
 */
package com.solvilix.speak.misc.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar from 0 to 100, as the progress dialogs show it.
 */
public class NumberProgressBar extends ProgressBar {

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
