package app.res;

import com.solvilix.speak.R;

/**
 * Colours the screens use, under the names their code gives them.
 */
public final class ColorRes2 {
    private ColorRes2() {
    }

    public static final int color_base_toolbar_bg = R.color.color_base_toolbar_bg;
}
