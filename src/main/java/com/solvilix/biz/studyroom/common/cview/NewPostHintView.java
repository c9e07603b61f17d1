/*
 * Draws a two-segment green line and then a circle around it, as three chained animations. start()
 * runs the first line animator for 300 ms. Its end listener starts the second line animator for
 * 400 ms, and that one's end listener starts the circle animator for 500 ms. Each step sets
 * mAnimStage, and onDraw picks from mAnimStage what to draw. The update listeners move the pen end
 * point or the arc angle and call invalidate(). All points are fractions of the view's width and
 * height, so the drawing scales with the view.
 */
package com.solvilix.biz.studyroom.common.cview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.solvilix.biz.studyroom.R;

/**
 *
 * 引导用户发新帖子的绘制动画
 *
 */
public class NewPostHintView extends View {

    private Paint mPaintLine;
    private Paint mPaintCircle;

    /**
     * Stage values read by onDraw; the initial stage 0 draws nothing.
     */
    private final int ANIM_STAGE_1 = 1;
    private final int ANIM_STAGE_2 = 2;
    private final int ANIM_STAGE_3 = 3;

    // 直线坐标，相对于view 比例
    private final float LINE_X_1 = 0.279f;
    /**
     * In a 200 by 100 pixel view the first point lands at (55.8, 53).
     */
    private final float LINE_Y_1 = 0.53f;
    private final float LINE_X_2 = 0.471f;
    private final float LINE_Y_2 = 0.724f;
    private final float LINE_X_3 = 0.93f;
    private final float LINE_Y_3 = 0.267f;


    /**
     * Written by the animator listeners and read by onDraw.
     */
    private int mAnimStage = 0;
    /**
     * Moving end of the segment being drawn, in pixels.
     */
    private float mLineX = 0;
    private float mLineY = 0;
    /**
     * Arc sweep in degrees, from 0 down to -360.
     */
    private int mAngle = 0;
    /**
     * Built lazily in onDraw once the view has a width.
     */
    private RectF mRoundRect;

    // 三个动画
    private ValueAnimator mLine1Animator;
    private ValueAnimator mLine2Animator;
    private ValueAnimator mCircleAnimator;

    public NewPostHintView(Context context) {
        super(context);
        init();
    }

    public NewPostHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewPostHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mLine1Animator = ValueAnimator.ofFloat(0, 1);
        mLine1Animator.setDuration(300);
        mLine1Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // At value 0.5 in a 200 pixel wide view, lerp gives 0.375, so the pen is at x 75.
                mLineX = getWidth() * lerp(LINE_X_1, LINE_X_2, value);
                mLineY = getHeight() * lerp(LINE_Y_1, LINE_Y_2, value);
                invalidate();
            }
        });
        mLine1Animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The stage is set when the animation starts, so the first frames draw the partial
                // first line.
                mAnimStage = ANIM_STAGE_1;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
               // onAnimationEnd also fires after cancel(), so cancelling the first line still
               // starts the second.
               mLine2Animator.start();
                mAnimStage = ANIM_STAGE_2;
            }
        });
        // A linear interpolator moves the pen at constant speed; the circle animator keeps
        // ValueAnimator's default interpolator.
        mLine1Animator.setInterpolator(new LinearInterpolator());

        mLine2Animator = ValueAnimator.ofFloat(0, 1);
        mLine2Animator.setDuration(400);
        mLine2Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                mLineX = getWidth() * lerp(LINE_X_2, LINE_X_3, value);
                mLineY = getHeight() * lerp(LINE_Y_2, LINE_Y_3, value);
                invalidate();
            }
        });
        mLine2Animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mCircleAnimator.start();
                mAnimStage = ANIM_STAGE_3;
            }
        });
        mLine2Animator.setInterpolator(new LinearInterpolator());

        // The negative end value makes drawArc sweep counter-clockwise.
        mCircleAnimator = ValueAnimator.ofInt(0, -360);
        mCircleAnimator.setDuration(500);
        mCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAngle = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });


        mPaintLine = new Paint();
        mPaintLine.setColor(getResources().getColor(R.color.biz_studyroom_color_298_green));
        // A stroke width of 4 pixels, not dp.
        mPaintLine.setStrokeWidth(4);
        mPaintLine.setAntiAlias(true);

        mPaintCircle = new Paint();
        mPaintCircle.setStyle(Paint.Style.STROKE);
        mPaintCircle.setColor(getResources().getColor(R.color.biz_studyroom_color_298_green));
        mPaintCircle.setStrokeWidth(4);
        mPaintCircle.setAntiAlias(true);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The 4 pixel inset matches the stroke width, so the circle's stroke stays inside the
        // view.
        if (mRoundRect == null && getWidth() != 0) {
            mRoundRect = new RectF(4, 4, getWidth() - 4, getHeight() - 4);
        }

        // The fixed points are recomputed each frame from the current size.
        int line1X = (int) (getWidth() * LINE_X_1);
        int line1Y = (int) (getHeight() * LINE_Y_1);
        int line2X = (int) (getWidth() * LINE_X_2);
        int line2Y = (int) (getHeight() * LINE_Y_2);
        int line3X = (int) (getWidth() * LINE_X_3);
        int line3Y = (int) (getHeight() * LINE_Y_3);

        switch (mAnimStage) {
            case ANIM_STAGE_1:
                canvas.drawLine(line1X, line1Y, mLineX, mLineY, mPaintLine);
                break;
            case ANIM_STAGE_2:
                canvas.drawLine(line1X, line1Y, line2X, line2Y, mPaintLine);
                canvas.drawLine(line2X, line2Y, mLineX, mLineY, mPaintLine);
                break;
            case ANIM_STAGE_3:
                canvas.drawLine(line1X, line1Y, line2X, line2Y, mPaintLine);
                canvas.drawLine(line2X, line2Y, line3X, line3Y, mPaintLine);
                // Starts 30 degrees above the 3 o'clock position and closes the circle when mAngle
                // reaches -360.
                canvas.drawArc(mRoundRect, -30, mAngle, false, mPaintCircle);
                break;
            default:
                break;
        }

    }

    /**
     * Only the first animator is started here; the other two start only from the end listeners.
     */
    public void start() {
        mLine1Animator.start();
    }

    /**
     * lerp(0.279, 0.471, 0.5) returns 0.375; percent 0 returns start and percent 1 returns end.
     */
    private float lerp(float start, float end, float percent) {
        return (1.0f - percent) * start + end * percent;
    }

}
