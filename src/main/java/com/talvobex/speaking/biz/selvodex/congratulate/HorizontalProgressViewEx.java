/*
 * Horizontal bar drawn as a rounded track with a rounded fill whose width is progress divided by
 * maxProgress of the padded area. onSizeChanged sets the shared rect, and each setter stores its
 * value and invalidates so onDraw repaints with it. Progress starts at 0 and the maximum at 100.
 */
package com.talvobex.speaking.biz.selvodex.congratulate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.res2.ColorIds;

public class HorizontalProgressViewEx extends View {
    private final int backgroundColor;
    private float maxProgress;
    private final Paint paint;
    private final int progressColor;
    private float progress;

    /**
     * Padded content area set in onSizeChanged; it stays empty until the first size pass, so
     * nothing visible is drawn before then.
     */
    private final RectF rect;

    public HorizontalProgressViewEx(Context context) {
        this(context, null);
    }

    public float getMaxProgress() {
        return this.maxProgress;
    }

    public float getProgress() {
        return this.progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setColor(this.backgroundColor);
        RectF rectF = this.rect;
        // A corner radius of half the height gives fully round ends.
        canvas.drawRoundRect(rectF, rectF.height() / 2.0f, this.rect.height() / 2.0f, this.paint);
        // A maximum of zero draws only the track and avoids dividing by zero.
        if (this.maxProgress == 0.0f) {
            return;
        }
        // For example progress 30 of 100 on a 200 px wide track fills 60 px from the left edge.
        float ratio = this.progress / this.maxProgress;
        this.paint.setColor(this.progressColor);
        RectF rectF2 = this.rect;
        float left = rectF2.left;
        float top = rectF2.top;
        float fWidth = rectF2.width() * ratio;
        RectF rectF3 = this.rect;
        canvas.drawRoundRect(left, top, left + fWidth, rectF3.bottom, rectF3.height() / 2.0f, this.rect.height() / 2.0f, this.paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting by padding keeps the bar inside the view's padding.
        this.rect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Both colours are resolved once here into final fields, so they stay fixed for the view's
     * lifetime; the paint fills shapes with anti-aliasing.
     */
    public HorizontalProgressViewEx(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.progress = 0.0f;
        this.maxProgress = 100.0f;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.rect = new RectF();
        this.progressColor = ContextCompat.getColor(context, ColorIds.color_14cca7_14b191);
        this.backgroundColor = ContextCompat.getColor(context, ColorIds.color_f2f2f2_1affffff);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(1.0f);
        this.paint.setStyle(Paint.Style.FILL);
    }
}
