/*
 * Shows the base adapter's items, marks those whose id is in selectedCodes, and loads each icon
 * through ImageLoader. A tap does not change the selection itself. It reports the wanted state,
 * and the selection changes only when setSelectedCodes is called again.
 */
package profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvilix.speak.R;
import com.solvilix.speak.common.model.ProfileAnswer;
import com.solvilix.speak.misc.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import adapter.AdapterEvents;

/**
 * A question's answers as pictures with their words under them; a selected answer is drawn
 * checked, and a tap asks the listener to select an unselected answer or unselect a selected one.
 */
public class ImageAnswerAdapter extends AdapterEvents<ImageAnswerAdapter.Holder, AnswerItemListener, ProfileAnswer> {

    /**
     * A copy of the ids passed to setSelectedCodes.
     */
    private final List<String> selectedCodes = new ArrayList<>();
    private final ImageLoader imageLoader;

    public ImageAnswerAdapter(Context context) {
        super(context);
        imageLoader = new ImageLoader(context);
    }

    /** The ids of the answers to show selected. */
    public void setSelectedCodes(List<String> codes) {
        selectedCodes.clear();
        // null clears the selection.
        if (codes != null) {
            selectedCodes.addAll(codes);
        }
        // Rebinds every row so each redraws its selected state.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow an answer when the list changes.
        return position;
    }

    @Override
    protected BaseViewHolder<? extends AnswerItemListener> createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_profile_image_answer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ProfileAnswer answer = getItem(position);
        holder.text.setText(answer.content);
        // The selected state on the whole item drives its checked look.
        holder.itemView.setSelected(selectedCodes.contains(answer.id));
        imageLoader.load(answer.icon).into(holder.icon);
    }

    /**
     * An inner class, so its click handlers can read the adapter's selectedCodes and items.
     */
    public class Holder extends BaseViewHolder<AnswerItemListener> {
        final ImageView icon;
        final TextView text;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.answer_icon);
            text = view.findViewById(R.id.answer_text);
            view.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // getAdapterPosition is negative while the row is not bound to a position, and
                // such taps are dropped.
                if (position >= 0 && getListener() != null) {
                    // Asks to select an answer that is not yet selected, and to unselect one that
                    // is.
                    getListener().onAnswerItemClick(position, !selectedCodes.contains(getItem(position).id));
                }
            });
            view.setOnLongClickListener(v -> {
                if (getAdapterPosition() >= 0 && getListener() != null) {
                    getListener().onAnswerItemLongClick(getAdapterPosition());
                }
                // Returns true even when nothing was reported, so a hold never also counts as a
                // tap.
                return true;
            });
        }
    }
}
