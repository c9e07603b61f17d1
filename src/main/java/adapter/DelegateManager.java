/*
 * Row holders implement bind for their item type; bindWithPayloads falls back to a full bind, and
 * a holder can override it for partial updates.
 */
package adapter;

import android.view.View;

import java.util.List;

/**
 * Holder of a BaseAdapter row that binds one item.
 */
public abstract class DelegateManager<D, L extends AdapterEvents.AdapterListener> extends AdapterEvents.BaseViewHolder<L> {

    public DelegateManager(View itemView) {
        super(itemView);
    }

    public abstract void bind(D item);

    public void bindWithPayloads(D item, List<Object> payloads) {
        bind(item);
    }
}
