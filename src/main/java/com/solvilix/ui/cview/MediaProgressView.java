/*
 * Draws a round play/stop button clipped to a circle, optionally ringed by a progress arc. The
 * constructor first reads styled attributes (colors, sizes, icons, whether the ring is shown) and
 * then builds the paints from those values, so that order matters. onMeasure makes the view square
 * and fills in any icon size left at zero. onSizeChanged derives the radii, clip circle and
 * gradient from the final width, and onDraw uses all of them. play, stop and setCurrentProgress
 * change state and trigger a redraw.
 */
package com.solvilix.ui.cview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class MediaProgressView extends View {
    public static final Status DEFAULT_STATUS = Status.Stop;
    public enum Status {
        Playing, Stop
    }
    /**
     * Public and writable; assigning it directly does not redraw, unlike play and stop.
     */
    public Status status = DEFAULT_STATUS;

    //整个控件的Padding
    private float padding = 8;

    //描边的画笔
    private Paint strokePaint;
    //绘制进度条的画笔
    private Paint progressPaint;
    //开启进度条后，绘制内容的画笔
    private Paint innerPaint;
    //没有进度条时绘制内容的画笔
    private Paint fillPaint;
    //渐变填充色
    private int startColor = Color.parseColor("#55f2dd");
    private int endColor = Color.parseColor("#11d6b0");

    //绘制内容的圆半径
    private float radius;
    //内部圆半径
    private float progressRadius;

    //stop状态下的图标
    private Bitmap stopIcon;
    //playing状态下的图标
    private Bitmap playingIcon;

    //描边宽度
    private int strokeWidth;
    //描边颜色
    private int strokeColor;
    //进度条颜色
    private int progressColor;
    //进度条间距，默认15dp
    private float gapPadding;
    //图标宽高
    private int iconHeight;
    private int iconWidth;
    //背景颜色
    private int backgroundColor;
    //内部圆颜色
    private int innerFillColor;

    //进度条算法
    private float currentProgress;
    /**
     * Stays zero until setMaxProgress is called; when the ring is enabled, onDraw divides by it to
     * get the sweep angle.
     */
    private float maxProgress;

    //是否绘制进度条
    private boolean progressEnabled;

    //绘制播放按钮区域
    private Rect iconRect;
    //绘制进度条的扇形区域
    private RectF arcRect;

    //裁剪View的路径
    private Path clipPath;

    public MediaProgressView(Context context) {
        this(context, null);
    }

    public MediaProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
        initPaints();
    }


    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Each index from the array is compared with the styleable entries, and entries that match
        // none of them are ignored.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.cview_MediaProgressView, defStyleAttr, 0);

        int count = ta.length();
        for (int i = 0; i < count; i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.cview_MediaProgressView_cview_circle_stroke_width) {
                // Dimension attributes come back in pixels; the dp fallback is converted with the
                // display density, e.g. 2dp at density 3 is 6px, and the int cast truncates it.
                strokeWidth = (int) ta.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                        , 2, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.cview_MediaProgressView_cview_circle_stroke_color) {
                strokeColor = ta.getColor(attr, Color.parseColor("#e0e0e0"));
            } else if (attr == R.styleable.cview_MediaProgressView_cview_progress_color) {
                progressColor = ta.getColor(attr, Color.parseColor("#33bda0"));
            } else if (attr == R.styleable.cview_MediaProgressView_cview_inner_circle_fill_color) {
                innerFillColor = ta.getColor(attr, Color.parseColor("#33bda0"));
            } else if (attr == R.styleable.cview_MediaProgressView_cview_stop_icon) {
                // The icon is decoded once from the referenced drawable resource and kept for
                // every draw.
                stopIcon = BitmapFactory.decodeResource(getResources(), ta.getResourceId(attr, 0));
            } else if (attr == R.styleable.cview_MediaProgressView_cview_playing_icon) {
                playingIcon = BitmapFactory.decodeResource(getResources(), ta.getResourceId(attr, 0));
            } else if (attr == R.styleable.cview_MediaProgressView_cview_gap_padding) {
                gapPadding = ta.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                        , 15, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.cview_MediaProgressView_cview_icon_width) {
                iconWidth = (int) ta.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                        , 20, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.cview_MediaProgressView_cview_icon_height) {
                iconHeight = (int) ta.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                        , 20, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.cview_MediaProgressView_cview_background_color) {
                backgroundColor = ta.getColor(attr, Color.parseColor("#ffffff"));
            } else if (attr == R.styleable.cview_MediaProgressView_cview_start_color) {
                startColor = ta.getColor(attr, Color.parseColor("#55f2dd"));
            } else if (attr == R.styleable.cview_MediaProgressView_cview_end_color) {
                endColor = ta.getColor(attr, Color.parseColor("#11d6b0"));
            } else if (attr == R.styleable.cview_MediaProgressView_cview_progress_enable) {
                progressEnabled = ta.getBoolean(attr, false);
            }
        }

        // The TypedArray is released for reuse and must not be read after this point.
        ta.recycle();
    }

    private void initPaints() {
        // Paints copy the attribute values at construction, so later changes to those fields would
        // not reach them; fillPaint gets its shader only in onSizeChanged.
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setColor(innerFillColor);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        iconRect = new Rect();
        arcRect = new RectF();

        clipPath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size1 = MeasureSpec.getSize(widthMeasureSpec);
        int size2 = MeasureSpec.getSize(heightMeasureSpec);

        int defineLength;

        // The view becomes a square of the smaller offered side, e.g. 300x200 gives 200x200.
        defineLength = Math.min(size1, size2);

        //如果没有设置图标宽高，则使用资源图片的宽高
        if (iconWidth == 0) {
            iconWidth = stopIcon.getWidth();
        }
        if (iconHeight == 0) {
            iconHeight = stopIcon.getHeight();
        }

        setMeasuredDimension(defineLength, defineLength);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Radius uses the width only, minus padding on both sides: width 200 with padding 8 gives
        // radius 92, and the inner circle is 92 minus gapPadding.
        radius = (w - padding * 2) / 2;
        progressRadius = radius - gapPadding;

        clipPath.reset();
        // The clip circle is one stroke width larger than the radius, because the stroke drawn at
        // the radius reaches past it and would otherwise be cut off.
        clipPath.addCircle(radius + padding, radius + padding, radius + strokeWidth, Path.Direction.CW);

        //设置渐变颜色
        LinearGradient gradient = new LinearGradient(radius + padding, 0, radius + padding, radius * 2, startColor, endColor, Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping comes before the background fill, so the background color covers only the
        // circle and leaves the corners untouched.
        canvas.clipPath(clipPath);
        canvas.drawColor(backgroundColor);

        if (progressEnabled) {
            // The outer ring is stroked at the full radius and the filled inner circle at
            // progressRadius, which leaves a gap of gapPadding between them.
            canvas.drawCircle(radius + padding, radius + padding, radius, strokePaint);
            canvas.drawCircle(radius + padding, radius + padding, progressRadius, innerPaint);

            // The icon is centered on the circle: with radius 92, padding 8 and an icon width of
            // 20, left is 90 and right is 110.
            iconRect.left = (int) (radius + padding - iconWidth / 2.0f);
            iconRect.top = (int) (radius + padding - iconHeight / 2.0f);
            iconRect.right = iconRect.left + iconWidth;
            iconRect.bottom = iconRect.top + iconHeight;
            if (status == Status.Playing) {
                canvas.drawBitmap(playingIcon, null, iconRect, null);
            } else if (status == Status.Stop) {
                canvas.drawBitmap(stopIcon, null, iconRect, null);
            }

            int centerPos = (int) (padding + radius);
            //用于定义的扇形半径
            arcRect.left = centerPos - radius;
            arcRect.top = centerPos - radius;
            arcRect.right = centerPos + radius;
            arcRect.bottom = centerPos + radius;
            // The sweep is the progress modulo the maximum, as a share of 360: 30 of 120 gives 90
            // degrees, 150 of 120 wraps to 30 and also gives 90, and exactly 120 gives 0. The arc
            // starts at -90 (twelve o'clock) and runs clockwise.
            float sweepAngle = currentProgress % maxProgress / maxProgress * 360;
            canvas.drawArc(arcRect, -90, sweepAngle, false, progressPaint);
        } else {
            // Without the ring, the whole circle is filled with the gradient and only the icon is
            // drawn on top of it.
            canvas.drawCircle(radius + padding, radius + padding, radius, fillPaint);

            iconRect.left = (int) (radius + padding - iconWidth / 2.0f);
            iconRect.top = (int) (radius + padding - iconHeight / 2.0f);
            iconRect.right = iconRect.left + iconWidth;
            iconRect.bottom = iconRect.top + iconHeight;
            if (status == Status.Playing) {
                canvas.drawBitmap(playingIcon, null, iconRect, null);
            } else if (status == Status.Stop) {
                canvas.drawBitmap(stopIcon, null, iconRect, null);
            }
        }
    }

    public void play() {
        // Switching the status swaps the drawn icon; invalidate schedules the redraw.
        status = Status.Playing;
        invalidate();
    }

    public void stop() {
        status = Status.Stop;
        invalidate();
    }

    public void setCurrentProgress(float currentProgress) {
        // The value is not clamped; values above the maximum wrap around in onDraw.
        this.currentProgress = currentProgress;
        invalidate();
    }

    public void setMaxProgress(float maxProgress) {
        // No invalidate here, so a new maximum shows only on the next redraw, e.g. after
        // setCurrentProgress.
        this.maxProgress = maxProgress;
    }

    public Status getCurrentStatus() {
        return this.status;
    }
}
