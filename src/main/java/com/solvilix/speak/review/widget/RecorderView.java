/*
 * Draws a round record button: a thin outer ring and a filled inner disc. The disc holds a
 * microphone icon when idle and a white square while recording, when a progress arc also runs
 * along the ring. startRecording sets the flag and runs an animator from 0 to 360 degrees, and
 * onDraw reads sweepAngle to draw the arc. stopRecording cancels it and resets the angle. All
 * shapes are centred on (size / 2, size / 2), where size is the smaller content dimension.
 */
package com.solvilix.speak.review.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.solvilix.speak.R;

/**
 * @description 录音键
 */
public class RecorderView extends View {

    private Paint ringPaint;
    private Paint fillPaint;
    private Paint iconPaint;
    private Drawable micIcon;
    private ValueAnimator animator;
    private OnRecordFinishListener finishListener;

    private int ringColor;
    private int idleColor;
    int recordingColor;
    int redColor;
    int arcColor;
    int yellowColor;

    /**
     * The ring is size - outerOffset across, and the disc is a further innerOffset smaller.
     */
    private int innerOffset;
    private int outerOffset;
    private RectF arcRect;
    float sweepAngle = 0.0f;    // 进度弧已扫过的角度
    private boolean recording = false;

    public RecorderView(Context context) {
        super(context);
        init();
    }

    public RecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        arcRect = new RectF();
        micIcon = getContext().getResources().getDrawable(R.drawable.icon_microphonebig);
        ringColor = getContext().getResources().getColor(R.color.color_eee_white);
        idleColor = getContext().getResources().getColor(R.color.color_3d9_cyan);
        recordingColor = getContext().getResources().getColor(R.color.color_2c9_cyan);
        redColor = getContext().getResources().getColor(R.color.color_f86_red);
        yellowColor = getContext().getResources().getColor(R.color.color_cc7_yellow);
        int iconColor = getContext().getResources().getColor(R.color.color_fff_white);

        innerOffset = (int)getContext().getResources().getDimension(R.dimen.width5);
        outerOffset = (int)getContext().getResources().getDimension(R.dimen.width2);

        ringPaint = new Paint();
        ringPaint.setColor(ringColor);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.width1));

        fillPaint = new Paint();
        fillPaint.setColor(idleColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        iconPaint = new Paint();
        iconPaint.setColor(iconColor);
        iconPaint.setAntiAlias(true);
        iconPaint.setStyle(Paint.Style.FILL);

        initAnimator();
    }

    private void initAnimator() {
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new RecorderAnimationUpdateListener(this));
        animator.addListener(new RecorderAnimationListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
        float size = Math.min(h, w);

        int outerWidth = (int)(size - outerOffset);
        int innerWidth = outerWidth - innerOffset;

        ringPaint.setColor(ringColor);
        canvas.drawCircle(size / 2, size / 2, (outerWidth / 2), ringPaint);

        if(recording) {
            float padding = ringPaint.getStrokeWidth();
            // The arc's oval is inset from the full square by the stroke width. The arc starts at
            // 270 degrees, the top, and sweeps clockwise by sweepAngle.
            arcRect.set(padding, padding, size - padding, size - padding);
            ringPaint.setColor(arcColor);
            canvas.drawArc(arcRect, 270, sweepAngle, false, ringPaint);
        }

        int bgColor = recording ? recordingColor : idleColor;
        fillPaint.setColor(bgColor);
        canvas.drawCircle(size / 2, size / 2, innerWidth / 2, fillPaint);

        float micWidth = micIcon.getIntrinsicWidth();
        float mocHeight = micIcon.getIntrinsicHeight();

        if(recording) {
            // The stop square is 20% of size wide and centred: for size 100 it spans 40 to 60 on
            // both axes.
            canvas.drawRect(size * (1 - 0.2f) / 2, size * (1 - 0.2f) / 2, size * (1 + 0.2f) / 2, size * (1 + 0.2f) / 2, iconPaint);
        } else {
            // Keeps the icon's aspect ratio through the angle of its diagonal: the bounds are cos
            // and sin of that angle times half the disc width, so the diagonal equals half the
            // disc width. A square icon in a 100 px disc gets about 35 × 35 px.
            double angle =  Math.atan(mocHeight / micWidth);
            double aw = innerWidth * 0.5f * Math.sin(angle);
            double ah = innerWidth * 0.5f * Math.cos(angle);
            micIcon.setBounds((int)((size - ah) / 2), (int)((size - aw) / 2), (int)((size + ah) / 2), (int)((size + aw) / 2));
            micIcon.draw(canvas);
        }
    }

    /**
     * The sweep lasts 2.4 times duration, so for duration 5000 the full circle takes 12000 ms.
     */
    public void startRecording(long duration) {
        recording = true;
        animateSweep(duration);
    }

    public void stopRecording() {
        recording = false;
        animator.cancel();
        sweepAngle = 0.0f;
    }

    private void animateSweep(long duration) {
        // 动画时长是传入时长的 2.4 倍
        animator.setDuration((long)(2.4f * duration));
        animator.start();
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Changes only the flag, so the look changes on the next draw without starting or stopping the
     * animator.
     */
    public void setIsRcording(boolean recording) {
        this.recording = recording;
    }

    public interface OnRecordFinishListener {
    }

    public void setOnRecordFinishListener(OnRecordFinishListener finishListener) {
        this.finishListener = finishListener;
    }
}
