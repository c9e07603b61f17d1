/*
 * Shows the date text of a Header item in a non-clickable row of the hot-spot list, under view
 * type 1.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import com.solvilix.speak.R;

import adapter.AdapterEvents;
import adapter.DelegateManager;
import adapter.ListItem;

/**
 * Date header row of the hot-spot list.
 */
public class DateRow extends DelegateManager<ListItem, AdapterEvents.AdapterListener> {

    /**
     * Must match the type Header passes to ListItem and the value HotspotAdapter checks to build
     * this row.
     */
    public static final int TYPE = 1;

    private final TextView dateView;

    public DateRow(View itemView) {
        super(itemView);
        // Runs after super, so it replaces any click listener set during construction and taps on
        // a date header call nothing.
        itemView.setOnClickListener(null);
        dateView = findView(R.id.tv_date);
    }

    @Override
    public void bind(ListItem item) {
        // The cast holds because HotspotAdapter creates this row only for type 1, which only
        // Header items carry.
        dateView.setText(((Header) item).date);
    }

    public static class Header extends ListItem {
        private final String date;

        public Header(String date) {
            super(TYPE);
            this.date = date;
        }
    }
}
