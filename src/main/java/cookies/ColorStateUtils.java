/*
 * Builds a two-state colour list for tab items from a normal colour and a selected colour.
 */
package cookies;

import android.content.res.ColorStateList;

import androidx.annotation.ColorInt;

/**
 * Colour lists for tab items: one colour while the item is selected, another otherwise.
 */
public class ColorStateUtils {

    public static ColorStateList create(@ColorInt int normal, @ColorInt int selected) {
        // Android uses the first state set that matches, so the empty set must come last as the
        // fallback. For example, create(gray, blue) gives blue when the item is selected and gray
        // otherwise.
        return new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selected, normal});
    }
}
