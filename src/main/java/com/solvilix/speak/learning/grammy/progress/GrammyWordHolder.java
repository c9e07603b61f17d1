/*
 * Fills a word row from a GrammyWordItem and forwards taps to the adapter's listener. The add
 * button passes the row position, a definition summary and the word id. The audio button passes
 * the audio view, the word and the audio URLs. Null vocabulary data or sentences leave the fields
 * empty rather than failing. The row keeps no state beyond the listeners bound for the current
 * item.
 */
package com.solvilix.speak.learning.grammy.progress;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvilix.biz.common.api.V3VocabularyApi;
import com.solvilix.speak.R;

import java.util.List;

import adapter.DelegateManager;
import adapter.ListItem;
import sentence.ExampleSentence;

/**
 * Word row: the word, its pronunciation, definitions and first example sentence, an audio button
 * and an add-to-vocabulary-book button.
 */
public class GrammyWordHolder extends DelegateManager<GrammyWordHolder.GrammyWordItem, GrammyWordAdapter.GrammyWordAdapterListener> {

    private final TextView wordView;
    private final TextView pronView;
    private final TextView defnView;
    private final TextView sentenceEnView;
    private final TextView sentenceCnView;
    private final ImageView audioView;
    private final TextView addView;

    public GrammyWordHolder(View v) {
        super(v);
        wordView = findView(R.id.grammy_word);
        pronView = findView(R.id.grammy_word_pron);
        defnView = findView(R.id.grammy_word_defn);
        sentenceEnView = findView(R.id.grammy_word_sentence_en);
        sentenceCnView = findView(R.id.grammy_word_sentence_cn);
        audioView = findView(R.id.grammy_word_audio);
        addView = findView(R.id.grammy_word_add);
    }

    @Override
    public void bind(final GrammyWordItem item) {
        final V3VocabularyApi.VocData voc = item.vocData;
        wordView.setText(voc == null ? null : voc.word);
        // Shows the US pronunciation wrapped in slashes.
        pronView.setText(voc == null || voc.pronunciations == null ? null : "/" + voc.pronunciations.us + "/");
        // Each definition becomes "pos defnCn" on its own line. The same text is shown and is
        // passed on when the word is added.
        StringBuilder defn = new StringBuilder();
        if (voc != null && voc.definitions != null) {
            for (V3VocabularyApi.DefnData d : voc.definitions) {
                if (defn.length() > 0) {
                    defn.append('\n');
                }
                defn.append(d.pos).append(' ').append(d.defnCn);
            }
        }
        final String summary = defn.toString();
        defnView.setText(summary);
        // Only the first example sentence is shown; with none, both lines are cleared.
        ExampleSentence first = item.sentences == null || item.sentences.isEmpty() ? null : item.sentences.get(0);
        sentenceEnView.setText(first == null ? null : first.contentEn);
        sentenceCnView.setText(first == null ? null : first.contentCn);
        addView.setSelected(item.added);
        addView.setText(item.added ? R.string.grammy_word_added : R.string.grammy_word_add);
        addView.setOnClickListener(v -> {
            GrammyWordAdapter.GrammyWordAdapterListener l = getListener();
            // Tapping a word that is already added, or one with no data, does nothing. This method
            // does not change added, so the label changes only when the item is bound again.
            if (l != null && !item.added && voc != null) {
                l.onAddWord(getAdapterPosition(), summary, voc.id);
            }
        });
        audioView.setOnClickListener(v -> {
            GrammyWordAdapter.GrammyWordAdapterListener l = getListener();
            if (l != null && voc != null && voc.audios != null) {
                // US audio is preferred, with UK as the fallback. With neither, null URLs are
                // still passed on.
                V3VocabularyApi.AudioItemData audio = voc.audios.us != null ? voc.audios.us : voc.audios.uk;
                l.onLoadImage(audioView, voc.word, audio == null ? null : audio.urls);
            }
        });
    }

    public static class GrammyWordItem extends ListItem {
        public V3VocabularyApi.VocData vocData;
        public List<ExampleSentence> sentences;
        public boolean added;
        public int statusCount;

        public GrammyWordItem() {
            // View type 0 selects GrammyWordHolder in GrammyWordAdapter.createHolder.
            super(0);
        }
    }
}
