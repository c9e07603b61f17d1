/*
 * Dims everything around the square from CameraManager.getFramingRect and outlines that square in
 * green. Nothing is drawn until setCameraManager gives it a manager, and drawViewfinder asks for a
 * redraw.
 */
package com.solvilix.tools.qrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.solvilix.tools.qrcode.camera.CameraManager;

/**
 * Darkens the preview outside the framing square and outlines the square, so the user knows where
 * to hold the code.
 */
public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        // Black at alpha 0x60 fills four bands around the square: full-width strips above and
        // below it, and strips left and right at its height.
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
        // The 4-pixel stroke is centred on the edges, so half of it falls inside the square.
        canvas.drawRect(frame, paint);
    }
}
