/*
 * GuideView calls createView on every show, then reads getPriority, getMargin and the offsets to
 * place that view's left and top edges around the hole.
 */
package com.solvilix.speak.common.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view shown by a {@link GuideView} beside its highlighted target. getPriority names the side of
 * the target it stands on (ANCHOR_*), getMargin how it lines up along that side (FIT_*); offsets are
 * in dp.
 */
public interface GuideItem {

    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    /**
     * ANCHOR_OVER is across neither axis, so an item with it is aligned by its FIT value on both
     * axes and sits over the hole.
     */
    int ANCHOR_OVER = 5;

    int FIT_CENTER = 16;
    int FIT_START = 32;
    int FIT_END = 48;

    View createView(LayoutInflater inflater);

    int getPriority();

    int getMargin();

    int getOffsetX();

    int getOffsetY();

    /** The item's own size, gravity and padding where it gives them; 0 leaves them to the view. */
    default int getWidth() {
        return 0;
    }

    default int getHeight() {
        return 0;
    }

    default int getGravity() {
        return 0;
    }

    default int getPadding() {
        return 0;
    }
}
