/*
 * Binds Item entries, each a label and a minutes value, to rows inflated from item_timing_off
 * through the base adapter's getItem. Only the label is shown; minutes rides along for code that
 * reads the item back. selectedIndex, 0 until set, decides which row shows its mark, and
 * setSelectedIndex redraws all rows so the old mark clears.
 */
package app.speak.lesson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.speak.R;

/**
 * Timing-off options: one row per item, a mark on the selected index.
 */
public class TimingOffAdapter extends BaseRecyclerAdapter<TimingOffAdapter.Holder,
        BaseRecyclerAdapter.OnItemClickListener, TimingOffAdapter.Item> {

    private int selectedIndex;

    public TimingOffAdapter(Context context) {
        super(context);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_timing_off, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.label.setText(getItem(position).label);
        // INVISIBLE rather than GONE keeps the mark's space in every row, so text does not shift
        // as the selection moves. An index outside the list shows no mark.
        holder.mark.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A non-static inner class, so each holder holds a reference to its adapter instance.
     */
    public class Holder extends ItemViewHolder {
        final TextView label;
        final ImageView mark;

        Holder(View view) {
            super(view);
            label = view.findViewById(R.id.content);
            mark = view.findViewById(R.id.mark);
        }
    }

    public static class Item {
        public final String label;
        public final int minutes;

        public Item(String label, int minutes) {
            this.label = label;
            this.minutes = minutes;
        }
    }
}
