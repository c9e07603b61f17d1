/*
 * Text view that shows "progress/max" centred and draws a ring behind it. A round-capped arc
 * starts at the top and fills clockwise in proportion to progress over max. setProgress stores the
 * values, rebuilds the text and invalidates, so onDraw repaints the arc.
 */
package com.talvobex.speaking.biz.exam.topic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.solvilix.biz.common.utils.SpanBuilder;

import app.res.ResourceIds;

/**
 * 带有文字的圆环进度条
 */
public class CircleProgressBar extends AppCompatTextView {

    private int progress = 0;
    private int max = 0;
    private final Paint paint;
    private final int textPadding;

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        Resources resources = context.getResources();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(resources.getDimension(ResourceIds.width3));
        paint.setStyle(Paint.Style.STROKE);

        setTextColor(0xFF18181A);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(ResourceIds.width4));
        setTypeface(Typeface.DEFAULT_BOLD);
        textPadding = resources.getDimensionPixelSize(ResourceIds.width10);
        setGravity(Gravity.CENTER);

        // Starts at 0/100; the layout editor preview shows 50/100 instead.
        updateProgress(0, 100);
        if (isInEditMode()) {
            updateProgress(50, 100);
        }
    }

    private void updateProgress(int progress, int max) {
        this.progress = progress;
        this.max = max;
        // Builds the label as the progress number, "/" and max, e.g. "3/10".
        setText(new SpanBuilder(String.valueOf(progress))
                .size(textPadding)
                .append("/").append(String.valueOf(max))
                .build()
        );
    }

    public void setProgress(int progress, int max) {
        updateProgress(progress, max);
        // Invalidating is needed because the arc is drawn in onDraw, not by the text change.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Insets the radius by half the stroke plus 2px so the ring is not clipped. For example, a
        // 100x80 view with a 6px stroke gives margin 5, radius 35 and centre (50,40).
        int margin = (int) (paint.getStrokeWidth() / 2.0f) + 2;
        int radius = Math.min(w, h) / 2 - margin;
        int cx = w / 2;
        int cy = h / 2;
        paint.setColor(0x99FFFFFF);
        canvas.drawCircle(cx,cy,radius, paint);
        paint.setColor(0xFF14CCA7);
        // Skips the arc when progress or max is zero, which also avoids dividing by zero. The
        // sweep is integer math from -90 degrees (12 o'clock), e.g. 25 of 100 gives 25*360/100 =
        // 90 degrees.
        if (progress != 0 && max != 0) {
            canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, -90, progress * 360/ max, false, paint);
        }
    }
}
