package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base list adapter: keeps the items and one listener, which every holder it creates is given.
 * A subclass makes its holders in onCreateViewHolder(inflater, ...) or createViewHolder.
 */
public abstract class AdapterEvents<VH extends AdapterEvents.BaseViewHolder<L>, L extends AdapterEvents.AdapterListener, D>
        extends RecyclerView.Adapter<VH> {

    protected final Context context;
    private final LayoutInflater inflater;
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

    public List<D> getItems() {
        return items;
    }

    public D getItem(int position) {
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

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VH holder = (VH) onCreateViewHolder(inflater, parent, viewType);
        holder.setListener(listener);
        return holder;
    }

    protected BaseViewHolder<? extends L> onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        return createViewHolder(inflater, parent, viewType);
    }

    protected BaseViewHolder<? extends L> createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        throw new IllegalStateException("no holder for view type " + viewType);
    }

    public interface AdapterListener {
        void onItemClick(int position);
    }

    public static class BaseViewHolder<L extends AdapterListener> extends RecyclerView.ViewHolder {
        private L listener;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        protected <T extends View> T findView(int id) {
            return (T) itemView.findViewById(id);
        }

        @SuppressWarnings("unchecked")
        void setListener(AdapterListener listener) {
            this.listener = (L) listener;
        }

        public L getListener() {
            return listener;
        }
    }
}
