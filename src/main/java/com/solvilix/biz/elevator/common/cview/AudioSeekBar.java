package com.solvilix.biz.elevator.common.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.solvilix.biz.elevator.R;

/**
 * Seek bar that draws a filled line after the thumb up to the played position.
 */
public class AudioSeekBar extends AppCompatSeekBar {

    private Paint paint;

    /**
     * These fields are read from the bar's max and secondary progress on each draw.
     */
    private float progress;
    private float max;



    public AudioSeekBar(Context context) {
        super(context);
        initPaint();
    }

    public AudioSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AudioSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.color_base_line1));
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        max = getMax();
        progress = getSecondaryProgress();
        Rect thumbRect = getThumb().getBounds();
        Rect progressRect = getProgressDrawable().getBounds();
        paint.setStrokeWidth(progressRect.height());
        // A gap of 12 pixels keeps the line clear of the thumb.
        float start = thumbRect.right + 12;
        float left = progressRect.left;
        float right = progressRect.right + thumbRect.width();
        // Scales progress to pixels; for example a width of 400, max 100 and progress 25 gives
        // 100. With max 0 this divides by zero and yields NaN or infinity.
        float end = (right - left) / max * progress;
        // Draws only when the end lies past the thumb; a NaN end fails this test, so nothing is
        // drawn.
        if (start < end) {
            canvas.drawLine(start, getMeasuredHeight() / 2, end, getMeasuredHeight() / 2, paint);
        }
    }
}
