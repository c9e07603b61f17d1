/*
 * Holds the item list and a single listener for a RecyclerView adapter, and makes every holder
 * point back to the adapter. The final onCreateViewHolder asks the subclass hook for a holder and
 * sets that holder's adapter field. A holder's getListener then reads the adapter's current
 * listener, and its default click handler passes the clicked position to onItemClick.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter: keeps the items and one listener, which every holder it creates is given.
 * A subclass makes its holders in onCreateViewHolder(inflater, ...) or createViewHolder.
 */
public abstract class AdapterEvents<VH extends AdapterEvents.BaseViewHolder<L>, L extends AdapterEvents.AdapterListener, D>
        extends RecyclerView.Adapter<VH> {

    protected final Context context;
    protected final LayoutInflater inflater;
    /**
     * Null until setItems or an append is called; getItemCount treats null as empty.
     */
    private List<D> items;
    private L listener;

    public AdapterEvents(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<D> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** Appends a page of items. */
    public void addData(List<D> more) {
        if (items == null) {
            // Otherwise the items are added to the held list itself, which is the object setItems
            // was given, so that caller's list grows too.
            items = new java.util.ArrayList<>();
        }
        items.addAll(more);
        // Every row is rebound, unlike appendItems, which reports only the inserted range.
        notifyDataSetChanged();
    }

    /** Adds items after the shown ones. */
    public void appendItems(List<D> more) {
        // Copies into a new list, so the list passed to setItems is left unchanged; the inserted
        // range starts at the old size. Example: 10 shown and 5 added gives
        // notifyItemRangeInserted(10, 5).
        List<D> all = items == null ? new ArrayList<>() : new ArrayList<>(items);
        int start = all.size();
        all.addAll(more);
        items = all;
        notifyItemRangeInserted(start, more.size());
    }

    public List<D> getItems() {
        return items;
    }

    public D getItem(int position) {
        // Throws if items is null or the position is out of range.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public L getListener() {
        return listener;
    }

    protected Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast is unchecked, so the hook must return a holder of the adapter's VH type or a
        // ClassCastException follows where the holder is used as VH.
        VH holder = (VH) onCreateViewHolder(inflater, parent, viewType);
        // Set before the holder is returned, so its click handler and getListener see this
        // adapter.
        holder.adapter = this;
        return holder;
    }

    protected BaseViewHolder<? extends L> onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        return createViewHolder(inflater, parent, viewType);
    }

    protected BaseViewHolder<? extends L> createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // Reached when a subclass overrides neither hook.
        throw new IllegalStateException("no holder for view type " + viewType);
    }

    public interface AdapterListener {
        /** An item view was clicked, at its adapter position. */
        default void onItemClick(int position) {
        }

        /** A section (tab) of a sectioned list was picked, by its index. */
        default void onSectionChanged(int section) {
        }
    }

    public static class BaseViewHolder<L extends AdapterListener> extends RecyclerView.ViewHolder {
        AdapterEvents<?, ?, ?> adapter;

        public BaseViewHolder(View itemView) {
            super(itemView);
            // A holder that handles its own clicks replaces this in its constructor.
            itemView.setOnClickListener(v -> {
                L listener = getListener();
                // getAdapterPosition is negative (NO_POSITION) while the row is being removed or
                // is not yet laid out, so such clicks are dropped.
                if (listener != null && getAdapterPosition() >= 0) {
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }

        protected Context getContext() {
            return itemView.getContext();
        }

        @SuppressWarnings("unchecked")
        protected <T extends View> T findView(int id) {
            return (T) itemView.findViewById(id);
        }

        @SuppressWarnings("unchecked")
        public L getListener() {
            // The adapter's current listener, so one set after the holder was made applies too.
            return adapter == null ? null : (L) adapter.getListener();
        }
    }
}
