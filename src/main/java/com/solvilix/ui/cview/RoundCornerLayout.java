/*
 * Fills the area behind a FrameLayout's children with a rounded rectangle whose corner radius is
 * half the view's height. The colour comes from an XML attribute, light grey by default, or from
 * setCornerColor. The rectangle is resized in onSizeChanged and painted in onDraw.
 */
package com.solvilix.ui.cview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.lib.anr.mt.MethodTrace;

/**
 * Layout with round corner background.
 */
public class RoundCornerLayout extends FrameLayout {

    private int cornerColor;

    private RectF bounds = new RectF();

    private Paint cornerPaint = new Paint();
    public RoundCornerLayout(@NonNull Context context) {
        this(context, null);
        MethodTrace.enter(49556);
        MethodTrace.exit(49556);

    }

    public RoundCornerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(49557);
        final Resources resources = getResources();
        TypedArray ta = resources.obtainAttributes(attrs, R.styleable.cview_RoundCornerLayout);
        this.cornerColor = ta.getColor(R.styleable.cview_RoundCornerLayout_cview_roundCornerColor, Color.LTGRAY);
        ta.recycle();
        cornerPaint = new Paint();
        cornerPaint.setDither(true);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStrokeWidth(0);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setColor(cornerColor);
        // A FrameLayout skips onDraw by default, so without this call the rounded background would
        // never be painted.
        setWillNotDraw(false);
        MethodTrace.exit(49557);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(49560);
        // Half the height gives semicircular ends, e.g. a 200 x 60 view gets radius 30.
        float r = bounds.height() / 2;
        canvas.drawRoundRect(bounds, r, r, cornerPaint);
        super.onDraw(canvas);
        MethodTrace.exit(49560);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        MethodTrace.enter(49558);
        super.onSizeChanged(w, h, oldw, oldh);
        // bounds starts empty, so nothing is painted until the first size change fills it.
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        MethodTrace.exit(49558);

    }

    /**
     * Updates both the stored colour and the paint, then redraws; bounds stay as they are since
     * the size does not change.
     */
    public void setCornerColor(int color) {
        MethodTrace.enter(49559);
        this.cornerColor = color;
        cornerPaint.setColor(color);
        invalidate();
        MethodTrace.exit(49559);

    }
}
