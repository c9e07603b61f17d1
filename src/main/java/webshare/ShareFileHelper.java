/*
 * Copies a picture into the app's external "share" folder, creating the folder if it is missing,
 * and returns the copy's absolute path.
 */
package webshare;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import logging.Logger;

/** A copy of a shared picture in the app's external "share" folder, a path another app can read. */
public class ShareFileHelper {

    /** The copy's path, or null when the picture is missing or can't be copied. */
    @Nullable
    public static String getSharePath(Context context, String imagePath) {
        File src = imagePath == null ? null : new File(imagePath);
        File dir = context.getExternalFilesDir("share");
        // Gives null when there is no path, when the source isn't a regular file, when external
        // storage gives no folder, or when the folder can't be created.
        if (src == null || !src.isFile() || dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return null;
        }
        // The copy keeps the source's file name, so two pictures with the same name share one copy
        // and the later one overwrites the earlier.
        File dst = new File(dir, src.getName());
        try {
            // A picture that is already in the share folder is returned as it is, because copying
            // a file onto itself is skipped.
            if (!dst.equals(src)) {
                Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return dst.getAbsolutePath();
        } catch (IOException e) {
            Logger.error("ShareFileHelper", "copy failed: " + e.getMessage());
            return null;
        }
    }
}
