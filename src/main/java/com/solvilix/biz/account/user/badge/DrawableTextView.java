/*
 * Draws a TextView whose compound drawables are shrunk to an optional maximum width and height
 * from the DrawableTextView styleable. Each constructor runs its super constructor first, so
 * drawables declared in XML already exist. loadAttributes then reads both limits and calls
 * scaleCompoundDrawables only when at least one limit is positive, and scaling keeps each
 * drawable's aspect ratio.
 */
package com.solvilix.biz.account.user.badge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvilix.biz.account.user.R;

public class DrawableTextView extends TextView {

    /**
     * Width limit in pixels; -1 when the attribute is unset, and zero or below turns the limit
     * off.
     */
    private int compoundDrawableWidth;
    private int compoundDrawableHeight;

    public DrawableTextView(Context context) {
        super(context);
        loadAttributes(context, null, 0, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs, defStyleAttr, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Values come from attrs, then defStyleAttr, then defStyleRes; the finally block recycles
        // the array even if a read throws.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView, defStyleAttr, defStyleRes);
        try {
            compoundDrawableWidth = array.getDimensionPixelSize(R.styleable.DrawableTextView_compoundDrawableWidth, -1);
            compoundDrawableHeight = array.getDimensionPixelSize(R.styleable.DrawableTextView_compoundDrawableHeight, -1);
        } finally {
            array.recycle();
        }
        if (compoundDrawableWidth > 0 || compoundDrawableHeight > 0) {
            scaleCompoundDrawables();
        }
    }

    private void scaleCompoundDrawables() {
        Drawable[] drawables = getCompoundDrawables();
        for (Drawable topDrawable : drawables) {
            if (topDrawable != null) {
                Rect bounds = topDrawable.copyBounds();
                float ratio = bounds.height() / (float) (bounds.width());
                float newWidth = (float) bounds.width();
                float newHeight = (float) bounds.height();
                // A side is only ever reduced. Example: 100x50 bounds (ratio 0.5) with a width
                // limit of 40 become 40x20; a height limit of 10 then makes them 10 high and
                // 10/0.5 = 20 wide.
                if (compoundDrawableWidth > 0 && newWidth > compoundDrawableWidth) {
                    newWidth = compoundDrawableWidth;
                    newHeight = newWidth * ratio;
                }
                if (compoundDrawableHeight > 0 && newHeight > compoundDrawableHeight) {
                    newHeight = compoundDrawableHeight;
                    newWidth = newHeight / ratio;
                }
                bounds.right = bounds.left + Math.round(newWidth);
                bounds.bottom = bounds.top + Math.round(newHeight);
                topDrawable.setBounds(bounds);
            }
        }

        // Setting the four drawables (left, top, right, bottom) again makes the view use their new
        // bounds, because setCompoundDrawables keeps each drawable's own bounds.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
