/*
 * Turns a RecyclerView into a horizontal strip of selectable group labels for a
 * WordDialogHelper.WordList. bind stores the list and shows the strip only when it has more than
 * one entry. The adapter draws each label and marks the one at the list's current index as
 * selected. A tap passes from the view holder's click listener, through the AdapterListener
 * interface this panel implements, to onItemClick. onItemClick writes the tapped position into the
 * list as its new index and hands the same list to the GroupSelectListener.
 */
package app.wordpanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.R;
import com.solvilix.speak.misc.ws.dialog.WordDialogHelper;

import adapter.AdapterEvents;
import com.solvilix.ui.cview.tablayout.SpacingDecoration;

public class WordGroupPanel implements AdapterEvents.AdapterListener {

    private final RecyclerView recycler;
    private final GroupSelectListener listener;
    private WordDialogHelper.WordList group;
    private final GroupAdapter adapter;

    /**
     * The root must itself be the RecyclerView, because it is cast rather than searched for a
     * child.
     */
    public WordGroupPanel(@NonNull ViewGroup root, @NonNull GroupSelectListener listener) {
        this.recycler = (RecyclerView) root;
        this.listener = listener;

        Context ctx = recycler.getContext();
        this.adapter = new GroupAdapter(ctx, this);
        this.recycler.setLayoutManager(new LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false));
        this.recycler.addItemDecoration(new SpacingDecoration(20, 0));
        this.recycler.setHasFixedSize(true);
        this.recycler.setAdapter(adapter);
    }

    /**
     * Relies on bind having stored a group first. The adapter holds the same list object, so the
     * index set here is what onBindViewHolder compares against when labels are next bound.
     */
    @Override
    public void onItemClick(int index) {
        group.setIndex(index);
        listener.onGroupSelected(group);
    }

    public void hide() {
        recycler.setVisibility(View.GONE);
    }

    public interface GroupSelectListener {

        void onGroupSelected(WordDialogHelper.WordList group);
    }

    public void bind(WordDialogHelper.WordList group) {
        this.group = group;
        // A single group needs no selector
        if (this.group.size() <= 1) {
            // Passing null makes getItemCount return 0, so no labels from an earlier group stay
            // bound while the strip is hidden.
            adapter.setGroup(null);
            recycler.setVisibility(View.GONE);
        } else {
            recycler.setVisibility(View.VISIBLE);
            adapter.setGroup(group);
        }
    }

    private static class GroupViewHolder extends RecyclerView.ViewHolder {

        private final TextView text;

        public GroupViewHolder(View root, AdapterEvents.AdapterListener listener) {
            super(root);
            this.text = (TextView) root;
            this.text.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the holder's position at click time, not the
                    // position it had when it was first bound, so a recycled label reports the
                    // index it currently shows.
                    listener.onItemClick(getAdapterPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        public void bind(String value, boolean isSelected) {
            this.text.setText(value);
            this.text.setSelected(isSelected);
        }
    }

    private static class GroupAdapter extends RecyclerView.Adapter<GroupViewHolder> {

        private final LayoutInflater inflater;
        private WordDialogHelper.WordList group;
        private final AdapterEvents.AdapterListener listener;

        public GroupAdapter(Context ctx, AdapterEvents.AdapterListener listener) {
            this.inflater = LayoutInflater.from(ctx);
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
            // A label is selected exactly when its position equals the list's index; e.g. with
            // index 2, only the third label is selected.
            holder.bind(group.get(position), group.getIndex() == position);
        }

        @NonNull
        @Override
        public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GroupViewHolder(inflater.inflate(R.layout.item_ws_word_group, parent, false), listener);
        }

        @Override
        public int getItemCount() {
            return null == group ? 0 : group.size();
        }

        public void setGroup(WordDialogHelper.WordList group) {
            this.group = group;
            // notifyDataSetChanged rebinds every visible label, which also refreshes each selected
            // state from group.getIndex().
            notifyDataSetChanged();
        }
    }
}
