/*
 * Vertical list layout manager whose smooth scrolls end with the target row centred in the
 * RecyclerView, while instant scrolls pin the target row to the top. One scroller is built in the
 * constructor and reused for every smooth scroll, with its target position reset just before each
 * start. When the target view has been laid out, the scroller measures how far the view's centre
 * is from the visible centre and animates that distance with deceleration.
 */
package com.solvilix.speak.learning.extensive.review.widget.subtitle;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 修改了 {@link #smoothScrollToPosition(RecyclerView, RecyclerView.State, int)} 中使用的 smoothScroller.
 * 新实现使用 onTargetFound(view) 时, 保证 view 在 RecyclerView 中的 y 值居中.
 */
public class SubtitleLayoutManger extends LinearLayoutManager {

    /**
     * Shared by every smooth scroll of this manager, so each call to smoothScrollToPosition
     * retargets and restarts the same instance.
     */
    private final LinearSmoothScroller smoothScroller;

    public SubtitleLayoutManger(Context context) {
        super(context, VERTICAL, false);
        setInitialPrefetchItemCount(20);
        smoothScroller = new SubtitleSmoothScroller(context, this);
    }

    // 快速滚动
    @Override
    public void scrollToPosition(int position) {
        // An offset of 0 places the item's top edge at the list's top edge, with no animation and
        // no centring.
        scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
            int position) {
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    // Creates a smooth scroller that centers a child.
    private static class SubtitleSmoothScroller extends LinearSmoothScroller {

        private final LinearLayoutManager layoutManager;

        public SubtitleSmoothScroller(Context context, LinearLayoutManager layoutManager) {
            super(context);
            this.layoutManager = layoutManager;
        }

        // 调整目标 view 在 RecyclerView 中的 y 值, 保证居中
        private int calculateOffsetToCenter(RecyclerView.LayoutManager layoutManager,
                View targetView, OrientationHelper helper) {
            // Child centre minus list centre, so a positive result scrolls content up. For
            // example, a child starting at 400 px that is 100 px tall has its centre at 450; with
            // clipToPadding, top padding 0 and total space 600, the list centre is 300, giving dy
            // = 150. Without clipToPadding, the list centre is half of getEnd, so the padding is
            // not subtracted.
            return (helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2) - (layoutManager.getClipToPadding()
                    ? (helper.getStartAfterPadding() + helper.getTotalSpace() / 2) : helper.getEnd() / 2);
        }

        private OrientationHelper createOrientationHelper(
                RecyclerView.LayoutManager layoutManager) {
            return OrientationHelper.createVerticalHelper(layoutManager);
        }

        @Override
        protected void onTargetFound(View targetView,
                RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
            int dy = calculateOffsetToCenter(this.layoutManager, targetView, createOrientationHelper(this.layoutManager));
            // Because the scroller's speed is constant per pixel, the duration grows linearly with
            // |dy|, and a dy of 0 gives a time of 0.
            final int time = calculateTimeForDeceleration(dy);
            // When the target is already centred, the action is left unchanged and no zero-length
            // animation is scheduled.
            if (time > 0) {
                action.update(0, dy, time, mDecelerateInterpolator);
            }
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // A fixed 0.02 ms per pixel that ignores screen density, so 1000 px of linear
            // scrolling maps to 20 ms before the deceleration stretch is applied.
            return 0.02F;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
