/*
 * A TextView used as one cell of the answer table that paints two overlays on top of its normal
 * text: an error icon stretched over the whole view when errorShown is set, and a vertical cursor
 * line near the left edge. The cursor line appears only when the cursor flag is on and the view is
 * also in the standard View selected state, which the owning table sets. Each setter stores its
 * flag and calls invalidate so onDraw runs again with the new state.
 */
package com.solvilix.biz.exam.assistant.main.common.answersheet.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvilix.biz.exam.assistant.AppResources;

/**
 * desc: 答题表格中的可编辑文本
 */


public class AnswerEditView extends TextView {
    // 是否显示答错提示图标
    private boolean errorShown = false;

    // 光标画笔
    private Paint paint;

    /**
     * Neither this flag nor the selected state alone shows the cursor line; onDraw needs both.
     */
    private boolean cursorEnabled = false;

    public AnswerEditView(Context context) {
        this(context, null);
    }

    public AnswerEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AnswerEditView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initPaint(context);
    }

    // 初始化光标
    private void initPaint(Context context) {
        // The paint is built once per view, so the cursor color and its 3-pixel stroke stay fixed
        // for the view's life.
        int color = ContextCompat.getColor(
                context, AppResources.color.biz_exam_color_2ba_green);
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is drawn first so the icon and the cursor line land on top of it.
        super.onDraw(canvas);

        if (errorShown) {
            Drawable icon = ContextCompat.getDrawable(
                    getContext(), AppResources.drawable.biz_exam_icon_answer_cell_error);
            // The bounds equal the full view size, so the icon is scaled to cover the whole cell
            // and its text.
            icon.setBounds(0, 0, getWidth(), getHeight());
            icon.draw(canvas);
        }

        if (cursorEnabled && isSelected()) {
            // 光标线条
            int horizontalMargin = (int) getContext().getResources()
                    .getDimension(AppResources.dimen.margin5);
            // The line runs from (margin5, margin7) to (margin5, height - margin7); for example,
            // with margins of 5 px and 7 px on a 40 px tall cell, the line sits at x=5 from y=7 to
            // y=33.
            int verticalMargin = (int) getContext().getResources()
                    .getDimension(AppResources.dimen.margin7);
            canvas.drawLine(
                    horizontalMargin,
                    verticalMargin,
                    horizontalMargin,
                    getHeight() - verticalMargin,
                    paint);
        }
    }

    /**
     * invalidate is needed because onDraw reads the flag only when the view redraws.
     */
    public void setErrorShown(boolean error) {
        this.errorShown = error;
        invalidate();
    }

    public void setCursorEnabled(boolean cursor) {
        this.cursorEnabled = cursor;
        invalidate();
    }

    public boolean isCursorEnabled() {
        return cursorEnabled;
    }

}
