package com.solvilix.biz.common.cview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.solvilix.lib.anr.mt.MethodTrace;

/**
 * A standard AOSP {@link ImageView} that is able to adjust its view bounds properly.
 *
 */

public class AdjustViewBoundsImageView extends ImageView {
    boolean adjustViewBounds;

    public AdjustViewBoundsImageView(Context context) {
        super(context);
        MethodTrace.enter(17735);
        MethodTrace.exit(17735);
    }

    public AdjustViewBoundsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(17736);
        MethodTrace.exit(17736);
    }

    public AdjustViewBoundsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(17737);
        MethodTrace.exit(17737);
    }

    /**
     * The flag is kept locally so onMeasure can read it; the super call is still needed for the
     * platform's own handling.
     */
    @Override public void setAdjustViewBounds(boolean adjustViewBounds) {
        MethodTrace.enter(17738);
        this.adjustViewBounds = adjustViewBounds;
        super.setAdjustViewBounds(adjustViewBounds);
        MethodTrace.exit(17738);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(17739);
        Drawable d = getDrawable();
        if (d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            MethodTrace.exit(17739);
            return;
        }

        // Only one exactly-sized axis is handled here; the other is derived from the drawable's
        // intrinsic ratio.
        if (adjustViewBounds) {
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();

            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);

            if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
                // Height is limited to some size, we need to constraint the width based
                // on the height.
                int width = dw * heightSize / dh;

                if (hasPressDelayingParent()) {
                    // Inside a press-delaying (scrolling) parent the width is not clamped.
                    setMeasuredDimension(width, heightSize);
                } else {
                    // Outside a scrolling parent the width may not exceed the offered size, so the
                    // aspect ratio can break when the image is wide.
                    setMeasuredDimension(Math.min(width, widthSize), Math.min(heightSize, heightSize));
                }
            } else if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                // Width is limited to some size, we need to constraint the height based
                // on the width.
                int height = dh * widthSize / dw;

                if (hasPressDelayingParent()) {
                    // Inside a press-delaying (scrolling) parent the height is not clamped.
                    setMeasuredDimension(widthSize, height);
                } else {
                    // The height is capped at the offered size even when the height mode is
                    // UNSPECIFIED, where that size may be zero.
                    setMeasuredDimension(Math.min(widthSize, widthSize), Math.min(height, heightSize));
                }
            } else {
                // Either both width and height or neither width nor height is limited to
                // some size, deferred to the default measurement implementation.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        MethodTrace.exit(17739);
    }

    /**
     * Walks every ancestor, not just the direct parent, and stops at the first non-ViewGroup
     * parent.
     */
    public boolean hasPressDelayingParent() {
        MethodTrace.enter(17740);
        ViewParent parent = getParent();
        while (parent != null && parent instanceof ViewGroup) {
            if (((ViewGroup) parent).shouldDelayChildPressedState()) {
                MethodTrace.exit(17740);
                return true;
            }
            parent = parent.getParent();
        }
        MethodTrace.exit(17740);
        return false;
    }
}
