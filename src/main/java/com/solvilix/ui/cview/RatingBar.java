/*
 * Draws max star bitmaps, filling the first progress of them with the solid image and the rest
 * with the outline image, either in a straight row or fanned along an arc. The constructor reads
 * the counts, images, spacing and layout type from XML attributes, decodes both bitmaps and picks
 * one StarStrategy. onMeasure and onDraw then hand their work to that strategy. Measuring must
 * come before drawing, because updateLayout derives the star gap or arc radius from the measured
 * size. setMax and setProgress clamp their input and trigger a redraw.
 */
package com.solvilix.ui.cview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.solvilix.lib.anr.mt.MethodTrace;

/**
 * 自定义星级评星控件，有两种形式，一种是平铺，一种是弧形展开
 */
public class RatingBar extends View {
    /**
     * Chosen once in initAttributes from the type attribute and never replaced, so it is set
     * before any measure or draw runs.
     */
    private StarStrategy strategy;
    private Bitmap solidBitmap;
    private Bitmap strokeBitmap;
    private Paint paint;
    /**
     * Minimum pixel gap between stars; the horizontal layout also uses it when sizing the view
     * from its content.
     */
    private int spacing = 0;

    /**
     * 默认三颗星
     */
    private int max = 3;

    /**
     * 默认未选中
     */
    private int progress = 0;

    private int highlightStart = -1;
    private int highlightEnd = -1;

    public RatingBar(Context context) {
        this(context, null);
        MethodTrace.enter(49532);
        MethodTrace.exit(49532);

    }

    public RatingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        MethodTrace.enter(49533);
        MethodTrace.exit(49533);

    }

    public RatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(49534);
        initAttributes(context, attrs, defStyleAttr);
        MethodTrace.exit(49534);

    }

    /**
     * Starts from three stars, none filled, the horizontal layout and the bundled solid and
     * outline drawables, and overrides each only when its attribute is present. The XML rating is
     * taken as given, without the clamping setProgress applies. The TypedArray is recycled on both
     * the normal and the throwing path before the exception is rethrown.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        MethodTrace.enter(49535);
        final Resources resources = getResources();
        max = 3;
        progress = 0;
        int type = 0;
        int resId = R.drawable.cview_star_solid;
        int resStroke = R.drawable.cview_star_stoke;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.cview_RatingBar, defStyleAttr, 0);
        try {
            if (ta.hasValue(R.styleable.cview_RatingBar_cview_max)) {
                max = ta.getInteger(R.styleable.cview_RatingBar_cview_max, max);
            }
            if (ta.hasValue(R.styleable.cview_RatingBar_cview_rating)) {
                progress = ta.getInteger(R.styleable.cview_RatingBar_cview_rating, progress);
            }
            if (ta.hasValue(R.styleable.cview_RatingBar_cview_type)) {
                type = ta.getInteger(R.styleable.cview_RatingBar_cview_type, 0);
            }
            if (ta.hasValue(R.styleable.cview_RatingBar_cview_progressDrawable)) {
                resId = ta.getResourceId(R.styleable.cview_RatingBar_cview_progressDrawable, resId);
            }
            if (ta.hasValue(R.styleable.cview_RatingBar_cview_normalDrawable)) {
                resStroke = ta.getResourceId(R.styleable.cview_RatingBar_cview_normalDrawable, resStroke);
            }
            if (ta.hasValue(R.styleable.cview_RatingBar_cview_space)) {
                // The dimension is truncated to whole pixels, e.g. 7.5 becomes 7.
                spacing = (int)ta.getDimension(R.styleable.cview_RatingBar_cview_space, 0);
            }
        } catch (Throwable e) {
            ta.recycle();
            MethodTrace.exit(49535);
            throw e;
        }
        ta.recycle();

        solidBitmap = BitmapFactory.decodeResource(resources, resId);
        strokeBitmap = BitmapFactory.decodeResource(resources, resStroke);
        // Type 0 selects the straight row; any other value selects the arc.
        if (type == 0) {
            strategy = new HorizontalStrategy();
        } else {
            strategy = new CircularStrategy();
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        MethodTrace.exit(49535);

    }


    /**
     * 获取总数
     */
    public int getMax() {
        MethodTrace.enter(49538);
        int i = max;
        MethodTrace.exit(49538);
        return i;

    }

    /**
     * 获取当前选中数量
     */
    public int getProgress() {
        MethodTrace.enter(49542);
        int i = progress;
        MethodTrace.exit(49542);
        return i;

    }

    /**
     * 设置两种状态的背景
     * @param highlight 高亮状态
     * @param stroke  轮廓状态
     */
    public void setBitmaps(Bitmap highlight, Bitmap stroke) {
        // Both images are swapped and a new layout is requested, since measured size, gap and
        // radius all depend on bitmap dimensions.
        MethodTrace.enter(49541);
        solidBitmap = highlight;
        strokeBitmap = stroke;
        requestLayout();
        MethodTrace.exit(49541);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(49537);
        super.onDraw(canvas);
        strategy.drawStars(canvas);
        MethodTrace.exit(49537);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(49536);
        int width = strategy.measureWidth(widthMeasureSpec);
        int height = strategy.measureHeight(heightMeasureSpec);
        // super.onMeasure stores the strategy's specs as the measured size; updateLayout has to
        // follow it because it reads getMeasuredWidth.
        super.onMeasure(width, height);
        strategy.updateLayout();
        MethodTrace.exit(49536);

    }

    /**
     * 设置总数
     */
    public void setMax(int max) {
        MethodTrace.enter(49539);
        this.max = max;
        // Negative counts become 0, which draws nothing. progress is left as is; stars are drawn
        // only for indices below max, so a larger progress simply fills all of them.
        if (max < 0) {
            this.max = 0;
        }
        requestLayout();
        invalidate();
        MethodTrace.exit(49539);

    }

    /**
     * 设置选中状态
     */
    public void setProgress(int progress) {
        MethodTrace.enter(49543);
        this.progress = progress;
        // Clamped into 0..max against the current max, e.g. with max 3, progress 5 stores 3 and -1
        // stores 0. Only invalidate is needed because the star count, and so the size, is
        // unchanged.
        if (progress > max) {
            this.progress = max;
        }
        if (this.progress < 0) {
            this.progress = 0;
        }
        invalidate();
        MethodTrace.exit(49543);

    }

    /**
     * Base layout policy; the default measure methods return the parent's spec unchanged, so the
     * view takes whatever size its parent offers.
     */
    private abstract class StarStrategy {

        private StarStrategy() {
            MethodTrace.enter(49516);
            MethodTrace.exit(49516);
        }

        public abstract void drawStars(Canvas canvas);

        public abstract void updateLayout();

        public int measureHeight(int heightMeasureSpec) {
            MethodTrace.enter(49520);
            MethodTrace.exit(49520);
            return heightMeasureSpec;
        }

        public int measureWidth(int widthMeasureSpec) {
            MethodTrace.enter(49519);
            MethodTrace.exit(49519);
            return widthMeasureSpec;
        }
    }

    private class CircularStrategy extends StarStrategy {
        /**
         * Distance from the arc's centre to each star's centre, set by updateLayout.
         */
        private float radius;

        private CircularStrategy() {
            MethodTrace.enter(49522);
            MethodTrace.exit(49522);
        }

        @Override
        public void drawStars(Canvas canvas) {
            MethodTrace.enter(49524);
            if (max == 0) {
                MethodTrace.exit(49524);
                return;
            }
            float width = getMeasuredWidth();
            float height = getMeasuredHeight();
            // A single star has no angle step, since dividing by max - 1 would divide by zero, so
            // it is centred in the view instead, shifted back by half its longer side.
            if (max == 1) {
                Bitmap bitmap;
                if (progress == max) {
                    bitmap = solidBitmap;
                } else {
                    bitmap = strokeBitmap;
                }

                float offset = -Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2;
                canvas.drawBitmap(bitmap, width / 2f + offset, height / 2f + offset, paint);
                MethodTrace.exit(49524);
                return;
            }
            // Spreads stars evenly over a quarter turn from 135 degrees down to 45 degrees; with
            // max 3 the step is 45, giving 135, 90 and 45.
            float deg = 90f / (max - 1);
            for (int i = 0; i < max; i++) {
                Bitmap bitmap;
                if (i + 1 <= progress) {
                    bitmap = solidBitmap;
                } else {
                    bitmap = strokeBitmap;
                }
                float sdeg = 135f - i * deg;
                double rad = (float)(Math.toRadians(sdeg));
                // The arc centre sits radius plus half a bitmap height below the top, so the star
                // at 90 degrees gets y equal to half its height and its top edge touches the top
                // of the view.
                float y = (float)(radius + bitmap.getHeight() / 2 - radius * Math.sin(rad));
                float x = (float)(width / 2f + radius * Math.cos(rad));
                Matrix matrix = new Matrix();
                // Each star is rotated by 90 minus its angle about its own centre so it leans
                // along the arc (-45, 0 and 45 degrees for three stars), and that centre is then
                // moved to (x, y).
                matrix.postRotate(90f - sdeg, (float)(bitmap.getWidth() / 2.0), (float)(bitmap.getHeight() / 2.0));
                matrix.postTranslate(x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2);
                canvas.drawBitmap(bitmap, matrix, paint);
            }
            MethodTrace.exit(49524);
        }

        @Override
        public void updateLayout() {
            MethodTrace.enter(49523);
            // The radius is the measured width times sqrt(2)/2 minus the longer side of the solid
            // bitmap, e.g. width 200 and a 40 px star give about 141.4 - 40 = 101.4.
            int maxSide = Math.max(solidBitmap.getHeight(), solidBitmap.getWidth());
            float height = getMeasuredWidth();
            radius = (float)((Math.sqrt(2) / 2) * height - maxSide);
            MethodTrace.exit(49523);
        }
    }

    private class HorizontalStrategy extends StarStrategy {

        /**
         * Pixel distance between neighbouring stars, recomputed on every measure.
         */
        private int gap;

        private HorizontalStrategy() {
            MethodTrace.enter(49526);
            MethodTrace.exit(49526);
        }

        @Override
        public void drawStars(Canvas canvas) {
            MethodTrace.enter(49530);
            // Centres the row vertically using the solid bitmap's height; outline stars are placed
            // at the same top edge.
            float y = -solidBitmap.getHeight() / 2 + getMeasuredHeight() / 2.0f;
            for (int i = 0; i < max; i++) {
                Bitmap bitmap;
                if (i + 1 <= progress) {
                    bitmap = solidBitmap;
                } else {
                    bitmap = strokeBitmap;
                }
                // Star i starts at i times (gap plus bitmap width), e.g. gap 60 and 60 px stars
                // put them at 0, 120 and 240.
                canvas.drawBitmap(bitmap, gap * i + bitmap.getWidth() * i, y, paint);
            }
            MethodTrace.exit(49530);
        }

        @Override
        public void updateLayout() {
            MethodTrace.enter(49529);
            // With zero or one star there is no gap to spread and max - 1 would be zero or
            // negative, so gap keeps its previous value.
            if (max <= 1) {
                MethodTrace.exit(49529);
                return;
            }
            // Leftover width is shared evenly between stars but never falls below spacing, e.g.
            // width 300 with three 60 px stars gives (300 - 180) / 2 = 60.
            gap = (int)(((float)getMeasuredWidth() - solidBitmap.getWidth() * max) / (max - 1));
            if (gap < spacing) {
                gap = spacing;
            }
            MethodTrace.exit(49529);
        }

        @Override
        public int measureHeight(int heightMeasureSpec) {
            MethodTrace.enter(49528);
            int hmode = MeasureSpec.getMode(heightMeasureSpec);
            // An EXACTLY spec is kept; for UNSPECIFIED or AT_MOST the height becomes the taller of
            // the two bitmaps, returned as EXACTLY even if it exceeds an AT_MOST limit.
            if (hmode != MeasureSpec.UNSPECIFIED && hmode != MeasureSpec.AT_MOST) {
                int h = super.measureHeight(heightMeasureSpec);
                MethodTrace.exit(49528);
                return h;
            }
            int heigth = Math.max(solidBitmap.getHeight(), strokeBitmap.getHeight());
            int measureSpec = MeasureSpec.makeMeasureSpec(heigth, MeasureSpec.EXACTLY);
            MethodTrace.exit(49528);
            return measureSpec;
        }

        @Override
        public int measureWidth(int widthMeasureSpec) {
            MethodTrace.enter(49527);
            int wmode = MeasureSpec.getMode(widthMeasureSpec);
            if (wmode != MeasureSpec.UNSPECIFIED && wmode != MeasureSpec.AT_MOST) {
                int w = super.measureWidth(widthMeasureSpec);
                MethodTrace.exit(49527);
                return w;
            }
            // Content width is the wider bitmap times max plus spacing between each pair, e.g. 60
            // px stars, max 3 and spacing 10 give 200.
            int size = Math.max(solidBitmap.getWidth(), strokeBitmap.getWidth()) * max + spacing * (max - 1);
            int measureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            MethodTrace.exit(49527);
            return measureSpec;
        }
    }
}
