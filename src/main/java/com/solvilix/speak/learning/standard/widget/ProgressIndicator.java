/*
 * Draws a centred horizontal row of filled dots, one for each integer in data, with the integer
 * picking the dot's colour and size. setData copies a list in and invalidates. onDraw stretches
 * the gaps to fill the padded width up to maxSpacing, centres the row assuming one large dot, then
 * draws each dot from left to right.
 */
package com.solvilix.speak.learning.standard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.ArrayList;
import java.util.List;

public class ProgressIndicator extends View {
    private Paint paint;
    private int smallDotSize;
    private int largeDotSize;
    private int primaryColor;
    private int secondaryColor;
    private int inactiveColor;
    private int activeColor;
    private int dotSpacing;
    private int maxSpacing;
    /**
     * Holds a copy of the caller's list; it is never replaced, only cleared and refilled.
     */
    private List<Integer> data = new ArrayList<>();

    public ProgressIndicator(Context context) {
        super(context);
        MethodTrace.enter(7345);
        initResources();
        MethodTrace.exit(7345);
    }

    private void initResources() {
        MethodTrace.enter(7347);
        // The small and large dot sizes are diameters; maxSpacing caps the gap between dots.
        smallDotSize = (int) getContext().getResources().getDimension(R.dimen.width3);
        largeDotSize = (int) getContext().getResources().getDimension(R.dimen.width5);
        maxSpacing = (int) getContext().getResources().getDimension(R.dimen.width8);

        primaryColor = getContext().getResources().getColor(R.color.color_9dc_cyan);
        secondaryColor = getContext().getResources().getColor(R.color.color_fbb_red);
        inactiveColor = getContext().getResources().getColor(R.color.color_ddd_gray);
        activeColor = getContext().getResources().getColor(R.color.color_2c9_cyan);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        MethodTrace.exit(7347);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(7348);
        super.onDraw(canvas);
        // An empty list draws nothing.
        if ((data == null) || data.isEmpty()) {
            MethodTrace.exit(7348);
            return;
        }
        int drawableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int drawableHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // 如果元素够多，将间隙撑满可用宽度，但不超过最大间隙
        if (data.size() > 1) {
            // Five dots at 6 and 10 px in 300 px give (300 - (4*6 + 10)) / 4 = 66, capped by
            // maxSpacing. A single dot keeps the previous dotSpacing, which starts at 0. The value
            // goes negative when the dots are wider than the space.
            dotSpacing = (drawableWidth - ((data.size() - 1) * smallDotSize + largeDotSize)) / (data.size() - 1);
            dotSpacing = Math.min(dotSpacing, maxSpacing);
        }

        // 小标识及间隔 + 1个大标识
        int indicatorWidth = (data.size() - 1) * (smallDotSize + dotSpacing) + largeDotSize;

        // Centres the row assuming exactly one large dot: a spacing of 16 gives a width of
        // 4*(6+16)+10 = 98 and an offset of (300-98)/2 = 101 before padding.
        int offset = (drawableWidth - indicatorWidth) / 2;
        offset += getPaddingLeft();

        for (int i : data) {
            int offsetCenter = smallDotSize / 2 + offset;
            // Half the padded height, counted from the view's top edge.
            int y = drawableHeight / 2;

            int r;
            switch (i) {
                case 1:
                    paint.setColor(primaryColor);
                    r = smallDotSize;
                    break;
                case 2:
                    // Large dots shift so their centre lands at offset + largeDotSize/2.
                    offsetCenter += (largeDotSize - smallDotSize) / 2;
                    paint.setColor(activeColor);
                    r = largeDotSize;
                    break;
                case 3:
                    offsetCenter += (largeDotSize - smallDotSize) / 2;
                    paint.setColor(secondaryColor);
                    r = largeDotSize;
                    break;
                case 5:
                    paint.setColor(secondaryColor);
                    r = smallDotSize;
                    break;
                case 4:
                    paint.setColor(inactiveColor);
                    r = smallDotSize;
                    break;
                // Unknown codes draw a zero-radius circle and advance only by dotSpacing.
                default:
                    r = 0;
            }
            // r is a diameter; the cursor then moves past the dot and one gap.
            canvas.drawCircle(offsetCenter, y, r / 2, paint);
            offset += r;

            offset += dotSpacing;
        }
        MethodTrace.exit(7348);
    }

    /**
     * A null list is ignored and the current dots stay. invalidate is enough because the view's
     * size does not depend on data.
     */
    public void setData(List<Integer> data) {
        MethodTrace.enter(7349);
        if (data == null) {
            MethodTrace.exit(7349);
            return;
        }

        this.data.clear();
        this.data.addAll(data);

        invalidate();
        MethodTrace.exit(7349);
    }

    public ProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(7346);
        initResources();
        MethodTrace.exit(7346);
    }
}
