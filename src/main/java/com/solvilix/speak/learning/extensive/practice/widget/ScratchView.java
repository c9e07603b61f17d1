/*
 * Draws an offscreen light-grey bitmap over the text while covered, and erases strokes from it
 * along the finger's path with a CLEAR-mode paint. The path is kept across size changes and
 * replayed onto each new cover. reset clears the path and repaints the cover, while reveal only
 * stops drawing the cover. Once uncovered, touches go to the normal text view handling.
 */
package com.solvilix.speak.learning.extensive.practice.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The sentence of the scratch practice, hidden under a grey cover that a finger rubs away.
 * The listener hears once per cover, at the first stroke.
 */
public class ScratchView extends AppCompatTextView {

    public interface OnScratchListener {
        void onScratched();
    }

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap cover;
    private Canvas coverCanvas;
    private boolean covered = true;
    /**
     * Set on the first move, not the first down, so a tap without moving does not count.
     */
    private boolean scratched;
    private OnScratchListener listener;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR makes the stroke's pixels in the cover fully transparent, so the text underneath
        // shows through.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        // 24 dp in pixels; a density of 3.0 gives a 72 px stroke.
        erasePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 24);
    }

    public void setOnScratchListener(OnScratchListener listener) {
        this.listener = listener;
    }

    /** Puts the cover back over the whole text. */
    public void reset() {
        covered = true;
        scratched = false;
        path.reset();
        if (coverCanvas != null) {
            // Before the first size change there is no canvas yet; onSizeChanged paints the new
            // cover then.
            coverCanvas.drawColor(Color.LTGRAY);
        }
        invalidate();
    }

    /** Takes the cover off. */
    public void reveal() {
        covered = false;
        invalidate();
    }

    public boolean isScratched() {
        return scratched;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(cover);
            coverCanvas.drawColor(Color.LTGRAY);
            // Replays the strokes made so far, so a resize does not bring back scratched areas.
            coverCanvas.drawPath(path, erasePaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (covered && cover != null) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!covered) {
            return super.onTouchEvent(event);
        }
        // Uses getAction rather than getActionMasked, so events from extra fingers fall to default
        // and draw nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                if (coverCanvas != null) {
                    coverCanvas.drawPath(path, erasePaint);
                }
                if (!scratched) {
                    scratched = true;
                    if (listener != null) {
                        listener.onScratched();
                    }
                }
                invalidate();
                break;
            default:
                break;
        }
        // Consumed even for up and cancel, so while covered the text view's own touch handling
        // never sees the gesture.
        return true;
    }
}
