/*
 * Resolves and creates the app's storage directories by file type, optionally grouped under a
 * per-user or other prefixed owner folder, beneath one base directory. init must run first: it
 * records the application context, the folder name derived from the package, two fixed roots on
 * shared external storage, and the app-specific external files directory. That app-specific
 * directory is the base for every non-deprecated lookup. The legacy root on shared storage is used
 * only while it is unavailable, and is deleted in the background once it is found. A failed
 * directory creation is only logged, so a returned path may not exist.
 */
package com.solvilix.biz.common.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public class StorageUtils {

    /**
     * Set in init and read by getBaseDir, so any directory lookup before init throws a
     * NullPointerException.
     */
    private static Context appContext;
    private static File publicDir;
    /**
     * Cached once found; getBaseDir retries the lookup while this is still null.
     */
    private static File externalDir;
    private static File legacyDir;

    private static String appFolderName;

    /**
     * Each constant names one folder in getTypeFolderName. Although the values are distinct bits,
     * a combined value such as AUDIO | IMAGE (5) matches no case and maps to "other".
     */
    public @interface Type {
        int AUDIO = 0x0001;
        int VIDEO = 0x0002;
        int IMAGE = 0x0004;
        int CACHE = 0x0008;
        int LOG = 0x0010;
        int DATA = 0x0100;
    }

    /**
     * Children are removed before their directory because a non-empty directory cannot be deleted.
     * If the listing is null the children are skipped, and the directory delete then fails quietly
     * if any remain. Delete results are ignored.
     */
    private static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] members = file.listFiles();
            for (int i = 0; members != null && i < members.length; i++) {
                deleteRecursively(members[i]);
            }
            file.delete();
        }
    }

    /**
     * Checks existence and write access on the calling thread, then deletes on a new plain thread,
     * so init returns before the deletion finishes.
     */
    private static void deleteLegacyAsync(final File dir) {
        boolean existV1 = dir.exists();
        logInfo("v1 exists: " + existV1);
        if (!existV1) return;

        boolean canReadV1 = dir.canWrite();
        logInfo("v1 can write: " + canReadV1);
        if (!canReadV1) return;

        new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                StorageUtils.deleteRecursively(dir);
                            }
                        })
                .start();
    }

    /**
     * 获取指定类型目录下以应用文件夹名命名的子目录。
     *
     * @param type 文件类型。
     * @return 目录的绝对路径。
     */
    public static String getPublicDir(@Type int type) {
        return getPublicSubDir(type, null);
    }

    /**
     * 获取指定类型目录下的子目录，不存在时创建。
     *
     * @param type 文件类型。
     * @param path 子目录文件夹名字，如果为空，使用应用文件夹名;
     * @return 目录的绝对路径。
     */
    public static String getPublicSubDir(@Type int type, String path) {
        // An empty or null path falls back to the app folder name, so getPublicDir(Type.AUDIO)
        // gives <base>/audio/words for an app whose folder name is "words".
        if (TextUtils.isEmpty(path)) {
            path = appFolderName;
        }
        File outFile = new File(getBaseTypeDir(type), path);
        // A failed mkdirs is only logged, and the path is returned either way.
        if (!outFile.exists()) {
            boolean success = outFile.mkdirs();
            if (!success) {
                logInfo("make public directories failed: " + outFile.getAbsolutePath());
            }
        }
        return outFile.getAbsolutePath();
    }

    @Deprecated
    public static String getPublicTypeDir(int type) {
        // Unlike the other lookups, this resolves under the shared-storage public root set in init
        // and creates nothing.
        return new File(publicDir, getTypeFolderName(type)).getAbsolutePath();
    }

    /**
     * The package name passed to these deprecated forms is ignored, because they all end in
     * getPublicSubDir; the result depends only on what init recorded.
     */
    @Deprecated
    public static String getPackageDir(@NonNull Context context, @Type int type) {
        return getPackageDirByName(context.getPackageName(), type);
    }

    @Deprecated
    public static String getPackageSubDir(
            @NonNull Context context, @Type int type, @Nullable String path) {
        return getPackageSubDirByName(context.getPackageName(), type, path);
    }

    @Deprecated
    public static String getPackageDirByName(@NonNull String packageName, @Type int type) {
        return getPackageSubDirByName(packageName, type, null);
    }

    @Deprecated
    public static String getPackageSubDirByName(
            @NonNull String packageName, @Type int type, @Nullable String path) {
        return getPublicSubDir(type, path);
    }

    /**
     * Returns the cached app-specific directory if there is one. Otherwise it retries
     * getExternalFilesDir and caches a success, falling back to the legacy root only while that
     * directory stays unavailable.
     */
    @NonNull
    private static File getBaseDir() {
        if (externalDir != null) {
            return externalDir;
        }
        File downDir = appContext.getExternalFilesDir("SolvilixV2");
        if (downDir != null) {
            externalDir = downDir;
            return downDir;
        }
        return legacyDir;
    }

    /**
     * 返回指定类型根目录。
     *
     * @param type 文件类型。
     * @return 根目录的绝对路径。
     */
    public static String getBaseTypeDir(@Type int type) {
        File baseDir = getBaseDir();
        File outFile = new File(baseDir, getTypeFolderName(type));
        return outFile.getAbsolutePath();
    }

    /**
     * Both overloads build the owner folder as "u_" plus the id, so getUserDir(42, Type.IMAGE,
     * null) and getUserDir("42", Type.IMAGE, null) both give <base>/u_42/image/<app folder>.
     */
    public static String getUserDir(long userId, @Type int type, String path) {
        return getOrCreateDir(getUserFolderName(userId), type, path);
    }

    public static String getUserDir(String userId, @Type int type, String path) {
        return getOrCreateDir("u_" + userId, type, path);
    }

    public static String getSuDir(String suId, @Type int type) {
        return getSuSubDir(suId, type, null);
    }

    /**
     * For example, getSuSubDir("7", Type.DATA, "x") gives <base>/su_7/data/x.
     */
    public static String getSuSubDir(String suId, @Type int type, String path) {
        return getOrCreateDir(getSuFolderName(suId), type, path);
    }

    /**
     * Follows the same fallback and creation rules as getPublicSubDir, one level deeper under the
     * owner folder.
     */
    private static String getOrCreateDir(String folderName, @Type int type, String path) {
        if (TextUtils.isEmpty(path)) {
            path = appFolderName;
        }
        File outFile = new File(getTypeDirPath(folderName, type), path);
        if (!outFile.exists()) {
            boolean success = outFile.mkdirs();
            if (!success) {
                logInfo("make private directories failed: " + outFile.getAbsolutePath());
            }
        }
        return outFile.getAbsolutePath();
    }

    private static String getTypeDirPath(String folderName, @Type int type) {
        File baseDir = getBaseDir();
        String path = folderName + "/" + getTypeFolderName(type);
        File outFile = new File(baseDir, path);
        return outFile.getAbsolutePath();
    }

    /**
     * Unknown packages share the "solvilix" folder. The sentence app uses "words2".
     */
    private static String getAppFolderName(String packageName) {
        if (TextUtils.equals(packageName, "com.solvilix.words")) {
            return "words";
        }
        if (TextUtils.equals(packageName, "com.solvilix.news")) {
            return "news";
        }
        if (TextUtils.equals(packageName, "com.solvilix.listen")) {
            return "listen";
        }
        if (TextUtils.equals(packageName, "com.solvilix.speak")) {
            return "speak";
        }
        if (TextUtils.equals(packageName, "com.solvilix.sentence")) {
            return "words2";
        }

        if (TextUtils.equals(packageName, "com.codetime")) {
            return "codetime";
        } else {
            return "solvilix";
        }
    }

    /**
     * Uses the same mapping as getAppFolderName; its result names the subfolder of the
     * shared-storage public root.
     */
    private static String getPublicFolderName(String packageName) {
        if (TextUtils.equals(packageName, "com.solvilix.words")) {
            return "words";
        }
        if (TextUtils.equals(packageName, "com.solvilix.news")) {
            return "news";
        }
        if (TextUtils.equals(packageName, "com.solvilix.listen")) {
            return "listen";
        }
        if (TextUtils.equals(packageName, "com.solvilix.speak")) {
            return "speak";
        }
        if (TextUtils.equals(packageName, "com.solvilix.sentence")) {
            return "words2";
        }

        if (TextUtils.equals(packageName, "com.codetime")) {
            return "codetime";
        } else {
            return "solvilix";
        }
    }

    /**
     * Differs from the other two mappings: no case yields "words2", and every unmatched package,
     * including the one that maps to "words2" elsewhere, maps to "sentence".
     */
    private static String getLegacyFolderName(String packageName) {
        if (TextUtils.equals(packageName, "com.solvilix.words")) {
            return "words";
        }
        if (TextUtils.equals(packageName, "com.solvilix.news")) {
            return "news";
        }
        if (TextUtils.equals(packageName, "com.solvilix.listen")) {
            return "listen";
        }
        if (TextUtils.equals(packageName, "com.solvilix.speak")) {
            return "speak";
        }
        if (TextUtils.equals(packageName, "com.codetime")) {
            return "codetime";
        } else {
            return "sentence";
        }
    }

    private static String getTypeFolderName(@Type int type) {
        switch (type) {
            case StorageUtils.Type.AUDIO:
                return "audio";
            case StorageUtils.Type.CACHE:
                return "cache";
            case StorageUtils.Type.IMAGE:
                return "image";
            case StorageUtils.Type.LOG:
                return "log";
            case StorageUtils.Type.DATA:
                return "data";
            case StorageUtils.Type.VIDEO:
                return "video";
            default:
                return "other";
        }
    }

    private static String getUserFolderName(long userId) {
        return "u_" + userId;
    }

    private static String getSuFolderName(String suId) {
        return "su_" + suId;
    }

    private static void logInfo(String msg) {
        Log.i("StorageUtils", msg);
    }

    /**
     * Must run before any lookup, and keeps only the application context of whatever Context it is
     * given. The legacy and public roots are always computed, but legacy deletion starts only once
     * the app-specific directory is found. Because externalDir is never cleared after that,
     * getBaseDir can no longer fall back to the root being deleted.
     */
    public static void init(Context context) {
        String packageName = context.getPackageName();
        appContext = context.getApplicationContext();
        appFolderName = getAppFolderName(packageName);

        legacyDir =
                new File(
                        String.format(
                                "%s/%s/%s",
                                Environment.getExternalStorageDirectory(),
                                "Solvilix",
                                getLegacyFolderName(context.getPackageName())));
        publicDir =
                new File(
                        String.format(
                                "%s/%s/%s",
                                Environment.getExternalStorageDirectory(),
                                "SolvilixV2",
                                getPublicFolderName(context.getPackageName())));

        externalDir = appContext.getExternalFilesDir("SolvilixV2");
        if (externalDir == null) {
            logInfo("get v2 failed");
            return;
        }

        deleteLegacyAsync(legacyDir);
    }
}
