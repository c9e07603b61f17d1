/*
 * The array is what a view passes to obtainStyledAttributes, and each index field picks one
 * attribute's slot in the TypedArray that call returns. An index is therefore only meaningful with
 * this array, and each index is read from R so that it stays aligned with the array.
 */
package res;

import com.solvilix.speak.R;

/**
 * Styleable arrays and indexes the custom views read, under the names their code gives them.
 */
public final class Styleable {
    private Styleable() {
    }

    public static final int[] cview_TabLayout = R.styleable.cview_TabLayout;
    /**
     * These indexes follow R, so a reordered attribute declaration changes their values without
     * any code change here.
     */
    public static final int cview_TabLayout_cview_indicator_drawable = R.styleable.cview_TabLayout_cview_indicator_drawable;
    public static final int cview_TabLayout_cview_indicator_visible = R.styleable.cview_TabLayout_cview_indicator_visible;
    public static final int cview_TabLayout_cview_tab_count = R.styleable.cview_TabLayout_cview_tab_count;
    public static final int cview_TabLayout_cview_clip_padding = R.styleable.cview_TabLayout_cview_clip_padding;
    public static final int cview_TabLayout_cview_indicator_width = R.styleable.cview_TabLayout_cview_indicator_width;
    public static final int cview_TabLayout_cview_drag_item_enable = R.styleable.cview_TabLayout_cview_drag_item_enable;
}
