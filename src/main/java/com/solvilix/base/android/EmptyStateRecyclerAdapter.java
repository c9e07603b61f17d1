/*
 * List adapter that can show a single placeholder row when it has no data, using a three-value
 * state: loading before any data arrives, no-data after an empty set or append, and gone once rows
 * exist. getItemCount and getItemViewType both read that state, and onCreateViewHolder sends the
 * placeholder type to createEmptyViewHolder and every other type to the subclass. The placeholder
 * appears only when isEmptyEnabled returns true, which takes a subclass override because the flag
 * starts false and nothing here sets it.
 */
package com.solvilix.base.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理空界面的情况，子类可重写 getEmptyLayoutRes 来自定义 Empty 的界面的样式。 Recycler 调用 setItems 和 addItems 直接处理了一些状态转换。
 * 子类实现 createItemViewHolder 处理正常 item 的 ViewHolder，可重写 createEmptyViewHolder 来处理
 * Empty ，子类需要决定的是如何实现 emptyView 。
 */
public abstract class EmptyStateRecyclerAdapter<L extends EmptyStateRecyclerAdapter.OnEmptyItemClickListener, D>
    extends RecyclerView.Adapter<EmptyStateRecyclerAdapter<L, D>.BaseViewHolder> {

  /**
   * Private state and view-type codes; ITEM_EMPTY must not match a view type that subclasses use
   * for normal rows.
   */
  private static final int EMPTY_LOADING = 293;
  private static final int EMPTY_GONE = 294;
  private static final int ITEM_EMPTY = 291;
  private static final int EMPTY_NO_DATA = 292;
  /**
   * Starts as loading, so no placeholder appears until setItems or addItems has run.
   */
  private int emptyState = EMPTY_LOADING;
  private L listener;

  protected Context context;
  protected List<D> items = new ArrayList<>();

  private boolean showEmpty = false;

  public EmptyStateRecyclerAdapter(Context context) {
    this.context = context;
  }

  public List<D> getItems() {
    return items;
  }

  private boolean hasItems() {
    if (items != null && items.size() > 0) return true;
    return false;
  }

  public boolean isEmptyEnabled() {
    return showEmpty;
  }

  @CallSuper @Override public int getItemCount() {
    int count = (items == null) ? 0 : items.size();
    // An empty list counts as one row only in the no-data state with the feature on; while
    // loading, the count stays 0.
    if (count == 0 && isEmptyEnabled() && emptyState == EMPTY_NO_DATA) {
      // 空
      return 1;
    }
    return count;
  }

  /**
   * 定义 emptyView 的 Layout 资源，类似 {@link #createItemViewHolder(ViewGroup, int)}
   */
  protected @LayoutRes int getEmptyLayoutRes() {
    return LayoutIds.base_layout_item_no_data;
  }

  /**
   * 为 ITEM_EMPTY 类型创建 emptyView 的 ViewHolder
   */
  protected EmptyStateRecyclerAdapter<L, D>.BaseViewHolder createEmptyViewHolder(ViewGroup parent) {
    return new EmptyViewHolder(LayoutInflater.from(context).inflate(getEmptyLayoutRes(), parent, false));
  }

  @CallSuper @Override public int getItemViewType(int position) {
    // Position 0 becomes the placeholder only when no items exist; otherwise the type comes from
    // super, which is 0 unless a subclass overrides it.
    if (isEmptyEnabled() && emptyState == EMPTY_NO_DATA) {
      if (position == 0 && !hasItems()) {
        // 当前状态列表为空，且列表元素个数为空，表示无数据状况，返回空布局 view
        return ITEM_EMPTY;
      }
    }
    return super.getItemViewType(position);
  }

  /**
   * 实现 BaseViewHolder
   */
  protected abstract EmptyStateRecyclerAdapter<L, D>.BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);

  @CallSuper @Override
  public final EmptyStateRecyclerAdapter<L, D>.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Because of the enabled check, a subclass type equal to ITEM_EMPTY still goes to
    // createItemViewHolder when the placeholder is off.
    if(isEmptyEnabled() && viewType == ITEM_EMPTY){
      return createEmptyViewHolder(parent);
    }
    return createItemViewHolder(parent, viewType);
  }

  public D getItem(int position) {
    // Returns null for the placeholder row, since no items exist then.
    if (items != null && items.size() > 0 && position >= 0 && position < items.size()) {
      return items.get(position);
    }
    return null;
  }

  public L getListener() {
    return listener;
  }

  public void setListener(L listener) {
    this.listener = listener;
  }

  public void setItems(List<D> list) {
    items.clear();
    if (list != null) {
      items.addAll(list);
    }
    // Null and empty lists both lead to the no-data state, so the placeholder shows once the
    // feature is enabled.
    emptyState = hasItems() ? EMPTY_GONE : EMPTY_NO_DATA;
    notifyDataSetChanged();
  }

  /**
   * A null list leaves items and state untouched, whereas setItems treats null as empty.
   */
  public void addItems(List<D> list) {
    if (list == null) {
      return;
    }
    // Read before adding. A placeholder row that was showing gives way to the items, so the whole
    // list is redrawn as setItems does; otherwise only the new rows are reported.
    int start = items.size();
    // With 0 items in the no-data state and the feature on, getItemCount is 1 and start is 0, so
    // the placeholder was showing and adding 2 items redraws everything. With 3 items, the count
    // equals start, so only rows 3 and 4 are reported inserted.
    boolean placeholderShown = getItemCount() > start;
    getItems().addAll(list);
    emptyState = hasItems() ? EMPTY_GONE : EMPTY_NO_DATA;
    if (placeholderShown) {
      notifyDataSetChanged();
    } else {
      notifyItemRangeInserted(start, list.size());
    }
  }

  public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
      super(view);
    }
  }

  public interface OnEmptyItemClickListener {
    void onItemClick(int position);
  }

  /**
   * Holder for the inflated placeholder layout; it has no bind logic of its own.
   */
  public class EmptyViewHolder extends EmptyStateRecyclerAdapter<L, D>.BaseViewHolder {

    public EmptyViewHolder(View view) {
      super(view);
    }

  }
}
