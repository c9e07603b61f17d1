/*
 * Checks that installing a downloaded APK starts a view activity whose data is a content URI from
 * the update file provider, not a file path. The file is created in the helper's download
 * directory, because the URI names that file under the update_apk path.
 */
package com.solvilix.core.appupdate;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ApkInstallerTest {

    @Test
    public void opensTheDownloadedApkThroughTheUpdateFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(ApkFileHelper.INSTANCE.getDownloadDir(app), "speak_1.apk");
        // The file only has to exist. The assertions look only at the started intent, so an empty
        // file is enough.
        apk.createNewFile();

        ApkInstaller.INSTANCE.install(app, apk);

        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content://com.solvilix.speak.core.appupdate.fileprovider/update_apk/speak_1.apk",
            intent.getData().toString());
    }
}
