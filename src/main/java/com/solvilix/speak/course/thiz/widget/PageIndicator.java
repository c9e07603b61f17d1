/*
 * Draws a row of page dots centred horizontally, filling the dot at selectedIndex with the
 * selected colour and the rest with grey. setPageCount sets how many dots there are and hides the
 * view when there is at most one page. setSelectedIndex moves the highlight and requests a redraw.
 */
package com.solvilix.speak.course.thiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class PageIndicator extends View {

    private Paint selectedPaint;
    private Paint unselectedPaint;

    private int dotRadius;
    private int dotSpacing;
    private int pageCount = 0;
    /**
     * Defaults to 0, so the first dot is highlighted until this is set; an index outside
     * 0..pageCount-1 highlights no dot.
     */
    private int selectedIndex;

    public PageIndicator(Context context) {
        super(context);
        MethodTrace.enter(2959);
        initPaints(context);
        MethodTrace.exit(2959);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(2960);
        initPaints(context);
        MethodTrace.exit(2960);
    }

    // Dot size and paints are set up here for every constructor.
    private void initPaints(Context context) {
        dotRadius = (int) (context.getResources().getDimension(R.dimen.width1) * 1.6);
        dotSpacing = (int) context.getResources().getDimension(R.dimen.padding1);

        int circleColor = getResources().getColor(R.color.color_2c9_green);
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(circleColor);

        int unselectedCircleColor = getResources().getColor(R.color.color_bebebe_gray);
        unselectedPaint = new Paint();
        unselectedPaint.setColor(unselectedCircleColor);
        unselectedPaint.setAntiAlias(true);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(2961);
        initPaints(context);
        MethodTrace.exit(2961);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(2962);
        super.onDraw(canvas);
        // The row width is estimated per dot from spacing and radius and centred in the view. For
        // example, radius 5, spacing 3 and three pages give size (12 + 5) * 3 = 51, with dot
        // centres 22 pixels apart.
        int size = (dotSpacing * 4 + dotRadius) * pageCount;
        int left = (getWidth() - size) / 2;
        int centerY = getMeasuredHeight() / 2;
        int centerX = left + dotRadius;
        for (int i = 0; i < pageCount; i++) {
            if (i == selectedIndex) {
                canvas.drawCircle(centerX, centerY, dotRadius, selectedPaint);
            } else {
                canvas.drawCircle(centerX, centerY, dotRadius, unselectedPaint);
            }
            centerX += dotRadius * 2 + dotSpacing * 4;
        }
        MethodTrace.exit(2962);
    }

    /**
     * Changes the count and visibility only; the explicit invalidate call is in setSelectedIndex.
     */
    public void setPageCount(int pageCount) {
        MethodTrace.enter(2964);
        this.pageCount = pageCount;
        if (pageCount <= 1) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        MethodTrace.exit(2964);
    }

    public void setSelectedIndex(int selectedIndex) {
        MethodTrace.enter(2963);
        this.selectedIndex = selectedIndex;
        invalidate();
        MethodTrace.exit(2963);
    }
}
