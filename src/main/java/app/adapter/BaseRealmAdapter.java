/*
 * Binds a Realm ordered collection (RealmResults or RealmList) to a RecyclerView, and leaves
 * view-holder creation to subclasses through createViewHolder. When autoUpdate is set, one change
 * listener is registered on the collection while the adapter is attached or after setData. That
 * listener turns Realm change sets into fine-grained RecyclerView notifications. Each bind stores
 * the adapter in the holder, so a holder's click can reach the adapter's item listener, which
 * receives the clicked position. An optional DataChangeListener is told before each batch of
 * notifications.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollection;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class BaseRealmAdapter<VH extends BaseRealmAdapter.ItemViewHolder, L extends BaseRealmAdapter.ItemClickListener, D extends RealmModel> extends RecyclerView.Adapter<VH> {
    protected final LayoutInflater inflater;
    /**
     * When this is null or no longer valid, the adapter reports zero items and returns null
     * entries.
     */
    @Nullable
    private OrderedRealmCollection<D> data;
    private final boolean autoUpdate;
    /**
     * Null when autoUpdate is false; addListeners and removeListeners are only reached with
     * autoUpdate set, so a null listener is never registered.
     */
    private final OrderedRealmCollectionChangeListener realmListener;
    private L selectionListener;
    private DataChangeListener dataChangedListener;
    protected final Context context;

    public BaseRealmAdapter(Context context, @Nullable OrderedRealmCollection<D> data, boolean autoUpdate) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        this.data = data;
        this.autoUpdate = autoUpdate;
        realmListener = this.autoUpdate ? this.createChangeListener() : null;
    }

    /**
     * OrderedRealmCollection has no shared listener method, so each of the two supported types is
     * cast separately; any other implementation throws IllegalArgumentException.
     */
    private void addListeners(@NonNull OrderedRealmCollection<D> data) {
        if (data instanceof RealmResults) {
            RealmResults results = (RealmResults) data;
            results.addChangeListener(realmListener);
        } else {
            if (!(data instanceof RealmList)) {
                throw new IllegalArgumentException("RealmCollection not supported: " + data.getClass());
            }

            RealmList results = (RealmList) data;
            results.addChangeListener(realmListener);
        }
    }

    private OrderedRealmCollectionChangeListener createChangeListener() {
        return new OrderedRealmCollectionChangeListener() {
            public void onChange(@NotNull Object results, OrderedCollectionChangeSet changeSet) {
                // Runs before any notify call on every change, including the full-rebind case.
                if (dataChangedListener != null) {
                    dataChangedListener.onDataChanged();
                }

                // Without a change set there are no ranges to apply, so the whole list is rebound.
                if (changeSet == null) {
                    notifyDataSetChanged();
                } else {
                    // Example: deletions (start 0, length 2) and (start 5, length 1) are notified
                    // as position 5 first, then 0 and 1; in forward order, old position 5 would
                    // already have shifted to 3.
                    OrderedCollectionChangeSet.Range[] deletions = changeSet.getDeletionRanges();

                    int i;
                    // Removals go from the end so earlier indexes stay valid
                    for (i = deletions.length - 1; i >= 0; --i) {
                        OrderedCollectionChangeSet.Range range = deletions[i];
                        notifyItemRangeRemoved(range.startIndex, range.length);
                    }

                    // Insertions are sent in ascending order after all removals, so each start
                    // index matches the list as earlier insertions have already shaped it.
                    OrderedCollectionChangeSet.Range[] insertions = changeSet.getInsertionRanges();
                    int insertionCount = insertions.length;

                    OrderedCollectionChangeSet.Range range;
                    for (i = 0; i < insertionCount; ++i) {
                        range = insertions[i];
                        notifyItemRangeInserted(range.startIndex, range.length);
                    }

                    // Changed rows are notified last, when the indexes refer to the updated list.
                    OrderedCollectionChangeSet.Range[] modifications = changeSet.getChangeRanges();
                    int modificationCount = modifications.length;

                    for (i = 0; i < modificationCount; ++i) {
                        range = modifications[i];
                        notifyItemRangeChanged(range.startIndex, range.length);
                    }
                }

            }
        };
    }

    /**
     * isValid turns false once the Realm is closed, so every read in this class checks it first.
     */
    private boolean isDataValid() {
        return this.data != null && this.data.isValid();
    }

    /**
     * Mirror of addListeners, with the same type rule and exception.
     */
    private void removeListeners(@NonNull OrderedRealmCollection<D> data) {
        if (data instanceof RealmResults) {
            RealmResults results = (RealmResults) data;
            results.removeChangeListener(realmListener);
        } else {
            if (!(data instanceof RealmList)) {
                throw new IllegalArgumentException("RealmCollection not supported: " + data.getClass());
            }

            RealmList results = (RealmList) data;
            results.removeChangeListener(realmListener);
        }
    }

    public int getItemCount() {
        return this.isDataValid() ? this.data.size() : 0;
    }

    public long getItemId(int position) {
        // The position serves as the id, so ids are not tied to the stored objects and change
        // whenever rows move.
        return (long) position;
    }

    @Nullable
    public OrderedRealmCollection<D> getData() {
        return data;
    }

    @Nullable
    public D getItem(int index) {
        return this.isDataValid() ? data.get(index) : null;
    }

    @Nullable
    public L getItemListener() {
        return selectionListener;
    }

    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        // Set before super, which forwards to the two-argument onBindViewHolder, so subclass bind
        // code and later clicks already see this adapter.
        holder.adapter = this;
        super.onBindViewHolder(holder, position, payloads);
    }

    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The listener is tied to the attached lifetime; invalid data is skipped, so nothing is
        // registered on a closed collection.
        if (autoUpdate && isDataValid())
            addListeners(data);
    }

    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Uses the same validity check as attach, so a collection that became invalid while
        // attached is left alone.
        if (autoUpdate && isDataValid()) {
            removeListeners(data);
        }
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @NonNull
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(inflater, parent, viewType);
    }

    /**
     * With autoUpdate, the listener moves from the old collection (if still valid) to the new one
     * before the swap, and a null collection only removes it. notifyDataSetChanged then rebinds
     * every row, since no change set relates the two collections.
     */
    public void setData(@Nullable OrderedRealmCollection<D> data) {
        if (autoUpdate) {
            if (isDataValid()) {
                removeListeners(this.data);
            }

            if (data != null) {
                addListeners(data);
            }
        }

        this.data = data;
        notifyDataSetChanged();
    }

    protected abstract VH createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType);

    public void setItemListener(L selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setDataChangedListener(DataChangeListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    public interface DataChangeListener {
        void onDataChanged();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public static class ItemViewHolder<L extends ItemClickListener> extends RecyclerView.ViewHolder {
        /**
         * Assigned on each bind, so it stays null until the holder is first bound and clicks
         * before then are ignored.
         */
        BaseRealmAdapter<?, L, ?> adapter;

        public ItemViewHolder(View itemView) {
            super(itemView);

            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a removal or
            // layout is pending; the listener receives whatever value it returns. The click is
            // passed to the analytics helper whether or not a listener exists.
            itemView.setOnClickListener(v -> {
                if (adapter != null && adapter.selectionListener != null) {
                    adapter.selectionListener.onItemClick(getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        /**
         * The cast is unchecked, to whatever type the caller assigns; a mismatch fails with
         * ClassCastException at the call site.
         */
        public final <T extends View> T findViewById(@IdRes int id) {
            return (T) itemView.findViewById(id);
        }

        protected Context getContext() {
            return itemView.getContext();
        }

        @Nullable
        @SuppressWarnings("unchecked")
        protected L getAdapterListener() {
            // The unchecked cast relies on the adapter's listener type matching this holder's L.
            return adapter == null ? null : (L) adapter.getItemListener();
        }
    }
}
