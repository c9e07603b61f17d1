/*
 * Shows vocabulary entries and, in manage mode, keeps a selection of vocabulary ids. Rows are
 * bound from the items list and the selectedIds set. A row click either toggles that row's id and
 * tells the listener the new count, or opens the item; a tap on play passes the US audio name and
 * urls to the listener. setItems appends or replaces the list, removeSelected drops every selected
 * entry, and each of these redraws the whole list.
 */
package wordlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.api.vocabularybook.model.Vocabulary;
import com.solvilix.speak.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Rows of the vocabulary book: word, first sense and a play button; in manage mode each row has a
 * check box and the checked vocabulary ids form the selection.
 */
public class VocabAdapter extends RecyclerView.Adapter<VocabAdapter.Holder> {

    public static class VocabItem {
        public int total;
        public String word;
        public Vocabulary.Audio sound;
        public String vocabularyId;
        public List<Vocabulary.Definition> senses;
    }

    public interface VocabItemListener {
        /**
         * Optional; the long press is still consumed when this does nothing.
         */
        default void onItemLongClick(VocabItem item) {
        }

        void onItemClick(VocabItem item);

        /**
         * count is the number of selected ids, and enable is the current manage mode.
         */
        void onSelectionChanged(int count, boolean enable);

        void onPlayAudio(ImageView btnPlay, String audioId, List<String> urls);
    }

    private final LayoutInflater inflater;
    private final List<VocabItem> items = new ArrayList<>();
    /**
     * The selection is kept by vocabularyId, so rows that share an id are checked and removed
     * together.
     */
    private final Set<String> selectedIds = new HashSet<>();
    private VocabItemListener listener;
    private boolean manageMode;

    public VocabAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setListener(VocabItemListener listener) {
        this.listener = listener;
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }

    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
        // Entering or leaving manage mode always starts with an empty selection, and the listener
        // is told the count is 0.
        selectedIds.clear();
        notifySelection();
        notifyDataSetChanged();
    }

    public void setItems(List<VocabItem> list, boolean isRefresh) {
        // A refresh replaces the list and forgets the selection; otherwise the new page is
        // appended and existing checks are kept.
        if (isRefresh) {
            items.clear();
            selectedIds.clear();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    public Set<String> getSelectedIds() {
        // Returns a copy, so callers can't change the selection behind the adapter's back.
        return new HashSet<>(selectedIds);
    }

    public void removeSelected() {
        Iterator<VocabItem> it = items.iterator();
        while (it.hasNext()) {
            // Removes every row whose id is selected, including several rows with the same id.
            if (selectedIds.contains(it.next().vocabularyId)) it.remove();
        }
        selectedIds.clear();
        notifySelection();
        notifyDataSetChanged();
    }

    private void notifySelection() {
        if (listener != null) listener.onSelectionChanged(selectedIds.size(), manageMode);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_vocab_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final VocabItem item = items.get(position);
        holder.word.setText(item.word);
        // Only the first sense is shown, as its pos, a space, then its Chinese definition; an item
        // with no senses leaves the line empty.
        Vocabulary.Definition sense = item.senses == null || item.senses.isEmpty() ? null : item.senses.get(0);
        holder.sense.setText(sense == null ? "" : sense.pos + " " + sense.definitionCn);
        holder.check.setVisibility(manageMode ? View.VISIBLE : View.GONE);
        holder.check.setChecked(selectedIds.contains(item.vocabularyId));
        // INVISIBLE, unlike GONE, keeps the button's space in the layout.
        holder.play.setVisibility(item.sound == null ? View.INVISIBLE : View.VISIBLE);
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sound is checked again at tap time, and only the US audio is passed on.
                if (listener != null && item.sound != null)
                    listener.onPlayAudio(holder.play, item.sound.audioUsName, item.sound.audioUsUrls);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (manageMode) {
                    // Toggles the id: remove returns false when the id wasn't selected, and then
                    // it is added.
                    if (!selectedIds.remove(item.vocabularyId)) selectedIds.add(item.vocabularyId);
                    // Only this row's box is updated; the list isn't rebound.
                    holder.check.setChecked(selectedIds.contains(item.vocabularyId));
                    notifySelection();
                } else if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onItemLongClick(item);
                // Returning true consumes the long press, so it doesn't also fire the row's click.
                return true;
            }
        });
    }

    /**
     * Keeps the row's word, sense, play and check views so binding doesn't look them up again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView word;
        final TextView sense;
        final ImageView play;
        final CheckBox check;

        Holder(View v) {
            super(v);
            word = v.findViewById(R.id.tv_vocab_word);
            sense = v.findViewById(R.id.tv_vocab_sense);
            play = v.findViewById(R.id.iv_vocab_play);
            check = v.findViewById(R.id.cb_vocab_select);
        }
    }
}
