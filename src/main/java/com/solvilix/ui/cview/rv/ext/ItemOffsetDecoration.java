/*
 * Applies each AdapterItem's bounds as its row's item offsets. For a row that has an adapter
 * position, it gets the item from the list's adapter and copies the bounds' left, top, right and
 * bottom into outRect. For example, bounds (0, 8, 0, 8) add 8 px above and below the row. Rows
 * lacking a position, adapter, item or bounds get no offsets here.
 */
package com.solvilix.ui.cview.rv.ext;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AdapterEvents;

class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // NO_POSITION is returned for views that are not bound to an adapter position, such as a
        // row being removed.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The cast expects the list's adapter to be an ItemAdapter.
        AdapterEvents adapterEvents = (ItemAdapter) parent.getAdapter();
        if (adapterEvents == null) {
            return;
        }
        //noinspection unchecked
        AdapterItem item = (AdapterItem) adapterEvents.getItem(position);
        if (item == null) {
            return;
        }
        Rect bounds = item.getBounds();
        if (bounds == null) {
            return;
        }
        outRect.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }
}
