/*
 * Implemented by the word list screen. The presenter registers its paging listener, starts the
 * first load, pushes the whole word list and the total after each page, and has audio stopped on
 * destroy.
 */
package com.solvilix.biz.vocabularybook.wordlist.view;

import com.solvilix.api.vocabularybook.model.VocabularyInfo;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.vocabularybook.wordlist.presenter.WordListPresenterContract;
import mvp.base.LoadingView;

import java.util.List;

/**
 * The word list: its pages loaded as the list scrolls, the total in the header.
 */
public interface WordListView extends LoadingView<WordListPresenterContract> {

    void startLoading();

    void setLoadingListener(LoadingListener loadingListener);

    void setVocabularies(List<VocabularyInfo> vocabularies);

    void setTotalCount(int count);

    void stopAudio();

    void removeVocabulary(long id);
}
