/*
 * Runs a word lookup panel. A query fetches a Search result in the background, renders it through
 * WordContentPanel, and shows either an add or a forget button depending on whether the result's
 * learningId is -1. Example sentences are fetched only once a Search is present; a request made
 * earlier sets a pending flag that the search callback then acts on. The search and its examples
 * are written as JSON in onSaveInstanceState and rendered again in onCreateView. Each network call
 * runs on the io scheduler, delivers on the main thread and is bound to the DESTROY event, and
 * every success callback first checks isAlive.
 */
package com.solvilix.biz.wordsearching;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvilix.R;
import com.solvilix.api.mobile.model.App;
import com.solvilix.base.http.HttpUrlBuilder;
import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizFragment;
import com.solvilix.biz.common.api.service.AppApi;
import com.solvilix.biz.common.api.service.ExampleApi;
import com.solvilix.biz.common.api.service.SenseApi;
import com.solvilix.biz.common.api.service.WordApi;
import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.utils.BdcSettingUtils;
import com.solvilix.biz.common.util.AudioHelper;
import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.common.utils.KeyboardUtils;
import com.solvilix.biz.common.model.Collins;
import com.solvilix.biz.common.model.Example;
import com.solvilix.biz.common.model.Search;
import com.solvilix.biz.common.model.WordAdded;
import com.solvilix.biz.misc.event.WordAddedEvent;
import com.solvilix.biz.misc.view.ExampleViewHolder;
import com.solvilix.router.Router;
import com.solvilix.router.market.MarketAppletLauncher;
import com.solvilix.router.market.MarketAppletService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import rx.Subscription;

public class WordSearchingPanelFragment extends BizFragment implements View.OnClickListener{
    /**
     * The inflated layout; every findViewById lookup goes through it, so initViews must run only
     * after onCreateView has inflated it.
     */
    private View rootView;
    private View addButton;
    private View forgetButton;
    private View searchButton;
    private View emptyExampleView;
    /**
     * Its image is switched between the pull and pull-down drawables by updateDragState.
     */
    private ImageView dragImage;
    private TextView notFoundText;
    private EditText searchEditText;
    /**
     * Shows the looked-up word, the sense selector and the audio icon; its clicks come back
     * through the callback installed in initViews.
     */
    private WordContentPanel wordContentPanel;
    private LinearLayout operateWordContainer;
    private RelativeLayout wordAddedContainer;
    private LinearLayout exampleContainer;
    private LinearLayout exampleListContainer;
    private LinearLayout searchContainer;
    /**
     * Toggled only around querySearch; showLoading and hideLoading check it for null.
     */
    private IndicatorWrapper indicatorWrapper;


    /* Panel 抽屉状态：33 或 34 */
    private int state;
    /**
     * Set by openWithWord and may be null before that; it gets true from onDisplayAll in state 33
     * and false from showError.
     */
    private OnPanelStateListener listener;
    /**
     * Kept so that each new query can unsubscribe the previous one; otherwise a slow, older
     * response could overwrite the newer result.
     */
    private Subscription searchSubscription;
    /**
     * Kept so that a repeated loadExamples cancels the request still in flight.
     */
    private Subscription exampleSubscription;
    /**
     * The trimmed text last passed to querySearch; it is sent along with WordAddedEvent.
     */
    private String keyword;
    /**
     * Null while a query is in flight or after a failure, and set by onSearchLoaded or by the
     * restore in onCreateView. A learningId of -1 is treated as not added to learning.
     */
    private Search search;
    /**
     * Set when examples are requested before a search result exists, and cleared in
     * onSearchLoaded. A failed search leaves it set, so the next successful search still loads
     * examples.
     */
    private boolean pendingExampleLoad = false;
    /**
     * Filled only from the examples response and saved only when it is non-empty.
     */
    private List<Example> examples = new ArrayList<>();
    private List<Collins.Definition> collinsDefinitions = new ArrayList<>();
    /**
     * While true, updateDragState hides the search box in both states.
     */
    private boolean searchHidden = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.biz_fragment_word_searching, container, false);
        initViews();
        bindClickListeners();
        // resetViews runs before the restore, so the panel starts hidden and only what
        // showSearchResult and showExamples restore is made visible.
        resetViews();

        // The search is restored first so that the numSense check below can see it; the restore
        // uses the same keys that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            String searchString = savedInstanceState.getString("search");
            if (StringUtils.isNotBlank(searchString)) {
                search = Model.fromJson(searchString, Search.class);
                showSearchResult();
            }

            String exampleString = savedInstanceState.getString("examples");
            if (StringUtils.isNotBlank(exampleString)) {
                // Same rule as onExamplesLoaded: the sense selector appears only when the word has
                // more than one sense.
                if (search != null && search.numSense > 1) {
                    wordContentPanel.showSenseSelector();
                }
                // showExamples accepts a null or empty list and shows the empty-example view in
                // that case.
                showExamples(Model.fromJsonToList(exampleString, Example.class));
            }
        }
        return rootView;
    }

    private  void initViews() {
        indicatorWrapper = (IndicatorWrapper) rootView.findViewById(R.id.indicator_wrapper);
        searchEditText = (EditText) rootView.findViewById(R.id.search_content);
        operateWordContainer = (LinearLayout) rootView.findViewById(R.id.operate_word_container);
        wordAddedContainer = (RelativeLayout) rootView.findViewById(R.id.word_added_container);
        exampleContainer = (LinearLayout) rootView.findViewById(R.id.example_container);
        exampleListContainer = (LinearLayout) rootView.findViewById(R.id.example_list_container);
        searchContainer = (LinearLayout) rootView.findViewById(R.id.search_container);
        dragImage = (ImageView) rootView.findViewById(R.id.drag);
        notFoundText = (TextView) rootView.findViewById(R.id.not_found);
        addButton = rootView.findViewById(R.id.btn_add);
        forgetButton = rootView.findViewById(R.id.btn_forget);
        searchButton = rootView.findViewById(R.id.btn_search);
        emptyExampleView = rootView.findViewById(R.id.example_empty);

        // The panel wraps the word_content_container subtree, and init runs before the callback is
        // attached.
        wordContentPanel = new WordContentPanel(getActivity(), rootView.findViewById(R.id.word_content_container));
        wordContentPanel.init();
        wordContentPanel.setCallback(new WordContentPanel.WordContentPanelCallback() {
            @Override
            public void onDisplayAll() {
                // Only in state 33 does showing all content ask the listener to expand; in any
                // other state the call is ignored.
                if (state == 33) {
                    if (listener != null) {
                        listener.onPanelStateChanged(true);
                    }
                }
            }

            @Override
            public void onSenseClicked(int senseId) {
                addSenseToLearning(senseId);
            }

            @Override
            public void onIntroductionButtonClicked() {
                MarketAppletService marketAppletService = Router.getLauncher(MarketAppletService.class);
                // A status of 0 opens the introduction activity; any other value goes straight to
                // the purchase activity.
                if (marketAppletService.getCollinsStatus(getActivity()) == 0) {
                    MarketAppletLauncher launcher = Router.getLauncher(MarketAppletLauncher.class);
                    launcher.startIntroductionCollinsActivity(getActivity());
                } else {
                    MarketAppletLauncher launcher = Router.getLauncher(MarketAppletLauncher.class);
                    launcher.startPurchaseCollinsActivity(getActivity());
                }
            }

            @Override
            public void onPurchaseButtonClicked() {
                MarketAppletLauncher launcher = Router.getLauncher(MarketAppletLauncher.class);
                launcher.startPurchaseCollinsActivity(getActivity());
            }

            @Override
            public void onIconClicked(View audioButton) {
                // Clicks do nothing until a search result exists.
                if (search != null) {
                    if (!isAlive()) {
                        return;
                    }

                    // The user's accent setting picks both the audio file name and the address;
                    // any accent other than UK uses the us address.
                    AudioType accent = BdcSettingUtils.getAudioTypeForUser(getActivity());
                    String audioFile = AudioHelper.getAudioName(search.audioName, accent);
                    if (accent == AudioType.UK) {
                        AudioHelper.play(getActivity(), search.audioAddresses.uk, audioFile, audioButton);
                    } else {
                        AudioHelper.play(getActivity(), search.audioAddresses.us, audioFile, audioButton);
                    }
                }
            }
        });
    }

    /**
     * All four views share onClick, which tells them apart by view id.
     */
    private void bindClickListeners() {
        addButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
        wordAddedContainer.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            addWordToLearning();
        } else if (v.getId() == R.id.btn_search) {
            // This local shadows the field; the forget branch below is outside its scope and reads
            // the field. Blank input is ignored and the keyboard stays open.
            String search = searchEditText.getText().toString();
            if (StringUtils.isNotBlank(search)) {
                searchWord(StringUtils.trim(search));
                KeyboardUtils.hideKeyboard(v);
            }
        } else if (v.getId() == R.id.btn_forget) {
            // Forgetting is only possible for a loaded result that already has a learning id.
            if (this.search != null && search.learningId != -1) {
                forgetWord(search.learningId);
            }
        } else if (v.getId() == R.id.word_added_container) {
            openWordApp();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is written for a null search or an empty example list, and onCreateView then
        // skips that part of the restore.
        if (search != null) {
            outState.putString("search", Model.toJson(search));
        }

        if (!examples.isEmpty()) {
            outState.putString("examples", Model.toJson(examples));
        }
        super.onSaveInstanceState(outState);
    }

    private void updateDragState() {
        // State 33 shows the pull icon and collapses the content panel; 34 shows the pull-down
        // icon and expands it. Any other value, including the initial 0, leaves the views
        // untouched.
        switch (state) {
            case 33:
                dragImage.setVisibility(View.VISIBLE);
                dragImage.setImageResource(R.drawable.biz_ic_pull);
                searchContainer.setVisibility(searchHidden ? View.GONE : View.VISIBLE);
                wordContentPanel.setCollapsed(true);
                break;
            case 34:
                dragImage.setVisibility(View.VISIBLE);
                dragImage.setImageResource(R.drawable.biz_ic_pull_down);
                searchContainer.setVisibility(searchHidden ? View.GONE : View.VISIBLE);
                wordContentPanel.setCollapsed(false);
                break;
        }
    }
    
    /**
     * Enters state 33 and queries without loading examples. The edit box gets the untrimmed word,
     * and StringUtils.length gives 0 for null, so the cursor goes to the end either way.
     */
    public void openWithWord(String word, OnPanelStateListener listener) {
        this.listener = listener;
        this.state = 33;
        updateDragState();
        querySearch(StringUtils.trimToEmpty(word));

        searchEditText.setText(word);
        searchEditText.setSelection(StringUtils.length(word));
    }

    /**
     * Sets state 34, which expands the content panel, hides the current examples and then loads or
     * defers new ones.
     */
    public void collapse() {
        state = 34;
        updateDragState();

        exampleContainer.setVisibility(View.GONE);
        loadExamplesOrDefer();
    }

    /**
     * querySearch sets search to null while the fragment is alive, so loadExamplesOrDefer here
     * always takes the deferred path and the examples load once the result arrives.
     */
    public void searchWord(String word) {
        state = 34;
        updateDragState();
        querySearch(StringUtils.trimToEmpty(word));
        loadExamplesOrDefer();
    }

    /**
     * For example, right after querySearch search is null, so only the flag is set; after collapse
     * on a loaded result, examples are fetched at once.
     */
    private void loadExamplesOrDefer() {
        if (search == null) {
            pendingExampleLoad = true;
        } else {
            loadExamples();
        }
    }

    /**
     * Hides every result view but leaves the children of the example list in place; showExamples
     * removes those itself.
     */
    private void resetViews() {
        notFoundText.setVisibility(View.GONE);
        exampleContainer.setVisibility(View.GONE);
        emptyExampleView.setVisibility(View.GONE);
        operateWordContainer.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        forgetButton.setVisibility(View.GONE);
        wordAddedContainer.setVisibility(View.GONE);
        wordContentPanel.reset();
    }

    /**
     * Resets first so that no stale buttons or examples remain next to the message, then reports a
     * not-expanded panel to the listener.
     */
    private void showError(String errorMessage) {
        resetViews();

        notFoundText.setText(errorMessage);
        notFoundText.setVisibility(View.VISIBLE);

        if (listener != null) {
            listener.onPanelStateChanged(false);
        }
    }

    /**
     * 显示搜索结果
     */
    private void showSearchResult() {
        // Rebuilds from a reset layout, so the word-added container stays hidden even when
        // learningId is set; only a fresh add shows it.
        if (search != null) {
            resetViews();
            wordContentPanel.bindSearch(this.search);

            if (search.learningId != -1) {
                forgetButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.VISIBLE);
            }
            operateWordContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showExamples(List<Example> examples) {
        // Cleared first so that repeated loads replace the rows instead of stacking them.
        exampleListContainer.removeAllViews();

        if (examples == null || examples.isEmpty()) {
            emptyExampleView.setVisibility(View.VISIBLE);
        } else {
            for (Example example : examples) {
                // Inflated with the list as parent so that its layout params apply, but not
                // attached until addView.
                ViewGroup layout = (ViewGroup) getActivity().getLayoutInflater()
                        .inflate(R.layout.biz_layout_example, exampleListContainer, false);
                new ExampleViewHolder(layout).bind(example, true, true, true);
                exampleListContainer.addView(layout);
            }
        }

        // The container is shown in both branches, so an empty result displays the empty-example
        // view.
        exampleContainer.setVisibility(View.VISIBLE);
    }

    private void addSenseToLearning(int senseId) {
        // Choosing a sense requires the word to be in learning first; otherwise a toast asks the
        // user to add it.
        if (search != null && search.learningId != -1) {
            updateSense(search.learningId, senseId);
        } else {
            showToast("你需要先把单词 添加 到学习计划中！");
        }
    }
    
    // 查词
    public void querySearch(String word) {
        // When the fragment is not alive, nothing changes, including the old search.
        if (!isAlive()) {
            return;
        }

        keyword = word;
        // Clearing search before the request makes addWordToLearning and loadExamples return early
        // until the new result arrives.
        search = null;
        collinsDefinitions.clear();

        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }

        // Hidden again in both onSearchLoaded and onFailure.
        showLoading();

        searchSubscription = WordApi.getInstance(getActivity())
            .search(word)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .compose(this.<Search>bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY))
            .subscribe(new SBRespHandler<Search>() {
                @Override
                public void onSuccess(Search search) {
                    onSearchLoaded(search);
                }

                public void onSearchLoaded(Search search) {
                    if (!isAlive()) {
                        return;
                    }

                    hideLoading();
                    // Stored before showSearchResult, because that method reads the field.
                    WordSearchingPanelFragment.this.search = search;
                    showSearchResult();

                    // Completes an examples request that was deferred by loadExamplesOrDefer.
                    if (pendingExampleLoad) {
                        pendingExampleLoad = false;
                        loadExamples();
                    }
                }

                @Override
                public void onFailure(RespException error) {
                    if (!isAlive()) {
                        return;
                    }

                    hideLoading();
                    // When handleException returns false the server message is shown; when it
                    // returns true a generic network message is shown. Both go through showError.
                    if (!handleException(error)) {
                        showError(error.getMessage());
                    } else {
                        showError("网络出错！");
                    }
                }
            });
    }


    /**
     * 获取例句
     */
    public void loadExamples() {
        if (!isAlive()) {
            return;
        }

        if (search == null) {
            // Examples are fetched by the search id, so without a result there is nothing to
            // request.
            return;
        }

        if (exampleSubscription != null && !exampleSubscription.isUnsubscribed()) {
            exampleSubscription.unsubscribe();
        }

        exampleSubscription = ExampleApi.getInstance(getActivity())
            .fetchExamples(search.id)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .compose(this.<List<Example>>bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY))
            .subscribe(new SBRespHandler<List<Example>>() {
                @Override
                public void onSuccess(List<Example> models) {
                    onExamplesLoaded(models);
                }

                public void onExamplesLoaded(List<Example> examples) {
                    if (!isAlive()) {
                        return;
                    }

                    // Copied into the field, which is the list onSaveInstanceState stores.
                    WordSearchingPanelFragment.this.examples.clear();
                    WordSearchingPanelFragment.this.examples.addAll(examples);

                    if (search != null && search.numSense > 1) {
                        wordContentPanel.showSenseSelector();
                    }

                    showExamples(WordSearchingPanelFragment.this.examples);
                }
            });
    }

    /**
     * Returns silently when no result is loaded; the progress dialog stays up until the response
     * is handled.
     */
    public void addWordToLearning() {
        if (!isAlive()) {
            return;
        }

        if (search == null) {
            return;
        }

        showProgressDialog();
        WordApi.getInstance(getActivity())
            .addWord(search.id)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .compose(this.<JsonElement>bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY))
            .subscribe(new SBRespHandler<JsonElement>() {
                @Override
                public void onSuccess(JsonElement jsonElement) {
                    onAdded(jsonElement);
                }

                public void onAdded(JsonElement jsonElement) {
                    if (!isAlive()) {
                        return;
                    }

                    // The "id" in the response object becomes the learningId, which turns the next
                    // forget click into a valid request.
                    if (jsonElement.isJsonObject()) {
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        if (search != null) {
                            search.learningId = jsonObject.get("id").getAsLong();
                        }

                        addButton.setVisibility(View.GONE);
                        wordAddedContainer.setVisibility(View.VISIBLE);

                        // Other screens learn about the addition through the event bus, together
                        // with the query keyword.
                        EventBusHelper.post(new WordAddedEvent(new WordAdded(search), keyword));
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(RespException error) {
                    if (!isAlive()) {
                        return;
                    }

                    dismissProgressDialog();
                    if (!handleException(error)) {
                        showToast(error.getMessage());
                    }
                }
            });
    }

    /**
     * 从学习计划中删除单词
     * @param learningId 添加到学习计划的 ID
     */
    public void forgetWord(long learningId) {
        if (!isAlive()) {
            return;
        }

        // -1 marks a word that is not in learning, so there is nothing to remove.
        if (learningId == -1) {
            return;
        }

        showProgressDialog();
        WordApi.getInstance(getActivity())
            .forget(learningId)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .compose(this.<JsonElement>bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY))
            .subscribe(new SBRespHandler<JsonElement>() {
                @Override
                public void onSuccess(JsonElement jsonElement) {
                    onForgotten(jsonElement);
                }

                public void onForgotten(JsonElement jsonElement) {
                    if (!isAlive()) {
                        return;
                    }

                    // After forgetting, the learning id is cleared, the forget button and the
                    // word-added container are hidden, and the add button is shown again.
                    if (search != null) {
                        search.learningId = -1;
                    }
                    forgetButton.setVisibility(View.GONE);
                    wordAddedContainer.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);

                    dismissProgressDialog();
                }

                @Override
                public void onFailure(RespException error) {
                    if (!isAlive()) {
                        return;
                    }

                    dismissProgressDialog();
                    if (!handleException(error)) {
                        showToast(error.getMessage());
                    }
                }
            });
    }

    /**
     * 设置生词释义
     * @param learningId 添加到学习计划的 ID
     * @param senseId 释义 ID
     */
    private void updateSense(long learningId, final int senseId) {
        showProgressDialog();
        SenseApi.getInstance(getActivity())
            .updateSense(learningId, senseId)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .compose(this.<JsonElement>bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY))
            .subscribe(new SBRespHandler<JsonElement>() {
                @Override
                public void onSuccess(JsonElement jsonElement) {
                    onSenseUpdated(jsonElement);
                }

                public void onSenseUpdated(JsonElement jsonElement) {
                    if (!isAlive()) {
                        return;
                    }

                    dismissProgressDialog();

                    // A new query may have cleared search while this request ran; in that case
                    // only the dialog is dismissed.
                    if (search == null) {
                        return;
                    }

                    search.senseId = senseId;
                    wordContentPanel.updateSearch(search);

                    loadExamples();
                }

                @Override
                public void onFailure(RespException error) {
                    dismissProgressDialog();
                    if (!handleException(error)) {
                        showToast(error.getMessage());
                    }
                }
            });
    }

    /**
     * Opens the words app when it is installed. Otherwise it tries a market URI, and if starting
     * that activity throws, it falls back to the app list from the server.
     */
    private void openWordApp() {
        if (!isAlive()) {
            return;
        }

        Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.solvilix.words");
        if (launchIntent != null) {
            startActivity(launchIntent);
        } else {
            try {
                Uri uri = Uri.parse("market://details?id=com.solvilix.words");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                openMarketApp("com.solvilix.words");
            }
        }
    }

    /**
     * Fetches the app list and opens the rateUrl of the first app whose codeName equals
     * packageName; if nothing matches, nothing happens.
     */
    private void openMarketApp(final String packageName) {
        if (!isAlive() || StringUtils.isBlank(packageName)) {
            return;
        }

        AppApi.getInstance(getActivity())
            .fetchApps()
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .compose(this.<List<App>>bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY))
            .subscribe(new SBRespHandler<List<App>>() {
                @Override
                public void onSuccess(List<App> models) {
                    onAppsLoaded(models);
                }

                public void onAppsLoaded(List<App> apps) {
                    if (!isAlive()) {
                        return;
                    }

                    for (App app : apps) {
                        if (StringUtils.equals(app.codeName, packageName)) {
                            openUrl(app.rateUrl);
                            break;
                        }
                    }
                }

                @Override
                public void onFailure(RespException error) {
                    if (!handleException(error)) {
                        showToast(error.getMessage());
                    }
                }
            });
    }

    private void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Relative URLs from the server are turned into absolute ones before parsing.
            intent.setData(Uri.parse(HttpUrlBuilder.getAbsoluteUrl(url)));
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    public void showLoading() {
        if (indicatorWrapper != null) {
            indicatorWrapper.showIndicator();
        }
    }

    public void hideLoading() {
        if ( indicatorWrapper != null) {
            indicatorWrapper.hideIndicator();
        }
    }

    /**
     * expanded is true when onDisplayAll fires in state 33 and false when an error is shown.
     */
    public interface OnPanelStateListener {
        void onPanelStateChanged(boolean expanded);
    }
}
