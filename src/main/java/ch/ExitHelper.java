/*
 * Stores the app context and the flavor in static fields, and offers helpers that read them or
 * work on the file system. init must run before getUserId, which reads the stored context.
 */
package ch;

import android.content.Context;

import com.solvilix.biz.common.UserUtils;

import cookie.CookieRegistry;

import java.io.File;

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
        // Keeps the application context so no activity is held for the life of the process.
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

    /**
     * Empties the app's cache folder and, when withExternal is set, its cache folder on external
     * storage; the folders themselves stay.
     */
    public static void clearWholeCache(Context context, boolean withExternal) {
        // getExternalCacheDir can return null when external storage is unavailable; clearFolder
        // handles that by returning.
        clearFolder(context.getCacheDir());
        if (withExternal) {
            clearFolder(context.getExternalCacheDir());
        }
    }

    private static void clearFolder(File dir) {
        // listFiles returns null for a plain file or an unreadable folder, and that ends the
        // recursion.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Each child is emptied before it is deleted, because a non-empty folder can't be
            // deleted. A failed delete is ignored.
            clearFolder(child);
            child.delete();
        }
    }

    public static void setCookieProvider(CookieRegistry.CookieProvider provider) {
        CookieRegistry.setProvider(provider);
    }
}
