// Stand-in for Tinker's Tinker (com.tencent.tinker:tinker-android-lib, not served by any registry): the
// installed engine's state. There is no patch engine here, so no patch is ever loaded.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import java.io.File;

public class Tinker {
    private static Tinker instance;
    final Context context;
    Class<?> resultServiceClass;

    Tinker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Tinker with(Context context) {
        if (instance == null) {
            throw new IllegalStateException("Tinker is not installed");
        }
        return instance;
    }

    static void install(Tinker tinker) {
        instance = tinker;
    }

    public static boolean isTinkerInstalled() {
        return instance != null;
    }

    public File getPatchDirectory() {
        return new File(context.getFilesDir(), "tinker");
    }

    public boolean isTinkerLoaded() {
        return false;
    }

    public TinkerLoadResult getTinkerLoadResultIfPresent() {
        return null;
    }

    /** Space the patch directory takes, in KB. */
    public long getTinkerRomSpace() {
        // Only files lying directly in the patch directory are counted here, while Tinker sums the
        // whole directory tree.
        File[] files = getPatchDirectory().listFiles();
        long size = 0;
        for (int i = 0; files != null && i < files.length; i++) {
            size += files[i].length();
        }
        return size / 1024;
    }

    public void cleanPatch() {
        File[] files = getPatchDirectory().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }
}
