package com.solvilix.ui.cview.tablayout;

import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.annotation.NonNull;

/**
 * Lets callers set spacing and draw behind tabs without subclassing the RecyclerView decoration.
 */
public interface TabDecorationCallback {
    /**
     * Retrieve any offsets for the given item. Each field of <code>outRect</code> specifies
     * the number of pixels that the item view should be inset by, similar to padding or margin.
     *
     * @param outRect   Rect to receive the output.
     * @param position  Current position of the item in the adapter.
     * @param itemCount The number of items.
     */
    void computeOffsets(@NonNull Rect outRect, int position, int itemCount);

    /**
     * Draw any appropriate decorations into the Canvas supplied to the RecyclerView.
     * Any content drawn by this method will be drawn before the item views are
     * drawn, and will thus appear underneath the views.
     * <p>
     *
     * @param canvas    Canvas to draw into
     * @param bounds    an output parameter that represents the bounds of the view and decoration.
     * @param position  Current position of the item in the adapter.
     * @param itemCount The number of items.
     */
    void drawDecoration(Canvas canvas, Rect bounds, int position, int itemCount);
}
