/*
 * Draws a circular progress badge for a unit. setProgress stores a fraction and requests a redraw.
 * onDraw always paints a background disc. At progress 1 or more it fills the disc and places a
 * completion icon on its upper-right edge. For progress from 0 up to 1 it draws two wave images
 * meeting at a level that rises with progress, clipped to the disc. Other values, such as
 * negatives, leave only the background.
 */
package com.solvilix.speak.course.thiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class UnitProgressView extends View {

    private Paint paint;
    private int progressColor;
    private int backgroundColor;
    /**
     * Completion fraction; 0 until setProgress is called, and not clamped.
     */
    private float progress;

    private Drawable topWaveIcon;
    private Drawable bottomWaveIcon;
    private Drawable completeIcon;
    private Path clipPath;

    public UnitProgressView(Context context) {
        super(context);
        MethodTrace.enter(2954);
        init();
        MethodTrace.exit(2954);
    }

    public UnitProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(2955);
        init();
        MethodTrace.exit(2955);
    }

    private void init() {
        MethodTrace.enter(2956);
        progressColor = getResources().getColor(R.color.color_2c64_red);
        backgroundColor = getResources().getColor(R.color.color_3d9_cyan);
        topWaveIcon = getResources().getDrawable(R.drawable.img_bg_02);
        bottomWaveIcon = getResources().getDrawable(R.drawable.img_bg_01);
        completeIcon = getResources().getDrawable(R.drawable.img_success_01);

        paint =  new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        //路径不能在onDraw中新建，否则每一次绘制周期都会重新新建，分配新的内存空间
        clipPath = new Path();
        MethodTrace.exit(2956);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(2957);
        super.onDraw(canvas);

        // The circle uses the smaller side so it fits, centred in the view.
        int viewSize = Math.min(getMeasuredHeight(), getMeasuredWidth());
        int circleX = getMeasuredWidth() / 2;
        int circleY = getMeasuredHeight() / 2;
        float radius = viewSize / 2;

        //绘制背景颜色
        paint.setColor(backgroundColor);
        canvas.drawCircle(circleX, circleY, radius, paint);

        // At or past 1 the progress colour covers the whole background disc.
        if (progress >= 1f) {
            //完成状态

            //绘制完成色
            paint.setColor(progressColor);
            canvas.drawCircle(circleX, circleY, radius, paint);

            //绘制完成Icon
            int completeIconHeight = completeIcon.getIntrinsicHeight();
            int completeIconWidth = completeIcon.getIntrinsicWidth();
            // The icon's centre is offset sin(45°) times the radius to the right of the circle's
            // centre, so it sits on the rim at 45 degrees.
            int left = circleX + (int) (Math.sin(Math.toRadians(45)) * viewSize / 2) - completeIconWidth / 2;
            int top = circleX - (int) (Math.sin(Math.toRadians(45)) * viewSize / 2) - completeIconHeight / 2;
            completeIcon.setBounds(left, top, left + completeIconWidth, top + completeIconHeight);
            completeIcon.draw(canvas);
        } else if (progress >= 0 && progress < 1f) {
            //正在进行中

            //绘制进度波
            float scale = viewSize / (float) topWaveIcon.getIntrinsicWidth();
            // Both images are scaled so their width equals viewSize, and they meet (1 - progress)
            // * viewSize from the top. For example, progress 0.25 and viewSize 200 put the
            // boundary at 150, where the top wave ends and the bottom wave begins.
            int topWaveIconTop = (int) ((int) ((1 - progress) * viewSize) - topWaveIcon.getIntrinsicHeight() * scale);
            int topWaveIconBottom = (int) ((1 - progress) * viewSize);
            int bottomWaveIconTop = (int) ((1 - progress) * viewSize);
            int bottomWaveIconBottom = (int) (bottomWaveIconTop + bottomWaveIcon.getIntrinsicHeight() * scale);
            topWaveIcon.setBounds(0, topWaveIconTop, viewSize, topWaveIconBottom);
            bottomWaveIcon.setBounds(0, bottomWaveIconTop, viewSize, bottomWaveIconBottom);
            paint.setColor(progressColor);

            //裁剪为圆形区域
            canvas.save();
            // save and restore keep the circular clip from affecting later drawing on this canvas;
            // addCircle appends to the shared path, so without the reset afterwards circles would
            // pile up across frames.
            clipPath.addCircle(circleX, circleY, radius, Path.Direction.CCW);
            canvas.clipPath(clipPath);
            topWaveIcon.draw(canvas);
            bottomWaveIcon.draw(canvas);
            canvas.restore();

            //需要手动重置路径
            clipPath.reset();
        }
        MethodTrace.exit(2957);
    }

    public void setProgress(float progress) {
        MethodTrace.enter(2958);
        this.progress = progress;
        invalidate();
        MethodTrace.exit(2958);
    }
}
