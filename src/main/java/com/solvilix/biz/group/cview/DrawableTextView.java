/*
 * Scales the compound drawables of a text view so none exceeds an optional maximum width or height
 * taken from styled attributes, keeping each drawable's aspect ratio. The constructors read the
 * two limits once. Only if at least one limit is positive do they resize the drawables that the
 * base constructor has already attached. Drawables set later through the normal setters are not
 * rescaled by this class.
 */
package com.solvilix.biz.group.cview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvilix.biz.R;

public class DrawableTextView extends TextView {

    /**
     * Pixel limits from the attributes. Each is -1 when its attribute is absent, and any value of
     * zero or less disables that limit.
     */
    private int maxDrawableWidth;
    private int maxDrawableHeight;

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public DrawableTextView(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray attributeArray = context.obtainStyledAttributes(
                attrs, R.styleable.DrawableTextView, defStyleAttr, defStyleRes);

        try {
            this.maxDrawableWidth = attributeArray.getDimensionPixelSize(
                    R.styleable.DrawableTextView_compoundDrawableWidth, -1);
            this.maxDrawableHeight = attributeArray.getDimensionPixelSize(
                    R.styleable.DrawableTextView_compoundDrawableHeight, -1);
        } finally {
            attributeArray.recycle();
        }

        // Skipped when neither limit is set, so the drawables keep the bounds they were attached
        // with.
        if (this.maxDrawableWidth > 0 || this.maxDrawableHeight > 0) {
            scaleCompoundDrawables();
        }
    }

    private void scaleCompoundDrawables() {
        Drawable[] compoundDrawables = getCompoundDrawables();
        for (Drawable drawable : compoundDrawables) {
            if (drawable != null) {
                Rect bounds = drawable.copyBounds();
                // Height-to-width ratio, used to derive the second side once one side is clamped.
                float ratio = (float) bounds.height() / (float) bounds.width();
                float newWidth = bounds.width();
                float newHeight = bounds.height();
                // Width is clamped first, then height, and the height check can shrink the width
                // again. Example: bounds of 100x50 with limits 40 and 15 give 40x20 after the
                // first step, then 30x15.
                if (this.maxDrawableWidth > 0 && newWidth > this.maxDrawableWidth) {
                    newWidth = this.maxDrawableWidth;
                    newHeight = ratio * newWidth;
                }

                if (this.maxDrawableHeight > 0 && newHeight > this.maxDrawableHeight) {
                    newHeight = this.maxDrawableHeight;
                    newWidth = newHeight / ratio;
                }

                // Only right and bottom move, so each drawable keeps its top-left corner.
                bounds.right = bounds.left + Math.round(newWidth);
                bounds.bottom = bounds.top + Math.round(newHeight);
                drawable.setBounds(bounds);
            }
        }

        // Reattaches the drawables in left, top, right, bottom order. This setter uses the bounds
        // just set instead of intrinsic sizes.
        setCompoundDrawables(
                compoundDrawables[0],
                compoundDrawables[1],
                compoundDrawables[2],
                compoundDrawables[3]);
    }

}
