/*
 * Draws a centred row of dots, one per integer in the level list, and each value picks the dot's
 * colour and size. Levels 1, 4 and 5 draw a small dot in cyan, gray or red, while 2 and 3 draw a
 * larger dot in blue or red. setData copies the list and redraws, and onDraw works out the gap
 * between dots on each draw.
 */
package com.solvilix.speak.review.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solvilix.speak.R;

import java.util.ArrayList;
import java.util.List;

public class ProgressIndicator extends View {

    private List<Integer> levels = new ArrayList<>();

    private Paint paint;
    private int barWidth;
    private int selectedWidth;
    private int spacing;
    private int maxSpacing;

    private int primaryColor;
    private int redColor;
    private int grayColor;
    private int blueColor;

    public ProgressIndicator(Context context) {
        super(context);
        init();
    }

    public ProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        barWidth = (int)(getContext().getResources().getDimension(R.dimen.width3));
        selectedWidth = (int)(getContext().getResources().getDimension(R.dimen.width5));
        maxSpacing = (int)getContext().getResources().getDimension(R.dimen.width8);
        primaryColor = getContext().getResources().getColor(R.color.color_9dc_cyan);
        redColor = getContext().getResources().getColor(R.color.color_fbb_red);
        grayColor = getContext().getResources().getColor(R.color.color_ddd_gray);
        blueColor = getContext().getResources().getColor(R.color.color_2c9_cyan);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(levels == null || levels.isEmpty()) {
            return;
        }

        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        if(levels.size() > 1) {
            // The gap splits the width left after one large dot and the small ones, then is capped
            // at maxSpacing. A 200 px width with 5 levels, 6 px dots and a 10 px large dot gives
            // (200 - 34) / 4 = 41 before the cap. With a single level the gap keeps its last
            // value, which is 0 at first.
            spacing = (w - ((levels.size() - 1) * barWidth + selectedWidth)) / (levels.size() - 1);
            spacing = Math.min(spacing, maxSpacing);
        }

        // oriSpace is the row width counting one large dot, and ws is the start x that centres the
        // row inside the padding.
        int oriSpace = ((levels.size() - 1) * (barWidth + spacing) + selectedWidth);
        int ws = (w - oriSpace) / 2 + getPaddingLeft();
        for(Integer level : levels) {
            // l is the dot's centre. Large dots shift right by half the size difference so they
            // stay centred in their wider slot.
            int l = ws + barWidth / 2;
            int t = h / 2;
            int r = 0;
            // A level outside 1 to 5 leaves r at 0, which draws a zero-radius circle in the
            // previous colour and advances only by the gap.
            switch (level) {
                case 1:
                    // 高亮
                    paint.setColor(primaryColor);
                    r = barWidth;
                    break;
                case 2:
                    l = l + (selectedWidth - barWidth) / 2;
                    paint.setColor(blueColor);
                    r = selectedWidth;
                    break;
                case 3:
                    // 选中
                    l = l + (selectedWidth - barWidth) / 2;
                    paint.setColor(redColor);
                    r = selectedWidth;
                    break;
                case 4:
                    // 灰色
                    paint.setColor(grayColor);
                    r = barWidth;
                    break;
                case 5:
                    paint.setColor(redColor);
                    r = barWidth;
                    break;
            }
            canvas.drawCircle(l, t, r / 2, paint);
            // The cursor advances by this dot's diameter plus the gap.
            ws += r + spacing;
        }
    }

    /**
     * A null list is ignored and the current dots stay. An empty list clears them, and onDraw then
     * draws nothing.
     */
    public void setData(List<Integer> levels) {
        if(levels != null) {
            this.levels.clear();
            this.levels.addAll(levels);
            invalidate();
        }
    }
}
