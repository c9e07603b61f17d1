/*
 * Places children left to right and wraps to a new row when the next child would overflow the
 * width inside the padding. A gap taken from dimension margin5 goes between children and between
 * rows. onMeasure runs the wrap to find the height, and the width when it is not exact. onLayout
 * repeats the same wrap test to place each child, so the two passes agree as long as the laid-out
 * width equals the measured width. GONE children take no space in either pass.
 */
package com.solvilix.speak.review.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solvilix.speak.R;

public class TagViewGroup extends ViewGroup {
    private int verticalSpacing;

    private int horizontalSpacing;

    public TagViewGroup(Context context) {
        super(context);
        initSpacing();
    }

    public TagViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpacing();
    }

    public TagViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSpacing();
    }

    private void initSpacing() {
        this.horizontalSpacing = (int) getResources().getDimension(R.dimen.margin5);
        this.verticalSpacing = (int) getResources().getDimension(R.dimen.margin5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);

        int sizeW = MeasureSpec.getSize(widthMeasureSpec);
        int sizeH = MeasureSpec.getSize(heightMeasureSpec);

        // Each child is measured with this group's own specs before the loop reads its measured
        // size.
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);

        int cw = 0;
        int ch = 0;
        int lw = 0;
        int lh = 0;
        // height of the rows already completed, and how many times a row was wrapped
        int totalHeight = 0;
        int lineBreaks = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            cw = child.getMeasuredWidth();
            ch = child.getMeasuredHeight();

            if (child.getVisibility() == GONE) {
                continue;
            }

            // lw already includes a trailing gap after each child. Example with 100 inside the
            // padding and a gap of 10: widths 40 and 40 give lw of 50, then 100. A third child of
            // 30 needs 130, which is more than 100, so it starts a new row and lw becomes 40.
            if (lw + cw > sizeW - getPaddingLeft() - getPaddingRight()) {
                // lh holds the tallest child of the finished row. That height plus one vertical
                // gap is added to the total, and the new row starts with this child's height.
                totalHeight += lh + verticalSpacing;
                lineBreaks++;
                lh = ch;
                lw = 0;
            } else {
                lh = Math.max(lh, ch);
            }

            lw += cw + horizontalSpacing;
        }

        // The last row has no gap after it, so only its height plus the top and bottom padding are
        // added.
        totalHeight += lh + getPaddingTop() + getPaddingBottom();

        int finalWidth = 0;
        int finalHeight = 0;
        if (modeW == MeasureSpec.EXACTLY) {
            finalWidth = sizeW;
        } else {
            // With a single row the width shrinks to the content, which includes the gap after the
            // last child. Once any row has wrapped, the full offered size is used.
            if (lineBreaks == 0) {
                finalWidth = getPaddingLeft() + getPaddingRight() + lw;
            } else {
                finalWidth = sizeW;
            }
        }

        if (modeH == MeasureSpec.EXACTLY) {
            finalHeight = sizeH;
        } else {
            finalHeight = totalHeight;
        }

        setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int startX = getPaddingLeft();
        // endX is the right edge of the content area in local coordinates, so startX + lw + cw >
        // endX is the same test as onMeasure's lw + cw > width minus padding.
        int endX = r - l - getPaddingRight();

        int startY = getPaddingTop();
        int endY = b - t - getPaddingBottom();

        int cw = 0;
        int ch = 0;
        int lw = 0;
        int lh = 0;
        int rowHeight = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            cw = child.getMeasuredWidth();
            ch = child.getMeasuredHeight();

            if (child.getVisibility() == GONE) {
                continue;
            }

            if (startX + lw + cw > endX) {
                // Here lh builds up the top offset of the current row, unlike onMeasure where it
                // is the row height. rowHeight takes that role in this pass.
                lh += rowHeight + verticalSpacing;
                lw = 0;
                rowHeight = ch;
            } else {
                rowHeight = Math.max(rowHeight, ch);
            }

            int left = startX + lw;
            int top = startY + lh;
            int right = left + cw;
            int bottom = top + ch;

            child.layout(left, top, right, bottom);

            lw += cw + horizontalSpacing;
        }
    }
}
