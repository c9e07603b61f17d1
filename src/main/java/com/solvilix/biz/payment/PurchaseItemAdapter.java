/*
 * Binds purchasable items into RecyclerView rows that show a label, a price, a checkbox and a
 * warning. Each row is driven by a wrapper that carries the item plus its checked and warning
 * flags. onCreateViewHolder inflates the same layout for every row, onBindViewHolder fills it from
 * the wrapper at that position, and getItemViewType decides whether the checkbox is visible.
 * Checkbox changes are not written back to the wrapper here; they go to the adapter's item click
 * listener with the row position, so that listener owns selection state.
 */
package com.solvilix.biz.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.biz.common.model.PurchaseItem;

import app.res.ViewIds;
import app.res.LayoutIds;

public class PurchaseItemAdapter extends BaseRecyclerAdapter<PurchaseItemAdapter.PurchaseItemViewHolder, BaseRecyclerAdapter.OnItemClickListener, PurchaseItemAdapter.PurchaseItemWrapper> {

    private LayoutInflater inflater;

    /**
     * Per-row state kept by the adapter: checked starts false and hideWarning starts true, so a
     * fresh wrapper binds with an unchecked box and a hidden warning.
     */
    public static class PurchaseItemWrapper {
        public PurchaseItem item;
        public boolean checked = false;
        public boolean hideWarning = true;
    }

    public class PurchaseItemViewHolder extends ItemViewHolder {

        private TextView labelView;
        private TextView priceView;
        private CheckBox statusCheckBox;
        private TextView warningView;

        public PurchaseItemViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(ViewIds.item_purchase_dialog_label);
            priceView = (TextView) itemView.findViewById(ViewIds.item_purchase_dialog_price);
            statusCheckBox = (CheckBox) itemView.findViewById(ViewIds.item_purchase_dialog_status);
            warningView = (TextView) itemView.findViewById(ViewIds.item_purchase_dialog_warning);
        }

    }

    public PurchaseItemAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Every row gets the same type, chosen by list size: exactly one item gives 0, which hides the
     * checkbox in onBindViewHolder; 0 items or 2 or more give 1, e.g. with 3 items every position
     * returns 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.size() == 1) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(final PurchaseItemViewHolder viewHolder,
            int position) {
        PurchaseItemWrapper wrapper = getItem(position);
        // The label is subject, then unit, then a slash: subject "X" and unit "Y" give "XY/".
        viewHolder.labelView.setText(String.format("%s%s/", wrapper.item.getSubject(),
                wrapper.item.getUnit()));
        viewHolder.priceView.setText(String.format("%d贝壳", wrapper.item.getPrice()));

        if (getItemViewType(position) == 0) {
            viewHolder.statusCheckBox.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.statusCheckBox.setVisibility(View.VISIBLE);
            // Detaches the previous listener before setChecked, because a recycled holder still
            // carries the listener from its last bind, and setChecked would otherwise fire it and
            // report a click for this programmatic change.
            viewHolder.statusCheckBox.setOnCheckedChangeListener(null);
            viewHolder.statusCheckBox.setChecked(wrapper.checked);
        }

        viewHolder.warningView.setVisibility(
                wrapper.hideWarning ?
                View.INVISIBLE :
                View.VISIBLE
        );

        // Attached on every bind, even for type 0 rows whose box is hidden; it reports the
        // holder's position at click time rather than the bound position, then records the click
        // for analytics.
        viewHolder.statusCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (getListener() != null) {
                    getListener().onItemClick(viewHolder.getPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    @Override
    public PurchaseItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int arg1) {
        // attachToRoot is false so the RecyclerView adds the row itself while the parent's layout
        // params still apply to it.
        return new PurchaseItemViewHolder(inflater.inflate(
                LayoutIds.biz_payment_item_purchase_dialog,
                viewGroup,
                false
        ));
    }
}
