/*
 * Re-exports colour resource IDs from the app's R class as static fields, so callers can refer to
 * them through ColorIds. Each field holds the same int as its R.color entry.
 */
package app.res;

import com.solvilix.speak.R;

/**
 * Colours the screens use, under the names their code gives them.
 */
public final class ColorIds {
    private ColorIds() {
    }

    public static final int color_base_toolbar_bg = R.color.color_base_toolbar_bg;
    public static final int color_209e85 = R.color.color_209e85;
    public static final int cview_tab_selected = R.color.cview_tab_selected;
    public static final int cview_tab_normal = R.color.cview_tab_normal;
    public static final int cview_color_298_green_165_green = R.color.cview_color_298_green_165_green;
    public static final int biz_law_color_28bea0_28bea0 = R.color.biz_law_color_28bea0_28bea0;
    public static final int color_2ba_green_186_green = R.color.color_2ba_green_186_green;
}
