/*
 * Shows a floating word lookup for listening lessons: a collapsed bar and an expanded panel with
 * the definition, vocabulary-book status, example sentences, audio and a search box.
 * onAttributeChanged stores each request and routes it: collapse clears the cache and runs
 * loadSearchState (lookup plus book check), while expand runs fetchSearchState, which can reuse a
 * cached state for the same word and adds example sentences. Both loads cancel earlier
 * subscriptions, run on the io scheduler and bind panels on the main thread. They replace
 * currentState and vocabWrapper, which adding, reporting and audio later read. The loads touch
 * views built in onCreateExpandedView, so that view must exist first.
 */
package com.solvilix.speak.misc.ws.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.google.gson.JsonElement;
import com.solvilix.api.vocabularybook.VocabularyBookService;
import com.solvilix.api.vocabularybook.model.Exist;
import com.solvilix.api.vocabularybook.model.ExistListRes;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.HttpRespException;
import com.solvilix.base.http.exception.NetworkRespException;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.bay.biz.words.model.ExampleSentence;
import com.solvilix.bay.biz.words.model.Interpretation;
import com.solvilix.bay.biz.words.model.Vocabulary;
import com.solvilix.biz.common.api.V3ExampleSentenceApi;
import com.solvilix.biz.common.api.V3VocabularyApi;
import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.common.utils.AudioUtils;
import com.solvilix.biz.common.utils.BdcSettingUtils;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.biz.misc.issue.WordIssueActivity;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.biz.ws.cview.IndicateFrameLayout;
import com.solvilix.biz.ws.window.WindowAttribute;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.KtListenApiService;
import com.solvilix.speak.common.model.UserProfile;
import com.solvilix.speak.learning.extensive.settings.activity.LearningSettingsActivity;
import com.solvilix.speak.misc.ws.model.VocabWrapper;
import com.solvilix.speak.vocabularybook.VocabListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import animation.AudioAnimator;

import applet.market.UserAppletApi;

import app.audio2.AudioPlayer;

import config.DialogConfig;

import converter.ExampleSentenceConverter;
import converter.VocabularyConverter;

import app.example.ExampleSentenceWrapper;

import rx.functions.Func2;
import rx.functions.Func1;

import eq.Md5Util;

import logging.Logger;

import audio.AudioRequest;

import app.registry.ObjectRegistry;

import rx.Observable;
import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

import tracking.EventBuilder;
import tracking.EventTracker;

import viewstate.WsStateController;

import wordapi.ExampleSentenceService;
import wordapi.VocabularyService;

import app.wordpanel.DragPanel;
import app.wordpanel.EmptyPanel;
import app.wordpanel.ExamplePanel;
import app.wordpanel.SearchPanel;
import app.wordpanel.WordAddPanel;
import app.wordpanel.WordGroupPanel;
import app.wordpanel.WordIssuePanel;
import app.wordpanel.WordPanelView;

/**
 * Acts as the listener for every panel it creates, so clicks, searches, group choices and issue
 * reports from those panels all come back to methods of this class.
 */
class ListenWordSearchDialog extends SubscriptionDialogBase<WordDialogHelper.DialogRequest> implements
        WordPanelView.Listener, WordAddPanel.WordAddListener, WordIssuePanel.IssueListener,
        EmptyPanel.SearchListener, SearchPanel.SearchListener, WordGroupPanel.GroupSelectListener, WordDialog {
    /**
     * Sentinel meaning no background colour has been requested; pendingBackground starts with it.
     */
    private static final int ICON_DEFAULT = Integer.MIN_VALUE;

    private final DialogConfig config;
    /**
     * Read only in onCreateExpandedView, where it is applied to the indicator unless it still
     * holds ICON_DEFAULT.
     */
    private int pendingBackground = ICON_DEFAULT;

    // UI
    private DragPanel actionBar;
    private NestedScrollView scrollLayout;
    private IndicateFrameLayout indicatorLayout;

    // Panels
    private WordPanelView wordPanel;
    private WordAddPanel recordPanel;
    private WordIssuePanel issueController;
    private EmptyPanel errorPanel;
    private WordGroupPanel wordGroupPanel;
    private SearchPanel searchPanel;
    private ExamplePanel examplePanel;

    // Views for switching
    private View wordPanelView;
    private View recordView;
    private View issueView;
    private View errorView;
    private View searchContainer;

    // Special icon.
    private AudioAnimator audioButton;

    // Audio
    private AudioPlayer mediaPlayer;

    // View Switcher.
    private WsStateController viewSwitcher;

    // Managed
    private WindowAttribute windowAttribute;
    /**
     * Last request passed to onAttributeChanged; addWordToBook sends it with the add request and
     * onGroupSelected edits and re-shows it, so both expect an attribute change to have happened
     * first.
     */
    private WordDialogHelper.DialogRequest currentContent;
    /**
     * Word currently bound to the panels; collapseWithData sets it to null until its load
     * succeeds, and adding, reporting and audio return early while it is null.
     */
    private VocabWrapper vocabWrapper;

    /**
     * Result of the last successful load; loadSearchState returns it as is when its word content
     * equals the new search text.
     */
    private WordSearchState currentState;

    private WordDialogHelper.SelectListener selectListener;

    public ListenWordSearchDialog(final Activity activity, DialogConfig config) {
        super(activity);
        this.config = config;
    }

    private void hideIndicator() {
        if (indicatorLayout != null) {
            indicatorLayout.hideIndicator();
        }
    }

    /**
     * Converts the lookup response into the shared Vocabulary model before the book check.
     */
    private static Vocabulary toVocabulary(V3VocabularyApi.VocData obj) {
        logTrace("VocabularyTransfer.toVocabulary");
        return VocabularyConverter.convert(obj);
    }

    /**
     * A null Exist, as fetchExist emits for an empty or missing response, counts as not in the
     * book.
     */
    private VocabWrapper buildVocabWrapper(Vocabulary vocabulary, Exist exist) {
        logTrace("Observable.zip(Observable.just(vocabulary), fetchExist(vocabulary.getId())");
        return new VocabWrapper(getContext(), vocabulary, exist != null && exist.exists);
    }

    /**
     * Pairs the vocabulary with the single result of fetchExist; zip emits once both sides have
     * emitted, and fails if the book check fails.
     */
    private Observable<VocabWrapper> fetchExistAndBuild(final Vocabulary vocabulary) {
        return Observable.zip(
                Observable.just(vocabulary),
                fetchExist(vocabulary.getId()),
                (vocabulary1, exist) -> this.buildVocabWrapper(vocabulary1, exist)
        );
    }

    /**
     * Used as the retry action of the failure indicator; it re-shows the same word list.
     */
    private void reloadContent(WordDialogHelper.WordList pair) {
        showContent(pair);
    }

    /**
     * Does nothing when no word is loaded; otherwise posts the word to the notebook and, on
     * success, updates the add panel, marks the wrapper as stored, tracks the event and tells the
     * select listener.
     */
    private void addWordToBook() {
        if (vocabWrapper == null) {
            return;
        }
        // Captured before the request, so the listener gets the id of the word that was added even
        // if the panel has moved to another word by the time the response arrives.
        final String idStr = vocabWrapper.getIdStr();
        Observable<JsonElement> request = KtListenApiService.getInstance().createNotebookVocabFromRequest(currentContent, idStr);
        addSubscription(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        //  更新你的词汇本
                        recordPanel.showStorageState();
                        // Re-read because collapseWithData can set the field to null while the
                        // request is running.
                        if (vocabWrapper != null) {
                            vocabWrapper.setExist(true);
                            trackAddToBook(vocabWrapper.getContent());
                        }
                        if (selectListener != null) {
                            selectListener.onSelected(idStr);
                        }
                    }

                    @Override
                    public void onFailure(RespException error) {
                        showError(error);
                    }
                }));
    }

    /**
     * A 404 means the word was not found: the not-found panel replaces all content. Any other
     * error shows the indicator's failure state, whose retry reloads the same list.
     */
    private void handleLoadError(RespException error, final WordDialogHelper.WordList pair) {
        if (error instanceof HttpRespException && ((HttpRespException) error).getHttpCode() == 404) {
            hideIndicator();
            viewSwitcher.showOnly(errorView);
            errorPanel.showNotFound(pair.current());
        } else {
            // Registered before showFailure so the retry action is in place when the failure state
            // appears.
            indicatorLayout.setOnHandleFailureListener(() -> ListenWordSearchDialog.this.reloadContent(pair));
            showFailure();
        }
    }

    /**
     * Chooses a toast text: 404 gets a fixed server-failure string, since its own message may be
     * missing; network errors get the connection string; anything else uses the exception message,
     * falling back to a fixed text when that is empty.
     */
    private void showError(RespException error) {
        Context context = getContext();
        String message;
        if (error instanceof HttpRespException &&
                ((HttpRespException) error).getHttpCode() == 404) {
            // 对 404 统一处理, 防止没有 description
            message = context.getResources().getString(R.string.common_text_msg_server_failure);
        } else if (error instanceof NetworkRespException) {
            message = context.getResources().getString(R.string.common_text_msg_connect_exception);
        } else {
            message = error.getMessage();
        }
        if (TextUtils.isEmpty(message)) {
            message = "未知错误";
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private void showFailure() {
        if (indicatorLayout != null) {
            indicatorLayout.showFailure();
        }
    }

    private void showLoading() {
        if (indicatorLayout != null) {
            indicatorLayout.showLoading();
        }
    }

    private void trackExpand() {
        // Listen_SearchWord_Expand
        EventTracker.getInstance().newEvent("Listen_SearchWord_Expand").send();
    }

    /**
     * Sent from onAttributeChanged for every attribute change, so switching between collapse and
     * expand for the same word is tracked again.
     */
    private void trackSearch(String word) {
        // Listen_SearchWord
        EventBuilder eventBuilder = EventTracker.getInstance().newEvent("Listen_SearchWord");
        eventBuilder.put("wordcontent", word);
        eventBuilder.send();
    }

    private void trackAddToBook(String word) {
        EventTracker.getInstance().newEvent("Listen_Lesson_Wordbookadd")
                .put("wordcontent", word)
                .send();
    }

    private static void logTrace(String message) {
        Logger.debug("NewsWordSearchDialog", message);
    }

    /**
     * Looks up examples by word id, converts each record and drops records the converter returns
     * as null, then wraps the rest. For example, three records of which one converts to null give
     * two wrappers in the same order.
     */
    @NonNull
    private Observable<List<ExampleSentenceWrapper>> fetchExamples(final String vocId) {
        return ExampleSentenceService
                .getInstance(getContext())
                .search(vocId).map(new Func1<List<V3ExampleSentenceApi.ExampleData>, List<ExampleSentenceWrapper>>() {
                    @Override
                    public List<ExampleSentenceWrapper> call(List<V3ExampleSentenceApi.ExampleData> dataList) {
                        List<ExampleSentence> sentenceList = new ArrayList<ExampleSentence>();
                        for (V3ExampleSentenceApi.ExampleData data : dataList) {
                            ExampleSentence sentence = ExampleSentenceConverter.convert(data);
                            if (sentence != null) {
                                sentenceList.add(sentence);
                            }
                        }
                        // convert to wrapper.
                        List<ExampleSentenceWrapper> wrapperList = new ArrayList<ExampleSentenceWrapper>();
                        for (ExampleSentence sentence : sentenceList) {
                            wrapperList.add(new ExampleSentenceWrapper(getContext(), sentence));
                        }
                        return wrapperList;
                    }
                });
    }

    /**
     * Checks a single word id against the vocabulary book and emits the first result, or null when
     * the response or its list is null or empty.
     */
    private Observable<Exist> fetchExist(String vocId) {
        List<String> ids = new ArrayList<>();
        ids.add(vocId);
        return VocabularyBookService.getInstance(getContext())
                .checkWords(ids)
                .flatMap(new Func1<ExistListRes, Observable<Exist>>() {
                    @Override
                    public Observable<Exist> call(ExistListRes obj) {
                        if (obj == null) {
                            return Observable.just(null);
                        }
                        List<Exist> objects = obj.objects;
                        if (objects == null || objects.isEmpty()) {
                            return Observable.just(null);
                        } else {
                            return Observable.just(objects.get(0));
                        }
                    }
                });
    }

    /**
     * Skips the network when the wrapper already on screen has the same content; otherwise it
     * looks the word up, converts it and attaches book status through fetchExistAndBuild.
     */
    private Observable<VocabWrapper> fetchVocabulary(String search) {
        if (vocabWrapper != null) {
            if (TextUtils.equals(search, vocabWrapper.getContent())) {
                return Observable.just(vocabWrapper);
            }
        }
        logTrace("fetchVocabulary");
        return VocabularyService
                .getInstance(getContext())
                .lookup(search)
                .map(obj -> toVocabulary(obj))
                .flatMap(vocabulary -> fetchExistAndBuild(vocabulary));
    }

    /**
     * Result of one load; the copy constructor copies the references, so a copy shares the wrapper
     * and example list with its source.
     */
    private static class WordSearchState {
        public VocabWrapper vocabWrapper;
        public boolean exists = false;
        public List<ExampleSentenceWrapper> examples;

        public WordSearchState() {
        }

        public WordSearchState(WordSearchState state) {
            vocabWrapper = state.vocabWrapper;
            exists = state.exists;
            examples = state.examples;
        }
    }

    /**
     * Adds example sentences, looked up by the wrapper's id string, to the state from
     * loadSearchState. Examples are fetched again even when that state came from the cache.
     */
    private Observable<WordSearchState> fetchSearchState(String search) {
        return loadSearchState(search)
                .flatMap(new Func1<WordSearchState, Observable<WordSearchState>>() {
                    @Override
                    public Observable<WordSearchState> call(WordSearchState obj) {
                        return Observable.zip(Observable.just(obj), fetchExamples(obj.vocabWrapper.getIdStr()), new Func2<WordSearchState, List<ExampleSentenceWrapper>, WordSearchState>() {
                            @Override
                            public WordSearchState call(WordSearchState item, List<ExampleSentenceWrapper> examList) {
                                // Builds a new state instead of setting examples on item, because
                                // item can be the cached currentState object.
                                WordSearchState newState = new WordSearchState(item);
                                newState.examples = examList;
                                return newState;
                            }
                        });
                    }
                });
    }

    /**
     * Returns currentState when it holds the same word; otherwise it fetches the wrapper and runs
     * its own book check, and exists is taken from that check.
     */
    private Observable<WordSearchState> loadSearchState(String search) {
        WordSearchState existState = currentState;
        if (existState != null) {
            if (existState.vocabWrapper != null) {
                if (TextUtils.equals(existState.vocabWrapper.getContent(), search)) {
                    return Observable.just(currentState);
                }
            }
        }
        return fetchVocabulary(search).flatMap(new Func1<VocabWrapper, Observable<WordSearchState>>() {
            @Override
            public Observable<WordSearchState> call(VocabWrapper vocabWrapper) {
                return Observable.zip(
                        Observable.just(vocabWrapper),
                        fetchExist(vocabWrapper.getIdStr()),
                        new Func2<VocabWrapper, Exist, WordSearchState>() {
                            @Override
                            public WordSearchState call(VocabWrapper vocabWrapper, Exist exist) {
                                WordSearchState state = new WordSearchState();
                                state.vocabWrapper = vocabWrapper;
                                state.exists = (exist != null && exist.exists);
                                return state;
                            }
                        });
            }
        });
    }

    /**
     * Needs currentState and its wrapper to be set. Returns the fixed id when applets are
     * available and the word has Collins definitions; otherwise the dictionary of the first
     * definition whose first content entry is Chinese, or an empty string when none matches.
     */
    private String getDictId() {
        if (ObjectRegistry.getInstance().get(UserAppletApi.class).hasApplets(getContext()) &&
                currentState.vocabWrapper.getDefinitions() != null &&
                currentState.vocabWrapper.hasCollinsDefn()) {
            return "ncyli";
        } else {
            if (currentState.vocabWrapper.getDefinitions() != null) {
                for (Interpretation d : currentState.vocabWrapper.getDefinitions()) {
                    if (d.getContentList() != null && d.getContentList().size() > 0 &&
                            Interpretation.Content.Language.CN.equals(d.getContentList().get(0).getLanguage())) {
                        return d.getDictionary();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Clears both caches before loading, so a collapse always does a fresh lookup and book check,
     * even for the word already shown.
     */
    private void collapseWithData(final WordDialogHelper.WordList data) {
        unsubscribeAll();
        currentState = null;
        vocabWrapper = null;
        searchContainer.setVisibility(View.GONE);
        actionBar.setExpanded(false);
        showLoading();
        // Collapse never loads examples; on success only the word and add panels are shown.
        addSubscription(loadSearchState(data.current())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<WordSearchState>() {
                    @Override
                    public void onSuccess(WordSearchState state) {
                        // fill all with word content.
                        currentState = state;
                        wordGroupPanel.bind(data);
                        issueController.setState(false, true);
                        viewSwitcher.showOnly(wordPanelView, recordView);
                        vocabWrapper = state.vocabWrapper;
                        wordPanel.bind(state.vocabWrapper, false);
                        recordPanel.bind(state.vocabWrapper);
                        hideIndicator();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        handleLoadError(error, data);
                    }
                }));
    }

    /**
     * Scrolls back to the top so a new word starts at its header, then re-shows with a request
     * built from the list, keeping the current expanded state.
     */
    private void showContent(final WordDialogHelper.WordList searching) {
        if (scrollLayout.getScrollY() > 0) {
            scrollLayout.scrollTo(0, 0);
        }
        show(WordDialogHelper.DialogRequest.ofWords(searching), isExpanded());
    }

    /**
     * Unlike collapse, keeps currentState, so expanding the word already shown reuses its lookup
     * and book state and only fetches examples again.
     */
    private void expandWithData(final WordDialogHelper.WordList words) {
        unsubscribeAll();
        actionBar.clearLogo(null);
        actionBar.setExpanded(true);

        wordGroupPanel.hide();

        // Show state.
        final String search = words.current();

        final WordSearchState state = currentState;
        final VocabWrapper wrapper = state != null ? state.vocabWrapper : null;

        if (wrapper == null || !TextUtils.equals(search, wrapper.getContent())) {
            showLoading();
        }

        // Stops the animation left from the previous word's audio before new content is bound.
        if (audioButton != null) {
            audioButton.stop();
        }
        showLoading();

        // Whether the search box shows in the expanded view comes from the dialog config.
        searchContainer.setVisibility(config.visible ? View.VISIBLE : View.GONE);
        addSubscription(fetchSearchState(search)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<WordSearchState>() {
                    @Override
                    public void onSuccess(WordSearchState state) {
                        currentState = state;
                        issueController.setState(true, true);
                        // Every switched view but the error view is shown, so the example panel
                        // appears only in the expanded state.
                        viewSwitcher.showAllExcept(errorView);
                        wordPanel.bind(state.vocabWrapper, true);
                        wordPanel.showMoreButton(state.vocabWrapper);
                        recordPanel.bind(state.vocabWrapper);
                        examplePanel.showExamples(state.examples);
                        searchPanel.clear();
                        vocabWrapper = state.vocabWrapper;
                        hideIndicator();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        handleLoadError(error, words);
                    }
                }));
    }

    /**
     * Builds the collapsed bar; a drag request moves collapsed to expanded and expanded to
     * dismissed, and does nothing in any other state.
     */
    @Override
    protected View onCreateCollapsedView(LayoutInflater inflater, ViewGroup parentView) {
        View container = inflater.inflate(com.solvilix.speak.R.layout.layout_ws_listen_actionbar, parentView, false);

        actionBar = new DragPanel(container);
        actionBar.setListener(new DragPanel.DragListener() {
            @Override
            public void onDragRequested() {
                if (windowAttribute == WindowAttribute.COLLAPSE) {
                    applyAttribute(WindowAttribute.EXPAND);
                } else if (windowAttribute == WindowAttribute.EXPAND) {
                    applyAttribute(WindowAttribute.DISMISS);
                }
            }
        });
        return container;
    }

    /**
     * Inflates the expanded layout, wraps each container in its panel with this dialog as
     * listener, and sets up audio playback and the view switcher, leaving all content hidden until
     * a load succeeds.
     */
    @Override
    protected View onCreateExpandedView(LayoutInflater inflater, ViewGroup parentView) {
        View container = inflater.inflate(R.layout.layout_ws_listen_word_searching, parentView, false);
        // bind UI.
        indicatorLayout = container.findViewById(com.solvilix.speak.R.id.indicator);
        scrollLayout = container.findViewById(com.solvilix.speak.R.id.scroll_layout);

        // 4 Views for ViewState.
        wordPanelView = container.findViewById(R.id.container_word_panel);
        wordPanel = new WordPanelView(wordPanelView);
        wordPanel.setListener(this);

        recordView = container.findViewById(R.id.container_word_record);
        recordPanel = new WordAddPanel(recordView);
        recordPanel.setListener(this);

        ViewGroup wordGroupView = container.findViewById(R.id.container_word_group);
        wordGroupPanel = new WordGroupPanel(wordGroupView, this);

        View exampleView = container.findViewById(R.id.container_example_panel);
        examplePanel = new ExamplePanel(exampleView);

        issueView = container.findViewById(R.id.container_issue);
        issueController = new WordIssuePanel(issueView);
        issueController.setListener(this);

        errorView = container.findViewById(R.id.container_error);
        errorPanel = new EmptyPanel(errorView, config);
        errorPanel.setListener(this);

        searchContainer = container.findViewById(R.id.container_search);
        searchPanel = new SearchPanel(searchContainer);
        searchPanel.setListener(this);

        Context context = getContext();
        audioButton = new AudioAnimator(context, R.drawable.icon_ws_audio, R.drawable.icon_ws_audio_03);
        mediaPlayer = new AudioPlayer(context);
        // Keeps the audio icon animation in step with playback: it runs from start until pause,
        // finish or error.
        mediaPlayer.setListener(new AudioPlayer.PlaybackListener() {
            @Override
            public void onStart() {
                audioButton.start();
            }

            @Override
            public void onPause() {
                audioButton.stop();
            }

            @Override
            public void onFinish() {
                audioButton.stop();
            }

            @Override
            public void onError() {
                audioButton.stop();
            }

            @Override
            public void onSeek(long position, long duration) {
            }
        });

        // The switcher controls these four views only; the issue and search containers are shown
        // and hidden directly.
        View[] views = new View[]{wordPanelView, recordView, exampleView, errorView};
        viewSwitcher = new WsStateController(views);

        issueView.setVisibility(View.GONE);
        searchContainer.setVisibility(View.GONE);
        viewSwitcher.hideAll();

        // Applies a background set before this view existed.
        if (pendingBackground != ICON_DEFAULT) {
            indicatorLayout.setIndicateForeground(new ColorDrawable(pendingBackground));
        }

        return container;
    }

    /**
     * Stops audio and releases the player right away, resets panels and keyboards 200 ms later
     * through the indicator, then lets the base class cancel pending loads.
     */
    @Override
    protected void onDismiss() {
        // close all panel.
        audioButton.stop();
        audioButton.attach(null);
        mediaPlayer.release();

        // switchPanel all state.
        indicatorLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchPanel.hideKeyboard();
                errorPanel.hideKeyboard();
                searchContainer.setVisibility(View.GONE);
                issueView.setVisibility(View.GONE);
                viewSwitcher.hideAll();
            }
        }, 200);
        super.onDismiss();
    }

    /**
     * Saves the request and attribute before dispatching, since the load callbacks and later
     * actions read them; attributes other than collapse and expand only track the search.
     */
    @Override
    protected void onAttributeChanged(@NonNull WindowAttribute attribute, @NonNull WordDialogHelper.DialogRequest request) {
        this.currentContent = request;
        this.windowAttribute = attribute;
        if (attribute == WindowAttribute.COLLAPSE) {
            collapseWithData(request.getWords());
        } else if (attribute == WindowAttribute.EXPAND) {
            expandWithData(request.getWords());
            trackExpand();
        }
        trackSearch(request.getWords().current());
    }

    /**
     * Sets bottom padding on the indicator; calls made before the expanded view exists are
     * ignored.
     */
    @Override
    public void setMode(int padding) {
        if (indicatorLayout != null) {
            indicatorLayout.setPadding(0, 0, 0, padding);
        }
    }

    /**
     * A typed search starts a new word list containing just that word.
     */
    @Override
    public void onSearch(String search) {
        WordDialogHelper.WordList pair = new WordDialogHelper.WordList(search);
        showContent(pair);
    }

    @Override
    public void onWordBook() {
        Intent i = VocabListActivity.createIntent(getContext());
        getContext().startActivity(i);
    }

    @Override
    public void setListener(WordDialogHelper.SelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void onAdd() {
        addWordToBook();
    }

    /**
     * Forgetting posts the word to the notebook the same way as adding.
     */
    @Override
    public void onForget() {
        addWordToBook();
    }

    @Override
    public void onStatusClick() {
    }

    /**
     * Empty URLs are ignored; others open in the app's web page with the default handler.
     */
    @Override
    public void openUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent webViewIntent = new WebPageIntentBuilder(getContext())
                .setHandler(DefaultWebViewListener.class)
                .setUrl(url)
                .build();
        getContext().startActivity(webViewIntent);
    }

    /**
     * Updates the issue panel once the Collins section has rendered, passing whether it was empty.
     */
    @Override
    public void onCollinsRendered(boolean empty) {
        // switchPanel state to collins rendered.
        issueController.setState(true, empty);
    }

    /**
     * Needs a loaded word, the animator and the player; an iconRes of Integer.MIN_VALUE keeps the
     * current icon. Audio URLs come from the wrapper, the local file path from the word's audio
     * name and the user's audio type, and the cache entry is named by the MD5 of that path.
     */
    @Override
    public void startAudioAnimation(ImageView iconButton, int iconRes) {
        if (vocabWrapper == null || audioButton == null || mediaPlayer == null) {
            return;
        }
        if (iconRes != Integer.MIN_VALUE) {
            audioButton.setIconRes(iconRes);
        }
        final Context context = getContext();
        AudioType audioType = BdcSettingUtils.getAudioTypeForUser(context);
        List<String> audioUrls = vocabWrapper.getAudioUrls();
        if (audioUrls == null) {
            return;
        }
        // Attached only after the URL check, so a word without audio leaves the animator as it
        // was.
        audioButton.attach(iconButton);

        String filename = vocabWrapper.getAudioName();
        String path4File = AudioUtils.getWordAudioPath(filename, audioType);
        String envDir = StorageUtils.getPackageDir(context, 1);

        AudioRequest request = new AudioRequest.AudioRequestBuilder()
                .setUrls(audioUrls)
                .setFile(new File(envDir, path4File))
                .cacheFile(StorageUtils.getPackageDir(context, 8), Md5Util.md5(path4File))
                .build();
        mediaPlayer.play(request);
    }

    @Override
    public void onSettings() {
        Context context = getContext();
        Intent i = LearningSettingsActivity.createIntent(context);
        context.startActivity(i);
    }

    /**
     * Replaces the words in the stored request and, when it carries a text selection, updates its
     * text to the chosen word before re-showing in the current expanded state.
     */
    @Override
    public void onGroupSelected(WordDialogHelper.WordList wordList) {
        currentContent.setWords(wordList);
        WordDialogHelper.Selection selection = currentContent.getSelection();
        if (selection != null) {
            selection.setText(wordList.current());
        }
        show(currentContent, isExpanded());
    }

    /**
     * Needs a loaded word; the dictionary id comes from getDictId, which reads currentState, set
     * together with vocabWrapper on each successful load.
     */
    @Override
    public void onReport() {
        if (vocabWrapper == null) {
            return;
        }
        WordIssueActivity.WordIssueOrder order = new WordIssueActivity.WordIssueOrder();
        order.id = vocabWrapper.mVocabulary.getId();
        order.word = vocabWrapper.mVocabulary.getContent();
        order.dictId = getDictId();
        getContext().startActivity(WordIssueActivity.createIntent(getContext(), order));
    }

    @Override
    public void showProfile(UserProfile profile) {
        DialogProfiles.applyProfile(this, profile);
    }

    @Override
    public void openLandingUrl(String url) {
        openUrl(url);
    }
}
