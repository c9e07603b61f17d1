/*
 * getKey builds the cache file's path from the user id inside the app's files folder, and hasCache
 * checks for a plain file at that path.
 */
package ho;

import com.solvilix.base.android.AppContext;

import java.io.File;

/**
 * Where a user's review-sync cache is kept, and whether it is there: one file per user in the
 * app's files folder.
 */
public final class CacheKeys {

    private CacheKeys() {
    }

    /** The path of a user's review-sync cache file. */
    public static String getKey(long userId) {
        return new File(AppContext.get().getFilesDir(), "review_sync_" + userId).getPath();
    }

    public static boolean hasCache(long userId) {
        // False when nothing exists there or when the path is a directory.
        return new File(getKey(userId)).isFile();
    }
}
