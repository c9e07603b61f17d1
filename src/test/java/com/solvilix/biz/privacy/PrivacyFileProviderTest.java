/*
 * Writes a six-byte HTML file into the app cache and asks FileProvider for its content URI under
 * the provider's authority. It then reads the file's name, size and MIME type back through the
 * content resolver. All of this works only if the provider is registered for that authority and
 * maps the cache directory to the cache path segment.
 */
package com.solvilix.biz.privacy;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The privacy file provider the manifest declares (nothing in the code names its authority): it names and types the app files it serves. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyFileProviderTest {

    @Test
    public void aFileUnderItsAuthorityIsReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File notice = new File(app.getCacheDir(), "privacy.html");
        Files.write(notice.toPath(), "notice".getBytes(StandardCharsets.UTF_8));
        Uri uri = FileProvider.getUriForFile(app, "com.solvilix.speak.privacy.fileprovider", notice);
        assertEquals("content://com.solvilix.speak.privacy.fileprovider/cache/privacy.html", uri.toString());
        try (Cursor file = app.getContentResolver().query(uri, null, null, null, null)) {
            file.moveToFirst();
            // The size 6 is the UTF-8 byte length of "notice", the text written above.
            assertEquals("privacy.html 6", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                    + " " + file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
        // FileProvider derives the type from the .html extension of the served file.
        assertEquals("text/html", app.getContentResolver().getType(uri));
    }
}
