/*
 * Immutable record of one piece of a line and the offsets it spans, which contains tests against.
 */
package com.solvilix.speak.learning.grammy.model;

/**
 * One word or phrase part of a subtitle line: its text, the group (phrase) it belongs to, if any,
 * and its start and inclusive end offsets in the line.
 */
public class WordCell {

    public final String text;
    public final String group;
    public final int start;
    public final int end;

    public WordCell(String text, String group, int start, int end) {
        this.text = text;
        this.group = group;
        this.start = start;
        this.end = end;
    }

    public boolean contains(int offset) {
        // Both ends count: a cell with start 4 and end 8 contains 8 but not 9.
        return offset >= start && offset <= end;
    }
}
