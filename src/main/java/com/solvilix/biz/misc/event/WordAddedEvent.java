/*
 * Pairs the added word's model with the text that was looked up; both are set once in the
 * constructor and only read afterwards.
 */
package com.solvilix.biz.misc.event;

import com.solvilix.biz.common.model.WordAdded;

/**
 * Posted once a looked-up word is added to the words to learn, with the text that was looked up.
 */
public class WordAddedEvent {
    private final WordAdded word;
    private final String keyword;

    public WordAddedEvent(WordAdded word, String keyword) {
        this.word = word;
        this.keyword = keyword;
    }

    public WordAdded getWord() {
        return word;
    }

    public String getKeyword() {
        return keyword;
    }
}
