/*
 * Lets the user draw freehand strokes over the image by joining touch points into line segments on
 * an offscreen ARGB bitmap, which is drawn on top of the image in each frame. Touch handling
 * records the last and current points and asks for a redraw. onDraw then adds one segment from the
 * last point to the current one and moves the last point forward. onMeasure creates the bitmap at
 * the first nonzero size, and clearDrawing replaces it; a flag makes the next frame skip the
 * stroke layer. A StrokeCallback hears true when a stroke starts and false when it ends.
 */
package com.solvilix.biz.snapshot.cview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.solvilix.speak.R;

@SuppressLint("AppCompatCustomView")
public class GraffitiView extends ImageView {

    /**
     * Offscreen stroke layer at the view's measured size. Segments pile up here, so earlier
     * strokes stay visible across redraws without being replayed.
     */
    private Bitmap bitmap;
    /**
     * Canvas bound to the stroke bitmap. It is separate from the Canvas that onDraw receives, so
     * segments go into the bitmap rather than straight to the screen.
     */
    private Canvas canvas;
    private Paint paint;
    private StrokeCallback callback;

    /**
     * last* is where the next segment starts and cur* is where it ends. onDraw copies cur into
     * last after each segment, so a run of MOVE events chains into one continuous path.
     */
    private float lastX = 0, curX = 0;
    private float lastY = 0, curY = 0;
    // 是否是bitmap重置
    private boolean bitmapReset = false;

    /**
     * Told true on ACTION_DOWN and false on ACTION_UP; the view keeps no drawing state of its own
     * beyond this.
     */
    public interface StrokeCallback {
        void onStrokeChanged(boolean isChanged);
    }

    public GraffitiView(Context context) {
        this(context, null);
    }

    public GraffitiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GraffitiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs, defStyleAttr);
    }

    /**
     * Reads the measured size, so it only works after a measure pass. Bitmap.createBitmap rejects
     * a zero width or height, which is why onMeasure checks for a positive size first. The old
     * bitmap is recycled before it is replaced.
     */
    private void resetBitmap() {
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        canvas = new Canvas(bitmap);
        // Makes the next onDraw skip both the segment and the composite once, so the cleared layer
        // does not pick up a stale line from the old coordinates.
        bitmapReset = true;
    }

    /**
     * Sets the defaults to a 10 px red stroke; styled attributes, when present, override them and
     * fall back to the same values. The TypedArray is recycled in finally even if a read throws.
     */
    private void initPaint(Context context, AttributeSet attrs, int defStyleAttr) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(10);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GraffitiView, defStyleAttr, 0);
            try {
                paint.setStrokeWidth(a.getDimension(R.styleable.GraffitiView_stroke_width, 10));
                paint.setColor(a.getColor(R.styleable.GraffitiView_pen_color, Color.RED));
            } finally {
                a.recycle();
            }
        }
        // CENTER_INSIDE only places the image. The stroke bitmap is still drawn at 0,0 in view
        // coordinates, so strokes line up with touch points, not with image pixels.
        this.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    public void clearDrawing() {
        resetBitmap();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After a reset, one frame shows only the image; the flag is cleared below, so the next
        // invalidate draws normally. Before a nonzero measure there is no stroke layer yet.
        if (bitmapReset == false && bitmap != null) {
            // ACTION_DOWN sets only last*, and cur* keeps the previous stroke's end until the
            // first MOVE. Because DOWN does not invalidate, the first segment runs from the down
            // point to the first move point. Redraws with no new touch repeat a zero-length
            // segment, because last already equals cur.
            this.canvas.drawLine(lastX, lastY, curX, curY, paint);
            lastX = curX;
            lastY = curY;
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        bitmapReset = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The bitmap is created once at the first measure with a nonzero size; later size changes
        // keep the old bitmap until clearDrawing is called.
        if (bitmap == null && getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            resetBitmap();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // View-local coordinates, the same origin as the stroke bitmap drawn at 0,0.
        final float x = event.getX();
        final float y = event.getY();

        final int action = event.getAction();
        // Returning true for DOWN is what makes the view receive the following MOVE and UP events
        // of the gesture.
        if (action == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
            if (callback != null) {
                callback.onStrokeChanged(true);
            }
            return true;
        }
        // UP also extends the stroke to the release point before telling the callback that the
        // stroke ended.
        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            curX = x;
            curY = y;
            invalidate();
            if (action == MotionEvent.ACTION_UP) {
                if (callback != null) {
                    callback.onStrokeChanged(false);
                }
            }
            return true;
        }

        // Other actions, such as CANCEL, fall through to ImageView and add no segment.
        return super.onTouchEvent(event);
    }

    public void setCallback(StrokeCallback callback) {
        this.callback = callback;
    }

}
