/*
 * Binds each dialogue row purely from its DialogueItem flags: selected shows the translation and
 * tints the row, and playing changes the play button's label. The adapter never changes those
 * flags itself; it only reports taps to the Listener. The owner must update the items (getItems
 * returns the very list passed in) and notify the adapter to redraw. A tap on blank text counts as
 * selecting the row.
 */
package com.solvilix.biz.role.play.study.analysis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.misc.cview.WordSelectionView;

import java.util.ArrayList;
import java.util.List;

/**
 * The lesson's dialogues with key words, one a row: its text (a word in it can be picked), its
 * translation and its key words. A row's click selects it, its play button plays it.
 */
public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.ViewHolder> {

    /**
     * Every index passed here is the holder's adapter position at click time. RecyclerView reports
     * this as -1 (NO_POSITION) while the row is being removed or before a pending layout.
     */
    public interface Listener {
        void onDialogueSelected(int index);

        void onPlayClicked(int index);

        void onWordSelected(View itemView, String text);
    }

    public static class KeyWordItem {
        public String word;
        public String definition;
    }

    public static class DialogueItem {
        public String content;
        public String translation;
        /**
         * Starts empty, so a dialogue without key words binds no extra lines.
         */
        public List<KeyWordItem> keyWords = new ArrayList<>();
        public boolean playing;
        public boolean selected;
    }

    private final Context context;
    /**
     * Held by reference, not copied: changes the caller makes to this list show up after a notify
     * call.
     */
    private final List<DialogueItem> items;
    private Listener listener;

    public PreviewAdapter(Context context, List<DialogueItem> items) {
        this.context = context;
        this.items = items;
    }

    public List<DialogueItem> getItems() {
        return items;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.biz_role_play_item_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DialogueItem item = items.get(position);
        holder.content.setContent(item.content);
        holder.translation.setText(item.translation);
        // Only the selected row shows its translation; other rows collapse it to GONE so it takes
        // no space.
        holder.translation.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        holder.play.setText(item.playing ? "播放中" : "播放");
        holder.itemView.setBackgroundColor(item.selected ? 0xFFF2FBF9 : 0xFFFFFFFF);
        // Rows are recycled, so the key-word lines added for a previous item must be cleared
        // before this item's lines are added, or they would pile up.
        holder.keyWords.removeAllViews();
        for (KeyWordItem keyWord : item.keyWords) {
            TextView line = new TextView(context);
            line.setText(keyWord.word + "  " + keyWord.definition);
            line.setTextColor(0xFF666666);
            holder.keyWords.addView(line);
        }
        // Listeners are set again on every bind, replacing the previous ones. They read
        // holder.getAdapterPosition() when clicked instead of capturing position, so they stay
        // correct after items move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDialogueSelected(holder.getAdapterPosition());
            }
        });
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onPlayClicked(holder.getAdapterPosition());
            }
        });
        // Long press, tap and group selection all pass the word together with the
        // WordSelectionView itself as the anchor view, not the whole row.
        holder.content.setOnWordSelectedListener(new WordSelectionView.OnWordSelectedListener() {
            @Override
            public void onWordLongPressed(WordSelectionView view, String word) {
                if (listener != null) listener.onWordSelected(view, word);
            }

            @Override
            public void onWordTapped(WordSelectionView view, String word) {
                if (listener != null) listener.onWordSelected(view, word);
            }

            @Override
            public void onBlankTapped(WordSelectionView view) {
                if (listener != null) listener.onDialogueSelected(holder.getAdapterPosition());
            }

            @Override
            public void onGroupSelected(WordSelectionView view, String word) {
                if (listener != null) listener.onWordSelected(view, word);
            }
        });
    }

    /**
     * Looks up the four child views once per inflated row, so binding does not search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final WordSelectionView content;
        final TextView translation;
        final LinearLayout keyWords;
        final TextView play;

        ViewHolder(View view) {
            super(view);
            content = view.findViewById(R.id.role_play_preview_content);
            translation = view.findViewById(R.id.role_play_preview_translation);
            keyWords = view.findViewById(R.id.role_play_preview_key_words);
            play = view.findViewById(R.id.role_play_preview_play);
        }
    }
}
