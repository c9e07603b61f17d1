/*
 * Base adapter for TabLayout. Subclasses supply createView and bindView, while a private
 * RecyclerView adapter wraps each created view in a TabRootLayout, keeps each item's selected flag
 * and stored position in step with selectedPosition, and moves the layout's single indicator view
 * into the selected tab. TabLayout registers itself through attach and drives selection through
 * setSelectedPosition, and a tab click goes back through TabLayout.selectItem. Binding a selected
 * item and handling a click both read the attached TabLayout, so attach must run before items are
 * bound or tapped.
 */
package com.solvilix.ui.cview.tablayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import adapter.AdapterEvents;

public abstract class TabAdapter<D extends TabAdapter.TabItem> {
    private TabRecyclerAdapter recyclerAdapter;
    private TabLayout tabLayout;

    /**
     * -1 means no tab selected; onBindViewHolder compares every bound position against this, so it
     * always reflects the last index given to setSelectedPosition.
     */
    private int selectedPosition = -1;

    public static class TabItem {
        private CharSequence title;

        boolean selected = false;
        int position = 0;

        public TabItem(CharSequence title) {
            this.title = title;
        }

        public CharSequence getTitle() {
            return title;
        }

        public boolean isSelected() {
            return selected;
        }

    }

    public TabAdapter(Context context) {
        this.recyclerAdapter = new TabRecyclerAdapter(context);
    }

    /**
     * set tab items.
     *
     * @param items tab items
     */
    public void setItems(List<D> items) {
        // Clearing the layout's remembered position lets the next selection of any index, even the
        // previous one, notify listeners again.
        if (tabLayout != null)
            tabLayout.resetCurrentPosition();
        recyclerAdapter.setItems(items);
    }

    public List<D> getItems() {
        return recyclerAdapter.getItems();
    }

    RecyclerView.Adapter getRecyclerAdapter() {
        return recyclerAdapter;
    }

    public D getItem(int position) {
        return recyclerAdapter.getItem(position);
    }

    public int getItemCount() {
        return recyclerAdapter.getItemCount();
    }

    public void notifyDataChanged() {
        recyclerAdapter.notifyDataSetChanged();
    }

    void attach(TabLayout layout) {
        this.tabLayout = layout;
    }

    void detach() {
        this.tabLayout = null;
    }

    void setSelectedPosition(int position) {
        selectedPosition = position;
        for (int i = 0; i < recyclerAdapter.getItemCount(); i++) {
            D item = recyclerAdapter.getItem(i);
            boolean selected = i == position;
            // Only rows whose flag or stored index actually differs are rebound, so moving the
            // selection from tab 0 to tab 2 with current indexes notifies just rows 0 and 2.
            if (item.selected != selected || item.position != i) {
                item.position = i;
                item.selected = selected;
                recyclerAdapter.notifyItemChanged(i);
            }
        }
    }


    final void notifyItemMoved(int from, int to) {
        recyclerAdapter.notifyItemMoved(from, to);
    }

    private class TabRecyclerAdapter extends AdapterEvents<TabViewHolder, AdapterEvents.AdapterListener, D> {

        public TabRecyclerAdapter(Context context) {
            super(context);
        }

        @Override
        protected TabViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
            TabRootLayout rootView = new TabRootLayout(context);
            View childView = createView(inflater, rootView);
            // The child is added only when createView left the root empty, so a subclass that
            // attaches its view to the given parent does not get it added twice.
            if (rootView.getChildCount() == 0) {
                rootView.addView(childView);
            }
            return new TabViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
            D item = getItem(position);
            item.position = position;
            item.selected = position == selectedPosition;
            TabRootLayout rootView = (TabRootLayout) holder.itemView;
            // The subclass view is the first child; the indicator, when present, is added after it
            // by attachIndicator.
            View childView = rootView.getChildAt(0);
            bindView(childView, item);
            // Only the selected tab pulls in the shared indicator view; attachIndicator takes it
            // out of whichever tab held it before.
            if (item.selected) {
                rootView.attachIndicator(tabLayout.getIndicator(),
                        tabLayout.getIndicatorWidth(),
                        tabLayout.getIndicatorHeight());
            }
        }

    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup parent);

    protected abstract void bindView(View view, D item);


    private class TabViewHolder extends AdapterEvents.BaseViewHolder<AdapterEvents.AdapterListener> {

        private TabViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(__ -> onTabClicked(itemView));
        }

        @SensorsDataInstrumented
        private void onTabClicked(View v) {
            // getAdapterPosition can be -1 while an update is pending; selectItem ignores
            // positions outside the item range.
            tabLayout.selectItem(getAdapterPosition(), true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
