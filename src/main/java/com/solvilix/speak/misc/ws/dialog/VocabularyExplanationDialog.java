/*
 * The window has two views. The collapsed one is a DragPanel bar: a tap moves COLLAPSE to EXPAND
 * and EXPAND to DISMISS. The expanded one is a LinearLayout that bind fills with one row per
 * explanation. Each onAttributeChanged stores the request and the attribute, then rebuilds every
 * row. A row's add button calls the notebook API with the current request and the word's id; on
 * success the button hides, the explanation is marked and the SelectListener is told.
 */
package com.solvilix.speak.misc.ws.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.ws.window.WindowAttribute;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.common.api.service.KtListenApiService;
import com.solvilix.speak.common.model.UserProfile;

import java.util.List;

import app.wordpanel.DragPanel;
import config.DialogConfig;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Floating panel for the vocabulary explanations a lesson line carries: each word with its
 * explanation and senses, and a button that adds it to the user's notebook. The config is taken
 * for the same constructor as the lookup dialog; this panel has no search box to show.
 */
class VocabularyExplanationDialog extends SubscriptionDialogBase<WordDialogHelper.DialogRequest> implements WordDialog {

    private DragPanel actionBar;
    private LinearLayout listView;
    private WindowAttribute windowAttribute;
    private WordDialogHelper.DialogRequest currentContent;
    private WordDialogHelper.SelectListener selectListener;

    VocabularyExplanationDialog(Activity activity, DialogConfig config) {
        super(activity);
    }

    @Override
    protected View onCreateCollapsedView(LayoutInflater inflater, ViewGroup parentView) {
        View container = inflater.inflate(R.layout.layout_ws_listen_actionbar, parentView, false);
        actionBar = new DragPanel(container);
        actionBar.setListener(() -> {
            // windowAttribute is null until the first onAttributeChanged, so taps before then do
            // nothing, and a tap while DISMISS is set is ignored.
            if (windowAttribute == WindowAttribute.COLLAPSE) {
                applyAttribute(WindowAttribute.EXPAND);
            } else if (windowAttribute == WindowAttribute.EXPAND) {
                applyAttribute(WindowAttribute.DISMISS);
            }
        });
        return container;
    }

    @Override
    protected View onCreateExpandedView(LayoutInflater inflater, ViewGroup parentView) {
        View container = inflater.inflate(R.layout.layout_ws_vocab_explanation, parentView, false);
        listView = container.findViewById(R.id.container_explanations);
        return container;
    }

    @Override
    protected void onAttributeChanged(@NonNull WindowAttribute attribute, @NonNull WordDialogHelper.DialogRequest request) {
        this.currentContent = request;
        this.windowAttribute = attribute;
        actionBar.setExpanded(attribute == WindowAttribute.EXPAND);
        // Rows are rebuilt on every attribute change, including a plain collapse or expand.
        bind(request.getExplanations());
    }

    private void bind(List<ExtensiveApi.VocabExplanation> explanations) {
        // Old rows are removed first, so a null list leaves the panel empty rather than showing
        // old rows.
        listView.removeAllViews();
        if (explanations == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ExtensiveApi.VocabExplanation explanation : explanations) {
            View item = inflater.inflate(R.layout.item_ws_vocab_explanation, listView, false);
            ExtensiveApi.VocabSenses vocab = explanation.vocabWithSenses;
            ((TextView) item.findViewById(R.id.tv_vocab_word)).setText(vocab == null ? null : vocab.word);
            ((TextView) item.findViewById(R.id.tv_vocab_explanation)).setText(explanation.explanation);
            ((TextView) item.findViewById(R.id.tv_vocab_senses)).setText(joinSenses(vocab));
            TextView addView = item.findViewById(R.id.tv_vocab_add);
            // The button is also hidden when vocabWithSenses is null, because addToNotebook reads
            // its vocabularyId.
            addView.setVisibility(explanation.inVocabularyBook || vocab == null ? View.GONE : View.VISIBLE);
            addView.setOnClickListener(v -> addToNotebook(explanation, addView));
            listView.addView(item);
        }
    }

    /**
     * Each sense becomes one line: pos and a space, then definitionCn, or definitionEn when
     * definitionCn is empty. Example: senses (n., "", apple) and (v., "", eat) give "n. apple" and
     * "v. eat" on two lines. A null vocab or null senses gives an empty string.
     */
    private static String joinSenses(ExtensiveApi.VocabSenses vocab) {
        if (vocab == null || vocab.senses == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (ExtensiveApi.Sense sense : vocab.senses) {
            if (builder.length() > 0) {
                builder.append('\n');
            }
            if (!TextUtils.isEmpty(sense.pos)) {
                builder.append(sense.pos).append(' ');
            }
            builder.append(TextUtils.isEmpty(sense.definitionCn) ? sense.definitionEn : sense.definitionCn);
        }
        return builder.toString();
    }

    private void addToNotebook(ExtensiveApi.VocabExplanation explanation, View addView) {
        final String vocabId = explanation.vocabWithSenses.vocabularyId;
        // The request runs on the io scheduler and the result is delivered on the main thread,
        // because both handlers touch views or show toasts.
        addSubscription(KtListenApiService.getInstance().createNotebookVocabFromRequest(currentContent, vocabId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        // Marking the explanation keeps the button hidden when bind runs again on
                        // the next attribute change.
                        explanation.inVocabularyBook = true;
                        addView.setVisibility(View.GONE);
                        if (selectListener != null) {
                            selectListener.onSelected(vocabId);
                        }
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // An empty error message falls back to the generic server-failure string.
                        Toast.makeText(getContext(), TextUtils.isEmpty(error.getMessage())
                                ? getContext().getString(R.string.common_text_msg_server_failure)
                                : error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    @Override
    public void setMode(int padding) {
        // Sets only the bottom padding, and does nothing before the expanded view exists.
        if (listView != null) {
            listView.setPadding(0, 0, 0, padding);
        }
    }

    @Override
    public void setListener(WordDialogHelper.SelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void showProfile(UserProfile profile) {
        DialogProfiles.applyProfile(this, profile);
    }
}
