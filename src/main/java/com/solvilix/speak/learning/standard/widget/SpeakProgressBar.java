/*
 * Draws a rounded playback track with a thumb child that can be tapped to toggle playing and
 * dragged to seek, reporting back through two listener interfaces. The boolean selected is the
 * shared state: markPlaying and markStopped set it together with the thumb view's own selected
 * flag. tryCaptureView allows dragging only while it is true, and onDraw either paints a fill up
 * to the thumb (true) or a static thumb image at the right end plus a hint when progress is 0
 * (false). Progress and thumb position map linearly over the view width minus thumb width minus
 * two margins: setProgress moves the thumb, and dragging turns the thumb's left edge back into
 * progress.
 */
package com.solvilix.speak.learning.standard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.customview.widget.ViewDragHelper;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class SpeakProgressBar extends FrameLayout {

    private Paint textPaint;
    private ImageView thumbView;
    private Drawable thumbDrawable;
    private RectF progressRect;
    private ViewDragHelper dragHelper;
    private Paint progressPaint, filledPaint;

    private int progress;
    /**
     * Divisor in every progress/position conversion; setProgress caps values at it.
     */
    private int max = 100;
    /**
     * Inset in pixels around the thumb, read from the margin2 dimension; it is the thumb's layout
     * margin, the drag bound and the offset subtracted in every progress/position conversion.
     */
    private int thumbMargin;
    /**
     * Playing state read by drag capture and onDraw; reset, markPlaying and markStopped keep it
     * equal to thumbView's selected flag.
     */
    private boolean selected = false;

    private ProgressChangeListener progressChangeListener;
    private ThumbClickListener thumbClickListener;

    public SpeakProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(7407);
        initView();
        MethodTrace.exit(7407);
    }

    public SpeakProgressBar(Context context) {
        super(context);
        MethodTrace.enter(7408);
        initView();
        MethodTrace.exit(7408);
    }

    /**
     * Places the static thumb image at the right end, vertically centred, two margins from the
     * right edge: width 300, margin 8 and image width 40 give horizontal bounds 244 to 284.
     */
    private void drawThumb(Canvas canvas) {
        MethodTrace.enter(7413);
        int left = getMeasuredWidth() - thumbMargin * 2 - thumbDrawable.getIntrinsicWidth();
        int top = (getMeasuredHeight() - thumbDrawable.getIntrinsicHeight()) / 2;
        int right = left + thumbDrawable.getIntrinsicWidth();
        int bottom = top + thumbDrawable.getIntrinsicHeight();
        thumbDrawable.setBounds(left, top, right, bottom);
        thumbDrawable.draw(canvas);
        MethodTrace.exit(7413);
    }

    /**
     * Centres the fixed hint string: x is half the leftover width, and the baseline is the top of
     * a vertically centred text box plus its height minus the descent, e.g. view height 60, box 18
     * and descent 4 give (60-18)/2+18-4 = 35.
     */
    private void drawHint(Canvas canvas) {
        MethodTrace.enter(7412);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        String text = "快来听听自己的录音";
        int width = (int) textPaint.measureText(text);
        int height = (int) Math.ceil(fm.bottom - fm.top);
        int baseline = (int) ((getMeasuredHeight() - height) / 2 + height - fm.descent);
        canvas.drawText(text, (getMeasuredWidth() - width) / 2, baseline, textPaint);
        MethodTrace.exit(7412);
    }

    private void initView() {
        MethodTrace.enter(7409);
        // thumbDrawable is only painted by drawThumb, while thumbBg becomes the image of the
        // draggable thumb child.
        thumbDrawable = getResources().getDrawable(R.drawable.speak_progress_thumb);
        Drawable thumbBg = getResources().getDrawable(R.drawable.speak_progress_thumb_bg);
        thumbMargin = (int) getResources().getDimension(com.solvilix.base.http.R.dimen.margin2);
        int hintTextColor = getResources().getColor(R.color.color_fff_white);
        int hintTextSize = (int) getResources().getDimension(R.dimen.textsize13);

        thumbView = new ImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Equal margins on every side put the thumb at (margin, margin) until it is dragged or
        // moved by updateThumbPosition.
        params.topMargin = thumbMargin;
        params.leftMargin = thumbMargin;
        params.rightMargin = thumbMargin;
        params.bottomMargin = thumbMargin;
        thumbView.setImageDrawable(thumbBg);
        thumbView.setOnClickListener(new OnClickListener() {
            {
                MethodTrace.enter(7360);
                MethodTrace.exit(7360);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodTrace.enter(7361);
                // v is thumbView, so negating its flag toggles it; the branch then reads the new
                // value and calls the listener before markPlaying or markStopped sync the selected
                // field.
                thumbView.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    if (thumbClickListener != null) thumbClickListener.onStart();
                    markPlaying();
                } else {
                    if (thumbClickListener != null) thumbClickListener.onStop();
                    markStopped();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodTrace.exit(7361);
            }
        });
        addView(thumbView, params);

        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            {
                MethodTrace.enter(7477);
                MethodTrace.exit(7477);
            }

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // 播放完成/播放前 不可拖动
                MethodTrace.enter(7478);
                // Because capture is refused while stopped, onViewCaptured and the tracking
                // callbacks cannot fire then.
                boolean canDrag = thumbView == child && selected;
                MethodTrace.exit(7478);
                return canDrag;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                MethodTrace.enter(7479);
                int leftBound = thumbMargin;
                // Keeps the thumb's left within [margin, width − margin − thumb width], inside the
                // track's margins.
                int rightBound = getMeasuredWidth() - thumbMargin - thumbView.getMeasuredWidth();
                int newLeft = Math.min(Math.max(left, leftBound), rightBound);

                if (progressChangeListener != null) {
                    // Progress here is computed from the clamped left, less the margin; the invalidate
                    // below redraws the fill so it follows the thumb during the drag.
                    int newProgress = (int) ((float) (newLeft - thumbMargin) / (getMeasuredWidth() - thumbView.getMeasuredWidth() - thumbMargin * 2) * max);
                    progressChangeListener.onProgressChanged(SpeakProgressBar.this, newProgress);
                }

                invalidate();

                MethodTrace.exit(7479);
                return newLeft;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                MethodTrace.enter(7480);
                // Pinning top to the margin keeps every drag horizontal.
                int newTop = thumbMargin;
                MethodTrace.exit(7480);
                return newTop;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                MethodTrace.enter(7481);
                // ViewDragHelper's slop check counts an axis only when its range is positive, and
                // that check decides whether a drag that starts on the clickable thumb is
                // intercepted.
                int range = getMeasuredWidth() - child.getMeasuredWidth();
                MethodTrace.exit(7481);
                return range;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                MethodTrace.enter(7482);
                int range = getMeasuredHeight() - child.getMeasuredHeight();
                MethodTrace.exit(7482);
                return range;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                MethodTrace.enter(7483);
                if (progressChangeListener != null) {
                    // Same mapping as during the drag, applied to the thumb's final left, so
                    // getProgress matches the last reported value before onTrackingStopped runs.
                    int newProgress = (int) ((float) (thumbView.getLeft() - thumbMargin) / (getMeasuredWidth() - thumbView.getMeasuredWidth() - thumbMargin * 2) * max);
                    progress = newProgress;
                    progressChangeListener.onTrackingStopped(SpeakProgressBar.this);
                }
                MethodTrace.exit(7483);
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                MethodTrace.enter(7484);
                // Runs only after tryCaptureView accepted the thumb, that is, while playing.
                if (progressChangeListener != null) progressChangeListener.onTrackingStarted(SpeakProgressBar.this);
                MethodTrace.exit(7484);
            }
        });

        // progressPaint draws the whole track, filledPaint the played part up to the thumb,
        // textPaint the hint.
        int progressColor = getResources().getColor(R.color.color_2c9_cyan);
        int filledColor = getResources().getColor(R.color.speak_progress_filled);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setColor(progressColor);
        filledPaint = new Paint();
        filledPaint.setAntiAlias(true);
        filledPaint.setDither(true);
        filledPaint.setColor(filledColor);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(hintTextColor);
        textPaint.setTextSize(hintTextSize);

        // A ViewGroup skips onDraw by default; without this the track, fill, hint and static thumb
        // would not appear.
        setWillNotDraw(false);
        progressRect = new RectF();
        MethodTrace.exit(7409);
    }

    /**
     * Only setProgress calls this; drag steps call the listener directly.
     */
    private void notifyProgressChanged(int progress) {
        MethodTrace.enter(7418);
        if (progressChangeListener != null) progressChangeListener.onProgressChanged(this, progress);
        MethodTrace.exit(7418);
    }

    private void updateThumbPosition() {
        MethodTrace.enter(7419);
        // Inverse of the drag mapping: progress 25 of 100 over a span of 244 gives 61, and the
        // offset moves the thumb so its left becomes 61 + margin = 69. It reads measured sizes, so
        // it depends on layout having run.
        int left = (int) ((float) progress / max * (getMeasuredWidth() - thumbView.getMeasuredWidth() - thumbMargin * 2));
        thumbView.offsetLeftAndRight(left - thumbView.getLeft() + thumbMargin);
        invalidate();
        MethodTrace.exit(7419);
    }

    public int getMax() {
        MethodTrace.enter(7425);
        int result = max;
        MethodTrace.exit(7425);
        return result;
    }

    public int getProgress() {
        MethodTrace.enter(7424);
        int result = progress;
        MethodTrace.exit(7424);
        return result;
    }

    public void reset() {
        MethodTrace.enter(7426);
        selected = false;
        thumbView.setSelected(selected);
        // Goes through setProgress, so listeners are told and the thumb moves only when progress
        // was not already 0.
        setProgress(0);
        MethodTrace.exit(7426);
    }

    public void markPlaying() {
        MethodTrace.enter(7422);
        // The field and the view flag are set together because the click handler reads the view's
        // flag while dragging and drawing read the field.
        selected = true;
        thumbView.setSelected(selected);
        invalidate();
        MethodTrace.exit(7422);
    }

    public void markStopped() {
        MethodTrace.enter(7423);
        selected = false;
        thumbView.setSelected(selected);
        invalidate();
        MethodTrace.exit(7423);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(7411);
        super.onDraw(canvas);

        // The track covers the whole view; the x corner radius is half of thumb width plus two
        // margins, computed in int before widening to float.
        progressRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        float rx = (thumbView.getMeasuredWidth() + thumbMargin * 2) / 2;
        float ry = getMeasuredHeight() / 2;
        canvas.drawRoundRect(progressRect, rx, ry, progressPaint);

        if (selected) {
            // Fill runs to the thumb's right edge plus one margin, e.g. a thumb at 69 with width
            // 40 and margin 8 fills up to 117.
            int right = thumbView.getRight() + thumbMargin;
            int bottom = getMeasuredHeight();
            progressRect.set(0, 0, right, bottom);
            canvas.drawRoundRect(progressRect, rx, ry, filledPaint);
        } else {
            // 文案
            if (progress == 0) drawHint(canvas);

            // 默认图标
            drawThumb(canvas);
        }

        MethodTrace.exit(7411);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        MethodTrace.enter(7414);
        // Lets ViewDragHelper take events away from the thumb child once a drag starts.
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        MethodTrace.exit(7414);
        return intercept;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(7410);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MethodTrace.exit(7410);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodTrace.enter(7415);
        // Returning true keeps the rest of the gesture coming here so the helper can follow the
        // drag.
        dragHelper.processTouchEvent(event);
        MethodTrace.exit(7415);
        return true;
    }

    public void setMax(int max) {
        MethodTrace.enter(7417);
        // Does not move the thumb; the new value applies at the next setProgress or drag.
        this.max = max;
        MethodTrace.exit(7417);
    }

    public void setOnProgressChangeListener(ProgressChangeListener listener) {
        MethodTrace.enter(7420);
        progressChangeListener = listener;
        MethodTrace.exit(7420);
    }

    public void setOnThumbClickListener(ThumbClickListener listener) {
        MethodTrace.enter(7421);
        thumbClickListener = listener;
        MethodTrace.exit(7421);
    }

    public void setProgress(int newProgress) {
        MethodTrace.enter(7416);
        // Values above max become max (150 with max 100 gives 100); an unchanged value neither
        // notifies nor moves the thumb.
        newProgress = Math.min(max, newProgress);
        if (progress != newProgress) {
            progress = newProgress;
            notifyProgressChanged(newProgress);
            updateThumbPosition();
        }
        MethodTrace.exit(7416);
    }

    /**
     * onProgressChanged comes from setProgress and from every clamped drag step; onTrackingStarted
     * and onTrackingStopped bracket a drag.
     */
    public interface ProgressChangeListener {

        void onProgressChanged(SpeakProgressBar seekBar, int progress);

        void onTrackingStopped(SpeakProgressBar seekBar);

        void onTrackingStarted(SpeakProgressBar seekBar);
    }

    /**
     * onStart or onStop runs when a click turns the thumb on or off, before the bar's own playing
     * state changes.
     */
    public interface ThumbClickListener {

        void onStart();

        void onStop();
    }
}
