/*
 * ViewPager calls transformPage on each page while it scrolls, so scale and alpha are recomputed
 * from the page's distance to the centre.
 */
package com.solvilix.biz.quote.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Quote cards shrink and fade a little as they slide away from the middle.
 */
public class QuotePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        // The distance is capped at 1. Position 0.5 gives scale 0.95 and alpha 0.75, and a page
        // one width or more away stays at 0.9 and 0.5.
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.5f * offset);
    }
}
