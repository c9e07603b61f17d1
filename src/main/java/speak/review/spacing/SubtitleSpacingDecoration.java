/*
 * Adds vertical spacing between subtitle list rows by position. The first row gets none, the
 * second gets bottom only and the last gets top only. Other rows get both, except recommendation
 * rows, which get top only.
 */
package speak.review.spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.learning.extensive.review.adapter.SubtitleAdapter;

public class SubtitleSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SubtitleSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        int position = holder != null ? holder.getLayoutPosition() : -1;
        int itemCount = state.getItemCount();
        // Rows without a holder or outside the item count keep zero offsets.
        if (position < 0 || position >= itemCount) {
            return;
        }
        // Example: with spacing 8 and 2 items, position 1 is also the last but matches the
        // second-row branch first, so it gets bottom 8 and no top.
        if (position == 0) {
            outRect.set(0, 0, 0, 0);
        } else if (position == 1) {
            outRect.set(0, 0, 0, spacing);
        } else if (position == itemCount - 1) {
            outRect.set(0, spacing, 0, 0);
        } else {
            if (holder instanceof SubtitleAdapter.RecommendHolder) {
                outRect.set(0, spacing, 0, 0);
            } else {
                outRect.set(0, spacing, 0, spacing);
            }
        }
    }

}
