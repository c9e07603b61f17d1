/*
 * Contract for a list item that the page can push a vocabulary-status change to or ask to play
 * pronunciation.
 */
package com.solvilix.speak.misc.ws.renderer;

public interface PageData {

    enum VocabularyStatus {
        ADD_TO_VOCABULARY, // 可添加
        ALREADY_ADDED, // 已添加
        FORGOTTEN, // 添加后又忘记了
        RE_ADDED, // 重新添加
    }

    void updateStatus(String vocabularyId, VocabularyStatus status);

    void playPronunciation();
}
