/*
 * Drives CaptureActivity under Robolectric with the shadow camera. One test opens the camera
 * through surfaceCreated and draws a ZXing QR code into a grayscale preview frame. It pushes the
 * frame through the camera's preview callback and waits for the activity to finish with RESULT_OK
 * and the decoded text under "result". The other test calls handleDecode with no bitmap and
 * expects a cancelled finish with no result intent.
 */
package com.solvilix.tools.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /**
     * Checks the activity resolves through the package manager before building it through setup(),
     * so a missing declaration fails here.
     */
    private ActivityController<CaptureActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup();
    }

    @Test
    public void scannedFrameReturnsTheCodeText() throws Exception {
        CaptureActivity activity = open().get();
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        // Called by hand with the preview's holder so the camera manager opens the camera.
        activity.surfaceCreated(preview.getHolder());
        assertTrue(activity.getCameraManager().isOpen());

        int size = 240;
        BitMatrix matrix = new QRCodeWriter().encode("https://example.test/qr", BarcodeFormat.QR_CODE, size, size);
        // A 4:2:0 preview frame: 240 × 240 = 57,600 luma bytes plus half that again for chroma,
        // 86,400 in all. Only the luma plane is filled; the chroma bytes stay zero.
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row-major luma: dark modules become 0 and light ones 255, so index y × 240 + x
                // holds pixel (x, y).
                frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        // The camera manager's private "camera" field is read by reflection so its preview size
        // can be set.
        Field field = activity.getCameraManager().getClass().getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(activity.getCameraManager());
        Camera.Parameters parameters = camera.getParameters();
        // The preview size must match the 240 × 240 frame built above.
        parameters.setPreviewSize(size, size);
        camera.setParameters(parameters);
        // The shadow camera hands the frame to whatever preview callback is registered on it.
        shadowOf(camera).invokePreviewCallback(frame);

        // Polls up to 100 times, 20 ms apart (about 2 s), idling the main looper until the
        // activity finishes.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://example.test/qr", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void decodeWithoutBitmapFinishesWithNoResult() {
        CaptureActivity activity = open().get();
        // A result with null raw bytes and points, a null bitmap and a scale of 1.
        activity.handleDecode(new Result("text", null, null, BarcodeFormat.QR_CODE), null, 1f);
        assertTrue(activity.isFinishing());
        // Without a bitmap the activity finishes as cancelled and sets no result intent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
