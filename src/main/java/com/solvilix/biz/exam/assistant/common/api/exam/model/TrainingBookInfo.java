/*
 * Holds one row of the training book list; each kind check compares type with a fixed string, so a
 * null type answers false rather than throwing.
 */
package com.solvilix.biz.exam.assistant.common.api.exam.model;

/** A training book as the list shows it; its part type is 1 for listening, 2 for reading. */
public class TrainingBookInfo {
    public String type;
    public long bookId;
    public String coverUrl;
    public String description;
    public String title;
    public boolean isFinished;

    public boolean isListenBook() {
        return "listen".equals(type);
    }

    public boolean isReadBook() {
        return "read".equals(type);
    }

    public boolean isSentenceBook() {
        return "sentence".equals(type);
    }

    public int getPartType() {
        // A sentence book, or any other type, maps to 0.
        return isListenBook() ? 1 : isReadBook() ? 2 : 0;
    }
}
