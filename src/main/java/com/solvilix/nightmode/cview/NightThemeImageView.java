/*
 * Image view that, when built, installs a NightModeColorFilter as its color filter unless one is
 * already set; every constructor reaches that step, the one-argument form through the two-argument
 * one.
 */
package com.solvilix.nightmode.cview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.nightmode.NightModeColorFilter;

public class NightThemeImageView extends AppCompatImageView {

    public NightThemeImageView(Context context) {
        this(context, null);
    }

    public NightThemeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyNightFilter();
    }

    public NightThemeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyNightFilter();
    }

    private void applyNightFilter() {
        // A filter already present at this point is kept, not replaced.
        if (getColorFilter() == null) {
            setColorFilter(new NightModeColorFilter());
        }
    }

}
