/*
 * Chained appends fill one reused StringBuilder. toString, values and length read it without
 * clearing it, while burnAfterReading and release empty it.
 */
package com.google.gson.stream;

/**
 * A log line built in pieces; burnAfterReading hands the text over and empties the buffer.
 */
public final class ChunkString {
    private final StringBuilder mBuilder;

    public ChunkString(int capacity) {
        mBuilder = new StringBuilder(capacity);
    }

    public ChunkString append(Object value) {
        mBuilder.append(value);
        return this;
    }

    public ChunkString append(char value) {
        mBuilder.append(value);
        return this;
    }

    public ChunkString append(CharSequence value, int start, int end) {
        mBuilder.append(value, start, end);
        return this;
    }

    public String burnAfterReading() {
        String text = mBuilder.toString();
        // setLength(0) keeps the buffer's capacity, so the next line reuses the same storage.
        mBuilder.setLength(0);
        return text;
    }

    public char[] values() {
        // Returns a copy, so changing the returned array never alters the buffer.
        char[] chars = new char[mBuilder.length()];
        mBuilder.getChars(0, chars.length, chars, 0);
        return chars;
    }

    public int length() {
        return mBuilder.length();
    }

    public void release() {
        mBuilder.setLength(0);
        // Unlike burnAfterReading, this also lets the builder shrink its storage after emptying
        // it.
        mBuilder.trimToSize();
    }

    @Override
    public String toString() {
        return mBuilder.toString();
    }
}
