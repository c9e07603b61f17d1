/*
 * Walks dir depth first, recursing into every subfolder and deleting each plain file whose name
 * ends in ".tmp"; the folders themselves are kept.
 */
package yp;

import android.content.Context;

import java.io.File;

/**
 * Removes the temporary files that unfinished offline book downloads leave in a storage folder
 * (".tmp" files, at any depth), so no half-written book stays behind when the folder itself
 * cannot be removed.
 */
public final class TempBookCleaner {

    private TempBookCleaner() {
    }

    public static void deleteOffTempBooks(Context context, File dir) {
        // A null dir, or one whose listing listFiles cannot read, ends the walk quietly. The
        // suffix check is case-sensitive, and a failed delete is ignored.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteOffTempBooks(context, child);
            } else if (child.getName().endsWith(".tmp")) {
                child.delete();
            }
        }
    }
}
