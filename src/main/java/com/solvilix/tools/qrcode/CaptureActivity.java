/*
 * Hosts the camera scanning screen and returns the scanned text to the caller. onCreate makes the
 * inactivity timer and light manager once, while each onResume builds a fresh CameraManager. The
 * camera then opens either at once, if the preview surface already exists, or from surfaceCreated
 * when the surface arrives. Opening the camera also creates the CaptureActivityHandler that drives
 * decoding; onPause stops that handler and closes the camera, and onDestroy shuts the timer down.
 * handleDecode is the exit: it returns the text with RESULT_OK or shows a message, and finishes
 * either way.
 */
package com.solvilix.tools.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.solvilix.tools.qrcode.camera.CameraManager;
import com.solvilix.tools.qrcode.decode.AmbientLightManager;
import com.solvilix.tools.qrcode.decode.CaptureActivityHandler;
import com.solvilix.tools.qrcode.decode.InactivityTimer;
import com.solvilix.tools.qrcode.view.ViewfinderView;

import java.io.IOException;
import java.util.Collection;

/**
 * This activity opens the camera and scans for a barcode. It draws a
 * viewfinder to help the user place the barcode correctly, and returns the
 * decoded text as the activity result.
 *
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Null until initCamera succeeds, and null again after onPause; other classes reach it through
     * getHandler().
     */
    private CaptureActivityHandler captureHandler;
    /**
     * Tracks whether the preview surface exists; it is kept across pause so onResume knows whether
     * to open the camera now or wait for surfaceCreated.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private CameraManager cameraManager;
    private ViewfinderView viewfinder;
    private AmbientLightManager ambientLightManager;
    private Collection<BarcodeFormat> decodeFormats;
    private String characterSet;

    public ViewfinderView getViewfinderView() {
        return viewfinder;
    }

    public Handler getHandler() {
        return captureHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tools_qrcode_activity_capture);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        ambientLightManager = new AmbientLightManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new CameraManager on every resume, since onPause closed the previous one.
        cameraManager = new CameraManager(getApplication());
        viewfinder = (ViewfinderView) findViewById(R.id.viewfinderView);
        viewfinder.setCameraManager(cameraManager);
        // Cleared so initCamera builds a handler bound to this resume's CameraManager.
        captureHandler = null;
        ambientLightManager.start(cameraManager);
        inactivityTimer.onResume();
        // Both are reset to null on each resume and nothing in this class assigns them otherwise,
        // so the handler always receives null for them.
        decodeFormats = null;
        characterSet = null;

        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();

        // Opening needs a surface: if one survived the pause, open now; otherwise register for
        // surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {

        // Decoding is stopped and the handler dropped before the camera is closed, undoing
        // initCamera in reverse order.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        ambientLightManager.stop();
        cameraManager.close();
        // If the surface never arrived, the callback added in onResume is removed so the next
        // onResume does not register it a second time.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Returns early when the camera is already open, so a second call does nothing.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            // A failed open leaves captureHandler null, so no decoding runs. A message is shown
            // and the activity finishes with no result set.
            cameraManager.open(surfaceHolder);
            // The handler is built only after open succeeds, and only if none exists yet for this
            // resume.
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet, cameraManager);
            }
        } catch (IOException ioe) {
            Toast.makeText(this, "Camera could not be opened!", Toast.LENGTH_SHORT).show();
            finish();
        } catch (RuntimeException e) {
            Toast.makeText(this, "Camera could not be opened!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void drawViewfinder() {
        viewfinder.drawViewfinder();
    }

    /**
     * A barcode has been decoded, so return its text as the activity result.
     *
     * @param rawResult The contents of the barcode.
     * @param barcode   The decoded bitmap; when null the scan is treated as failed.
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // A non-null bitmap marks a successful scan; the text goes into a Bundle under "result",
        // so the caller reads it from the returned Intent's extras.
        boolean fromLiveScan = barcode != null;
        if (fromLiveScan) {
            String result = rawResult.getText();
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            data.putExtras(bundle);
            setResult(RESULT_OK, data);
        } else {
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first callback opens the camera; the flag stops repeated calls from doing it
        // again.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Reset so the next onResume waits for a new surface rather than opening the camera on one
        // that is gone.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // do nothing
    }

}
