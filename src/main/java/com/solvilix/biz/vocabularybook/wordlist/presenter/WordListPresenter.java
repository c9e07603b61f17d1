/*
 * The screen hands over its view, model and lifecycle events first. init then links the list's
 * paging to the presenter, start begins the first load, and destroy stops audio and cancels the
 * loads.
 */
package com.solvilix.biz.vocabularybook.wordlist.presenter;

import com.solvilix.biz.vocabularybook.wordlist.model.WordListModel;
import com.solvilix.biz.vocabularybook.wordlist.view.WordListView;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Observable;

/**
 * Joins the word list screen's view and model; the screen calls these in its life.
 */
public interface WordListPresenter {

    void setView(WordListView view);

    void setModel(WordListModel model);

    void setLifecycle(Observable<ActivityEvent> lifecycle);

    void init();

    void start();

    void destroy();
}
