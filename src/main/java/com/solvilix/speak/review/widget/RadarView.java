/*
 * Animates a radar pulse as two half-transparent concentric circles, one shrinking and one
 * growing. A repeating one-second linear animator drives them, with a value that rises from 0 to
 * 0.5 and falls back. startSweep and stopSweep start and cancel it and record the request in
 * sweeping. The view cancels the animator when detached and starts it again on reattach if a sweep
 * is still requested.
 */
package com.solvilix.speak.review.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.solvilix.speak.R;

/**
 * @description 雷达扫描
 */
public class RadarView extends View {

    private int padding;
    private Paint paint;
    private ValueAnimator animator;
    private boolean sweeping;
    float progress;

    public RadarView(Context context) {
        super(context);
        init();
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int color = getContext().getResources().getColor(R.color.color_2c9_cyan);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setAlpha(127);

        padding = (int)getContext().getResources().getDimension(R.dimen.padding2);
        // 构造扫描动画
        animator = ValueAnimator.ofFloat(0.0f, 0.5f, 0.0f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new RadarAnimationUpdateListener(this));
        animator.addListener(new RadarAnimationListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // At progress 0 the circles are size and 0.3 × size across. At 0.5 they are 0.5 × size and
        // 0.45 × size, so the shrinking circle comes down close to the growing one. Where the
        // circles overlap, the two half-alpha fills stack and look darker.
        float size = (Math.min(w, h) - padding);
        float w1 = (float)size * (1 - progress);
        float w2 = size * 0.3f * (progress + 1);
        // 变小
        canvas.drawCircle(w / 2, h / 2, w1 / 2, paint);
        // 变大
        canvas.drawCircle(w / 2, h / 2, w2 / 2, paint);
    }

    public void startSweep() {
        sweeping = true;
        animator.start();
    }

    public void stopSweep() {
        sweeping = false;
        animator.cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (sweeping && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
