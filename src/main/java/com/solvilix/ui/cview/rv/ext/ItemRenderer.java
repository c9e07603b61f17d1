package com.solvilix.ui.cview.rv.ext;

import androidx.annotation.NonNull;

import adapter.AdapterEvents;
import adapter.DelegateManager;

/**
 * ItemRenderer with ViewBinding and bind logic.
 */
public abstract class ItemRenderer<V extends androidx.viewbinding.ViewBinding, D extends AdapterItem> extends
        DelegateManager<D, AdapterEvents.AdapterListener> {

    protected final V binding;

    public ItemRenderer(@NonNull V binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Final so subclasses put their logic in bindItem, which receives the item.
     */
    @Override
    public final void bind(D item) {
        bindItem(item);
    }

    /**
     * bind item
     *
     * @param item item of this renderer
     */
    protected abstract void bindItem(@NonNull D item);

    /** The row's view was attached to the list's window (ItemAdapter tells it). */
    public void onAttached() {
    }

    /** The row's view left the list's window. */
    public void onDetached() {
    }
}
