/*
 * Draws a one-line page counter: the current number in a larger paint at the centre, and the
 * previous and next numbers in a smaller paint on either side, each followed outward by three
 * shrinking dots. setNumber takes a zero-based index and stores the one-based number to show.
 * setTotalNumber gives the count that marks the last page. onDraw hides the left side on page 1
 * and the right side on the last page.
 */
package com.solvilix.biz.group.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solvilix.biz.R;

public class GroupBadgeProgressView extends View {
    private Paint currentPaint, otherPaint;
    private float circleSpacing;
    /**
     * previousNumber stays 0 until setNumber is called, and it is not drawn while currentNumber is
     * 1.
     */
    private int currentNumber, previousNumber, nextNumber;
    /**
     * Defaults to 0, so until it is set the next number is always drawn.
     */
    private int totalNumber;

    public GroupBadgeProgressView(Context context) {
        super(context);
        init();
    }

    public GroupBadgeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    private void init() {
        float textSize14 = getResources().getDimension(R.dimen.textsize14);
        float textSize12 = getResources().getDimension(R.dimen.textsize12);

        currentPaint = new Paint();
        currentPaint.setAntiAlias(true);
        currentPaint.setFakeBoldText(true);
        currentPaint.setTextSize(textSize14);
        currentPaint.setColor(getContext().getResources().getColor(R.color.color_base_text3));

        otherPaint = new Paint();
        otherPaint.setAntiAlias(true);
        otherPaint.setFakeBoldText(true);
        otherPaint.setTextSize(textSize12);
        otherPaint.setColor(getContext().getResources().getColor(R.color.color_base_text2));

        // Gap between a side number and the current number, and between successive dots.
        circleSpacing = getContext().getResources().getDimension(R.dimen.width5);

        currentNumber = 1;
        nextNumber = currentNumber + 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        RectF rectF = new RectF(0,0,getMeasuredWidth(),getMeasuredHeight());

        float currentWidth = currentPaint.measureText(String.valueOf(currentNumber));
        float previousWidth = otherPaint.measureText(String.valueOf(previousNumber));
        float nextWidth = otherPaint.measureText(String.valueOf(nextNumber));

        // Centres the text vertically; ascent is negative. With ascent -20 and descent 6 on a
        // 100-pixel canvas, the baseline is 50 + 7 = 57. All numbers use the current paint's
        // metrics, so they share one baseline.
        int baseline = (int) (canvas.getHeight() / 2 - ((currentPaint.descent() + currentPaint.ascent()) / 2));

        // The previous number ends one spacing left of the current number's left edge, and the
        // next one starts one spacing right of its right edge.
        float previousNumberLeft = rectF.centerX() - currentWidth / 2- circleSpacing - previousWidth;
        float nextNumberLeft = rectF.centerX() + currentWidth / 2 + circleSpacing;

        float centerY = rectF.centerY();

        canvas.drawText("" + currentNumber, rectF.centerX() - currentWidth / 2, baseline, currentPaint);

        if (currentNumber != 1) {
            canvas.drawText("" + previousNumber, previousNumberLeft, baseline, otherPaint);
            // Dots of radius 8, 6 and 4 pixels step outward from the number's left edge, one
            // spacing apart.
            canvas.drawCircle(previousNumberLeft-circleSpacing*1,centerY,8,otherPaint);
            canvas.drawCircle(previousNumberLeft-circleSpacing*2,centerY,6,otherPaint);
            canvas.drawCircle(previousNumberLeft-circleSpacing*3,centerY,4,otherPaint);

        }
        // Example: with setTotalNumber(5), setNumber(4) shows 5 and hides the next side.
        if (currentNumber != totalNumber) {
            canvas.drawText("" + nextNumber, nextNumberLeft, baseline, otherPaint);
            // On the right, the dots start after the next number's full width.
            canvas.drawCircle(nextNumberLeft+nextWidth+circleSpacing*1,centerY,8,otherPaint);
            canvas.drawCircle(nextNumberLeft+nextWidth+circleSpacing*2,centerY,6,otherPaint);
            canvas.drawCircle(nextNumberLeft+nextWidth+circleSpacing*3,centerY,4,otherPaint);
        }

    }

    public void setNumber(int number) {
        // Index 0 shows 1, with previous 0 and next 2.
        currentNumber = number+1;
        previousNumber = currentNumber-1;
        nextNumber = currentNumber+1;
        invalidate();
    }

    /**
     * Restores the first-page numbers but does not redraw, so the change appears on the next
     * invalidation.
     */
    public void reset() {
        currentNumber = 1;
        nextNumber = currentNumber+1;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }
}
