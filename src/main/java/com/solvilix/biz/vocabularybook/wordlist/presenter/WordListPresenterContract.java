package com.solvilix.biz.vocabularybook.wordlist.presenter;

import com.solvilix.tools.mvp.MvpEventListener;

/**
 * What the word list view hands on to its presenter.
 */
public interface WordListPresenterContract extends MvpEventListener {
}
