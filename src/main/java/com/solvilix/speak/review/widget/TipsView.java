/*
 * Fills a bubble shape in a fixed blue: a quarter ellipse curves from the bottom-left up to the
 * top-right, then the outline runs down the right edge into a small rounded bottom-right corner
 * and back along the bottom. The path is rebuilt from the current size on every draw.
 */
package com.solvilix.speak.review.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solvilix.speak.R;

/**
 * 顶级站使用到的气泡效果的view
 */
public class TipsView extends View {
    private Path path;
    private Paint paint;
    private int strokeWidth = 1;
    private int cornerSize = 0;

    public TipsView(Context context) {
        super(context);
        initPaint();
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(getContext().getResources().getColor(R.color.color_5af_blue));
        paint.setStrokeWidth(strokeWidth);
        // The corner size comes from a dimension resource, and the bottom-right arc spans a square
        // of that size.
        cornerSize = (int) getContext().getResources().getDimension(R.dimen.width5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        path.moveTo(width - strokeWidth, height - strokeWidth);
        // The oval is about twice the view's size, so its upper-left quarter spans the whole view:
        // with width 100, height 60 and stroke 1 it is (1, 1, 197, 118), and the arc runs from (1,
        // 59.5) up to (99, 1).
        RectF rectF = new RectF(strokeWidth, strokeWidth, (width - strokeWidth) * 2 - strokeWidth, (height - strokeWidth) * 2);
        path.arcTo(rectF, 180, 90, true);
        path.lineTo(width - strokeWidth, height - cornerSize / 2 + strokeWidth);
        RectF rightBottomRectF = new RectF(width - cornerSize, height - cornerSize, width - strokeWidth, height - strokeWidth);
        path.arcTo(rightBottomRectF, 0, 90, true);
        path.lineTo(strokeWidth, height - strokeWidth);
        path.close();
        canvas.drawPath(path, paint);
    }
}
