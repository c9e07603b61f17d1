/*
 * Holds one panel view and, during layout, places its top edge at panelTop and fills down to the
 * bottom. showState, setState and updateOffset work out that top and call open, which shows the
 * panel and asks for layout. close hides the panel and tells the listener whether it was dismissed
 * by a drag or hidden on request. onPanelShow fires only on the change from hidden to open.
 */
package com.solvilix.bay.biz.wordsearching.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The sheet that holds the word-searching content at the bottom of the screen. States: 256 shows the panel
 * down to the bottom of a target view, 257 opens it to the full height, 272 takes it off the screen.
 * Dragging the handle down by more than a quarter of the panel dismisses it.
 */
public class WordSearchingPanel extends FrameLayout {

    public static final int STATE_SHOWN = 256;
    public static final int STATE_FULL = 257;
    public static final int STATE_HIDDEN = 272;

    public interface PanelListener {
        void onPanelShow(View panelView);

        void onPanelHide(View panelView);

        void onPanelDismiss(View panelView);
    }

    private View panelView;
    private PanelListener listener;
    private int state = STATE_HIDDEN;
    /**
     * Stays -1 until the panel is first opened, and onLayout then leaves the panel where
     * FrameLayout put it.
     */
    private int panelTop = -1;
    private float dragStartY;

    public WordSearchingPanel(Context context) {
        super(context);
    }

    public void attach(View panelView, View dragView) {
        this.panelView = panelView;
        panelView.setVisibility(GONE);
        addView(panelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A press records where the drag started, and each move slides the panel down by that
        // distance, never above its place. On release the panel snaps back and is dismissed if it
        // was pulled far enough.
        dragView.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragStartY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    panelView.setTranslationY(Math.max(0, event.getRawY() - dragStartY));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float dragged = panelView.getTranslationY();
                    panelView.setTranslationY(0);
                    // With a height of 1000 and panelTop 400 the panel is 600 tall, so a drag of
                    // more than 150 dismisses it.
                    if (dragged > (getHeight() - panelTop) / 4f) {
                        close(true);
                    }
                    return true;
                default:
                    return false;
            }
        });
    }

    public void setOnPanelChangeListener(PanelListener listener) {
        this.listener = listener;
    }

    /** Shows the panel so that it reaches down to the bottom of the target view's height. */
    public void showState(int state, View targetView) {
        // Without a target view the panel takes half of this view's height.
        int height = targetView != null ? targetView.getHeight() : getHeight() / 2;
        // With height 1200 and a 500-tall target the top is 700; the full state always starts at
        // 0, and the top is never below 0.
        open(state, state == STATE_FULL ? 0 : Math.max(0, getHeight() - height));
    }

    public void setState(int state) {
        if (state == STATE_HIDDEN) {
            close(false);
        } else {
            showState(state, null);
        }
    }

    /** Moves the open panel's top edge to the given screen row. */
    public void updateOffset(int offset) {
        if (isOpened()) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            // The screen row is made relative to this view and kept inside it: with the view on
            // screen at 100, an offset of 700 gives a top of 600.
            open(state, Math.max(0, Math.min(getHeight(), offset - location[1])));
        }
    }

    public boolean isOpened() {
        return state != STATE_HIDDEN;
    }

    private void open(int newState, int top) {
        boolean wasOpened = isOpened();
        state = newState;
        panelTop = top;
        panelView.setVisibility(VISIBLE);
        // Needed so that onLayout moves the panel to its new top.
        requestLayout();
        if (!wasOpened && listener != null) {
            listener.onPanelShow(panelView);
        }
    }

    private void close(boolean dismissed) {
        if (!isOpened()) {
            return;
        }
        state = STATE_HIDDEN;
        panelView.setVisibility(GONE);
        if (listener != null) {
            if (dismissed) {
                listener.onPanelDismiss(panelView);
            } else {
                listener.onPanelHide(panelView);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a visible panel with a set top is placed; right - left and bottom - top give this
        // view's size in its own coordinates.
        if (panelView != null && panelView.getVisibility() != GONE && panelTop >= 0) {
            panelView.layout(0, panelTop, right - left, bottom - top);
        }
    }
}
