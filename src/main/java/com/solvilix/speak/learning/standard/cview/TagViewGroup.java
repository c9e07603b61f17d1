/*
 * Lays out child views left to right in rows, starting a new row whenever the next visible child
 * would cross the right padding edge. onMeasure measures the children and replays the same
 * wrapping test to total the row heights, then onLayout places each child at its measured size.
 * The two passes must keep the same test, or the measured height will not match the rows that get
 * drawn. Both passes skip GONE children and use the same gaps between neighbours and between rows.
 */
package com.solvilix.speak.learning.standard.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class TagViewGroup extends ViewGroup {
    private int verticalSpacing;   //vertical spacing
    private int horizontalSpacing; //horizontal spacing


    public TagViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MethodTrace.enter(7040);
        initSpacing();
        MethodTrace.exit(7040);
    }

    public TagViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(7039);
        initSpacing();
        MethodTrace.exit(7039);
    }

    public TagViewGroup(Context context) {
        super(context);
        MethodTrace.enter(7038);
        initSpacing();
        MethodTrace.exit(7038);
    }

    /**
     * Every constructor calls this, so both gaps come from the same dimension resource however the
     * view is created; the cast truncates the float dimension to whole pixels.
     */
    private void initSpacing() {
        MethodTrace.enter(7041);
        verticalSpacing = (int) getResources().getDimension(R.dimen.margin5);
        horizontalSpacing = (int) getResources().getDimension(R.dimen.margin5);
        MethodTrace.exit(7041);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        MethodTrace.enter(7043);
        int width = r - l;

        final int paddingLeft = getPaddingLeft();
        int childLeft = paddingLeft;

        int childTop = getPaddingTop();

        final int paddingRight = getPaddingRight();
        width -= paddingRight;
        final int paddingBottom = getPaddingBottom();

        final int childCount = getChildCount();
        int lineHeight = 0;

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            if (child.getVisibility() != GONE) {
                // A child that would end past the right content edge starts a new row at the left
                // padding. The row moves down by the tallest child of the finished row plus the
                // vertical gap, and this child's height starts the new row.
                if ((childLeft + childWidth) > width) {
                    childLeft = paddingLeft;
                    childTop += lineHeight + verticalSpacing;
                    lineHeight = childHeight;
                } else {
                    lineHeight = Math.max(lineHeight, childHeight);
                }

                child.layout(childLeft, childTop, childLeft + childWidth, childHeight + childTop);
                // Each child is followed by one horizontal gap. Example: content 100 wide, gap 10,
                // children 40, 40 and 30. The second child ends at 90 from the left padding and
                // fits, and the third would end at 130 and wraps.
                childLeft += childWidth + horizontalSpacing;
            }
        }

        MethodTrace.exit(7043);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(7042);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        final int childCount = getChildCount();
        int totalHeight = 0;  //height of the completed lines
        int lineHeight = 0;
        int wrapCount = 0;
        int lineWidth = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (child.getVisibility() != GONE) {
                // Like onLayout, this test leaves room for padding, so measure and layout wrap at
                // the same children.
                int tmpWidth = lineWidth + childWidth;
                // lineWidth already includes the gap after the previous child, so in the example
                // the third child gives 100 + 30 = 130 and wraps.
                if (tmpWidth > width - getPaddingLeft() - getPaddingRight()) {
                    // On a wrap the finished row's height and one vertical gap go into
                    // totalHeight, and the wrapped child opens the new row alone.
                    totalHeight += lineHeight + verticalSpacing;
                    wrapCount++;
                } else {
                    childHeight = Math.max(lineHeight, childHeight);
                    childWidth = tmpWidth;
                }
                lineWidth = childWidth + horizontalSpacing;
                lineHeight = childHeight;
            }
        }

        // The last row is still open after the loop, so its height is added here along with the
        // vertical padding.
        int measuredHeight = totalHeight + lineHeight + (getPaddingTop() + getPaddingBottom());
        //a single line only needs its own width, wrapped lines take the full width
        int measuredWidth = wrapCount == 0 ? lineWidth + (getPaddingLeft() + getPaddingRight()) : width;

        // With an EXACTLY spec the parent's size is used; in any other mode the computed content
        // size is reported as is.
        setMeasuredDimension(widthMode != MeasureSpec.EXACTLY ? measuredWidth : width,
                heightMode != MeasureSpec.EXACTLY ? measuredHeight : height);
        MethodTrace.exit(7042);
    }
}
