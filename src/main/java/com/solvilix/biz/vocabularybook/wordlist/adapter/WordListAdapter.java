/*
 * Binds VocabularyInfo entries to list rows. setData keeps the caller's own list, so later edits
 * to it show after a notify call. Each bind reads the word, the first sense's Chinese definition
 * and the source name, and treats every missing value as empty text. Clicks on the audio and
 * source labels reach the listener together with the row's entry.
 */
package com.solvilix.biz.vocabularybook.wordlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.R;
import com.solvilix.api.vocabularybook.model.Source;
import com.solvilix.api.vocabularybook.model.Vocabulary;
import com.solvilix.api.vocabularybook.model.VocabularyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One row a collected word: the word, its first Chinese definition, a pronunciation label and the
 * place it was collected from; the labels are handed to the item action listener.
 */
public class WordListAdapter extends RecyclerView.Adapter<WordListAdapter.Holder> {

    public interface ItemActionListener {
        void onAudioClick(View label, VocabularyInfo vocabularyInfo);

        void onSourceClick(View label, Source source);
    }

    private final Context context;
    /**
     * Never null, because setData swaps null for an empty list, so getItemCount and binding read
     * it directly.
     */
    private List<VocabularyInfo> data = new ArrayList<>();
    private ItemActionListener itemActionListener;

    public WordListAdapter(Context context) {
        this.context = context;
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }

    /** The list is kept as given: removing from getData() and notifying updates the rows. */
    public void setData(List<VocabularyInfo> data) {
        this.data = data == null ? new ArrayList<VocabularyInfo>() : data;
        notifyDataSetChanged();
    }

    public List<VocabularyInfo> getData() {
        return data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.biz_item_vocabulary_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // A null entry still gets a row, with every label below falling back to empty text.
        final VocabularyInfo info = data.get(position);
        Vocabulary vocabulary = info == null ? null : info.vocabulary;
        holder.word.setText(vocabulary == null ? "" : vocabulary.word);
        String definition = "";
        // Only the first sense is shown. A missing list, an empty list, a null first sense or a
        // null definition all leave the label empty.
        if (vocabulary != null && vocabulary.senses != null && !vocabulary.senses.isEmpty()
                && vocabulary.senses.get(0) != null && vocabulary.senses.get(0).definitionCn != null) {
            definition = vocabulary.senses.get(0).definitionCn;
        }
        holder.definition.setText(definition);
        final Source source = info == null ? null : info.objects;
        holder.source.setText(source == null || source.sourceName == null ? "" : source.sourceName);
        // With no source the label is hidden. A source whose name is null keeps the label visible
        // but blank.
        holder.source.setVisibility(source == null ? View.GONE : View.VISIBLE);
        // Listeners are set on every bind because holders are reused, and the lambdas capture this
        // row's info and source. itemActionListener is read at click time, so a listener set after
        // binding still gets the clicks.
        holder.audio.setOnClickListener(v -> {
            if (itemActionListener != null) itemActionListener.onAudioClick(v, info);
        });
        holder.source.setOnClickListener(v -> {
            if (itemActionListener != null) itemActionListener.onSourceClick(v, source);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the four labels once per inflated row, so binding needs no view lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView word;
        final TextView definition;
        final TextView audio;
        final TextView source;

        Holder(View itemView) {
            super(itemView);
            word = itemView.findViewById(R.id.word);
            definition = itemView.findViewById(R.id.definition);
            audio = itemView.findViewById(R.id.audio);
            source = itemView.findViewById(R.id.source);
        }
    }
}
