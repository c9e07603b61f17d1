/*
 * Adapter for the grammar word list that picks a row holder by view type. Type 0 inflates
 * item_grammy_word into a GrammyWordHolder, and type 1 inflates layout_grammy_next_step into a
 * GrammyNextStepHolder. Its listener interface carries the callbacks the rows raise: moving to the
 * next step, adding a word to the vocabulary book and playing a word's audio on an image view.
 * Holders reach these through the listener set on the adapter.
 */
package com.solvilix.speak.learning.grammy.progress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.solvilix.speak.R;

import java.util.List;

import adapter.AdapterEvents;
import adapter.BaseAdapter;
import adapter.DelegateManager;
import adapter.ListItem;

public class GrammyWordAdapter extends BaseAdapter<GrammyWordAdapter.GrammyWordAdapterListener> {

    public interface GrammyWordAdapterListener extends AdapterEvents.AdapterListener {
        void onNextStep();
        void onAddWord(int position, String summary, String vocabId);
        /**
         * The activity implements this by binding the audio animation to the given view and
         * playing from the pronunciation URLs.
         */
        void onLoadImage(ImageView view, String word, List<String> pronunciations);
    }

    public GrammyWordAdapter(Context context) {
        super(context);
    }

    @Override
    protected DelegateManager<? extends ListItem, ? extends GrammyWordAdapterListener> createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new GrammyWordHolder(inflater.inflate(R.layout.item_grammy_word, parent, false));
        } else if (viewType == 1) {
            return new GrammyNextStepHolder(inflater.inflate(R.layout.layout_grammy_next_step, parent, false));
        }
        // Any other view type gets no holder, so every item must carry 0 or 1.
        return null;
    }

}
