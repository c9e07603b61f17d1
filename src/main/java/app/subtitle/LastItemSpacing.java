/*
 * Adds a bottom margin below the last item of a RecyclerView.
 */
package app.subtitle;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LastItemSpacing extends RecyclerView.ItemDecoration {

    private final int bottomMargin;
    public LastItemSpacing(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The superclass sets outRect to all zeros, so every item other than the last gets no
        // offset at all.
        super.getItemOffsets(outRect, view, parent, state);
        // The layout position is compared with the state's item count, so the margin follows the
        // data's last item: with 10 items, only position 9 receives it.
        int pos = parent.getChildLayoutPosition(view);
        if (pos == state.getItemCount() - 1) {
            outRect.bottom = bottomMargin;
        }
    }
}
