/*
 * Builds the hot-spot list's row holders on top of the generic BaseAdapter. The view type carried
 * by each ListItem picks DateRow for date headers or SpotRow for lessons, each with its own
 * layout. Any other type is left to the base adapter's own creation.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvilix.speak.R;

import adapter.AdapterEvents;
import adapter.BaseAdapter;

/**
 * Today's hot spots: date headers (DateRow) and lessons (SpotRow).
 */
public class HotspotAdapter extends BaseAdapter<AdapterEvents.AdapterListener> {

    public HotspotAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder<? extends AdapterEvents.AdapterListener> createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // Types come from the row classes' constants, the same values their items pass to
        // ListItem.
        if (viewType == DateRow.TYPE) {
            return new DateRow(inflater.inflate(R.layout.item_hotspot_date, parent, false));
        }
        if (viewType == SpotRow.TYPE) {
            return new SpotRow(inflater.inflate(R.layout.item_hotspot_spot, parent, false));
        }
        // Types other than 1 and 2 get whatever holder the base adapter builds.
        return super.createViewHolder(inflater, parent, viewType);
    }
}
