/*
 * Returns the role_play folder under the app's external files dir, or under internal files when
 * external storage is unavailable, and creates it on demand.
 */
package roleplay;

import android.content.Context;

import java.io.File;

/**
 * Where the role play lessons' downloaded videos and audio are kept.
 */
public class FileCacheUtil {

    public static File getCacheDir(Context context) {
        File root = context.getExternalFilesDir(null);
        File dir = new File(root != null ? root : context.getFilesDir(), "role_play");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
