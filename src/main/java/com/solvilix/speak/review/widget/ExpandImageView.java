/*
 * Reveals an image by drawing it and then covering the part not yet shown with a rectangle in a
 * flat colour. As the 1200 ms animator runs from 0 to 1, onDraw shrinks that cover from the left
 * or from the top. beginExpand starts the animation, and the listeners added to the animator are
 * given this view.
 */
package com.solvilix.speak.review.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solvilix.speak.R;

/**
 * @description 渐显图像
 */
public class ExpandImageView extends ImageView {

    private Paint paint;
    private ValueAnimator animator;
    // 朝向为 0 表示从左向右擦除，1 表示从上向下擦除
    private int orientation;
    private Rect rect;
    OnAnimationListener animationListener;
    float progress;  // 进度描述 -- [0.0, 1.0]

    public ExpandImageView(Context context) {
        super(context);
        init();
    }

    public ExpandImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int bgColor = getContext().getResources().getColor(R.color.color_f0f0f0_white);
        // 初始化擦除动画
        animator = new ValueAnimator();
        animator.setFloatValues(0.0f, 1.0f);
        animator.setDuration(1200);
        animator.addUpdateListener(new ExpandAnimationUpdateListener(this));
        animator.addListener(new ExpandAnimationListener(this));

        paint = new Paint();
        paint.setColor(bgColor);
        paint.setAntiAlias(true);
        paint.setDither(true);

        rect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 从左向右擦除
        rect.left = (orientation == 0) ? (int)(getMeasuredWidth() * progress): 0;
        // 从上向下擦除
        rect.top = (orientation == 1) ? (int)(getMeasuredHeight() * progress): 0;
        rect.right = getMeasuredWidth();
        rect.bottom = getMeasuredHeight();
        canvas.drawRect(rect, paint);
    }

    public void beginExpand() {
        animator.start();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setOnAnimationListener(OnAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public interface OnAnimationListener {

        void onAnimationStart();

        void onAnimationEnd();
    }
}
