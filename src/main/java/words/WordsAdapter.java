/*
 * Shows a list of words with their phonetic spelling. setItems replaces the whole list with a copy
 * and redraws it. Each row is bound from its item's vocab alone, with a divider under every row
 * except the last.
 */
package words;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.databinding.ItemCrossLearningWordItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The words of a cross-learning panel: each row the word and its pronunciation (UK, else US), each
 * word tagged with the source (word book, exam list...) that marked it.
 */
public class WordsAdapter extends RecyclerView.Adapter<WordsAdapter.Holder> {

    /** A word's senses as the dictionary gives them, with the source that marked it. */
    public static class WordItem {
        public final ExtensiveApi.VocabSenses vocab;
        public final int source;

        public WordItem(ExtensiveApi.VocabSenses vocab, int source) {
            this.vocab = vocab;
            this.source = source;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ItemCrossLearningWordItemBinding binding;

        Holder(ItemCrossLearningWordItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private final Context context;
    private List<WordItem> items = new ArrayList<>();

    public WordsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the adapter's own list, so changing it changes the rows without any notify call.
     */
    public List<WordItem> getItems() {
        return items;
    }

    public void setItems(List<WordItem> items) {
        // The list is copied, so later changes to the caller's list don't reach the adapter
        // unnoticed.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(ItemCrossLearningWordItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ExtensiveApi.VocabSenses vocab = items.get(position).vocab;
        holder.binding.tvWord.setText(vocab.word);
        // The UK pronunciation is used first and the US one only when UK is null; for example,
        // ipaUk null and ipaUs "wɜːd" show "/wɜːd/", and a word with no sound shows an empty line.
        String ipa = vocab.sound == null ? null : (vocab.sound.ipaUk != null ? vocab.sound.ipaUk : vocab.sound.ipaUs);
        holder.binding.tvIpa.setText(ipa == null ? "" : "/" + ipa + "/");
        // The last row gets no split line.
        holder.binding.viewSplit.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
