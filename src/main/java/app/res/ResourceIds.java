package app.res;

import com.solvilix.speak.R;

/**
 * Dimensions the custom views read, under the names their code gives them.
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static final int cview_default_indicator_width = R.dimen.cview_default_indicator_width;
    public static final int height1 = R.dimen.height1;
    public static final int height4 = R.dimen.height4;
    public static final int textsize12 = R.dimen.textsize12;
}
