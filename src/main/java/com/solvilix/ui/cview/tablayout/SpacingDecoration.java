/*
 * Item decoration that puts half of a horizontal gap on each inner side of neighboring items and
 * the same vertical padding above and below every item. The same offset rule is used directly by
 * RecyclerView through getItemOffsets and by TabLayout through TabDecorationCallback;
 * drawDecoration draws nothing.
 */
package com.solvilix.ui.cview.tablayout;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration implements TabDecorationCallback {

    /**
     * Spacing between items.
     */
    private int spacing;
    /**
     * Used as both top and bottom inset of every item; the one-argument constructor sets it to 0.
     */
    private int verticalSpacing;

    /**
     * Create a spacing decoration.
     *
     * @param spacing spacing.
     */
    public SpacingDecoration(int spacing) {
        this(spacing, 0);
    }


    /**
     * Create a spacing decoration, set horizontal and vertical spacing.
     *
     * @param horizontalSpacing horizontal spacing between items.
     * @param verticalSpacing vertical spacing between items.
     */
    public SpacingDecoration(int horizontalSpacing, int verticalSpacing) {
        this.spacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void computeOffsets(@NonNull Rect outRect, int position, int itemCount) {
        // Outer edges get no horizontal inset and each inner edge gets half the gap, so two
        // neighbors add up to about spacing: with spacing 10 and three items the left/right insets
        // are (0,5), (5,5), (5,0); an odd spacing of 11 gives 5+5=10 through integer division.
        if (itemCount == 1) {
            outRect.set(0, verticalSpacing, 0, verticalSpacing);
        } else if (position == 0) {
            outRect.set(0, verticalSpacing, spacing / 2, verticalSpacing);
        } else if (position == itemCount - 1) {
            outRect.set(spacing / 2, verticalSpacing, 0, verticalSpacing);
        } else {
            outRect.set(spacing / 2, verticalSpacing, spacing / 2, verticalSpacing);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        computeOffsets(outRect, parent.getChildAdapterPosition(view), state.getItemCount());
    }

    @Override
    public void drawDecoration(Canvas canvas, Rect bounds, int position, int itemCount) {

    }
}
