/*
 * Tags one token of a paragraph with its text and its offsets. create copies the slice start..end
 * and scans it for any letter. A token such as "42" or "," therefore comes out not clickable,
 * while "e-mail" or "3rd" is clickable. All fields are final, so a span never changes once it is
 * made.
 */
package span;

import androidx.annotation.NonNull;

/**
 * The tag of one token of a paragraph: the word it spells and where it stands in the text
 * (start..end). Only a token with a letter in it is a word a tap can look up (clickable);
 * numbers and punctuation are not.
 */
public final class WordSpan {

    public final String word;
    public final int start;
    public final int end;
    public final boolean clickable;

    private WordSpan(String word, int start, int end, boolean clickable) {
        this.word = word;
        this.start = start;
        this.end = end;
        this.clickable = clickable;
    }

    /** The span of text start..end. */
    @NonNull
    public static WordSpan create(@NonNull CharSequence text, int start, int end) {
        // subSequence throws IndexOutOfBoundsException when start > end or either offset lies
        // outside the text, so callers must pass a valid range.
        String word = text.subSequence(start, end).toString();
        boolean letter = false;
        // The loop stops at the first letter it finds. An empty slice (start == end) never enters
        // the loop and leaves clickable false.
        for (int i = 0; i < word.length() && !letter; i++) {
            letter = Character.isLetter(word.charAt(i));
        }
        return new WordSpan(word, start, end, letter);
    }

    @NonNull
    @Override
    public String toString() {
        return word;
    }
}
