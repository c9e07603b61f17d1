/*
 * Serves as the word list's LoadingListener. The view asks for page numbers, and fetchPage turns
 * them into offsets for the model, loading on the IO scheduler until the lifecycle reaches
 * DESTROY. Pages are gathered into one list, which goes whole to the view after each page. Every
 * subscription the view reports is held, so destroy can cancel it.
 */
package com.solvilix.biz.vocabularybook.wordlist.presenter;

import com.solvilix.api.vocabularybook.model.VocabularyInfo;
import com.solvilix.api.vocabularybook.model.VocabularyList;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.vocabularybook.wordlist.model.WordListModel;
import com.solvilix.biz.vocabularybook.wordlist.view.WordListView;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the collected words PAGE_SIZE at a time as the list asks for pages; the first page
 * replaces the list and gives the total, later ones are appended.
 */
public class WordListPresenterImpl implements WordListPresenter, WordListPresenterContract,
        LoadingListener<VocabularyList> {

    /**
     * Words per page. Page 1 reads offset 0, and page 3 reads offset 40.
     */
    static final int PAGE_SIZE = 20;

    private WordListView view;
    private WordListModel model;
    private Observable<ActivityEvent> lifecycle;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The one list shown. The view gets this same object every time, holding every page loaded so
     * far.
     */
    private final List<VocabularyInfo> vocabularies = new ArrayList<>();

    @Override
    public void setView(WordListView view) {
        this.view = view;
        view.setEventListener(this);
    }

    @Override
    public void setModel(WordListModel model) {
        this.model = model;
    }

    @Override
    public void setLifecycle(Observable<ActivityEvent> lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void init() {
        view.setLoadingListener(this);
    }

    @Override
    public void start() {
        view.startLoading();
    }

    @Override
    public void destroy() {
        view.stopAudio();
        // unsubscribe() closes the composite for good, so any subscription added after this is
        // cancelled at once.
        subscriptions.unsubscribe();
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public Observable<VocabularyList> fetchPage(int pageIndex) {
        // Page indexes start at 1 here: (1 - 1) * 20 gives offset 0, and page 2 gives offset 20.
        return model.loadVocabularyList((pageIndex - 1) * PAGE_SIZE, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycle.<VocabularyList, ActivityEvent>bindUntilEvent(lifecycle, ActivityEvent.DESTROY));
    }

    @Override
    public int getPageSize(VocabularyList page) {
        return page.objects == null ? 0 : page.objects.size();
    }

    @Override
    public int getTotal(VocabularyList page) {
        return page.total;
    }

    @Override
    public void setPage(VocabularyList page) {
        // On a refresh the old words are dropped first so they are not repeated. The total shown
        // comes from this first page.
        vocabularies.clear();
        addPage(page);
        view.setTotalCount(page.total);
    }

    @Override
    public void addPage(VocabularyList page) {
        if (page.objects != null) {
            vocabularies.addAll(page.objects);
        }
        // Passes the same list after each page, including a page with null objects, so the view
        // redraws with what it already had.
        view.setVocabularies(vocabularies);
    }
}
