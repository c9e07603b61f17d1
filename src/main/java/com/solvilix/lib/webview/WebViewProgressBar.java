/*
 * Custom view that draws a 5-pixel-high bar whose width is the given percentage of the view's own
 * width, repainting on each setProgress.
 */
package com.solvilix.lib.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.res.ColorIds;

public class WebViewProgressBar extends View {
    private Paint paint;
    /**
     * Starts at 1, so 1% of the width is drawn until setProgress is first called.
     */
    private int progress = 1;

    public WebViewProgressBar(Context context) {
        this(context, null);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width is in pixels; with STROKE style, the 5-pixel-high rect is drawn as a thick
        // outline.
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(context.getResources().getColor(ColorIds.color_209e85));
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses integer math: a width of 1080 and progress 37 give 1080*37/100 = 399 pixels.
        // Progress is not clamped here.
        canvas.drawRect(0, 0, getWidth() * progress / 100, 5, paint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
