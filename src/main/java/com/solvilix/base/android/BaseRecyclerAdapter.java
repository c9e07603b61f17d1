/*
 * Deprecated list adapter that holds its rows in a list and records which position each view
 * holder was last bound to. A click on a holder's root view becomes an onItemClick call with that
 * position. Subclasses supply view creation and binding; setItems replaces the data and redraws
 * every row, while addItems appends and reports only the inserted range.
 */
package com.solvilix.base.android;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerAdapter.ItemViewHolder, L extends BaseRecyclerAdapter.OnItemClickListener, D>
    extends RecyclerView.Adapter<VH> {

  private L listener;
  protected List<D> items = new ArrayList<>();
  protected Context context;

  public BaseRecyclerAdapter(Context context) {
    this.context = context;
  }

  public List<D> getItems() {
    return items;
  }

  @Override public int getItemCount() {
    return (items == null) ? 0 : items.size();
  }

  public D getItem(int position) {
    // Negative or out-of-range positions return null instead of throwing.
    if (items != null && items.size() > 0 && position >= 0 && position < items.size()) {
      return items.get(position);
    }
    return null;
  }

  /**
   * Records the position before binding so clicks report the row bound last; by default the
   * payload bind delegates to the two-argument onBindViewHolder.
   */
  @Override public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
    holder.position = position;
    super.onBindViewHolder(holder, position, payloads);
  }

  public L getListener() {
    return listener;
  }

  public void setListener(L listener) {
    this.listener = listener;
  }

  public void setItems(List<D> list) {
    // A null list is ignored and keeps the current rows, while an empty list clears them.
    if (list != null) {
      items.clear();
      items.addAll(list);
      notifyDataSetChanged();
    }
  }

  public void addItems(List<D> list) {
    // The start index is read before appending: 3 existing rows plus 2 new ones reports 2 rows
    // inserted at index 3.
    int start = getItemCount();
    getItems().addAll(list);
    notifyItemRangeInserted(start, list.size());
  }

  public class ItemViewHolder extends RecyclerView.ViewHolder {

    // position of the item last bound to this holder
    int position;

    public final int getBoundPosition() {
      return position;
    }

    public ItemViewHolder(View view) {
      super(view);
      view.setOnClickListener(new View.OnClickListener() {
        @SensorsDataInstrumented @Override public void onClick(View v) {
          // Reports the position stored at bind time, not the holder's adapter position at click
          // time; with no listener set, only tracking runs.
          if (getListener() != null) getListener().onItemClick(position);
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
    }


  }

  public interface OnItemClickListener {
    void onItemClick(int position);
  }
}
