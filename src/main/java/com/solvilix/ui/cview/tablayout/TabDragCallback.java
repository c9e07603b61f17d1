/*
 * ItemTouchHelper callback that lets tabs be reordered by long-press horizontal drag, with swiping
 * turned off. While a drag is in progress onChildDraw raises the dragged tab through
 * TabLayout.setItemElevated before the normal drag translation, and onMove reorders the adapter's
 * item list in place and then reports the move so the RecyclerView shifts the rows.
 */
package com.solvilix.ui.cview.tablayout;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

class TabDragCallback extends ItemTouchHelper.Callback {
    private final TabLayout tabLayout;

    public TabDragCallback(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // LEFT and RIGHT match the horizontal tab strip; the swipe flags are 0.
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            tabLayout.getDragItemListener();
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            tabLayout.getDragItemListener();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // States other than dragging skip super, so no translation is applied for them.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            tabLayout.setItemElevated(viewHolder, isCurrentlyActive);
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        TabAdapter<?> adapter = tabLayout.getAdapter();
        // Moves the item within the list itself, so getItems() must return the live,
        // changeable list.
        if (fromPosition < toPosition) {
            // Rotating left by one carries the dragged item from the front of the range to its
            // end: moving 1 to 3 turns [a,b,c,d] into [a,c,d,b].
            Collections.rotate(adapter.getItems().subList(fromPosition, toPosition + 1), -1);
        } else {
            // Rotating right by one carries it from the end of the range to its front: moving 3 to
            // 1 turns [a,b,c,d] into [a,d,b,c].
            Collections.rotate(adapter.getItems().subList(toPosition, fromPosition + 1), 1);
        }
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }
}
