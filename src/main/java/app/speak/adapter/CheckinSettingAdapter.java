/*
 * Shows integer check-in options as a single-choice list and marks the chosen row with an icon.
 * The adapter keeps one selected position shared with its view holders: setSelectedPosition stores
 * it and redraws all rows, and each holder's bind compares its own position against it to show or
 * hide the mark. getSelectedItem maps that position back to the item value.
 */
package app.speak.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvilix.speak.R;

import java.util.List;

import adapter.AdapterEvents;

public class CheckinSettingAdapter extends AdapterEvents<CheckinSettingAdapter.CheckinSettingViewHolder, AdapterEvents.AdapterListener, Integer> {

    /**
     * -1 means nothing is selected, and getSelectedItem then returns null.
     */
    private int selectedPosition = -1;

    public CheckinSettingAdapter(Context context) {
        super(context);
    }

    public Integer getSelectedItem() {
        List<Integer> items = getItems();
        // Any position outside 0..size-1 is treated as no selection, so a stale index after the
        // list shrinks yields null rather than an exception.
        if (items == null || items.isEmpty() || selectedPosition < 0 || selectedPosition >= items.size()) {
            return null;
        }

        return items.get(selectedPosition);
    }

    /**
     * The whole list is redrawn only when the position really changes, so re-selecting the current
     * row does nothing.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CheckinSettingViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    @Override
    protected CheckinSettingViewHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        return new CheckinSettingViewHolder(inflater.inflate(R.layout.item_common_setting, parent, false));
    }

    public class CheckinSettingViewHolder extends AdapterEvents.BaseViewHolder<AdapterEvents.AdapterListener> {

        private TextView label;
        private ImageView markIcon;

        public CheckinSettingViewHolder(View view) {
            super(view);

            label = findView(com.arialyy.aria.R.id.content);
            markIcon = findView(R.id.mark);
        }

        public void bind(int item, int position) {
            label.setText(context.getString(R.string.checkin_setting_item, item));
            // Only the row whose position equals selectedPosition shows the mark; with
            // selectedPosition 2, row 2 is VISIBLE and every other row is GONE.
            markIcon.setVisibility(selectedPosition != position ? View.GONE : View.VISIBLE);
        }
    }
}
