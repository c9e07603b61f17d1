/*
 * Adapter for AdapterItem subclasses, where each item class names its row renderer with
 * @BindRenderer. getItemViewType gives each new item class the next view-type id and records its
 * renderer class. onCreateViewHolder looks that class up, inflates the renderer's ViewBinding
 * through its static inflate method and passes the binding to the renderer's constructor. Each
 * bind hands this adapter to the item, so AdapterItem.invalidate can reach refreshItem. The edit
 * methods change the list from getItems in place and send the matching range notification.
 * Attaching to a RecyclerView adds one ItemOffsetDecoration.
 */
package com.solvilix.ui.cview.rv.ext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.AdapterEvents;
import adapter.BaseAdapter;
import adapter.DelegateManager;
import adapter.ListItem;

public final class ItemAdapter extends BaseAdapter<AdapterEvents.AdapterListener> {

    /**
     * View-type id to renderer class. Only getItemViewType fills it, so a view type must be
     * requested before a holder for it can be created.
     */
    @SuppressWarnings("unchecked")
    private final SparseArrayCompat<Class<? extends ItemRenderer<?, ?>>> rendererClasses = new SparseArrayCompat<>();
    /**
     * Item class to view-type id, numbered 0, 1, 2 in the order each class is first seen by this
     * adapter.
     */
    private final Map<Class<?>, Integer> viewTypeIds = new HashMap<>();

    public ItemAdapter(Context context) {
        super(context);
    }

    /** Item clicks, by adapter position; the same listener setListener takes. */
    public void setOnItemClickListener(AdapterEvents.AdapterListener listener) {
        setListener(listener);
    }

    /**
     * Wraps the one-method interface in an AdapterListener that forwards only onItemClick.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        setListener(new AdapterEvents.AdapterListener() {
            @Override
            public void onItemClick(int position) {
                listener.onItemClick(position);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Payload variant: the item gets this adapter before the holder binds, so invalidate works
     * from inside a renderer's bindItem.
     */
    @Override
    public void onBindViewHolder(DelegateManager<ListItem, AdapterEvents.AdapterListener> holder,
                                 int position, List<Object> payloads) {
        //noinspection unchecked
        AdapterItem currentItem = (AdapterItem) getItem(position);
        if (currentItem != null) {
            currentItem.bind(this);
        }
        holder.bindWithPayloads(getItem(position), payloads);
    }

    /**
     * When no list exists yet, a new one-item list is installed through setItems instead of
     * sending an insert notification.
     */
    public void addItem(AdapterItem item) {
        List<ListItem> items = getItems();
        if (items == null) {
            items = new ArrayList<>();
            items.add(item);
            this.setItems(items);
        } else {
            items.add(item);
            // The new item sits at the last index; a list of 3 becomes 4 and reports one insert at
            // 3.
            notifyItemRangeInserted(items.size() - 1, 1);
        }
    }

    public void addItems(List<? extends AdapterItem> otherItems) {
        List<ListItem> items = getItems();
        if (items == null) {
            items = new ArrayList<>(otherItems);
            this.setItems(items);
            notifyItemRangeInserted(0, otherItems.size());
        } else {
            // Taken before addAll: 5 existing plus 2 new reports an insert of 2 starting at 5.
            int startPosition = items.size();
            items.addAll(otherItems);
            notifyItemRangeInserted(startPosition, otherItems.size());
        }
    }

    public void clearItems() {
        List<ListItem> items = getItems();
        if (items == null) {
            return;
        }
        // Read before clear, because after clear the size is 0 and the removal range would be
        // empty.
        int count = items.size();
        items.clear();
        notifyItemRangeRemoved(0, count);
    }

    @SuppressWarnings("unchecked")
    public <T extends AdapterItem> T getLastItem() {
        int count = getItemCount();
        if (count == 0) {
            throw new IndexOutOfBoundsException("empty list");
        }
        return (T) getItem(count - 1);
    }

    /**
     * Matches only the exact class; subclasses of clazz do not count.
     */
    public boolean containsItemType(Class<? extends AdapterItem> clazz) {
        List<ListItem> items = getItems();
        if (items == null) {
            return false;
        }
        for (ListItem item : items) {
            if (item.getClass() == clazz) {
                return true;
            }
        }
        return false;
    }

    /**
     * Valid positions run from 0 to size inclusive, where size appends. With no list only 0 is
     * accepted.
     */
    public void insertItem(int position, AdapterItem item) {
        List<ListItem> items = getItems();
        if (items == null) {
            items = new ArrayList<>();
            if (position != 0) {
                throw new IllegalArgumentException("index out of range");
            }
            items.add(item);
            this.setItems(items);
        } else {
            if (position < 0 || position > items.size()) {
                throw new IllegalArgumentException("index out of range");
            }
            items.add(position, item);
            notifyItemRangeInserted(position, 1);
        }
    }

    /**
     * With no list, the given items become the new list and no insert is notified.
     */
    public void insertItems(int position, List<? extends AdapterItem> otherItems) {
        List<ListItem> items = getItems();
        if (items == null) {
            if (position > 0) {
                throw new IllegalArgumentException("index out of range");
            }
            items = new ArrayList<>(otherItems);
            this.setItems(items);
            return;
        }

        // Inserts one at a time and moves the index forward, so order is kept: [a, b] at 2 puts a
        // at 2 and b at 3, then reports one range of 2.
        int index = position;
        for (ListItem item : otherItems) {
            items.add(index, item);
            index++;
        }
        notifyItemRangeInserted(position, otherItems.size());
    }

    /**
     * indexOf finds the first equal element, so only that one occurrence is removed.
     */
    public boolean removeItem(AdapterItem item) {
        List<ListItem> items = getItems();
        if (items == null) {
            return false;
        }
        int position = items.indexOf(item);
        if (position == -1) {
            return false;
        }
        items.remove(position);
        notifyItemRangeRemoved(position, 1);
        return true;
    }

    public int indexOfItem(@NonNull AdapterItem item) {
        List<ListItem> items = getItems();
        return items == null ? -1 : items.indexOf(item);
    }

    /**
     * Does nothing for an item not in the list.
     */
    public void refreshItem(AdapterItem item) {
        List<ListItem> items = getItems();
        if (items == null) {
            return;
        }
        int position = items.indexOf(item);
        if (position == -1) {
            return;
        }
        notifyItemChanged(position);
    }

    /**
     * The payload reaches onBindViewHolder's payload list, so the renderer can update part of the
     * row.
     */
    public void refreshItemWithPayload(AdapterItem item, Object payload) {
        List<ListItem> items = getItems();
        if (items == null) {
            return;
        }
        int position = items.indexOf(item);
        if (position == -1) {
            return;
        }
        notifyItemChanged(position, payload);
    }

    /**
     * Indexes outside 0 to size-1 are ignored rather than thrown.
     */
    public void refreshItemAt(int index) {
        List<ListItem> items = getItems();
        if (items == null) {
            return;
        }
        if (index < 0 || index >= items.size()) {
            return;
        }
        notifyItemChanged(index);
    }

    public void refreshAll() {
        int itemCount = getItemCount();
        if (itemCount == 0) {
            return;
        }
        notifyItemRangeChanged(0, itemCount);
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's counter id, which stays the same when the item moves.
        return ((AdapterItem) getItem(position)).getId();
    }

    @Override
    public int getItemViewType(int position) {
        List<ListItem> items = getItems();
        ListItem item = items.get(position);
        Class<?> type = item.getClass();

        // Lookup is by exact runtime class, so a subclass gets its own view type.
        Integer typeId = viewTypeIds.get(type);
        if (typeId == null) {
            // The next id is the map's size, so the first class gets 0 and a second new class gets
            // 1.
            typeId = viewTypeIds.size();
            viewTypeIds.put(type, typeId);
            // BindRenderer is not marked @Inherited, so each item class must carry its own
            // annotation.
            BindRenderer bindRenderer = type.getAnnotation(BindRenderer.class);
            if (bindRenderer == null) {
                throw new RuntimeException("BindRenderer annotation not found, class: " + type.getName());
            }
            Class<? extends ItemRenderer<?, ?>> rendererClass = bindRenderer.value();
            if (rendererClass == null) {
                throw new RuntimeException("renderer class not found, please check BindRenderer annotation, class: " + type.getName());
            }
            rendererClasses.put(typeId, rendererClass);
        }
        return typeId;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Returns early if any ItemOffsetDecoration is already present, so attaching again adds no
        // second one.
        int count = recyclerView.getItemDecorationCount();
        for (int i = 0; i < count; i++) {
            RecyclerView.ItemDecoration decoration = recyclerView.getItemDecorationAt(i);
            if (decoration instanceof ItemOffsetDecoration) {
                return;
            }
        }
        recyclerView.addItemDecoration(new ItemOffsetDecoration());
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Removes only the first ItemOffsetDecoration found, before the superclass detach runs.
        int count = recyclerView.getItemDecorationCount();
        for (int i = 0; i < count; i++) {
            RecyclerView.ItemDecoration decoration = recyclerView.getItemDecorationAt(i);
            if (decoration instanceof ItemOffsetDecoration) {
                recyclerView.removeItemDecoration(decoration);
                break;
            }
        }
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull DelegateManager<ListItem, AdapterEvents.AdapterListener> holder) {
        super.onViewAttachedToWindow(holder);
        // Renderers hear onAttached after the superclass handling and onDetached before it.
        if (holder instanceof ItemRenderer) {
            ((ItemRenderer<?, ?>) holder).onAttached();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull DelegateManager<ListItem, AdapterEvents.AdapterListener> holder) {
        if (holder instanceof ItemRenderer) {
            ((ItemRenderer<?, ?>) holder).onDetached();
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull DelegateManager holder, int position) {
        //noinspection unchecked
        AdapterItem currentItem = (AdapterItem) getItem(position);
        // Non-payload bind also hands this adapter to the item.
        if (currentItem != null) {
            currentItem.bind(this);
        }
        super.onBindViewHolder(holder, position);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected DelegateManager<? extends ListItem, ? extends AdapterEvents.AdapterListener> onCreateViewHolder(LayoutInflater inflater,
                                                                                                              @NonNull ViewGroup parent,
                                                                                                              int viewType) {
        // Throws for an id getItemViewType never assigned.
        Class<? extends ItemRenderer<?, ?>> rendererClass = rendererClasses.get(viewType);
        if (rendererClass == null) {
            throw new RuntimeException("type " + viewType + " not registered");
        }
        // the first type argument of the renderer's superclass is its binding class
        Type genericSuperclass = rendererClass.getGenericSuperclass();
        // The renderer must extend ItemRenderer directly with a concrete binding class as the
        // first type argument. A raw or type-variable superclass argument makes these casts throw.
        ParameterizedType parameterizedType = (ParameterizedType) genericSuperclass;
        Type[] typeArguments = parameterizedType.getActualTypeArguments();
        Class<?> bindingClass = (Class<?>) typeArguments[0];
        try {
            // Looks up the static inflate(LayoutInflater, ViewGroup, boolean) of a generated
            // ViewBinding. Passing false leaves adding the view to RecyclerView.
            Method m = bindingClass.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            Object viewBinding = m.invoke(null, inflater, parent, false);
            // The renderer needs a public constructor taking exactly the binding class.
            Constructor<? extends ItemRenderer<?, ?>> c = (Constructor<? extends ItemRenderer<?, ?>>) rendererClass
                    .getConstructor(bindingClass);
            return c.newInstance(viewBinding);
        } catch (Throwable e) {
            throw new RuntimeException("binding class " + bindingClass.getName() + " not found inflate method", e);
        }
    }
}
