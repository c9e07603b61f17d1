/*
 * Lists report reasons as single-choice rows and tracks which row is selected. The selection is
 * held as a position, starting at -1 for none. setSelectedPosition redraws every row so that only
 * the chosen one shows its mark. getSelectedReasonId maps the position back to the reason's id.
 */
package app.speak.lesson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvilix.speak.R;
import com.solvilix.speak.common.model.ReportReason;

import java.util.List;

import adapter.AdapterEvents;

public class ReportReasonAdapter extends AdapterEvents<ReportReasonAdapter.ReasonViewHolder,
        AdapterEvents.AdapterListener,
        ReportReason> {

    private int selectedPosition = -1;

    /**
     * Returns null when the list is missing or empty, when the position is negative or past the
     * end, or when the item there is null; for example, position 3 in a list of 3 gives null.
     */
    public String getSelectedReasonId() {
        List<ReportReason> reportReasons = getItems();
        if (reportReasons == null || reportReasons.isEmpty()) {
            return null;
        }
        if (this.selectedPosition < 0 || this.selectedPosition >= reportReasons.size()) {
            return null;
        }
        ReportReason reportReason = reportReasons.get(selectedPosition);
        if (reportReason == null) {
            return null;
        }
        return reportReason.id;
    }

    /**
     * The class is not static so that bindReason can read the adapter's selectedPosition when
     * deciding whether to show the mark.
     */
    public class ReasonViewHolder extends AdapterEvents.BaseViewHolder<AdapterEvents.AdapterListener> {

        private final TextView contentView;
        private final ImageView markView;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(com.arialyy.aria.R.id.content);
            markView = (ImageView) itemView.findViewById(R.id.mark);
        }

        public void bindReason(ReportReason reason, int position) {
            if (reason == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            contentView.setText(reason.content);
            markView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        }
    }

    public ReportReasonAdapter(Context context) {
        super(context);
    }

    /**
     * Setting the same position again does nothing. Any change redraws all rows, so the previous
     * mark is hidden as well as the new one shown.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition == selectedPosition) {
            return;
        }
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ReasonViewHolder holder, int position) {
        holder.bindReason(getItem(position), position);
    }

    @Override
    protected ReasonViewHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        return new ReasonViewHolder(inflater.inflate(R.layout.item_common_setting, parent, false));
    }
}
