/*
 * A thin bar that fills its width from the left in proportion to a progress value from 0 to 100
 * and redraws each time the value is set.
 */
package com.solvilix.biz.common.cview.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solvilix.R;

/**
 * 用于WebView加载时的进度条
 */

public class WebViewProgressBar extends View {
    private Paint paint;
    /**
     * Starts at 1, so a visible bar shows a sliver before any real progress arrives.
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

        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(context.getResources().getColor(R.color.color_298_green_222_gray));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws a 5px-high strip using integer math: a 1080px-wide view at progress 37 fills
        // 39960/100 = 399px. Values above 100 would draw past the view's width.
        canvas.drawRect(0, 0, this.getWidth() * progress / 100, 5, paint);
    }
}
