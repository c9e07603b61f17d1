/*
 * Linear layout that insets its content by one tenth of the screen width on each side and forces
 * every child to eight tenths of that width, with vertical padding from an optional attribute.
 */
package com.solvilix.biz.group.cview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.solvilix.biz.R;

public class GalleryLayout extends LinearLayout {

    private int screenWidth;
    private int screenHeight;
    private int itemPadding;

    /**
     * This constructor passes no attributes, so item padding defaults to 0.
     */
    public GalleryLayout(Context context) {
        this(context, null);
    }

    public GalleryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Screen size is read once here, so later changes such as rotation do not update it.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;

        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.GalleryLayout);
        try {
            this.itemPadding = (int) attributeArray.getDimension(R.styleable.GalleryLayout_item_padding, 0);
        } finally {
            attributeArray.recycle();
        }
        // Example: on a 1080-pixel-wide screen each side gets 108 pixels. That leaves 864 pixels,
        // which is exactly the width each child receives in onMeasure.
        setPadding( screenWidth/10,  itemPadding, screenWidth/10,  itemPadding);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child must carry LinearLayout parameters, or this cast fails. Widths are
            // rewritten before each measure pass.
            LinearLayout.LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
            params.width = screenWidth * 8 / 10;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
