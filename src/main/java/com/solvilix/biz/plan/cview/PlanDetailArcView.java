/*
 * Custom view that draws a plan-result ring: a progress arc of checked days over total days, a
 * centred status image chosen by the plan's type and success flag, and a success or failure
 * caption under it. init builds the paints and loads the plan info from PlanHelper. setPlanStatus
 * switches the paints to failure colours when the plan failed. Callers set the total and count,
 * then startAnimation animates the arc from 0 to the checked count over 1500 ms, invalidating
 * every frame. onDraw re-picks the bitmap on each pass from the stored plan type and status.
 */
package com.solvilix.biz.plan.cview;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.biz.plan.PlanHelper;
import com.solvilix.biz.plan.PlanResources;
import com.solvilix.biz.plan.common.AppPlanInfo;

public class PlanDetailArcView extends View {

    private Paint mCheckedPaint;
    private Paint mUnCheckPaint;
    private Paint mAllDaysPaint;
    private Paint mCheckedDaysPaint;
    // 已完成的天数
    private int mCheckedDays;
    // 所有天数
    private int mAllDays;
    // 计划状态，true表示成功，false表示失败
    private boolean mPlanStatus;
    /**
     * Image drawn in the centre, reassigned by renderStatusBitmap on every draw from mPlanStatus
     * and mPlanInfo's type.
     */
    private Bitmap mStatusBitmap;
    private ValueAnimator mValueAnimator;
    /**
     * Animated checked-day count, 0 until startAnimation runs, used as the numerator of the arc
     * sweep.
     */
    private float mCheckedDaysAnimation;
    // 用于记录是用户参与的计划，包括类型等
    private AppPlanInfo mPlanInfo;

    public PlanDetailArcView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Every constructor creates the paints and reads the current plan info through init.
     */
    public PlanDetailArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Reads the stroke width and text sizes from dimension resources, sets up the four paints, and
     * fetches the plan info once; onDraw keeps using that same object.
     */
    private void init(Context context) {
        Resources resources = context.getResources();
        int unCheckColor = resources.getColor(
                PlanResources.ColorRes.biz_plan_color_dff_green_444_gray);
        float strokeWidth = getResources().getDimension(PlanResources.DimenRes.width2);
        float checkedTextSize = getResources().getDimension(PlanResources.DimenRes.textsize45);
        float allTextSize = getResources().getDimension(PlanResources.DimenRes.textsize12);
        mCheckedPaint = new Paint();
        mUnCheckPaint = new Paint();
        mAllDaysPaint = new Paint();
        mCheckedDaysPaint = new Paint();
        mCheckedPaint.setAntiAlias(true);
        mCheckedPaint.setStyle(Paint.Style.STROKE);
        mCheckedPaint.setColor(0xFF36D1B2);
        mCheckedPaint.setStrokeWidth(strokeWidth);
        // Round caps only on the progress arc; the background ring is a plain stroke.
        mCheckedPaint.setStrokeCap(Paint.Cap.ROUND);

        mUnCheckPaint.setAntiAlias(true);
        mUnCheckPaint.setStyle(Paint.Style.STROKE);
        mUnCheckPaint.setColor(unCheckColor);
        mUnCheckPaint.setStrokeWidth(strokeWidth);

        mCheckedDaysPaint.setAntiAlias(true);
        mCheckedDaysPaint.setColor(0xFF36D1B2);
        mCheckedDaysPaint.setTextSize(checkedTextSize);
        mCheckedDaysPaint.setTypeface(TypefaceCache.getTypeface(getContext(), "012-CAI978.ttf"));

        mAllDaysPaint.setAntiAlias(true);
        mAllDaysPaint.setColor(0xFF36D1B2);
        mAllDaysPaint.setTextSize(allTextSize);

        // onDraw dereferences this object on every pass to read planType.
        mPlanInfo = PlanHelper.getPlanInfo(context);
    }

    /**
     * Maps status and type to a drawable: with mPlanStatus true, the success image for a read,
     * listen or sentence plan is chosen, otherwise the matching failure image. A planType outside
     * the three TYPE constants leaves mStatusBitmap unchanged.
     */
    private void renderStatusBitmap(int planType) {
        if (mPlanStatus) {
            if (planType == AppPlanInfo.TYPE_READ) {
                mStatusBitmap = getPlanStatusBitmap(
                        PlanResources.DrawableRes.biz_plan_icon_plan_read_success);
            }
            if (planType == AppPlanInfo.TYPE_LISTEN) {
                mStatusBitmap = getPlanStatusBitmap(
                        PlanResources.DrawableRes.biz_plan_listen_success);
            }
            if (planType == AppPlanInfo.TYPE_SENTENCE) {
                mStatusBitmap = getPlanStatusBitmap(
                        PlanResources.DrawableRes.biz_plan_sentence_success);
            }
        } else {
            if (planType == AppPlanInfo.TYPE_READ) {
                mStatusBitmap = getPlanStatusBitmap(
                        PlanResources.DrawableRes.biz_plan_icon_plan_read_fail);
            }
            if (planType == AppPlanInfo.TYPE_LISTEN) {
                mStatusBitmap = getPlanStatusBitmap(
                        PlanResources.DrawableRes.biz_plan_listen_fail);
            }
            if (planType == AppPlanInfo.TYPE_SENTENCE) {
                mStatusBitmap = getPlanStatusBitmap(
                        PlanResources.DrawableRes.biz_plan_sentence_fail);
            }
        }
    }

    /**
     * The drawable behind resId must be a BitmapDrawable for this cast to succeed; otherwise a
     * ClassCastException is thrown.
     */
    private Bitmap getPlanStatusBitmap(int resId) {
        return ((BitmapDrawable)getResources().getDrawable(resId)).getBitmap();
    }

    public PlanDetailArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // Drawing bounds are the view size minus padding, shared by both arcs, the image and the
        // caption.
        RectF rectF = new RectF();
        rectF.left = paddingLeft;
        rectF.top = paddingTop;
        rectF.right = getWidth() - paddingRight;
        rectF.bottom = getHeight() - paddingBottom;
        // Background ring first, then the progress arc from 270 degrees (the top) clockwise; e.g.
        // 15 animated days of a 30-day plan sweeps 180 degrees, half the ring.
        canvas.drawArc(rectF, 0, 360, false, mUnCheckPaint);
        // 根据动画中的已完成天数画进度弧
        canvas.drawArc(rectF, 270, mCheckedDaysAnimation * 360 / (float)mAllDays,
                false, mCheckedPaint);
        // 画状态图片
        renderStatusBitmap(mPlanInfo.planType);
        // Centres the image in the oval; width / 2 is integer division, e.g. an 81-pixel bitmap in
        // an oval from 0 to 200 gives left 100 - 40 = 60.
        int bitmapLeft = (int) (rectF.centerX() - mStatusBitmap.getWidth() / 2);
        int bitmapTop = (int)(rectF.centerY() - mStatusBitmap.getHeight() / 2);
        if (mPlanStatus) {
            canvas.drawBitmap(mStatusBitmap, bitmapLeft, bitmapTop, null);
        } else {
            canvas.drawBitmap(mStatusBitmap, bitmapLeft, bitmapTop, null);
        }


        String desc = "";
        // 根据planStatus来处理
        float width = 0;
        // The caption text, and so its measured width, depend only on mPlanStatus.
        if (mPlanStatus) {
            desc = "计划成功";
            width = mAllDaysPaint.measureText(desc);
        } else {
            desc = "计划失败";
            width = mAllDaysPaint.measureText(desc);
        }
        mCheckedDaysPaint.getFontMetrics();
        float baseY = getResources().getDimension(PlanResources.DimenRes.padding7);

        Paint.FontMetrics fm2 = mAllDaysPaint.getFontMetrics();
        float height = fm2.descent - fm2.ascent;
        // The caption baseline is the bitmap bottom plus the caption height plus padding3, minus
        // padding7, plus height3, so the caption's top lands just under the image.
        float baseY3 = getResources().getDimension(PlanResources.DimenRes.padding3);
        // Centres the caption in the padded width, the same way as the check-in label.
        int allTextX = (int) (rectF.left + (rectF.right - rectF.left - width) / 2);
        // 文本放在状态图片下方
        int allTextY = (int)(bitmapTop + mStatusBitmap.getHeight()
                + height + baseY3 - baseY
                + getResources().getDimension(PlanResources.DimenRes.height3));
        if (mPlanStatus) {
            canvas.drawText(desc, allTextX, allTextY, mAllDaysPaint);
        } else {
            canvas.drawText(desc, allTextX, allTextY, mAllDaysPaint);
        }
    }

    /**
     * Stores the total and requests a redraw so the sweep rescales at once.
     */
    public void setAllDays(int allDays) {
        mAllDays = allDays;
        invalidate();
    }

    /**
     * Stores the count only; it takes effect as the end value of the next startAnimation.
     */
    public void setCheckedDays(int checkedDays) {
        mCheckedDays = checkedDays;
    }

    /**
     * A false status recolours the arc, caption and count paints with a fixed failure colour and
     * the background ring with a separate colour resource. True changes no colours, so the paints
     * keep whatever they already have, and no redraw is requested here.
     */
    public void setPlanStatus(boolean status) {
        mPlanStatus = status;
        if (!mPlanStatus) {
            int unCheckColor = getContext().getResources().getColor(
                    PlanResources.ColorRes.biz_plan_color_fee_white_433_red);
            mCheckedPaint.setColor(0xFFFF9595);
            mCheckedDaysPaint.setColor(0xFFFF9595);
            mUnCheckPaint.setColor(unCheckColor);
            mAllDaysPaint.setColor(0xFFFF9595);
        }
    }

    public void startAnimation() {
        // The end value is mCheckedDays as read now, and every call starts a fresh animator from
        // 0.
        mValueAnimator = ValueAnimator.ofObject(new FloatEvaluator(),
                0.0f, (float)mCheckedDays);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the evaluated value and invalidates so onDraw grows the arc.
                mCheckedDaysAnimation = (Float)animation.getAnimatedValue();
                PlanDetailArcView.this.invalidate();
            }
        });
        mValueAnimator.setDuration(1500);
        mValueAnimator.start();
    }

    /**
     * Cancels only the animator from the latest startAnimation call; does nothing if none was
     * started.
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
            // Returns start + fraction × (end − start); e.g. fraction 0.25 from 0 to 20 gives 5.
            return startFloat + fraction * ((Float)endValue - startFloat);
        }
    }
}
