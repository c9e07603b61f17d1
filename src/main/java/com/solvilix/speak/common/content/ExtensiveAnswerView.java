/*
 * Single-line, centred text box tied to one WordToken; isCorrect compares the typed text with the
 * word after both pass through normalize, and setAnswered locks the box by turning off focus and
 * the cursor.
 */
package com.solvilix.speak.common.content;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import text.segment.WordToken;

/**
 * One blank of a spelling practice: an input box as wide as its word, where the user types the
 * word heard. It is answered once the right word is in it; then it can't be edited.
 */
public class ExtensiveAnswerView extends AppCompatEditText {

    private final WordToken word;
    private boolean answered;

    public ExtensiveAnswerView(Context context, WordToken word) {
        super(context);
        this.word = word;
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setPadding(0, 0, 0, 0);
    }

    public WordToken getWord() {
        return word;
    }

    /** Whether the typed text is the word, letter case and the word's punctuation aside. */
    public boolean isCorrect() {
        // Both sides go through normalize, so spaces and punctuation drop out: typed "Ice-cream!"
        // and the word "ice cream" both become "icecream" and match.
        return normalize(String.valueOf(getText())).equals(normalize(word.text));
    }

    public boolean isAnswered() {
        return answered;
    }

    /**
     * Package-private; passing false makes the box focusable again and shows the cursor again.
     */
    void setAnswered(boolean answered) {
        this.answered = answered;
        setFocusable(!answered);
        setFocusableInTouchMode(!answered);
        setCursorVisible(!answered);
    }

    static String normalize(String s) {
        // Keeps only Unicode letters, digits and apostrophes, lowercased in the root locale so the
        // result doesn't vary with the device language; null becomes the empty string.
        return s == null ? "" : s.replaceAll("[^\\p{L}\\p{N}']", "").toLowerCase(java.util.Locale.ROOT);
    }
}
