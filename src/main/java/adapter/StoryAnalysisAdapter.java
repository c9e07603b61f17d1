/*
 * Drives the story analysis RecyclerView: each AnalysisItem maps to a note row or a sentence row.
 * Sentence holders forward word picks, play taps and row taps to one optional Listener, which is
 * read at tap time. setListener may therefore come after holders exist. Rows are bound by handing
 * the item to the holder's own bind method.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.story.analysis.adapter.holder.ItemViewHolder;

import java.util.List;

import analysisholder.BaseItemViewHolder;
import analysisitem.AnalysisItem;
import analysisitem.NoteAnalysisItem;

/**
 * The story analysis list: the note row, then a row a sentence (ItemViewHolder). A tap on a
 * sentence row selects it, its play button plays it, a word picked in it is looked up.
 */
public class StoryAnalysisAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<BaseItemViewHolder> {

    public interface Listener {
        void onSentenceClick(int position);

        void onWordClick(View view, String url);

        void onPlayClick(int position);
    }

    private static final int TYPE_NOTE = 0;
    private static final int TYPE_SENTENCE = 1;

    /**
     * Inflates rows with this context rather than the parent's.
     */
    private final Context context;
    /**
     * The caller's list, not a copy, so the caller must notify this adapter after changing it.
     */
    private final List<AnalysisItem> items;
    private Listener listener;

    public StoryAnalysisAdapter(Context context, List<AnalysisItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only NoteAnalysisItem gives the note row; every other AnalysisItem subclass is treated
        // as a sentence row.
        return items.get(position) instanceof NoteAnalysisItem ? TYPE_NOTE : TYPE_SENTENCE;
    }

    @NonNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_NOTE) {
            return new NoteViewHolder(inflater.inflate(R.layout.item_story_analysis_note, parent, false));
        }
        // Each sentence holder gets its own listener object, which forwards to the adapter's
        // current listener or drops the event when none is set.
        final ItemViewHolder holder = new ItemViewHolder(inflater.inflate(R.layout.item_story_analysis_sentence, parent, false),
                new ItemViewHolder.ItemViewHolderListener() {
                    @Override
                    public void onWordSelected(View view, String str) {
                        if (listener != null) {
                            listener.onWordClick(view, str);
                        }
                    }

                    @Override
                    public void onMediaClicked(ItemViewHolder holder) {
                        if (listener != null) {
                            // The position is looked up at tap time; RecyclerView reports
                            // NO_POSITION (-1) for a holder that is no longer bound to an item.
                            listener.onPlayClick(holder.getAdapterPosition());
                        }
                    }
                });
        // A tap anywhere on the row that its child views do not consume selects the sentence.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSentenceClick(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseItemViewHolder holder, int position) {
        // Binding is left to the holder, which receives the item for this position.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Casts itemView to TextView, so the note layout's root must be a TextView, and it casts the
     * item to NoteAnalysisItem, which getItemViewType guarantees for this type.
     */
    static class NoteViewHolder extends BaseItemViewHolder {
        NoteViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(AnalysisItem item) {
            ((TextView) itemView).setText(((NoteAnalysisItem) item).note);
        }
    }
}
