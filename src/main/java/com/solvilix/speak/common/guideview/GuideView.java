/*
 * show() turns the target's bounds, taken relative to the decor view and widened by the padding,
 * into the hole. It then places each item with absolute margins from place() and attaches itself
 * full-size to the decor view. onDraw dims the window and erases the hole. The shown flag makes
 * repeated show or dismiss calls do nothing and keeps the listener's calls paired.
 */
package com.solvilix.speak.common.guideview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Dims the whole window, leaves a hole over the target view and places the guide items around it.
 * Touches are kept from the screen below while it shows.
 */
@SuppressLint("ViewConstructor")
public class GuideView extends FrameLayout {

    private final GuideBuilder config;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private boolean shown;

    GuideView(GuideBuilder config) {
        super(config.target.getContext());
        this.config = config;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setWillNotDraw(false);
        // Drawn on an offscreen software layer so the CLEAR paint erases only this view's dimming
        // and the window below shows through the hole.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
        setFocusableInTouchMode(true);
    }

    public void show(Activity activity) {
        // Skipped when the overlay is already showing, or when the activity is missing or
        // finishing, since then there is no window to attach to.
        if (shown || activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] origin = new int[2];
        // The hole is in this view's coordinates, which match the decor view's. For example, a
        // target on screen at (40, 300) with the decor at (0, 50) gives the hole a top-left corner
        // of (40, 250).
        decor.getLocationOnScreen(origin);
        int[] onScreen = new int[2];
        config.target.getLocationOnScreen(onScreen);
        hole.set(onScreen[0] - origin[0], onScreen[1] - origin[1],
                onScreen[0] - origin[0] + config.target.getWidth(), onScreen[1] - origin[1] + config.target.getHeight());
        hole.left -= config.paddingLeft;
        hole.top -= config.paddingTop;
        hole.right += config.paddingRight;
        hole.bottom += config.paddingBottom;

        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (GuideItem item : config.items) {
            View view = item.createView(inflater);
            // Measured before layout so place() knows the item's natural size.
            view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = place(item, view.getMeasuredWidth(), true);
            lp.topMargin = place(item, view.getMeasuredHeight(), false);
            addView(view, lp);
        }
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        requestFocus();
        shown = true;
        if (config.listener != null) {
            config.listener.onShown();
        }
    }

    public void dismiss() {
        if (!shown) {
            return;
        }
        shown = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (config.listener != null) {
            config.listener.onDismiss();
        }
    }

    /** Left (horizontal) or top edge of an item of the given size. */
    private int place(GuideItem item, int size, boolean horizontal) {
        float start = horizontal ? hole.left : hole.top;
        float end = horizontal ? hole.right : hole.bottom;
        int anchor = item.getPriority();
        boolean across = horizontal ? anchor == GuideItem.ANCHOR_LEFT || anchor == GuideItem.ANCHOR_RIGHT
                : anchor == GuideItem.ANCHOR_TOP || anchor == GuideItem.ANCHOR_BOTTOM;
        float pos;
        // On the anchor's own axis the item sits just outside the hole: before it for LEFT or TOP,
        // after it for RIGHT or BOTTOM. Nothing clamps the position to keep it on screen.
        if (across) {
            boolean before = anchor == GuideItem.ANCHOR_LEFT || anchor == GuideItem.ANCHOR_TOP;
            pos = before ? start - size : end;
        } else if (item.getMargin() == GuideItem.FIT_START) {
            pos = start;
        } else if (item.getMargin() == GuideItem.FIT_END) {
            pos = end - size;
        } else {
            // Example: hole left 100, right 300, an item 80 wide with FIT_CENTER gives (100 + 300
            // - 80) / 2 = 160; an offsetX of 4dp at density 2 moves it to 168.
            pos = (start + end - size) / 2;
        }
        float density = getResources().getDisplayMetrics().density;
        return Math.round(pos + (horizontal ? item.getOffsetX() : item.getOffsetY()) * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.argb(config.alpha, 0, 0, 0));
        if (config.fullHighlight) {
            canvas.drawRect(hole, clearPaint);
        } else {
            float r = config.corner >= 0 ? config.corner : 8 * getResources().getDisplayMetrics().density;
            canvas.drawRoundRect(hole, r, r, clearPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed so nothing below reacts; dismissing only when the finger lifts
        // lets this view take the whole gesture.
        if (config.autoDismiss && event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both press and release, even when the overlay is not cancellable, so
        // the activity never gets it while the overlay shows.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (config.cancellable && event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
