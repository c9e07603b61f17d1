/*
 * Draws the current frame's drawable as a square one text line high. tick advances the frame on
 * the main thread's handler and asks the host to redraw through onFrameChanged. start resets the
 * animation and schedules the first tick; stop cancels any pending tick and returns to frame 0.
 * The running flag ends a chain of ticks that stop has interrupted.
 */
package previewspan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.style.ReplacementSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * A small frame animation drawn in a line of text in place of the characters it covers, one line
 * high: the frames (drawable resources) follow each other at the given rate, the whole run
 * repeated getRepeatCount times, then the first frame stays. Tapped (through
 * ClickableSpanMovementMethod), it reports onSpanClick; each new frame reports onFrameChanged, for
 * the text view to redraw.
 */
public abstract class FrameSpan extends ReplacementSpan {

    private final Context context;
    private final long frameMillis;
    /**
     * Bound to the main looper, so ticks run on the UI thread whichever thread calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int frame;
    private int runsLeft;
    private boolean running;

    /**
     * With 3 frames and a repeat count of 2, the ticks show frames 1, 2, then 0 with one run left,
     * then 1, 2, then 0 again, where the animation stops. That is six ticks after start.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Ends the chain if stop has run since this tick was posted.
            if (!running) {
                return;
            }
            int count = getFrameResIds().size();
            frame++;
            if (frame >= count) {
                frame = 0;
                runsLeft--;
                // The last run ends on frame 0, which is drawn once more, and no further tick is
                // posted.
                if (runsLeft <= 0) {
                    running = false;
                    onFrameChanged();
                    return;
                }
            }
            onFrameChanged();
            handler.postDelayed(this, frameMillis);
        }
    };

    /** @param framesPerSecond how many frames show in a second */
    public FrameSpan(Context context, int framesPerSecond) {
        this.context = context;
        // Whole milliseconds per frame: 10 fps gives 100 and 3 gives 333. A rate of 0 or less is
        // treated as 1, giving 1000.
        this.frameMillis = 1000L / Math.max(1, framesPerSecond);
    }

    public abstract List<Integer> getFrameResIds();

    public abstract int getRepeatCount();

    public abstract void onSpanClick(View widget);

    public abstract void onFrameChanged();

    public void start() {
        // Cancels any pending tick and goes back to the first frame, so a second start begins
        // afresh.
        stop();
        if (getFrameResIds().isEmpty()) {
            return;
        }
        running = true;
        // A repeat count below 1 still plays one run.
        runsLeft = Math.max(1, getRepeatCount());
        // The first frame is already showing, so the first tick comes after one frame time.
        handler.postDelayed(tick, frameMillis);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
        frame = 0;
    }

    private Drawable current(int size) {
        List<Integer> ids = getFrameResIds();
        if (ids.isEmpty()) {
            return null;
        }
        // Caps the index at the last frame in case the list is now shorter than when frame was
        // advanced.
        Drawable drawable = ContextCompat.getDrawable(context, ids.get(Math.min(frame, ids.size() - 1)));
        if (drawable != null) {
            drawable.setBounds(0, 0, size, size);
        }
        return drawable;
    }

    private static int lineHeight(Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Ascent is negative, so descent minus ascent is the full line height.
        return fm.descent - fm.ascent;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width equals the line height, which makes the frame square; fm is left unchanged.
        return lineHeight(paint);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int size = lineHeight(paint);
        Drawable drawable = current(size);
        if (drawable == null) {
            return;
        }
        canvas.save();
        // y is the baseline, and adding the negative ascent moves the origin up to the top of the
        // text.
        canvas.translate(x, y + paint.getFontMetricsInt().ascent);
        drawable.draw(canvas);
        canvas.restore();
    }
}
