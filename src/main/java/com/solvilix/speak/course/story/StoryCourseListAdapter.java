/*
 * A generic RecyclerView adapter whose view types are registered row classes. Each item's class
 * must be nested in one of those classes, and the enclosing class's place in registration order
 * becomes the view type. Creating a view inflates that type's layout; binding hands the row view,
 * the item and the shared listener to the type's bind.
 */
package com.solvilix.speak.course.story;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The story course list: each row type is registered as a class (a listitem.*) whose nested Data
 * is the row's item; the type makes and fills the row's view and hands its taps to the listener.
 */
public class StoryCourseListAdapter<L> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A row's data. */
    public interface Item {
    }

    /** A row type: its layout and how its data is shown. */
    public abstract static class ItemType<D extends Item, L> {
        public abstract int getLayout();

        public abstract void bind(View view, D data, L listener);
    }

    private final Context context;
    /**
     * Parallel to typeViews: the same index holds a row class and the instance made from it.
     */
    private final List<Class<?>> types = new ArrayList<>();
    private final List<ItemType<Item, L>> typeViews = new ArrayList<>();
    private final List<Item> items = new ArrayList<>();
    private L listener;

    public StoryCourseListAdapter(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public void registerItemType(Class<? extends ItemType> type) {
        try {
            // A row type needs a no-argument constructor. The instance goes in before the class,
            // so a failed construction changes neither list.
            typeViews.add(type.getDeclaredConstructor().newInstance());
            types.add(type);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create row type " + type.getName(), e);
        }
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void setItems(List<? extends Item> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A Data class nested in a registered row type maps to that type's index. A top-level item
        // class has no enclosing class, gets -1 and throws.
        int type = types.indexOf(items.get(position).getClass().getEnclosingClass());
        if (type < 0) {
            throw new IllegalStateException("no row type for " + items.get(position).getClass().getName());
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(typeViews.get(viewType).getLayout(), parent, false);
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's view type, not the position, picks the row type, so it matches the type
        // that created the view.
        typeViews.get(holder.getItemViewType()).bind(holder.itemView, items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
