/*
 * A word chip for a fill-in exercise that stores, next to its text, the index of the blank it
 * belongs to. Callers compare getIndex with the blank being answered and then call markCorrect or
 * markWrong. The index stays -1 until setChoice is called.
 */
package com.solvilix.speak.learning.grammy.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.solvilix.speak.R;

/**
 * A word to pick for a blank; it knows the index of the blank it answers. A right pick turns it
 * green and disables it, a wrong one turns it red.
 */
public class GrammyChoiceView extends AppCompatTextView {
    private int index = -1;

    public GrammyChoiceView(Context context) {
        super(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.margin7);
        setPadding(padding, padding, padding, padding);
        setTextColor(ContextCompat.getColor(context, R.color.color_222222));
    }

    public void setChoice(int index, String word) {
        this.index = index;
        setText(word);
    }

    public int getIndex() {
        return index;
    }

    public void markCorrect() {
        setTextColor(ContextCompat.getColor(getContext(), R.color.color_28bea0));
        // A disabled view no longer fires its click listener, so a word already answered right
        // can't be picked again.
        setEnabled(false);
    }

    public void markWrong() {
        // Only the colour changes; the view stays enabled, so it can still be tapped.
        setTextColor(ContextCompat.getColor(getContext(), R.color.color_f17e7e));
    }
}
