/*
 * Shows one piece of a sentence, either as plain text or as a row of underscores standing in for a
 * hidden word. The hidden word is kept in word until showAnswer puts it in place of the
 * underscores and recolours it. setCommonText clears word, so showAnswer does nothing for plain
 * pieces.
 */
package com.solvilix.speak.learning.grammy.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.solvilix.speak.R;

/**
 * One word of a fill-in sentence: either plain text or a blank as wide as the longest answer,
 * which shows its word once answered.
 */
public class GrammyBlankView extends AppCompatTextView {
    private String word;

    public GrammyBlankView(Context context) {
        super(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.padding2);
        setPadding(padding, padding, padding, padding);
        setTextColor(ContextCompat.getColor(context, R.color.color_222222));
    }

    public void setCommonText(String text) {
        word = null;
        setText(text);
    }

    public void setBlankText(String word, int maxLength) {
        this.word = word;
        StringBuilder blank = new StringBuilder();
        // The blank is as long as maxLength or the word, whichever is longer: maxLength 5 and
        // "apples" give six underscores, and a null word with maxLength 0 gives an empty blank.
        for (int i = 0; i < Math.max(maxLength, word == null ? 0 : word.length()); i++) {
            blank.append('_');
        }
        setText(blank);
    }

    public void showAnswer() {
        if (word != null) {
            setText(word);
            setTextColor(ContextCompat.getColor(getContext(), R.color.color_28bea0));
        }
    }
}
