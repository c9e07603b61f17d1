/*
 * Draws a white disc with a bitmap centred on it. On startAnimation it runs a 400 ms animation of
 * a radius that drives the picture: a white ring first widens and then narrows, and past a
 * threshold a disc in the given colour grows under a second bitmap. A radius of zero means the
 * resting picture, which restore and downAction bring back with different resting radii.
 */
package com.solvilix.biz.studyroom.guide.view.impl;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solvilix.biz.studyroom.R;

public class MySexChoiceView extends View {

    private Paint mBgPaint;
    private Paint mBtPaint;
    /**
     * Half the view's width, recomputed on every draw and used as both the x and the y of each
     * circle's centre.
     */
    private int mCenter;
    private ValueAnimator mAnimator;
    private Bitmap mInitBitmap;
    private Bitmap mBmSexChoice;
    /**
     * Radius currently animated by startAnimation; zero selects the resting picture in drawCircle.
     */
    private float mCurrentCenter;
    private float mInitLengthDp;
    private float mMinDp;
    private float mMinFillDp;
    private float mMaxDp;
    private float mMaxFillDp;
    private float mBgShowDp;
    private float mOuterCircle = 0;
    /**
     * Bitmap top-left corner, set only by a resting draw and reused while animating, so the choice
     * bitmap is positioned by the first bitmap's size.
     */
    private float mCurrentY;
    private float mCurrentX;
    private Paint mSexPaint;
    private Context mContext;

    public MySexChoiceView(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    public MySexChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }


    /**
     * 初始化数据
     */
    private void init(AttributeSet attrs) {
        // 初始化属性
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.biz_studyroom_MySexChoiceView);
        int initBackgroundId = 0;
        int choiceBackgroundId = 0;
        try {
            initBackgroundId = typedArray.getResourceId(R.styleable.biz_studyroom_MySexChoiceView_biz_studyroom_initBackground, R.drawable.biz_studyroom_img_studyroom_female);
            choiceBackgroundId = typedArray.getResourceId(R.styleable.biz_studyroom_MySexChoiceView_biz_studyroom_choiceBackground, R.drawable.biz_studyroom_img_studyroom_female_choice);
        } finally {
            // Recycled in finally so the TypedArray is released even if a lookup throws.
            typedArray.recycle();
        }
        // 闪珊圆圈画笔
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(Color.WHITE);

        // 性别图片画笔
        mBtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 展开圆圈画笔
        mSexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 初始值
        mCurrentCenter = 0;
// 最小值
        mMinDp = mContext.getResources().getDimension(R.dimen.height10);
        // 最小值填充色
        mMinFillDp = mContext.getResources().getDimension(R.dimen.height27);
        // 最大值值
        mMaxDp = mContext.getResources().getDimension(R.dimen.height15);

        mMaxFillDp = mContext.getResources().getDimension(R.dimen.height52);

        mBgShowDp = mContext.getResources().getDimension(R.dimen.height12);

        // Resting disc radius; downAction and restore switch it between the height32 and height37
        // dimensions.
        mInitLengthDp = mContext.getResources().getDimension(R.dimen.height37);

        // 初始图片
        mInitBitmap = BitmapFactory.decodeResource(mContext.getResources(), initBackgroundId);

        mBmSexChoice = BitmapFactory.decodeResource(mContext.getResources(), choiceBackgroundId);

        // 抗锯齿
        mBgPaint.setAntiAlias(true);
        mSexPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 中心点位置
        mCenter = getWidth() / 2;
        // 画背景圆圈
        drawCircle(canvas, mInitLengthDp);
    }

    // 画圆圈
    private void drawCircle(Canvas canvas, float radius) {
        // Zero means no animation is showing: a filled white disc of the given radius with the
        // first bitmap centred on it.
        if (mCurrentCenter == 0) {
            mBgPaint.setStyle(Paint.Style.FILL);
            // Integer division centres the bitmap; for a 100-pixel wide view and a 41-pixel
            // bitmap, x is 50 - 20 = 30.
            mCurrentX = mCenter - mInitBitmap.getWidth() / 2;
            mCurrentY = mCenter - mInitBitmap.getHeight() / 2;
            canvas.drawCircle(mCenter, mCenter, radius, mBgPaint);
            canvas.drawBitmap(mInitBitmap, mCurrentX, mCurrentY, mBtPaint);
        } else {
            // 计算最小充值区域值
            if (mCurrentCenter < mMinDp) {
                mOuterCircle = mMinFillDp + mCurrentCenter;
            }
            // Same formula as the branch above, so the ring keeps growing with the value until
            // mBgShowDp.
            if (mCurrentCenter >= mMinDp && mCurrentCenter < mBgShowDp) {
                mOuterCircle = mMinFillDp + mCurrentCenter;
            }
            // From mBgShowDp to mMaxDp the ring shrinks as the value rises, since the value is
            // subtracted from mMaxFillDp.
            if (mCurrentCenter >= mBgShowDp && mCurrentCenter <= mMaxDp) {
                mOuterCircle = mMaxFillDp - mCurrentCenter;
            }

            // Past mMaxDp the ring is dropped: a white disc of the height37 radius, the coloured
            // disc at the animated radius over it, then the choice bitmap.
            if (mCurrentCenter > mMaxDp) {
                // 绘制背景
                canvas.drawCircle(mCenter, mCenter, mContext.getResources().getDimension(R.dimen.height37), mBgPaint);
                // 展开圆圈
                canvas.drawCircle(mCenter, mCenter, mCurrentCenter, mSexPaint);
                // 画图片
                canvas.drawBitmap(mBmSexChoice, mCurrentX, mCurrentY, mBtPaint);
            } else {
                // 外框
                canvas.drawCircle(mCenter, mCenter, mOuterCircle, mBgPaint);
                // 画图片
                canvas.drawBitmap(mInitBitmap, mCurrentX, mCurrentY, mBtPaint);
            }
        }
    }

    public void startAnimation(String color) {

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, before
        // any animation starts.
        mSexPaint.setColor(Color.parseColor(color));

        // A new animator each call, running from the height5 dimension to the height37 dimension.
        mAnimator = ValueAnimator.ofObject(new RadiusEvaluator(), mContext.getResources().getDimension(R.dimen.height5), mContext.getResources().getDimension(R.dimen.height37));

        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentCenter = (float) animation.getAnimatedValue();

                invalidate();
            }
        });

        mAnimator.setDuration(400);
        mAnimator.start();

    }

    //自定义的估值器
    private class RadiusEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            // The casts need Float values; getDimension returns floats, which are boxed when
            // passed to ofObject.
            float x2 = (float) startValue;
            float y2 = (float) endValue;
            // Linear interpolation: from 10 to 40 at fraction 0.25 gives 10 + 30 * 0.25 = 17.5.
            return x2 + (y2 - x2) * fraction;
        }
    }

    public void restore() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mBgPaint.setColor(Color.WHITE);
        mCurrentCenter = 0;
        mInitLengthDp = mContext.getResources().getDimension(R.dimen.height37);
        invalidate();
    }

    /**
     * Same reset as restore but with the height32 resting radius and without resetting the white
     * paint.
     */
    public void downAction() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mCurrentCenter = 0;
        mInitLengthDp = mContext.getResources().getDimension(R.dimen.height32);
        invalidate();
    }
}
