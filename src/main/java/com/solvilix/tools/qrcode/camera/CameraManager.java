/*
 * Owns one camera from open to close, with every method synchronized on this instance so the
 * decode and UI threads can share it. open binds the preview to a SurfaceHolder; startPreview,
 * requestPreviewFrame and setTorch act only while a camera is held and do nothing otherwise.
 * getFramingRect gives the on-screen target square, and buildLuminanceSource wraps a frame for
 * ZXing.
 */
package com.solvilix.tools.qrcode.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Opens the back camera, runs its preview and hands single preview frames to a decode handler.
 */
public class CameraManager {
    private final Context context;
    private Camera camera;
    private Rect framingRect;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized void open(SurfaceHolder holder) throws IOException {
        // Camera.open opens the first back-facing camera and returns null when there is none.
        Camera theCamera = Camera.open();
        if (theCamera == null) {
            throw new IOException("no camera");
        }
        try {
            theCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // Releasing on failure frees the camera for the next open; the field stays null, so
            // isOpen stays false.
            theCamera.release();
            throw e;
        }
        camera = theCamera;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void close() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public synchronized void stopPreview() {
        if (camera != null) {
            // Clearing the one-shot callback first keeps a frame requested earlier from arriving
            // after the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        }
    }

    /** Sends the next preview frame to handler as message what, with the frame size in arg1/arg2. */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null) {
            // One-shot: each call delivers a single frame, so the receiver must ask again for the
            // next one.
            camera.setOneShotPreviewCallback((data, cam) -> {
                Camera.Size size = cam.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            });
        }
    }

    public synchronized void setTorch(boolean on) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    /** The square in the middle of the screen, 5/8 of its shorter side, where the code is aimed. */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Example, a 1080x1920 display: size 1080*5/8 = 675, left (1080-675)/2 = 202, top
            // (1920-675)/2 = 622. Computed on first use and kept after that.
            int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
            int left = (metrics.widthPixels - size) / 2;
            int top = (metrics.heightPixels - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Covers the whole frame, not just the framing square, reading its first width*height
        // bytes as luminance.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
