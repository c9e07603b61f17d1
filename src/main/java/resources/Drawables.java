/*
 * A non-instantiable holder of five drawable ids, each copied from R when the class loads; callers
 * read them as static fields.
 */
package resources;

import com.solvilix.speak.R;

/** Drawable ids under the names the code reads them by: the app's R.drawable values. */
public final class Drawables {
    public static final int biz_app_sdk_icon_splash_logo = R.drawable.biz_app_sdk_icon_splash_logo;
    public static final int biz_app_sdk_dailyquote_welrotra = R.drawable.biz_app_sdk_dailyquote_welrotra;
    public static final int biz_app_sdk_dailyquote_wordsvip = R.drawable.biz_app_sdk_dailyquote_wordsvip;
    public static final int biz_app_sdk_dailyquote_readervip = R.drawable.biz_app_sdk_dailyquote_readervip;
    public static final int biz_app_sdk_dailyquote_listenvip = R.drawable.biz_app_sdk_dailyquote_listenvip;

    private Drawables() {
    }
}
