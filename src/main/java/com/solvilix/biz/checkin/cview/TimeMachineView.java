/*
 * Draws a check-in time machine: a machine image, two gear images spinning in opposite directions,
 * and a coloured rectangle whose filled height follows a progress value from 0 to maxProgress.
 * init adds the children in the order machine, left gear, right gear, sets the colour and image
 * from the enable flag, and builds the gear animators. onMeasure turns the measured size into the
 * rectangle's edges, the per-step height, the gear pivots and the animator durations. onLayout
 * centres each gear at a fixed fraction of the size, and setProgress clamps the value and rebuilds
 * the rectangle through updateRect. The animators are cancelled on detach and restarted after
 * attach.
 */
package com.solvilix.biz.checkin.cview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solvilix.biz.op.R;
import com.solvilix.lib.anr.mt.MethodTrace;

/**
 * 时光机器View
 *
 */
public class TimeMachineView extends FrameLayout {
    // 默认最大进度值
    private int maxProgress = 21;
    // 当前需要画的矩形的边界
    private RectF rect = new RectF();
    // 当前进度
    private int progress;
    // 是否启用
    private boolean enabled;
    // 画笔
    private Paint paint;
    // 四个边
    private float rectLeft, rectTop, rectRight, rectBottom;
    // 当前进度每增加/减少1,矩形顶部的增/减量
    private float progressStep;
    // 矩形底部的间距
    private float gearPadding;
    // 时光机器底部view
    private ImageView machine;
    /**
     * The gears are added after the machine, so FrameLayout draws them above it; onLayout
     * positions them by their centres.
     */
    private ImageView leftGear, rightGear;
    // 控制齿轮转动
    private ValueAnimator leftAnimator, rightAnimator;

    public TimeMachineView(Context context) {
        this(context, null);
        MethodTrace.enter(14434);
        MethodTrace.exit(14434);
    }

    public TimeMachineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        MethodTrace.enter(14435);
        MethodTrace.exit(14435);
    }

    public TimeMachineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(14436);
        init(attrs, defStyleAttr);
        MethodTrace.exit(14436);
    }

    @SuppressLint("CustomViewStyleable")
    private void init(AttributeSet attrs, int defStyleAttr) {
        MethodTrace.enter(14437);
        final Context context = getContext();
        TypedArray a = null;
        try {
            // Recycled in the finally block even if building the children throws.
            a = context.obtainStyledAttributes(attrs, R.styleable.biz_checkin_TimeMachineView, defStyleAttr, 0);
            paint = new Paint();
            machine = new ImageView(context);
            addView(machine, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));

            enabled = a.getBoolean(R.styleable.biz_checkin_TimeMachineView_biz_checkin_enable, false);
            // Must come after paint and machine are created, since setEnable writes to both.
            setEnable(enabled);

            setWillNotDraw(false);

            leftGear = new ImageView(context);
            leftGear.setImageResource(R.drawable.biz_checkin_ic_gear_lhs);
            addView(leftGear, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));

            rightGear = new ImageView(context);
            rightGear.setImageResource(R.drawable.biz_checkin_ic_gear_rhs);
            addView(rightGear, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));

            // rectLeft and the other edges are still 0 here because onMeasure has not run.
            // onMeasure does not call updateRect, so the rectangle uses the edges that were
            // current at the last updateRect call.
            updateRect();
            // Creates the animators before any measure pass, which matters because onMeasure sets
            // their durations.
            startAnimators();
        } finally {
            if (a != null) { a.recycle(); }
            MethodTrace.exit(14437);
        }
    }

    private void startAnimators() {
        MethodTrace.enter(14438);
        // The left gear runs from 0 to 360 degrees and the right from 360 to 0, so they turn in
        // opposite directions at a constant, endlessly repeating rate.
        leftAnimator = ValueAnimator.ofFloat(0, 360);
        leftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                MethodTrace.enter(14428);
                MethodTrace.exit(14428);
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MethodTrace.enter(14429);
                // The value is a Float because the animator was built with ofFloat.
                float value = (Float)animation.getAnimatedValue();
                leftGear.setRotation(value);
                MethodTrace.exit(14429);
            }
        });
        leftAnimator.setInterpolator(new LinearInterpolator());
        leftAnimator.setRepeatCount(ValueAnimator.INFINITE);

        rightAnimator = ValueAnimator.ofFloat(360, 0);
        rightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                MethodTrace.enter(14430);
                MethodTrace.exit(14430);
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MethodTrace.enter(14431);
                float value = (Float)animation.getAnimatedValue();
                rightGear.setRotation(value);
                MethodTrace.exit(14431);
            }
        });
        rightAnimator.setInterpolator(new LinearInterpolator());
        rightAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // The start is deferred through the view's message queue instead of happening inside the
        // constructor.
        post(new Runnable() {
            {
                MethodTrace.enter(14432);
                MethodTrace.exit(14432);
            }

            @Override
            public void run() {
                MethodTrace.enter(14433);
                leftAnimator.start();
                rightAnimator.start();
                MethodTrace.exit(14433);
            }
        });
        MethodTrace.exit(14438);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Gears stopped on detach turn again once the view is attached, after durations are set.
        post(new Runnable() {
            @Override
            public void run() {
                // A null window token means the view was detached before this ran. The isStarted
                // check keeps gears that are already turning from being restarted, and only the
                // left animator is checked because both are started and cancelled together.
                if (getWindowToken() != null && !leftAnimator.isStarted()) {
                    leftAnimator.start();
                    rightAnimator.start();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the endlessly repeating animators from updating a view that is off
        // screen.
        leftAnimator.cancel();
        rightAnimator.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * 画时光机器头部矩形
     */
    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(14441);
        // The rectangle is drawn before super.onDraw, and children are drawn after onDraw, so the
        // machine and gear images cover it.
        canvas.drawRect(rect, paint);
        super.onDraw(canvas);
        MethodTrace.exit(14441);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        MethodTrace.enter(14440);
        // When neither size nor position changed, the children keep their previous positions.
        if (!changed) {
            MethodTrace.exit(14440);
            return;
        }
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // Gear centres are fractions of the view size, e.g. a 1000 by 500 view puts the left
        // centre at (104.67, 448.94). A 60 by 60 gear then gets bounds (74, 418, 134, 478) after
        // truncation.
        float lhsGearX = width * 0.10466761f;
        float lhsGearY = height * 0.8978723f;
        float rhsGearX = width * 0.21216407f;
        float rhsGearY = height * 0.91347516f;
        View child;
        for (int i = 0, num = getChildCount(); i < num; i++) {
            child = getChildAt(i);
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();
            // Integer halves drop the odd pixel, so a gear of odd size is laid out one pixel
            // smaller.
            int childWHalf = childW / 2;
            int childHHalf = childH / 2;
            // 齿轮以各自的中心点定位
            if (child == leftGear) {
                child.layout((int)(lhsGearX - childWHalf), (int)(lhsGearY - childHHalf),
                        (int)(lhsGearX + childWHalf), (int)(lhsGearY + childHHalf));
            } else if (child == rightGear) {
                child.layout((int)(rhsGearX - childWHalf), (int)(rhsGearY - childHHalf),
                        (int)(rhsGearX + childWHalf), (int)(rhsGearY + childHHalf));
            } else {
                // Any child that is not a gear, here the machine image, is pinned at the top-left
                // with its measured size.
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
        MethodTrace.exit(14440);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(14439);
        // super measures the children first, so the gear widths read below are already available.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // For a 1000 by 500 view, the rectangle spans x 410.18 to 446.96 and y 114.57 to 251.77.
        rectLeft = width * 0.41018388f;
        rectTop = height * 0.2291372f;
        rectRight = width * 0.446959f;
        rectBottom = height * 0.50353605f;

        // Scales the left gear's period by its width relative to the right gear, e.g. widths 80
        // and 60 give 4000 ms per turn against 3000 ms.
        float gearRatio = leftGear.getMeasuredWidth() * 1.f / rightGear.getMeasuredWidth();
        gearPadding = height * 0.019858155f;

        // Splits the height left after padding at both ends into maxProgress - 2 steps. For the
        // 1000 by 500 view the padding is 9.93 and the step is (251.77 - 114.57 - 19.86) / 19 =
        // 6.18.
        progressStep = (rectBottom - rectTop - gearPadding  * 2) / (maxProgress - 2);
        leftGear.setPivotX(leftGear.getMeasuredWidth() / 2f);
        leftGear.setPivotY(leftGear.getMeasuredHeight() / 2f);
        rightGear.setPivotX(rightGear.getMeasuredWidth() / 2f);
        rightGear.setPivotY(rightGear.getMeasuredHeight() / 2f);
        leftAnimator.setDuration((long)(3000 * gearRatio));
        rightAnimator.setDuration(3000);
        MethodTrace.exit(14439);
    }

    /**
     * 设置是否启用
     *
     * @param enabled 启用标识
     */
    public void setEnable(boolean enabled) {
        MethodTrace.enter(14446);
        this.enabled = enabled;
        final Resources resources = getResources();
        // The image and the paint colour both follow the flag, and invalidate repaints the
        // rectangle in the new colour.
        machine.setImageResource(this.enabled ? R.drawable.biz_checkin_ic_machine_enable
                : R.drawable.biz_checkin_ic_machine_disable);
        int color = resources.getColor(enabled ? R.color.biz_checkin_color_ce5_green :
                R.color.biz_checkin_color_bbc_gray);
        paint.setColor(color);
        invalidate();
        MethodTrace.exit(14446);
    }

    /**
     * 设置当前进度
     *
     * @param progress 打卡进度
     */
    public void setProgress(int progress) {
        MethodTrace.enter(14443);
        // Clamps into 0..maxProgress, e.g. 25 becomes 21 and -3 becomes 0.
        if (progress > maxProgress) {
            progress = maxProgress;
        } else if (progress < 0) {
            progress = 0;
        }
        this.progress = progress;
        updateRect();
        invalidate();
        MethodTrace.exit(14443);
    }

    /**
     * 获取当前进度
     *
     * @return 当前打卡进度
     */
    public int getProgress() {
        MethodTrace.enter(14442);
        int progress = this.progress;
        MethodTrace.exit(14442);
        return progress;
    }

    /**
     * 根据当前的进度来更新时光机器头部矩形的边界值
     */
    private void updateRect() {
        MethodTrace.enter(14444);
        // Zero progress gives an empty rectangle at the top-left corner, so nothing visible is
        // drawn.
        if (progress == 0) {
            rect.set(
                    rectLeft,
                    rectTop,
                    rectLeft,
                    rectTop);
        } else if (progress == maxProgress) {
            rect.set(
                    rectLeft,
                    rectTop,
                    rectRight,
                    rectBottom);
        } else {
            // Progress 1 fills only the bottom padding, each further step adds progressStep, and
            // progress maxProgress - 1 reaches rectTop + gearPadding. With the example numbers,
            // progress 10 puts the top at 251.77 - 9.93 - 6.18 * 9 = 186.22.
            rect.set(
                    rectLeft,
                    rectBottom - gearPadding - progressStep * (progress - 1),
                    rectRight,
                    rectBottom);
        }
        MethodTrace.exit(14444);
    }
}
