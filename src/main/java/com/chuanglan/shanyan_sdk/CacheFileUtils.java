/*
 * Resolves and creates the on-disk directory for a database file, and creates empty files in it.
 * setContext must come before the first getDatabaseDir call when external storage is not mounted,
 * since only that branch reads the context. The resolved directory is cached in a static field, so
 * later changes in mount state are not seen.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheFileUtils {
    private static Context appContext;
    private static File databaseDir;
    private static final String separator = File.separator;

    /**
     * Returns the File even when creation fails; the exception is only printed, so callers must
     * not assume the file exists.
     */
    public static File createFile(File file, String str) {
        File file2 = new File(file, str);
        try {
            if (!file2.exists()) {
                file2.createNewFile();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return file2;
    }

    private static String getRootDirName() {
        return "cl_jm_file";
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    public static File getDatabaseDir() {
        if (databaseDir == null) {
            databaseDir = getStorageDir(appContext, getRootDirName() + separator + "database");
        }
        return databaseDir;
    }

    private static File getStorageDir(Context context, String str) {
        File file;
        if (!Environment.getExternalStorageState().equals("mounted")) {
            file = new File(context.getCacheDir(), str);
        } else {
            file = new File(Environment.getExternalStorageDirectory(), str);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
