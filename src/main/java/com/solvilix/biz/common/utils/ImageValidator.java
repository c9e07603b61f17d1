/*
 * Checks chosen uris before use and removes from the shared selection the ones that no longer
 * point at a readable file.
 */
package com.solvilix.biz.common.utils;

import android.net.Uri;

import java.io.File;

/**
 * Tells whether a chosen picture can still be read: a file uri (or a bare path) must name an
 * existing, non-empty file; other uris are left to their provider.
 */
public class ImageValidator {

    public static boolean isValid(Uri uri) {
        if (uri == null) {
            return false;
        }
        // Content uris and other uris with a scheme are accepted without being opened.
        if (uri.getScheme() != null && !"file".equals(uri.getScheme())) {
            return true;
        }
        File file = new File(String.valueOf(uri.getPath()));
        return file.isFile() && file.length() > 0;
    }

    /** Drops from the current selection the pictures that were deleted or emptied since chosen. */
    public static void check() {
        // getSelected returns a copy, so unselecting inside the loop doesn't disturb the
        // iteration.
        for (Uri uri : ImageSelectionUtils.getSelected()) {
            if (!isValid(uri)) {
                ImageSelectionUtils.unselect(uri);
            }
        }
    }
}
