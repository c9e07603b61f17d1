/*
 * SimpleFlowLayout does the measuring, and this class adds room for verticalSpacing and does all
 * placement itself. onMeasure and onLayout share one row rule through outerWidth: a visible child
 * starts a new row when the row already holds something and the child would run past the inner
 * width. Every child must carry MarginLayoutParams, since each size read casts to it.
 */
package com.solvilix.speak.misc.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.solvilix.biz.misc.cview.SimpleFlowLayout;

/**
 * A flow layout whose full rows are justified: the room left at a row's end is shared out between
 * its items, the last row stays left-aligned. Items whose JustifyLayoutParams gravity is
 * CENTER_VERTICAL (or CENTER) sit in the middle of their row's height.
 */
public class JustifyFlowLayout extends SimpleFlowLayout {

    public static class JustifyLayoutParams extends MarginLayoutParams {
        public int gravity = Gravity.NO_GRAVITY;
        /** Room kept after the item, before the next one on its row (a space between words). */
        public int spacing;

        public JustifyLayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private int verticalSpacing;

    public JustifyFlowLayout(Context context) {
        super(context);
    }

    public JustifyFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Room between rows, in pixels. */
    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is only added when there is spacing to add and the parent has not fixed the
        // height.
        if (verticalSpacing == 0 || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int rows = 0, used = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = outerWidth(child);
            // The first visible child always opens row one, and a child wider than the whole row
            // still gets a row of its own. Example: inner width 300 and outer widths 120, 120, 120
            // give 240 on row one; the third would make 360 > 300, so it opens row two.
            if (rows == 0 || (used > 0 && used + w > maxWidth)) {
                rows++;
                used = 0;
            }
            used += w;
        }
        if (rows > 1) {
            // Spacing goes only between rows, so two rows add one verticalSpacing. This matches
            // onLayout, where the spacing after the last row falls past the content.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + verticalSpacing * (rows - 1));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int start = 0, y = getPaddingTop();
        while (start < getChildCount()) {
            int end = start, used = 0, rowHeight = 0;
            // Stops at the first child that does not fit, so end is the first child of the next
            // row; GONE children in the range are passed over.
            for (; end < getChildCount(); end++) {
                View child = getChildAt(end);
                if (child.getVisibility() == GONE) continue;
                int w = outerWidth(child);
                if (used > 0 && used + w > maxWidth) break;
                used += w;
                rowHeight = Math.max(rowHeight, outerHeight(child));
            }
            int gaps = -1;
            for (int i = start; i < end; i++) if (getChildAt(i).getVisibility() != GONE) gaps++;
            // Leftover width is split by integer division over the gaps between visible items.
            // Width 300 with 240 used by 3 items adds 30 after each of the first two; any
            // remainder pixels stay at the right. The last row (end reached the child count) and
            // one-item rows get no extra.
            int extra = end < getChildCount() && gaps > 0 ? (maxWidth - used) / gaps : 0;
            int x = getPaddingLeft();
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int top = y + lp.topMargin;
                if (lp instanceof JustifyLayoutParams
                        && (((JustifyLayoutParams) lp).gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                    // rowHeight is the tallest outer height in the row, and centring splits the
                    // difference: a row 40 high and a child 20 high (with margins) puts the child
                    // 10 below the row top.
                    top = y + (rowHeight - outerHeight(child)) / 2 + lp.topMargin;
                }
                child.layout(x + lp.leftMargin, top, x + lp.leftMargin + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                // Steps past the child's margins and spacing, plus this row's share of the
                // leftover.
                x += outerWidth(child) + extra;
            }
            y += rowHeight + verticalSpacing;
            start = end;
        }
    }

    private static int outerWidth(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        // Spacing counts toward width, even for the last item on a row, so it takes part in
        // deciding where rows break.
        int spacing = lp instanceof JustifyLayoutParams ? ((JustifyLayoutParams) lp).spacing : 0;
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + spacing;
    }

    private static int outerHeight(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }
}
