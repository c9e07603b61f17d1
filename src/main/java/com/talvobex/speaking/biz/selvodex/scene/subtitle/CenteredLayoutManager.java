/*
 * Vertical list layout whose animated scrolls bring the target row's center to the list's center.
 * Instant scrolls instead put the target row at the top. smoothScrollToPosition reuses one
 * CenterSmoothScroller, created in the constructor, for every call. When the target view is laid
 * out, onTargetFound turns its distance from the center into a decelerating scroll.
 */
package com.talvobex.speaking.biz.selvodex.scene.subtitle;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

class CenteredLayoutManager extends LinearLayoutManager {
    private final LinearSmoothScroller smoothScroller;

    private static class CenterSmoothScroller extends LinearSmoothScroller {
        private final LinearLayoutManager layoutManager;

        public CenterSmoothScroller(Context context,
                                    LinearLayoutManager layoutManager) {
            super(context);
            this.layoutManager = layoutManager;
        }

        /**
         * A positive result means the row sits below the center and the content must move up.
         * Example with clipToPadding: a row start of 300 and a height of 100 give a row center of
         * 350. A top padding of 20 and 600 px of space give a container center of 320, so the
         * result is 30. Without clipping, the center is half the full end coordinate and padding
         * is ignored.
         */
        private int calculateDistanceToCenter(RecyclerView.LayoutManager layoutManager, View targetView, OrientationHelper orientationHelper) {
            final int childCenter = orientationHelper.getDecoratedStart(targetView) + (orientationHelper.getDecoratedMeasurement(targetView) / 2);
            final int containerCenter;
            if (layoutManager.getClipToPadding()) {
                containerCenter = orientationHelper.getStartAfterPadding() + orientationHelper.getTotalSpace() / 2;
            } else {
                containerCenter = orientationHelper.getEnd() / 2;
            }
            return childCenter - containerCenter;
        }

        private OrientationHelper getOrientationHelper(RecyclerView.LayoutManager lm) {
            return OrientationHelper.createVerticalHelper(lm);
        }

        @Override
        protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
            final OrientationHelper orientationHelper = getOrientationHelper(layoutManager);
            int dy = calculateDistanceToCenter(layoutManager, targetView, orientationHelper);

            // The time depends only on the size of the distance. A zero time, as for dy 0, leaves
            // the action untouched, so no extra movement happens. For 500 px, 500 × 0.2 gives 100
            // ms of scrolling, and stretching that for deceleration gives about 298 ms.
            final int time = calculateTimeForDeceleration(dy);
            if (time > 0) {
                action.update(0, dy, time, mDecelerateInterpolator);
            }
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            /*
            返回滑动单位距离所需要的时间，
            此值越大，滑动速度越慢
            * */
            return 0.2f;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }

    public CenteredLayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
        //这个值代表 RecyclerView显示的时候，
        // 会加载多少个item 到view的layout层，itemView的布局 绘制等 还是交给RecyclerView来完成的
        setInitialPrefetchItemCount(20);
        smoothScroller = new CenterSmoothScroller(context, this);
    }

    @Override
    public void scrollToPosition(int position) {
        // Offset 0 puts the target row at the top edge, unlike the centered animated scroll.
        scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
