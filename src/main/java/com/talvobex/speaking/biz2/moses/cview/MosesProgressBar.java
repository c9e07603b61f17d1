/*
 * Custom view that draws a horizontal progress bar. It paints a rounded background track across
 * the full width, then a rounded fill covering progress/max of that width, and optionally a
 * "progress/max" label near the right end. The constructor loads the three colors from color
 * resources. Each setter stores its value and calls invalidate, so onDraw repaints with the new
 * state.
 */
package com.talvobex.speaking.biz2.moses.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.talvobex.speaking.utils.AppContext;

import app.res2.ColorIds;
import app.res.ResourceIds;

public class MosesProgressBar extends View {

    /**
     * One anti-aliased TextPaint is reused for both rectangles and the label, with its color
     * switched before each draw call.
     */
    private final Paint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);



    private int progress = 0;
    private int max = 10;

    private int backgroundProgressColor = 0x14FAF6F5;

    private int progressColor = 0xFF14D79D;

    private int textColor = 0xFF14D79D;


    private boolean renderTextEnabled = true;

    public MosesProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        backgroundProgressColor = ContextCompat.getColor(context, ColorIds.color_FAF6F5_1fffffff);
        textColor = ContextCompat.getColor(context, ColorIds.color_18181a_e0ffffff);
        progressColor = ContextCompat.getColor(context, ColorIds.color_14D79D_14b191);
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * maximum progress
     * @param max 最大进度
     */
    public void setMax(int max) {
        // Rejecting zero keeps the division by max in onDraw from dividing by zero.
        if (max <= 0) {
            throw new IllegalArgumentException("max must be positive");
        }
        this.max = max;
        invalidate();
    }


    /**
     * progress
     * @param progress 实际的进度
     */
    public void setProgress(int progress) {
        // Only negative values are rejected.
        if (progress < 0) {
            throw new IllegalArgumentException("progress must not be negative");
        }
        this.progress = progress;
        invalidate();
    }

    /**
     * background progress color
     * @param color 背景色
     */
    public void setBackgroundProgressColor(int color) {
        backgroundProgressColor = color;
        invalidate();
    }

    /**
     * progress fill color.
     * @param color 填充色
     */
    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setRenderTextProgressEnable(boolean enable) {
        this.renderTextEnabled = enable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int percentage = progress;
        // Multiplies before dividing to keep precision. For example, progress 3, max 10 and width
        // 300 give 90px. A very large progress times width can overflow int.
        int progressWidth = (int) ((float) (percentage * w) / max);
        paint.setColor(backgroundProgressColor);
        // Both rounded rectangles use a 20px corner radius.
        canvas.drawRoundRect(
                0, 0, w, h,
                20, 20,
                paint);
        paint.setColor(progressColor);
        canvas.drawRoundRect(
                0, 0, progressWidth, h,
                20, 20,
                paint);
        if (!renderTextEnabled) {
            return;
        }
        paint.setColor(textColor);
        paint.setTextSize(AppContext.getDimenPixelSize(ResourceIds.textsize8));
        String text = String.format("%d/%d", percentage, max);
        // Right-aligns the label, leaving a 30px gap (1.5 × the 20px corner radius) from the right
        // edge.
        float x = w - paint.measureText(text) - 1.5f * 20;
        // Centers the text box vertically, then subtracts the negative ascent to reach the
        // baseline. For example, h=40, ascent=-12 and descent=4 give a height of 16 and a top of
        // 12, so y=24.
        float y = (h - (paint.descent() - paint.ascent())) / 2 - paint.ascent();
        canvas.drawText(text, x, y, paint);
    }
}
