/*
 * Uses each ListItem's getType as the view type and has the matching DelegateManager bind the
 * item, passing payloads through for partial rebinds. Subclasses supply the holders by view type.
 */
package adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Adapter of ListItems of several types, each shown by the DelegateManager made for its type.
 */
public abstract class BaseAdapter<L extends AdapterEvents.AdapterListener>
        extends AdapterEvents<DelegateManager<ListItem, L>, L, ListItem> {

    public BaseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull DelegateManager<ListItem, L> holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public void onBindViewHolder(@NonNull DelegateManager<ListItem, L> holder, int position, @NonNull List<Object> payloads) {
        // Payloads go to bindWithPayloads, which by default binds the whole item.
        holder.bindWithPayloads(getItem(position), payloads);
    }
}
