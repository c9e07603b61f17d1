/*
 * Holds an exam book's training book as parsed from a response; the kind checks compare type with
 * fixed strings, so a null or unknown type makes all three false.
 */
package com.solvilix.biz.exam.assistant.common.api.exam.model;

/** A training book of an exam book: which exercise book, of which kind (listen, read, sentence). */
public class TrainingBook {
    public long exerciseBook;
    public String type;

    public boolean isListenBook() {
        return "listen".equals(type);
    }

    public boolean isReadBook() {
        return "read".equals(type);
    }

    public boolean isSentenceBook() {
        return "sentence".equals(type);
    }
}
