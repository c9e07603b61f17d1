/*
 * Draws a filled circular dot with an optional ring around it, centred in the padded content area
 * and sized to the shorter side of that area. Colours and ring width come from XML attributes at
 * construction and from the public setters later, and each setter stores its value and requests a
 * redraw. A single Paint is shared by both circles, and onDraw sets its colour and style before
 * each circle, so what applyPaint left in it does not affect the drawn result.
 */
package com.solvilix.speak.home.plan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import screen.ScreenUtils;

public class DotView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @ColorInt
    private int strokeColor = 0xFFFFFFFF;

    @ColorInt
    private int dotColor = 0xFFFF0000;

    /**
     * Ring width in pixels; initView replaces this value with 4dp before any XML attribute is
     * read.
     */
    private float strokeWidth = 6f;

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void loadAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Indices 0, 1 and 2 are positions in the DotView styleable array, so reordering that
        // declaration remaps which attribute feeds which field. An absent attribute keeps the
        // current value, and a negative width is clamped to 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DotView);
        try {
            strokeColor = typedArray.getColor(1, strokeColor);
            dotColor = typedArray.getColor(0, dotColor);
            strokeWidth = typedArray.getDimension(2, strokeWidth);
            strokeWidth = Math.max(0, strokeWidth);
        } finally {
            // Done in finally so the array is recycled even if one of the reads throws.
            typedArray.recycle();
        }
    }

    private void applyPaint() {
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(dotColor);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        // Set before loadAttributes so that an XML width overrides this 4dp default.
        strokeWidth = ScreenUtils.dpToPx(context, 4.0F);
        paint.setStyle(Paint.Style.FILL);
        loadAttributes(context, attrs);
        applyPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final int right = getWidth() - getPaddingRight();
        final int bottom = getHeight() - getPaddingBottom();
        final int availableWidth = Math.max(0, right - left);
        final int availableHeight = Math.max(0, bottom - top);
        if (availableWidth <= 0 || availableHeight <= 0) {
            return;
        }
        final float cx = (left + right) / 2f;
        final float cy = (top + bottom) / 2f;
        // Example: 20×20 px, no padding, strokeWidth 4 gives rOuter 10, rInner 6 and rStroke 8; a
        // 4 px stroke centred on radius 8 covers radii 6 to 10, so the ring and the dot meet with
        // no gap.
        final float rOuter = Math.min(availableWidth, availableHeight) / 2f;
        final float rInner = Math.max(0, rOuter - strokeWidth);
        final float rStroke = rOuter - strokeWidth / 2f;
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        // The ring is skipped for zero width or a transparent colour, but rInner still shrinks by
        // strokeWidth, so that outer band stays empty.
        if (strokeWidth > 0 && rStroke > 0 && strokeColor != android.graphics.Color.TRANSPARENT) {
            canvas.drawCircle(cx, cy, rStroke, paint);
        }
        paint.setColor(dotColor);
        paint.setStyle(Paint.Style.FILL);
        if (rInner > 0) {
            canvas.drawCircle(cx, cy, rInner, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Gives the view no content size of its own: an EXACTLY dimension takes the offered size,
        // while AT_MOST (capped by its limit) and UNSPECIFIED measure to the padding alone, which
        // leaves an empty content area that onDraw skips.
        final int wMode = MeasureSpec.getMode(widthMeasureSpec);
        final int hMode = MeasureSpec.getMode(heightMeasureSpec);
        final int wSize = MeasureSpec.getSize(widthMeasureSpec);
        final int hSize = MeasureSpec.getSize(heightMeasureSpec);
        final int wPadding = getPaddingLeft() + getPaddingRight();
        final int hPadding = getPaddingTop() + getPaddingBottom();
        int wSpec = wPadding;
        int hSpec = hPadding;
        if (wMode == MeasureSpec.EXACTLY) {
            wSpec = wSize;
        }
        if (hMode == MeasureSpec.EXACTLY) {
            hSpec = hSize;
        }
        if (wMode == MeasureSpec.AT_MOST) {
            wSpec = Math.min(wSize, wPadding);
        }
        if (hMode == MeasureSpec.AT_MOST) {
            hSpec = Math.min(hSize, hPadding);
        }
        setMeasuredDimension(wSpec, hSpec);
    }

    /**
     * The setters only invalidate and never request layout, because onMeasure does not read
     * colours or the ring width.
     */
    public void setDotColor(@ColorInt int color) {
        dotColor = color;
        applyPaint();
        invalidate();
    }

    public void setStrokeColor(@ColorInt int color) {
        strokeColor = color;
        applyPaint();
        invalidate();
    }

    public void setStrokeWidthPx(float widthPx) {
        strokeWidth = Math.max(0, widthPx);
        applyPaint();
        invalidate();
    }

}
