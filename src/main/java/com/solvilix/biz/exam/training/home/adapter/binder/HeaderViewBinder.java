/*
 * Binds HeaderItem rows: binding sets the title and shows or hides the divider from the item's
 * showDivider flag, which the binder never works out itself.
 */
package com.solvilix.biz.exam.training.home.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.solvilix.biz.exam.training.R;
import com.solvilix.biz.exam.training.home.adapter.model.HeaderItem;

/** Shows a level header: its title, and a divider unless it is the first row. */
public class HeaderViewBinder extends ItemViewBinder<HeaderItem, HeaderViewBinder.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.biz_exam_training_item_exam_header, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, HeaderItem item) {
        holder.title.setText(item.title);
        // GONE rather than INVISIBLE, so a header without a divider takes no space for it. Both
        // branches set the visibility, so a reused holder never keeps another header's divider.
        holder.divider.setVisibility(item.showDivider ? View.VISIBLE : View.GONE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final View divider;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.exam_header_tv_title);
            divider = itemView.findViewById(R.id.exam_header_divider);
        }
    }
}
