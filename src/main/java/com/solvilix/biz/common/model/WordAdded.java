/*
 * Copies the id, learning id and content of a Search into final fields; the Search's id becomes
 * vocabularyId.
 */
package com.solvilix.biz.common.model;

/**
 * A word just added to the user's words to learn.
 */
public class WordAdded {
    public final long vocabularyId;
    public final long learningId;
    public final String content;

    public WordAdded(Search search) {
        this.vocabularyId = search.id;
        this.learningId = search.learningId;
        this.content = search.content;
    }
}
