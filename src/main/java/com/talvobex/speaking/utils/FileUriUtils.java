/*
 * Builds content URIs for local files through the app's FileProvider, optionally granting another
 * package read access.
 */
package com.talvobex.speaking.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;

public class FileUriUtils {

    /**
     * The authority is the package name plus ".fileprovider", for example com.app becomes
     * com.app.fileprovider, and must match the provider declared for the app.
     */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    @Nullable
    public static Uri getUriForFile(Context context, File file) {
        return getUriForFileWithGrant(context, file, null);
    }

    @Nullable
    public static Uri getUriForFileWithGrant(Context context, File file, String grantToPackage) {
        // A null or missing file gives null rather than a URI, so callers must check the result.
        if (file == null || !file.exists()) {
            return null;
        }
        Uri uri = FileProvider.getUriForFile(context, getAuthority(context), file);
        // Read permission is granted only when a package name is given; an empty or null name
        // skips the grant.
        if (!TextUtils.isEmpty(grantToPackage)) {
            context.grantUriPermission(grantToPackage, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return uri;
    }
}
