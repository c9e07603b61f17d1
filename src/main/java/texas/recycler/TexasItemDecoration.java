/*
 * Item decoration that sets spacing offsets around the RecyclerView rows of a SegmentAdapter,
 * using each non-paragraph segment's own spacing. Rows whose view is an already size-adjusted
 * SegmentItemFragmentLayout, rows without an adapter position and paragraph segments get no
 * offset.
 */
package texas.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.lib.texas.renderer.ui.rv.SegmentItemFragmentLayout;
import com.solvilix.lib.texas.text.Paragraph;
import com.solvilix.lib.texas.utils.TexasUtils;

import segments.SegmentAdapter;

import spacing.Spacing;

import textrender.Segment;

public class TexasItemDecoration extends RecyclerView.ItemDecoration {

    private final SegmentAdapter adapter;

    /**
     * One Spacing object is reused for every row: render receives it and applySpacing reads it
     * into outRect, so no allocation happens per row.
     */
    private final Spacing tempSpacing = new Spacing();

    public TexasItemDecoration(SegmentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (view instanceof SegmentItemFragmentLayout && ((SegmentItemFragmentLayout) view).isSizeAdjusted()) {
            // 尺寸已调整过的 View 不设置偏移
        } else {
            final int pos = parent.getChildAdapterPosition(view);
            if (pos >= 0) {
                // Positions beyond the adapter's item count and null items leave outRect
                // untouched.
                if (pos >= adapter.getItemCount()) {
                    return;
                }

                Segment item = adapter.getItem(pos);
                if (item == null) {
                    return;
                }
                if (!(item instanceof Paragraph)) {
                    // 段落不设置偏移
                    item.render(tempSpacing);
                    TexasUtils.applySpacing(outRect, tempSpacing);
                }
            }
        }
    }

}
