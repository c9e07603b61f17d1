/*
 * Taps the first cell of ImageSelectActivity by calling onItemClick with position 0, then checks
 * the camera intent it starts for a result. The output extra must be a Uri with the content scheme
 * and the app's own authority, not a file path.
 */
package com.solvilix.biz.exam.assistant.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** The picker's first cell opens the camera, which writes the photo through the app's file provider. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectCameraTest {

    @Test
    public void theCameraCellOpensTheCameraWithAContentUri() {
        // External storage is marked mounted before the activity is created, which is the state
        // this test expects the camera cell to work in.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImageSelectActivity activity = Robolectric.buildActivity(ImageSelectActivity.class,
                ImageSelectActivity.newIntent(RuntimeEnvironment.getApplication(), 2)).setup().get();
        // The parent and view are passed as null and the id as 0, so the handler must rely on the
        // position alone.
        activity.onItemClick(null, null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.solvilix.speak", output.getAuthority());
    }
}
