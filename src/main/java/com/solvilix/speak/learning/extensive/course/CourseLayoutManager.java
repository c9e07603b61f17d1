/*
 * Replaces LinearLayoutManager's smooth scroll with one that brings the target item to the center
 * of the list rather than just into view, at a slower per-pixel speed. Each smoothScrollToPosition
 * call builds a fresh scroller, which borrows the outer manager's scroll-direction computation.
 */
package com.solvilix.speak.learning.extensive.course;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CourseLayoutManager extends LinearLayoutManager {

    public CourseLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // 下面实现让目标 item 能够居中显示
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // Centers the item on the box. With a box of 0..1000 and a view at 100..300, the
            // result is 500 − 200 = 300, which moves the view's center onto 500; snapPreference is
            // ignored.
            return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel: at 400 dpi this gives 0.25, so 1000 pixels take about 250
            // ms.
            return 100f / displayMetrics.densityDpi;
        }

        @Nullable
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return CourseLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }
    }

}
