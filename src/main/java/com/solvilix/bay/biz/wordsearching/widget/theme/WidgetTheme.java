/*
 * Once attach has set the activity, flag and callback, search drops any earlier lookup, reports
 * loading, and runs the lookup and conversion on the io scheduler before returning to the main
 * thread. Success and failure both end in show, which ends loading and hands one new TextView to
 * the callback in both view slots. The one subscription sits in a field so that a later search or
 * a dismissed panel can drop it.
 */
package com.solvilix.bay.biz.wordsearching.widget.theme;

import android.widget.TextView;

import com.solvilix.bay.biz.words.model.Interpretation;
import com.solvilix.bay.biz.words.model.Vocabulary;
import com.solvilix.bay.biz.wordsearching.R;
import com.solvilix.bay.biz.wordsearching.widget.panel.PanelCallback;
import com.solvilix.bay.biz.wordsearching.widget.search.SearchListener;
import com.solvilix.biz.common.BizActivity;

import converter.VocabularyConverter;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import wordapi.VocabularyService;

/**
 * The word-searching widget's search: looks the word up through the app's vocabulary service and shows
 * the word with its definitions in the panel (content mode 16), or a not-found line when the lookup fails.
 */
public class WidgetTheme implements SearchListener {

    private static final int MODE_WORD = 16;

    private BizActivity activity;
    private boolean enabled;
    private PanelCallback callback;
    private Subscription subscription;

    @Override
    public void attach(BizActivity activity, boolean enabled, PanelCallback callback) {
        this.activity = activity;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public void search(String word) {
        // Nothing happens while disabled or before attach, and in that case the callback never
        // hears of loading.
        if (!enabled || activity == null) {
            return;
        }
        // Drops the previous lookup so that its late result cannot overwrite the panel after this
        // one.
        cancel();
        callback.onLoadingStarted();
        // A failed lookup or conversion never reaches the user as an error; it shows the not-found
        // string built with the word.
        subscription = VocabularyService.getInstance(activity).lookup(word)
                .map(VocabularyConverter::convert)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vocabulary -> show(describe(vocabulary)),
                        error -> show(activity.getString(R.string.biz_wordsearching_not_found, word)));
    }

    private static String describe(Vocabulary vocabulary) {
        // The word's content comes first, then one line per content of each interpretation,
        // prefixed by its part of speech when set; two interpretations with one content each give
        // three lines.
        StringBuilder text = new StringBuilder(vocabulary.getContent());
        for (Interpretation interpretation : vocabulary.getInterpretationList()) {
            for (Interpretation.Content content : interpretation.getContentList()) {
                text.append('\n');
                if (interpretation.getPartOfSpeech() != null) {
                    text.append(interpretation.getPartOfSpeech()).append(' ');
                }
                text.append(content.getText());
            }
        }
        return text.toString();
    }

    private void show(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        callback.onLoadingFinished();
        callback.onContentChanged(MODE_WORD, view, view);
    }

    @Override
    public void onPanelShown() {
    }

    @Override
    public void onPanelDismissed() {
        cancel();
    }

    private void cancel() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
