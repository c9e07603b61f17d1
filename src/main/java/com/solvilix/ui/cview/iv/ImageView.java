/*
 * Gives the view a known image's aspect ratio: setImageSize stores the size and requests a layout,
 * and onMeasure keeps the superclass's measured width and replaces the height with one derived
 * from that ratio.
 */
package com.solvilix.ui.cview.iv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view the layouts declare for covers and icons.
 */
public class ImageView extends AppCompatImageView {
    public ImageView(Context context) {
        super(context);
    }

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int imageWidth;
    private int imageHeight;

    /**
     * The size of the image this view will show, so it takes the image's shape (at the width it
     * is given) before the image has loaded. A size of 0 leaves the view's own measuring.
     */
    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (imageWidth > 0 && imageHeight > 0) {
            int width = getMeasuredWidth();
            // The long cast keeps width * imageHeight from overflowing int; e.g. width 1080 with a
            // 400 by 300 image gives 1080 * 300 / 400 = 810, overriding the parent's height spec.
            setMeasuredDimension(width, (int) ((long) width * imageHeight / imageWidth));
        }
    }
}
