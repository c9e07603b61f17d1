/*
 * Draws a centred row of dots, one per page, with the selected page in the green paint and the
 * others in grey. setPageCount hides the view when there are fewer than two pages.
 * setSelectedIndex moves the highlight and redraws.
 */
package com.solvilix.biz.group.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solvilix.biz.R;

public class PageIndicator extends View {

    private int selectedIndex;
    private int pageCount = 0;
    private Paint selectedPaint;
    private Paint unselectedPaint;
    private int dotRadius;
    private int dotSpacing;

    /**
     * The three-argument constructor builds the paints and sizes; the others delegate to it.
     */
    public PageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The dot radius is 1.6 times the width1 dimension, truncated to whole pixels.
        dotRadius = (int) (1.6 * context.getResources().getDimension(R.dimen.width1));
        dotSpacing = (int) context.getResources().getDimension(R.dimen.padding1);

        int selectedColor = getResources().getColor(R.color.biz_group_color_298_green_186_green);
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(selectedColor);

        int unselectedColor = getResources().getColor(R.color.biz_group_color_999_gray);
        unselectedPaint = new Paint();
        unselectedPaint.setColor(unselectedColor);
        unselectedPaint.setAntiAlias(true);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicator(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: radius 4, spacing 2 and 3 pages give a total of (4 + 8) * 3 = 36, and the first
        // centre sits at (width - 36) / 2 + 4.
        int totalWidth = (dotRadius + dotSpacing * 4) * pageCount;
        int spacingLeft = (getWidth() - totalWidth) / 2;
        int y = getMeasuredHeight() / 2;
        int x = spacingLeft + dotRadius;

        for (int i = 0; i < pageCount; i++) {
            // An index outside 0 to pageCount - 1 highlights no dot.
            if (i == selectedIndex) {
                canvas.drawCircle(x, y, dotRadius, selectedPaint);
            } else {
                canvas.drawCircle(x, y, dotRadius, unselectedPaint);
            }
            // Centres step by one diameter plus four spacings, which is 16 pixels in the example
            // above.
            x += dotSpacing * 4 + dotRadius * 2;
        }
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        invalidate();
    }

    /**
     * No invalidate is called here, so if the visibility does not change, the dots redraw only on
     * a later invalidation.
     */
    public void setPageCount(int count) {
        this.pageCount = count;
        if (pageCount <= 1) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }
}
