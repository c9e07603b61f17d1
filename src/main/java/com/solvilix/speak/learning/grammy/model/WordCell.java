package com.solvilix.speak.learning.grammy.model;

/**
 * A word of a text with its character range (start and end both inclusive) and the tag it was
 * marked with, if any.
 */
public class WordCell {
    public final String text;
    public final String tag;
    public final int start;
    public final int end;

    public WordCell(String text, String tag, int start, int end) {
        this.text = text;
        this.tag = tag;
        this.start = start;
        this.end = end;
    }

    public boolean contains(int offset) {
        return offset >= start && offset <= end;
    }
}
