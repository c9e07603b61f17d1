/*
 * Keeps the patch folder under the app's files directory tied to one app version. check compares
 * the current version name with the one saved in private preferences. When they differ, it deletes
 * the whole folder and saves the new name. getLoadInfo reports the version and how many entries
 * the folder holds.
 */
package com.solvilix.biz.skeleton.boot.module;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Hot-load housekeeping: a patch is made for one app version, so after an upgrade the patches left
 * from the old version are removed.
 */
public final class RalreVioModule implements BootModule {
    private static final String PREFS = "ralrevio";
    private static final String KEY_VERSION = "app_version";

    static File patchDir(Context context) {
        return new File(context.getFilesDir(), "tinker");
    }

    private static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            return "default";
        }
    }

    /**
     * Deletes depth first, because a folder must be empty before File.delete removes it. listFiles
     * returns null for a plain file or a missing path, which ends the recursion there.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static void check(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String version = versionName(context);
        // A first run has no saved version, so it also clears the folder and records the current
        // version.
        if (!version.equals(sp.getString(KEY_VERSION, null))) {
            delete(patchDir(context));
            sp.edit().putString(KEY_VERSION, version).apply();
        }
    }

    /** The app version and the patches present, for this start's tracking event. */
    public static String getLoadInfo(Context context) {
        String[] patches = patchDir(context).list();
        // A missing folder lists as null and counts as 0 patches.
        return "version=" + versionName(context) + ", patches=" + (patches == null ? 0 : patches.length);
    }
}
