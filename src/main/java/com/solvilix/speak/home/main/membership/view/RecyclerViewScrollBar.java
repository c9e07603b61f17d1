/*
 * Hand-drawn horizontal scroll indicator. A rounded track fills the whole view, and a rounded
 * thumb is drawn over it from fractions set through setScrollPosition. Callers pass the thumb's
 * width and left edge as fractions of the view width, and each call triggers a redraw. When the
 * thumb would cover the full width, the bar draws nothing.
 */
package com.solvilix.speak.home.main.membership.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solvilix.speak.R;

public class RecyclerViewScrollBar extends View {

    private Paint trackPaint;

    private Paint thumbPaint;

    private float scrollRatio;

    private float scrollOffset;

    /**
     * Corner radius in whole pixels, truncated from the dimension. Field initializers run after
     * super(), so getContext() is already available here.
     */
    private final int cornerRadius = (int) getContext().getResources().getDimension(R.dimen.width2);

    public RecyclerViewScrollBar(Context context) {
        this(context, null);
    }

    public RecyclerViewScrollBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewScrollBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final int trackColor = ContextCompat.getColor(getContext(), R.color.color_f0f0f0);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.FILL);

        final int thumbColor = ContextCompat.getColor(getContext(), R.color.color_ddb778);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param scrollRatio  thumb width as a fraction of the view width
     * @param scrollOffset thumb left edge as a fraction of the view width
     */
    public void setScrollPosition(float scrollRatio, float scrollOffset) {
        this.scrollRatio = scrollRatio;
        this.scrollOffset = scrollOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A ratio of 1 or more means all content fits, so neither track nor thumb is drawn. Before
        // the first setScrollPosition the ratio is 0, which draws the track with a zero-width
        // thumb.
        if (scrollRatio >= 1) {
            return;
        }

        int width = getWidth();
        int height = getHeight();

        canvas.drawRoundRect(0, 0, width, height, cornerRadius, cornerRadius, trackPaint);
        // Both values are truncated to whole pixels: with width 200, ratio 0.25 and offset 0.5,
        // the thumb spans 100 to 150.
        int thumbWidth = (int) (getWidth() * scrollRatio);
        int thumbLeft = (int) (scrollOffset * width);
        canvas.drawRoundRect(
                thumbLeft, 0, thumbLeft + thumbWidth, height, cornerRadius, cornerRadius, thumbPaint);
    }
}
