/*
 * Asks FileProvider for a content URI of an apk path under the cache directory, using the
 * authority SafeModeApkFileProvider builds from the context. The expected URI shows the authority
 * is the package name plus .sm.apk, and that the cache root is published as sm_apk_cache with the
 * file's relative path appended.
 */
package com.solvilix.biz.skeleton.splash.sm.reinstall;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SafeModeApkFileProviderTest {

    @Test
    public void sharesADownloadedApkUnderTheAuthorityTheCodeNames() {
        Context context = RuntimeEnvironment.getApplication();
        // Only the path is mapped; the test never creates the file.
        File apk = new File(context.getCacheDir(), "sm/app.apk");

        Uri uri = FileProvider.getUriForFile(context, SafeModeApkFileProvider.getSmApkAuthority(context), apk);

        assertEquals("content", uri.getScheme());
        // The authority is derived from the package name, so it follows the application id.
        assertEquals(context.getPackageName() + ".sm.apk", uri.getAuthority());
        assertEquals("/sm_apk_cache/sm/app.apk", uri.getPath());
    }
}
