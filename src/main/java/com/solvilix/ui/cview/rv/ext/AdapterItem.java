/*
 * Keeps a list item with a unique id from a shared atomic counter, optional bounds and the
 * ItemAdapter that last bound it. ItemOffsetDecoration reads the bounds as the row's offsets.
 * invalidate asks that adapter to redraw the item's row, and does nothing until the item has been
 * bound.
 */
package com.solvilix.ui.cview.rv.ext;

import android.graphics.Rect;

import androidx.annotation.Nullable;

import adapter.ListItem;

import java.util.concurrent.atomic.AtomicInteger;

public class AdapterItem extends ListItem {

    /**
     * Shared by every instance; incrementAndGet makes the first id 1 and the next 2.
     */
    private static final AtomicInteger UUID = new AtomicInteger(0);

    /**
     * ItemAdapter.getItemId returns this value.
     */
    private final int mId = UUID.incrementAndGet();
    /**
     * Null means the row gets no offsets from ItemOffsetDecoration.
     */
    @Nullable
    private Rect mBounds;
    private ItemAdapter mAdapter;

    public AdapterItem() {
        this((Rect) null);
    }

    public AdapterItem(int left, int top, int right, int bottom) {
        this(new Rect(left, top, right, bottom));
    }

    public AdapterItem(@Nullable Rect bounds) {
        super(0);
        this.mBounds = bounds;
    }

    /**
     * called when the item is bound by the adapter.
     */
    void bind(ItemAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Nullable
    public Rect getBounds() {
        return mBounds;
    }

    /**
     * Creates the rect only on first use and then overwrites it in place.
     */
    public void setBounds(int left, int top, int right, int bottom) {
        if (mBounds == null) {
            mBounds = new Rect();
        }
        mBounds.set(left, top, right, bottom);
    }

    public final int getId() {
        return mId;
    }

    /**
     * The adapter finds the row with indexOf, so an item already removed from the list is ignored.
     */
    public final void invalidate() {
        ItemAdapter adapter = this.mAdapter;
        if (adapter == null) {
            return;
        }
        adapter.refreshItem(this);
    }

    public final void invalidate(Object payload) {
        ItemAdapter adapter = this.mAdapter;
        if (adapter == null) {
            return;
        }
        adapter.refreshItemWithPayload(this, payload);
    }
}
