/*
 * Builds a colour filter whose matrix scales red, green and blue by 0.6 while night mode is on and
 * by 1 otherwise, leaving alpha unchanged.
 */
package app.nightmode;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Dims what it filters to 60% brightness while night mode is on, and leaves it as it is by day.
 * The mode (as NightModeUtils applied it) is read when the filter is made.
 */
public class NightModeColorFilter extends ColorMatrixColorFilter {
    static final float NIGHT_SCALE = 0.6f;

    public NightModeColorFilter() {
        super(scale(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
            ? NIGHT_SCALE : 1f));
    }

    private static ColorMatrix scale(float f) {
        ColorMatrix matrix = new ColorMatrix();
        // For example, a channel value of 200 becomes 120 at night, and alpha keeps its scale of
        // 1.
        matrix.setScale(f, f, f, 1f);
        return matrix;
    }
}
