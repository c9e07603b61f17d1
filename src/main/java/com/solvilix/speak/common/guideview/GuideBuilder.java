package com.solvilix.speak.common.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Collects the settings of a {@link GuideView}; build() makes the overlay. */
public class GuideBuilder {

    public interface OnShownListener {
        void onShown();

        void onDismiss();
    }

    View target;
    int alpha = 0x7F;
    boolean autoDismiss = true;
    boolean cancellable = true;
    boolean fullHighlight;
    final List<GuideItem> items = new ArrayList<>();
    OnShownListener listener;

    public GuideBuilder setTargetView(View target) {
        this.target = target;
        return this;
    }

    /** Dimming of the overlay, 0 (clear) to 255 (opaque). */
    public GuideBuilder setAlpha(int alpha) {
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

    public GuideBuilder addGuideItem(GuideItem item) {
        items.add(item);
        return this;
    }

    public GuideBuilder setOnShownListener(OnShownListener listener) {
        this.listener = listener;
        return this;
    }

    /** Null when no target view was set. */
    public GuideView build() {
        return target == null ? null : new GuideView(this);
    }
}
