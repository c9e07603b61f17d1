package ch;

import android.content.Context;

import com.solvilix.biz.common.UserUtils;

import cookie.CookieRegistry;

/**
 * Process-wide facts set once at start: the app context, the build flavor, and the provider of
 * the signed-in cookies for the cookie registry.
 */
public final class ExitHelper {
    private static Context sContext;
    private static String sFlavor;

    private ExitHelper() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setFlavor(String flavor) {
        sFlavor = flavor;
    }

    /** The build flavor. */
    public static String getValue() {
        return sFlavor;
    }

    public static String getUserId() {
        return UserUtils.getUserId(sContext);
    }

    public static void setCookieProvider(CookieRegistry.CookieProvider provider) {
        CookieRegistry.setProvider(provider);
    }
}
