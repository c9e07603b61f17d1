/*
 * Follows the same flow as ImageAnswerAdapter, but with text only. Binding sets each row's text
 * and its selected state from selectedCodes, and a tap reports the opposite of the current state.
 * The selection changes only through setSelectedCodes. hasRow is fixed at construction and decides
 * each cell's width.
 */
package profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvilix.speak.R;
import com.solvilix.speak.common.model.ProfileAnswer;

import java.util.ArrayList;
import java.util.List;

import adapter.AdapterEvents;

/**
 * A question's answers as words: in a grid when the question gives rows (each cell filling its
 * column), else wrapped at their own width. A selected answer is drawn checked; a tap asks the
 * listener to select an unselected answer or unselect a selected one.
 */
public class TextAnswerAdapter extends AdapterEvents<TextAnswerAdapter.Holder, AnswerItemListener, ProfileAnswer> {

    /**
     * True when the question gives rows, which makes each cell span its column.
     */
    private final boolean hasRow;
    private final List<String> selectedCodes = new ArrayList<>();

    public TextAnswerAdapter(Context context, boolean hasRow) {
        super(context);
        this.hasRow = hasRow;
    }

    /** The ids of the answers to show selected. */
    public void setSelectedCodes(List<String> codes) {
        selectedCodes.clear();
        // null clears the selection.
        if (codes != null) {
            selectedCodes.addAll(codes);
        }
        // Rebinds every row so their selected states match.
        notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder<? extends AnswerItemListener> createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        TextView view = (TextView) inflater.inflate(R.layout.item_profile_text_answer, parent, false);
        if (hasRow) {
            // Inflating against the parent gives the view layout params that can be widened;
            // MATCH_PARENT makes the cell fill its grid column.
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ProfileAnswer answer = getItem(position);
        holder.text.setText(answer.content);
        // The selected state on the text view drives its checked look.
        holder.text.setSelected(selectedCodes.contains(answer.id));
    }

    public class Holder extends BaseViewHolder<AnswerItemListener> {
        final TextView text;

        Holder(TextView view) {
            super(view);
            text = view;
            view.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // Taps on a row with no bound position are dropped.
                if (position >= 0 && getListener() != null) {
                    getListener().onAnswerItemClick(position, !selectedCodes.contains(getItem(position).id));
                }
            });
            view.setOnLongClickListener(v -> {
                if (getAdapterPosition() >= 0 && getListener() != null) {
                    getListener().onAnswerItemLongClick(getAdapterPosition());
                }
                // Consumes the hold so it is not also counted as a tap.
                return true;
            });
        }
    }
}
