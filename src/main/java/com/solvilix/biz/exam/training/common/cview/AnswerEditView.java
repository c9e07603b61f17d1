/*
 * Shows answer text like a plain TextView, adding two overlays in onDraw. An error drawable covers
 * the whole view when the error flag is set. A green vertical cursor line appears only while the
 * cursor flag is set and the view is selected. The setters redraw at once, and the owning section
 * view drives the flags.
 */
package com.solvilix.biz.exam.training.common.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvilix.biz.exam.training.R;

public class AnswerEditView extends TextView {

    /**
     * When true, onDraw paints the error drawable over the text already drawn by super.
     */
    private boolean error = false;
    private boolean showCursor = false;

    private Paint paint;

    private void initPaint(Context context) {
        int green = ContextCompat.getColor(context, R.color.biz_exam_training_color_2ba_green);
        paint = new Paint();
        paint.setColor(green);
        // The stroke width is in pixels and is the thickness of the cursor line.
        paint.setStrokeWidth(3f);
    }

    public AnswerEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public AnswerEditView(Context context) {
        this(context, null);
    }

    public AnswerEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (error) {
            // The drawable is looked up on every draw and stretched to the full view size.
            Drawable errorIcon = ContextCompat.getDrawable(
                getContext(), R.drawable.biz_exam_training_icon_answer_cell_error
            );
            errorIcon.setBounds(0, 0, getWidth(), getHeight());
            errorIcon.draw(canvas);
        }
        // 选中时在左侧画出光标
        if (showCursor && isSelected()) {
            // The cursor x-position and its vertical inset come from dimension resources and are
            // truncated to whole pixels.
            int leftMargin = (int) getContext().getResources().getDimension(R.dimen.margin5);
            int topMargin = (int) getContext().getResources().getDimension(R.dimen.margin7);
            // If the inset is 14px on a view 100px tall, the line runs from y=14 to y=86.
            canvas.drawLine(leftMargin, topMargin, leftMargin, getHeight() - topMargin, paint);
        }
    }

    public void setError(boolean error) {
        this.error = error;
        // invalidate() makes the overlay change visible without waiting for another redraw.
        invalidate();
    }

    public void setShowCursor(boolean showCursor) {
        this.showCursor = showCursor;
        invalidate();
    }

    public boolean isShowCursor() {
        return showCursor;
    }
}
