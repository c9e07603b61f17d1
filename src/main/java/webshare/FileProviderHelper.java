/*
 * Turns a file into the text of a content uri that FileUriUtils makes and grants to the given
 * package, so that app can read the file.
 */
package webshare;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.talvobex.speaking.utils.FileUriUtils;

import java.io.File;

/** A shared file as a content uri of the app's file provider, readable by the app it is granted to. */
public class FileProviderHelper {

    /** The uri's text, or null for a missing file. */
    @Nullable
    public static String getUriString(Context context, File file, String grantToPackage) {
        Uri uri = FileUriUtils.getUriForFileWithGrant(context, file, grantToPackage);
        // A null uri from FileUriUtils gives null, not the text "null".
        return uri == null ? null : uri.toString();
    }
}
