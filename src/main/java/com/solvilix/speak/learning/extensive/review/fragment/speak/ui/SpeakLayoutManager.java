/*
 * A vertical LinearLayoutManager for the speak list. scrollToPosition jumps so that the item sits
 * at the top edge, while smoothScrollToPosition animates the item to the vertical center of the
 * list. Centering comes from a nested LinearSmoothScroller that overrides the final adjustment;
 * one scroller instance is reused for every smooth scroll.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SpeakLayoutManager extends LinearLayoutManager {

    private final LinearSmoothScroller smoothScroller;

    public SpeakLayoutManager(Context context) {
        super(context, VERTICAL, false);

        // Sets how many items this manager is asked to prefetch when its RecyclerView is nested
        // inside another RecyclerView's item.
        setInitialPrefetchItemCount(20);

        smoothScroller = new CenterSmoothScroller(context, this);
    }

    @Override
    public void scrollToPosition(int position) {
        // Offset 0 always puts the item's start at the top padding edge, instead of scrolling only
        // as far as needed to make it visible.
        scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The same scroller object is retargeted each time; startSmoothScroll stops any smooth
        // scroll already running before it starts this one.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {
        private final LinearLayoutManager layoutManager;

        public CenterSmoothScroller(Context context, LinearLayoutManager layoutManager) {
            super(context);
            this.layoutManager = layoutManager;
        }

        private int calculateDistanceToCenter(RecyclerView.LayoutManager layoutManager, View targetView, OrientationHelper helper) {
            final int childCenter;
            final int containerCenter;
            // Example: a child starting at 300 with height 100 has its center at 350; a container
            // with 0 top padding and 1000 px of space has its center at 500; the result is -150, a
            // scroll that moves the item 150 px down to the center.
            childCenter = helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2;
            // With clipToPadding, the center is taken of the padded content area; otherwise it is
            // half of the full end coordinate.
            containerCenter = layoutManager.getClipToPadding() ? helper.getStartAfterPadding() + helper.getTotalSpace() / 2 :
                    helper.getEnd() / 2;
            return childCenter - containerCenter;
        }

        private OrientationHelper createOrientationHelper(RecyclerView.LayoutManager layoutManager) {
            return OrientationHelper.createVerticalHelper(layoutManager);
        }

        @Override
        protected void onTargetFound(
                View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action
        ) {
            LinearLayoutManager layoutManager = this.layoutManager;
            int distanceToCenter = calculateDistanceToCenter(
                    layoutManager, targetView, createOrientationHelper(layoutManager));// 获取需要移动的距离
            // If the item is already centered, the time is 0 and the action is left unchanged, so
            // no extra movement is added.
            int time = calculateTimeForDeceleration(distanceToCenter);
            if (time > 0) {
                action.update(0, distanceToCenter, time, mDecelerateInterpolator);
            }
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // 0.2 ms per pixel regardless of screen density, so a 1000 px run is timed at 200 ms
            // before the deceleration factor is applied.
            return 0.2f;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
