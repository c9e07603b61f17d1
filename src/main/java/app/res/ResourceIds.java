/*
 * Gathers dimension resource ids into one holder: each field copies the R.dimen field of the same
 * name, so views can import app.res.ResourceIds instead of the app's R. A dimension renamed or
 * removed from the resources stops this class from compiling, so the break shows here rather than
 * at lookup. The private constructor leaves only static use.
 */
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
    public static final int height100 = R.dimen.height100;
    public static final int textsize12 = R.dimen.textsize12;
    public static final int textsize8 = R.dimen.textsize8;
    public static final int margin8 = R.dimen.margin8;
    public static final int width3 = R.dimen.width3;
    public static final int width4 = R.dimen.width4;
    public static final int width10 = R.dimen.width10;
    public static final int width19 = R.dimen.width19;
    public static final int padding4 = R.dimen.padding4;
    public static final int padding8 = R.dimen.padding8;
    public static final int width8 = R.dimen.width8;
}
