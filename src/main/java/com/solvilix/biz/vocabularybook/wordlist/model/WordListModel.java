/*
 * Asks for limit words starting at offset. WordListPresenterImpl passes (pageIndex - 1) *
 * PAGE_SIZE as the offset.
 */
package com.solvilix.biz.vocabularybook.wordlist.model;

import com.solvilix.api.vocabularybook.model.VocabularyList;

import rx.Observable;

/**
 * The user's collected words, a page at a time.
 */
public interface WordListModel {

    Observable<VocabularyList> loadVocabularyList(int offset, int limit);
}
