/*
 * The fluent setters fill package-visible fields. GuideView keeps a reference to this builder and
 * reads those fields in show, place and onDraw, so changing the builder after build() still
 * affects that overlay's next show or draw. addComponent, setOnVisibilityChangedListener and
 * createGuide only forward to addGuideItem, setOnShownListener and build.
 */
package com.solvilix.speak.common.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Collects the settings of a {@link GuideView}; build() makes the overlay. */
public class GuideBuilder {

    /**
     * GuideView calls onShown after it attaches itself and onDismiss after it detaches; its shown
     * flag keeps the two calls paired, one of each per show.
     */
    public interface OnShownListener {
        void onShown();

        void onDismiss();
    }

    /** The same two moments under the listen practice's name. */
    public interface OnVisibilityChangedListener extends OnShownListener {
    }

    View target;
    /**
     * About half dimming: 0x7F is 127 of 255.
     */
    int alpha = 0x7F;
    boolean autoDismiss = true;
    boolean cancellable = true;
    boolean fullHighlight;
    final List<GuideItem> items = new ArrayList<>();
    OnShownListener listener;
    int graphStyle;
    /**
     * -1 means unset, and GuideView then uses 8dp; 0 gives square corners.
     */
    int corner = -1;
    /**
     * Padding widens the hole outward from the target's bounds; a negative value shrinks it.
     */
    int paddingLeft, paddingTop, paddingRight, paddingBottom;

    public GuideBuilder setTargetView(View target) {
        this.target = target;
        return this;
    }

    /** Dimming of the overlay, 0 (clear) to 255 (opaque). */
    public GuideBuilder setAlpha(int alpha) {
        // Clamped, so 300 stores 255 and -5 stores 0.
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /** Whether a touch anywhere on the overlay closes it. */
    public GuideBuilder setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    /** Whether the back key closes the overlay. */
    public GuideBuilder setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        return this;
    }

    /** True: the hole is the target's whole rectangle; false: a rounded one. */
    public GuideBuilder setFullHighlight(boolean fullHighlight) {
        this.fullHighlight = fullHighlight;
        return this;
    }

    /**
     * Items are created and placed in the order they were added; with none, the overlay only dims
     * the window and cuts the hole.
     */
    public GuideBuilder addGuideItem(GuideItem item) {
        items.add(item);
        return this;
    }

    public GuideBuilder setOnShownListener(OnShownListener listener) {
        this.listener = listener;
        return this;
    }

    /** The hole's shape as the caller names it; the hole is drawn as a rounded rectangle. */
    public GuideBuilder setGraphStyle(int graphStyle) {
        this.graphStyle = graphStyle;
        return this;
    }

    /** The rounded hole's corner radius in pixels. */
    public GuideBuilder setHighlightCorner(int corner) {
        this.corner = corner;
        return this;
    }

    /** Room in pixels between the target and the hole's edges. */
    public GuideBuilder setPaddingLeft(int padding) {
        paddingLeft = padding;
        return this;
    }

    public GuideBuilder setPaddingTop(int padding) {
        paddingTop = padding;
        return this;
    }

    public GuideBuilder setPaddingRight(int padding) {
        paddingRight = padding;
        return this;
    }

    public GuideBuilder setPaddingBottom(int padding) {
        paddingBottom = padding;
        return this;
    }

    public GuideBuilder addComponent(GuideItem item) {
        return addGuideItem(item);
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        return setOnShownListener(listener);
    }

    public GuideView createGuide() {
        return build();
    }

    /** Null when no target view was set. */
    public GuideView build() {
        // GuideView's constructor takes its context from the target, so without a target no
        // overlay can be made; callers must handle null.
        return target == null ? null : new GuideView(this);
    }
}
