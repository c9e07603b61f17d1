/*
 * Feeds a RecyclerView with subtitle cues. Each cue's text goes into a WordSelectionView and its
 * translation into a TextView, and either line is hidden or shown by the two show flags. A tap on
 * the row outside a word reaches the listener as an item click with the row's position. Word taps,
 * long presses and group selections go out as a word selection, and the adapter remembers the view
 * holding the highlight so resumeHighlight can clear it later. selectedIndex marks the playing
 * cue, and changing it rebinds only the old and the new rows.
 */
package com.solvilix.speak.learning.grammy.progress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.misc.cview.WordSelectionView;
import com.solvilix.tools.media.widget.subtitle.SubtitleCue;

import java.util.ArrayList;
import java.util.List;

/**
 * Subtitle list of the grammar video: one row per cue, English (words selectable) and Chinese
 * lines shown by the current subtitle mode, the playing cue highlighted.
 */
public class SubtitleAdapter extends RecyclerView.Adapter<SubtitleAdapter.Holder> {

    public interface Listener {
        void onItemClick(int pos);

        void onWordSelected(WordSelectionView v, String word);
    }

    private final LayoutInflater inflater;
    /**
     * Never null: setData swaps a null list for an empty one, so getItemCount can always read its
     * size.
     */
    private List<SubtitleCue> items = new ArrayList<>();
    private Listener listener;
    private boolean showEn = true;
    private boolean showCn = true;
    /**
     * -1 means no row is highlighted; setData resets it because the old index may not exist in the
     * new list.
     */
    private int selectedIndex = -1;
    private WordSelectionView selectedWordView;

    public SubtitleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the flags; rows already bound keep their visibility until the caller triggers a
     * rebind.
     */
    public void setShowFlags(boolean en, boolean cn) {
        showEn = en;
        showCn = cn;
    }

    public void setData(List<SubtitleCue> data) {
        // The given list is kept as it is, not copied, so changes the caller makes to it show up
        // at the next bind.
        items = data == null ? new ArrayList<>() : data;
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    public SubtitleCue getItem(int pos) {
        // Returns null for any out-of-range position, including the -1 that getSelectedIndex gives
        // when nothing is selected.
        return pos >= 0 && pos < items.size() ? items.get(pos) : null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        int old = selectedIndex;
        selectedIndex = index;
        // Only the affected rows are rebound: moving from 3 to 4 refreshes row 3, which loses its
        // highlight, and row 4, which gains it.
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /** Clears the word highlight left by the word dialog. */
    public void resumeHighlight() {
        // Only the last selected view is remembered, and it is forgotten after restoring, so a
        // second call does nothing.
        if (selectedWordView != null) {
            selectedWordView.restoreText();
            selectedWordView = null;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_grammy_subtitle, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SubtitleCue cue = items.get(position);
        holder.en.setContent(cue.text);
        holder.en.setVisibility(showEn ? View.VISIBLE : View.GONE);
        holder.cn.setText(cue.translation);
        holder.cn.setVisibility(showCn ? View.VISIBLE : View.GONE);
        // Rows are recycled, so the selected state must be set on every bind, including to false.
        holder.itemView.setSelected(position == selectedIndex);
    }

    class Holder extends RecyclerView.ViewHolder implements WordSelectionView.OnWordSelectedListener {
        final WordSelectionView en;
        final TextView cn;

        Holder(View v) {
            super(v);
            en = v.findViewById(R.id.grammy_subtitle_en);
            cn = v.findViewById(R.id.grammy_subtitle_cn);
            en.setOnWordSelectedListener(this);
            // A tap on the row itself goes through onBlankTapped, so it reaches onItemClick the
            // same way as a tap on empty space in the word view.
            v.setOnClickListener(view -> onBlankTapped(en));
        }

        private void select(WordSelectionView view, String word) {
            // Recorded before the listener runs, so resumeHighlight can restore this view once the
            // word dialog has closed.
            selectedWordView = view;
            if (listener != null) {
                listener.onWordSelected(view, word);
            }
        }

        @Override
        public void onWordLongPressed(WordSelectionView view, String word) {
            select(view, word);
        }

        @Override
        public void onWordTapped(WordSelectionView view, String word) {
            select(view, word);
        }

        @Override
        public void onGroupSelected(WordSelectionView view, String word) {
            select(view, word);
        }

        @Override
        public void onBlankTapped(WordSelectionView view) {
            // getAdapterPosition is -1 (RecyclerView.NO_POSITION) while a row is being removed or
            // is not yet laid out, so such taps are dropped.
            if (listener != null && getAdapterPosition() >= 0) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }
}
