/*
 * Draws a horizontal row of equal dots and colours a leading share of them to show progress
 * against a maximum. The constructor reads max from XML and fixes the colours and the dot size and
 * gap. computeDotLayout works out how many dots fit the padded width whenever measurement or size
 * changes. updateFilledCount turns progress/max into a filled-dot count and is rerun by both
 * setters. onDraw only walks these cached counts, so they must be recomputed before each
 * invalidate.
 */
package com.solvilix.biz.common.cview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import screen.ScreenUtils;

import com.solvilix.base.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class CircleProgressBar extends View {
    /**
     * Upper bound for progress, read from the max XML attribute with a default of 20 and
     * replaceable through setMax.
     */
    private int max;
    private float progress;

    private final int backgroundColor;
    private final int progressColor;

    /**
     * dotRadius and dotGap are 2dp and 3dp, converted to pixels once; drawRadius is copied from
     * dotRadius in computeDotLayout.
     */
    private final int dotRadius;
    private final int dotGap;

    private int dotCount;
    private float drawRadius;
    private int filledCount;

    private Paint paint;

    public CircleProgressBar(Context context) {
        this(context, null, 0);
        MethodTrace.enter(30192);
        MethodTrace.exit(30192);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        MethodTrace.enter(30193);
        MethodTrace.exit(30193);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(30194);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        max = ta.getInt(R.styleable.CircleProgressBar_max, 20);

        progressColor = context.getResources().getColor(R.color.color_298_green_186_green);
        backgroundColor = context.getResources().getColor(R.color.color_base_text1);
        dotRadius = ScreenUtils.dpToPx(context, 2.0F);
        dotGap = ScreenUtils.dpToPx(context, 3.0F);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        MethodTrace.exit(30194);
    }

    private void computeDotLayout() {
        MethodTrace.enter(30196);
        int canvasWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int totalWidth = dotGap + dotRadius * 2;
        // Adding one gap back allows for the last dot having no gap after it, since n dots need
        // n*(2r+gap) - gap pixels. With a 2px radius, a 3px gap and 160px of content width,
        // (160+3)/7 = 23 dots.
        dotCount = (canvasWidth + dotGap) / totalWidth;
        drawRadius = dotRadius;
        updateFilledCount();
        MethodTrace.exit(30196);
    }

    private void updateFilledCount() {
        MethodTrace.enter(30197);
        float percent = progress * 1f / max;
        // Only a zero ratio shows no dots, and any other value fills at least one. With 23 dots,
        // progress 5 of 20 gives 5.75, truncated to 5, while progress 0.5 gives 0.575, truncated
        // to 0 and then raised to 1.
        if (percent == 0) {
            filledCount = 0;
        } else {
            int count = (int) (dotCount * percent);
            count = Math.max(1, count);
            filledCount = count;
        }
        MethodTrace.exit(30197);
    }

    public int getMax() {
        MethodTrace.enter(30200);
        int i = max;
        MethodTrace.exit(30200);
        return i;
    }

    public float getProgress() {
        MethodTrace.enter(30202);
        float value = progress;
        MethodTrace.exit(30202);
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(30199);
        super.onDraw(canvas);
        // Dots are centred on the vertical middle, with integer division of the height. The first
        // centre sits one radius inside the left padding and each next one is a diameter plus a
        // gap further on. A filledCount above dotCount simply colours every dot.
        float y = getHeight() / 2;
        float x = getPaddingLeft() + drawRadius;

        for (int i = 0; i < dotCount; i++) {
            if (i < filledCount) {
                paint.setColor(progressColor);
            } else {
                paint.setColor(backgroundColor);
            }
            canvas.drawCircle(x, y, drawRadius, paint);
            x += drawRadius * 2 + dotGap;
        }
        MethodTrace.exit(30199);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(30195);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;

        // Any mode other than EXACTLY, AT_MOST included, falls back to 160dp wide. The fallback
        // height is one dot diameter plus the vertical padding.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = ScreenUtils.dpToPx(getContext(), 160.0F);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = dotRadius * 2 + getPaddingBottom() + getPaddingTop();
        }

        // computeDotLayout reads getWidth(), which still holds the size from the previous layout,
        // not the width chosen here; onSizeChanged recomputes the layout once the new size is
        // applied.
        computeDotLayout();
        setMeasuredDimension(width, height);
        MethodTrace.exit(30195);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        MethodTrace.enter(30198);
        if (w != oldw || h != oldh) {
            computeDotLayout();
            invalidate();
        }
        MethodTrace.exit(30198);
    }

    /**
     * Both setters recompute only the filled count and redraw, while dotCount stays as the last
     * layout left it.
     */
    public void setMax(int max) {
        MethodTrace.enter(30201);
        this.max = max;
        updateFilledCount();
        invalidate();
        MethodTrace.exit(30201);
    }

    public void setProgress(float progress) {
        MethodTrace.enter(30203);
        this.progress = progress;
        updateFilledCount();
        invalidate();
        MethodTrace.exit(30203);
    }
}
