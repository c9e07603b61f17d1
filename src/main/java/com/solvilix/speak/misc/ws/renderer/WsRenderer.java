/*
 * Binds one word-search result card: the constructor wires the word, status, example, issue, error
 * and search panels from the layout, and bindItem picks the found or not-found layout from
 * WsRendererModel. Panel actions come back through the listener interfaces; add, forget and audio
 * taps go to the model's WordActionListener, while navigation actions start activities directly.
 * The last bound model is kept in a field, so callbacks act on the most recently bound item, and
 * partial updates arrive through onBindPayloads.
 */
package com.solvilix.speak.misc.ws.renderer;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.solvilix.bay.biz.words.model.Interpretation;
import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.common.utils.AudioUtils;
import com.solvilix.biz.common.utils.BdcSettingUtils;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.biz.misc.issue.WordIssueActivity;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.speak.R;
import com.solvilix.speak.databinding.LayoutWsListenWordSearchingV2Binding;
import com.solvilix.speak.learning.extensive.settings.activity.LearningSettingsActivity;
import com.solvilix.speak.misc.ws.model.VocabWrapper;
import com.solvilix.speak.vocabularybook.VocabListActivity;
import com.solvilix.ui.cview.rv.ext.AdapterItem;
import com.solvilix.ui.cview.rv.ext.ItemRenderer;
import com.solvilix.ui.cview.rv.ext.BindRenderer;

import app.example.ExampleSentenceWrapper;
import app.wordpanel.EmptyPanel;
import app.wordpanel.ExamplePanel;
import app.wordpanel.SearchPanel;
import app.wordpanel.WordIssuePanel;
import app.wordpanel.WordPanelView;
import app.wordpanel.WordStatusPanel;
import applet.market.UserAppletApi;
import app.registry.ObjectRegistry;
import config.DialogConfig;
import eq.Md5Util;
import viewstate.WsStateController;
import audio.AudioRequest;

import java.io.File;
import java.util.List;

public class WsRenderer extends ItemRenderer<LayoutWsListenWordSearchingV2Binding, WsRenderer.WsRendererModel> implements
        WordPanelView.Listener, WordStatusPanel.WordStatusListener, WordIssuePanel.IssueListener,
        EmptyPanel.SearchListener, SearchPanel.SearchListener {

    /**
     * One animated speaker drawable per renderer; updateAudioIcon starts and stops it, and
     * onViewRecycled stops it again.
     */
    private final AnimationDrawable audioIcon;
    private final ExamplePanel examplePanel;
    private final View errorPanelView;
    /**
     * Null until the first bindItem; action callbacks check it and do nothing while it is null.
     */
    private WsRendererModel model;
    private final WsStateController stateController;
    private final WordIssuePanel issuePanel;
    private final WordStatusPanel recordPanel;
    private final View recordPanelView;
    private final SearchPanel searchPanel;
    private final WordPanelView wordPanel;
    private final View wordPanelView;

    public WsRenderer(@NonNull LayoutWsListenWordSearchingV2Binding binding) {
        super(binding);

        View root = binding.getRoot();

        wordPanelView = root.findViewById(R.id.container_word_panel);
        wordPanel = new WordPanelView(wordPanelView);
        wordPanel.setListener(this);

        recordPanelView = root.findViewById(R.id.container_word_record);
        recordPanel = new WordStatusPanel(recordPanelView);
        recordPanel.setListener(this);

        View examplePanelView = root.findViewById(R.id.container_example_panel);
        examplePanel = new ExamplePanel(examplePanelView);

        View issuePanelView = root.findViewById(R.id.container_issue);
        issuePanel = new WordIssuePanel(issuePanelView);
        issuePanel.setListener(this);

        errorPanelView = root.findViewById(R.id.container_error);
        EmptyPanel errorPanel = new EmptyPanel(errorPanelView);
        errorPanel.setListener(this);

        View searchContainer = root.findViewById(R.id.container_search);
        searchPanel = new SearchPanel(searchContainer);
        searchPanel.setListener(this);

        // The controller gets only the word, record, example and error containers; issue and
        // search visibility are set on their views directly.
        stateController = new WsStateController(wordPanelView, recordPanelView, examplePanelView, errorPanelView);

        // default state
        issuePanelView.setVisibility(View.GONE);
        searchContainer.setVisibility(View.GONE);
        stateController.reset();

        // The cast needs icon_ws_audio to be an animation drawable; any other drawable makes
        // construction fail.
        AnimationDrawable d = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.icon_ws_audio);
        audioIcon = d;
    }

    /**
     * Picks the dictionary code sent with a word report. If the registered UserAppletApi is
     * enabled and hasCollinsDefn matches, that fixed code is used; otherwise the first
     * interpretation whose first content entry has language CN supplies its own dictionary.
     * Example: entries [A with English content, B with CN content] give B's dictionary; with no
     * match the result is "".
     */
    private String getDictionaryId() {
        String dictionary = "";
        UserAppletApi modelApi = ObjectRegistry.getInstance().get(UserAppletApi.class);
        if (modelApi.isEnabled(getContext()) && model.vocabWrapper.getDefinitions() != null && model.vocabWrapper.hasCollinsDefn()) {
            dictionary = "ncyli";
        } else if (model.vocabWrapper.getDefinitions() != null) {
            for (Interpretation definition : model.vocabWrapper.getDefinitions()) {
                if (definition.getContentList() != null && definition.getContentList().size() > 0 && Interpretation.Content.Language.CN.equals(definition.getContentList().get(0).getLanguage())) {
                    dictionary = definition.getDictionary();
                    break;
                }
            }
        }
        return dictionary;
    }

    /**
     * Takes the model as a parameter, not the field, because the payload path passes one directly;
     * when not playing it stops the animation and shows a static frame.
     */
    private void updateAudioIcon(WsRendererModel model) {
        ImageView audioSpeaker = wordPanel.getAudioView();
        if (model.isPlaying) {
            audioSpeaker.setImageDrawable(audioIcon);
            audioIcon.start();
        } else {
            audioIcon.stop();
            audioSpeaker.setImageResource(R.drawable.icon_ws_audio_03);
        }
    }

    /**
     * Found: word and record panels shown, word bound with false. Not found: only the error panel
     * shown, word bound with true, the more button shown and the search panel cleared. Both
     * branches bind status and examples and end with updateAudioIcon, so after a full bind the
     * icon always matches model.isPlaying.
     */
    @Override
    protected void bindItem(@NonNull WsRendererModel model) {
        this.model = model;
        if (model.isWordFound) {
            issuePanel.setState(false, true);
            stateController.showViews(wordPanelView, recordPanelView);
            wordPanel.bind(model.vocabWrapper, false);
            recordPanel.bind(model.status);
            examplePanel.showExamples(model.examples);
        } else {
            issuePanel.setState(true, true);
            stateController.showView(errorPanelView);
            wordPanel.bind(model.vocabWrapper, true);
            wordPanel.showMoreButton(model.vocabWrapper);
            recordPanel.bind(model.status);
            examplePanel.showExamples(model.examples);
            searchPanel.clear();
        }
        updateAudioIcon(model);
    }

    /**
     * Only the first payload is read. A VocabularyStatus rebinds just the record panel; any other
     * payload is cast to WsRendererModel to refresh the speaker icon, so other payload types
     * throw. A null or empty list falls back to a full bind.
     */
    @Override
    public void onBindPayloads(WsRendererModel model, List<Object> list) {
        if (list == null || list.isEmpty()) {
            super.onBindPayloads(model, list);
        } else {
            Object payload = list.get(0);
            if (payload instanceof PageData.VocabularyStatus) {
                recordPanel.bind((PageData.VocabularyStatus) payload);
            } else {
                updateAudioIcon((WsRendererModel) payload);
            }
        }
    }

    @Override
    public void onSearch(String keyword) {

    }

    @Override
    public void onWordBook() {
        getContext().startActivity(VocabListActivity.createIntent(getContext()));
    }

    /**
     * Add and forget send the same onWordAction call; the listener must tell them apart from
     * model.status.
     */
    @Override
    public void onAdd() {
        if (model != null) {
            model.listener.onWordAction(model);
        }
    }

    @Override
    public void onForget() {
        if (model != null) {
            model.listener.onWordAction(model);
        }
    }

    @Override
    public void onStatusClick() {

    }

    /**
     * Null or empty URLs are ignored; others open in the in-app web page with the default web view
     * handler.
     */
    @Override
    public void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new WebPageIntentBuilder(getContext())
                .setHandler(DefaultWebViewListener.class)
                .setUrl(url)
                .build();
        getContext().startActivity(intent);
    }

    @Override
    public void onCollinsRendered(boolean hasCollins) {
        issuePanel.setState(true, hasCollins);
    }

    /**
     * The speaker view and icon resource are ignored; playback and the isPlaying flag are left to
     * the listener.
     */
    @Override
    public void startAudioAnimation(ImageView speaker, int audioIconRes) {
        if (model != null) {
            model.listener.onPlayAudio(model);
        }
    }

    @Override
    public void onSettings() {
        Context context = getContext();
        context.startActivity(LearningSettingsActivity.createIntent(context));
    }

    /**
     * The report carries the word id, its text and the code chosen by getDictionaryId.
     */
    @Override
    public void onReport() {
        if (model == null) {
            return;
        }
        WordIssueActivity.WordIssueOrder order = new WordIssueActivity.WordIssueOrder();
        order.id = model.vocabWrapper.mVocabulary.getId();
        order.word = model.vocabWrapper.mVocabulary.getContent();
        order.dictId = getDictionaryId();
        getContext().startActivity(WordIssueActivity.createIntent(getContext(), order));
    }

    @Override
    public void openLandingUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new WebPageIntentBuilder(getContext())
                .setHandler(DefaultWebViewListener.class)
                .setUrl(url)
                .build();
        getContext().startActivity(intent);
    }

    @Override
    protected void onViewRecycled() {
        // Stopped before the base recycle so the shared animation does not keep running for a
        // reused view.
        audioIcon.stop();
        super.onViewRecycled();
    }

    /**
     * Adapter item bound by WsRenderer; as PageData the page can update its status or play its
     * audio. It starts as found with status ADD_TO_VOCABULARY.
     */
    @BindRenderer(WsRenderer.class)
    public static class WsRendererModel extends AdapterItem implements PageData {

        public DialogConfig source;
        public final WordActionListener listener;
        public VocabWrapper vocabWrapper;
        public boolean isPlaying;
        public boolean isWordFound = true;//添加判断标记
        public VocabularyStatus status = VocabularyStatus.ADD_TO_VOCABULARY;
        public List<ExampleSentenceWrapper> examples;

        public WsRendererModel(DialogConfig source, VocabWrapper vocabWrapper,
                               List<ExampleSentenceWrapper> examples, WordActionListener listener) {
            this.source = source;
            this.vocabWrapper = vocabWrapper;
            this.examples = examples;
            this.listener = listener;
        }

        @Override
        public void updateStatus(String vocabularyId, VocabularyStatus status) {
            // Updates for other ids are ignored. On a match the exist flag becomes true for every
            // status, FORGOTTEN included, and the status itself is handed to invalidate, the same
            // type onBindPayloads treats as a record-panel-only update.
            VocabWrapper item = vocabWrapper;
            if (TextUtils.equals(vocabularyId, item.getIdStr())) {
                item.setExist(true);
                this.status = status;
                invalidate(status);
            }
        }

        @Override
        public void playPronunciation() {
            // Plays only when a phonetic string exists for the user's accent, so a word with audio
            // URLs but no symbol is not played.
            if (hasPronunciation()) {
                listener.onPlayAudio(this);
            }
        }

        /**
         * Builds the download request for the user's accent: the file sits in package dir 1 under
         * the name from AudioUtils.getWordAudioPath, and the cache key is the MD5 of that name in
         * package dir 8. With no matching pronunciation the URL list is empty and the name is
         * built from "".
         */
        public AudioRequest buildAudioDownloadTask(Context context) {
            AudioType audioType = BdcSettingUtils.getAudioTypeForUser(context);
            List<String> audioUrl = vocabWrapper.getAudioUrls();
            if (audioUrl == null) {
                return null;
            }
            String audioName = AudioUtils.getWordAudioPath(vocabWrapper.getAudioName(), audioType);
            String audioDir = StorageUtils.getPackageDir(context, 1);
            File audioFile = new File(audioDir, audioName);
            AudioRequest request = new AudioRequest.AudioRequestBuilder().setUrls(audioUrl)
                    .setFile(audioFile).setCache(StorageUtils.getPackageDir(context, 8), Md5Util.md5(audioName)).build();
            return request;
        }

        public boolean hasPronunciation() {
            Spanned spanned = vocabWrapper.getPronunciations();
            return !TextUtils.isEmpty(spanned);
        }
    }

    public interface WordActionListener {

        void onWordAction(WsRendererModel model);

        void onPlayAudio(WsRendererModel model);

    }
}
