/*
 * Custom view that draws a circular progress ring of checked days against total days, with the
 * checked count and a fixed label centred inside. Callers set the total with setAllDays and the
 * count with setCheckedDays, then call startAnimation. startAnimation animates a float from 0 to
 * the count over 1500 ms and redraws on every frame. onDraw turns that animated value into the
 * sweep of the progress arc, while the centre number shows mCurCheckedDays rather than the
 * animated value. All four paints are created in the two-argument constructor.
 */
package com.solvilix.biz.plan.cview;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.biz.plan.PlanResources;

public class PlanCheckinArcView extends View {

    private Paint mCheckedPaint;
    private Paint mUnCheckPaint;
    private Paint mCheckedDaysPaint;
    private Paint mAllDaysPaint;

    /**
     * Number drawn in the centre, and the end value of the animation.
     */
    private int mCurCheckedDays;
    /**
     * Total days, which divides the animated count to get the sweep, so it should be set before
     * the view draws.
     */
    private int mAllDays;
    private ValueAnimator mValueAnimator;
    /**
     * Animated check-in count, stepped from 0 toward mCurCheckedDays by mValueAnimator; it stays 0
     * until startAnimation runs, so the progress arc starts empty.
     */
    private float mCheckedDaysAnimation;

    public PlanCheckinArcView(Context context) {
        super(context);
    }

    public PlanCheckinArcView(Context context, AttributeSet attrs) {
        // Passes 0 as the default style attribute, then reads the stroke width and text sizes in
        // pixels from dimension resources.
        super(context, attrs, 0);
        Resources resources = context.getResources();
        int unCheckColor = resources.getColor(
                PlanResources.ColorRes.biz_plan_color_dff_green_444_gray);
        float strokeWidth = getResources().getDimension(PlanResources.DimenRes.width2);
        float checkedTextSize = getResources().getDimension(PlanResources.DimenRes.textsize45);
        float allTextSize = getResources().getDimension(PlanResources.DimenRes.textsize12);
        mCheckedPaint = new Paint();
        mUnCheckPaint = new Paint();
        mCheckedDaysPaint = new Paint();
        mAllDaysPaint = new Paint();
        mCheckedPaint.setAntiAlias(true);
        mCheckedPaint.setStyle(Paint.Style.STROKE);
        mCheckedPaint.setColor(0xFF36D1B2);
        mCheckedPaint.setStrokeWidth(strokeWidth);
        // Only the progress arc gets round caps, so its ends are rounded while the full background
        // ring is a plain stroke.
        mCheckedPaint.setStrokeCap(Paint.Cap.ROUND);
        mUnCheckPaint.setAntiAlias(true);
        mUnCheckPaint.setStyle(Paint.Style.STROKE);
        mUnCheckPaint.setColor(unCheckColor);
        mUnCheckPaint.setStrokeWidth(strokeWidth);
        mCheckedDaysPaint.setAntiAlias(true);
        mCheckedDaysPaint.setColor(0xFF36D1B2);
        mCheckedDaysPaint.setTextSize(checkedTextSize);
        // The count uses a typeface from TypefaceCache; the small label keeps the default face but
        // is drawn with fake bold.
        mCheckedDaysPaint.setTypeface(TypefaceCache.getTypeface(getContext(), "012-CAI978.ttf"));
        mAllDaysPaint.setAntiAlias(true);
        mAllDaysPaint.setColor(0xFF36D1B2);
        mAllDaysPaint.setFakeBoldText(true);
        mAllDaysPaint.setTextSize(allTextSize);
    }

    public PlanCheckinArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // The drawing oval is the view bounds minus padding, so a non-square view gives an ellipse
        // rather than a circle.
        RectF rectF = new RectF();
        rectF.left = paddingLeft;
        rectF.top = paddingTop;
        rectF.right = getWidth() - paddingRight;
        rectF.bottom = getHeight() - paddingBottom;
        // The full background ring is drawn first, then the progress arc on top of it, starting at
        // 270 degrees (the top) and sweeping clockwise by animated/allDays of a turn; e.g. 7
        // animated days of 28 gives 90 degrees, a quarter ring.
        canvas.drawArc(rectF, 0, 360, false, mUnCheckPaint);
        // 根据动画中的已完成天数画进度弧
        canvas.drawArc(rectF, 270, mCheckedDaysAnimation * 360 / (float)mAllDays, false, mCheckedPaint);
        // 画已完成的天数
        float textWidth = mCheckedDaysPaint.measureText(String.valueOf(mCurCheckedDays));
        Paint.FontMetrics fm = mCheckedDaysPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float baseY = getResources().getDimension(PlanResources.DimenRes.padding7);
        // Centres the number by shifting left half its measured width; e.g. a 60-pixel-wide number
        // in an oval from 0 to 200 lands at x = 70.
        int checkedTextX = (int) (rectF.centerX() - textWidth / 2);
        // drawText takes a baseline y, so adding half the ascent-to-descent height to centreY
        // drops the number to about the middle, and padding7 then lifts it to leave room for the
        // label below.
        int checkedTextY = (int) (rectF.centerY() + textHeight / 2 - baseY);
        canvas.drawText(String.valueOf(mCurCheckedDays), checkedTextX, checkedTextY, mCheckedDaysPaint);
        // 画“已完成”文本
        String allChinese = "已完成";
        float width = mAllDaysPaint.measureText(allChinese);
        Paint.FontMetrics fm2 = mAllDaysPaint.getFontMetrics();
        float height = fm2.descent - fm2.ascent;
        float baseY3 = getResources().getDimension(PlanResources.DimenRes.padding3);
        // The label is centred in the padded width, and its baseline sits one label height plus
        // padding3 below the number's baseline.
        int allTextX = (int) (rectF.left + (rectF.right - rectF.left - width) / 2);
        int allTextY = (int) (checkedTextY + height + baseY3);
        canvas.drawText(allChinese, allTextX, allTextY, mAllDaysPaint);
    }

    /**
     * Stores the total and requests a redraw so the arc rescales at once.
     */
    public void setAllDays(int allDays) {
        mAllDays = allDays;
        invalidate();
    }

    /**
     * Only stores the count, without invalidating; the change shows on the next redraw, such as
     * those triggered by startAnimation.
     */
    public void setCheckedDays(int checkedDays) {
        mCurCheckedDays = checkedDays;
    }

    public void startAnimation() {
        // The end value is read from mCurCheckedDays now, so setCheckedDays must be called first;
        // each call builds a new animator that starts again from 0.
        mValueAnimator = ValueAnimator.ofObject(new FloatEvaluator(), 0.0f, (float)mCurCheckedDays);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the evaluated count and invalidates, so onDraw re-reads it to
                // grow the arc.
                mCheckedDaysAnimation = (Float)animation.getAnimatedValue();
                PlanCheckinArcView.this.invalidate();
            }
        });
        mValueAnimator.setDuration(1500);
        mValueAnimator.start();
    }

    /**
     * Cancels the animator from the most recent startAnimation call, leaving the arc at its
     * current sweep; does nothing if no animation was ever started.
     */
    public void stopAnimation() {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
    }

    private class FloatEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            float startFloat = (Float)startValue;
            // Linear interpolation between two Floats on the fraction the animator has already
            // passed through its interpolator; e.g. fraction 0.5 from 0 to 10 returns 5.
            return startFloat + fraction * ((Float)endValue - startFloat);
        }
    }
}
