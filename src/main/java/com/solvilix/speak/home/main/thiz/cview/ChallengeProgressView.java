/*
 * Draws a circular challenge progress ring: a grey track, a gradient arc for the completed share,
 * and a percentage label in the middle. setProgress takes an integer in units of one
 * ten-thousandth. It keeps the raw ratio for the label and a copy capped at 1 for the arc, then
 * invalidates. onDraw rotates the canvas for the ring only and restores it before drawing the
 * text, so the label is not rotated.
 */
package com.solvilix.speak.home.main.thiz.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.grammy.utils.TextFormatUtils;

public class ChallengeProgressView extends View {

    /**
     * These initializers run after the View super constructor returns, so getContext() is already
     * available.
     */
    private final int colorStart = ContextCompat.getColor(getContext(), R.color.color_f9bc60);
    private final int colorEnd = ContextCompat.getColor(getContext(), R.color.color_f98560);
    private final int trackColor = ContextCompat.getColor(getContext(), R.color.color_f2f2f2);
    private float textSize = getContext().getResources().getDimension(R.dimen.textsize10);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private float progress = 0f;
    /**
     * Uncapped ratio used only for the label. progress is the same value capped at 1 and drives
     * the arc.
     */
    private float rawProgress = 0f;
    private final RectF arcRect = new RectF();

    public ChallengeProgressView(Context context) {
        this(context, null);
    }

    public ChallengeProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChallengeProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(trackColor);

        progressPaint.setStyle(Paint.Style.STROKE);

        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_222222));
        textPaint.setTypeface(TypefaceCache.getTypeface(getContext(), "Oswald-Medium.otf"));
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        int center_x = getWidth() / 2;
        int center_y = getHeight() / 2;
        // Rotating by 270 degrees moves the arc's 0-degree start from the right side to the top.
        // The sweep gradient is drawn in the same rotated space, so it also starts at the top.
        canvas.rotate(270, center_x, center_y);

        int radius = Math.min(center_x, center_y);
        // For a 100x100 view: radius 50, stroke 10, and the drawing radius becomes 45, so the
        // stroke sits inside the bounds.
        int strokeWidth = radius / 5;
        radius = radius - strokeWidth / 2;

        arcRect.set(center_x - radius, center_y - radius,
                center_x + radius, center_y + radius);
        progressPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(center_x, center_y, radius, trackPaint);

        Shader progressShader =
                new SweepGradient(center_x, center_y, colorStart, colorEnd);
        progressPaint.setShader(progressShader);
        float sweepAngle = progress * 360f;
        // Below 10 degrees the arc is drawn from 0 with flat ends. Otherwise it starts at 10 with
        // round caps, so a sweep of 90 is drawn from 10 to 90 and a full ring sweeps 360 from 10.
        if (sweepAngle < 10) {
            progressPaint.setStrokeCap(Paint.Cap.BUTT);
            canvas.drawArc(arcRect, 0, sweepAngle, false, progressPaint);
        } else if (sweepAngle < 360) {
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawArc(arcRect, 10, sweepAngle - 10, false, progressPaint);
        } else {
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawArc(arcRect, 10, sweepAngle, false, progressPaint);
        }


        canvas.restore();

        // For example, 2500 gives a raw ratio of 0.25 for formatPercent, and 15000 gives 1.5,
        // which uses the integer format while the arc stays full.
        String text = rawProgress >= 1
                ? TextFormatUtils.formatPercentInteger(rawProgress)
                : TextFormatUtils.formatPercent(rawProgress);

        canvas.drawText(
                text,
                center_x - textPaint.measureText(text) / 2,
                center_y + textSize / 2,
                textPaint);
    }

    public void setProgress(int progress) {
        // For example, 5000 becomes 0.5, a half ring.
        this.rawProgress = progress / 10000f;
        this.progress = Math.min(this.rawProgress, 1f);
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        this.textPaint.setTextSize(textSize);
        invalidate();
    }
}
