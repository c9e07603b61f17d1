/*
 * Adapts the base view's four-event listener to one onWordSelected. A long press, a tap and a
 * group selection all forward their text, and a blank tap does nothing. Passing null clears the
 * base listener. clearSelection relies on the base class's restoreText.
 */
package com.solvilix.biz.ws;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The word-selecting text view (misc.cview.WordSelectionView) with one callback for a word taken
 * by a tap or a long press, and a way to drop the highlight.
 */
public class WordSelectionView extends com.solvilix.speak.misc.cview.WordSelectionView {

    public interface OnWordSelectedListener {
        void onWordSelected(WordSelectionView view, String text);
    }

    public WordSelectionView(Context context) {
        super(context);
    }

    public WordSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnWordSelectedListener(final OnWordSelectedListener listener) {
        super.setOnWordSelectedListener(listener == null ? null
                : new com.solvilix.speak.misc.cview.WordSelectionView.OnWordSelectedListener() {
                    @Override
                    public void onWordLongPressed(com.solvilix.speak.misc.cview.WordSelectionView view, String word) {
                        // Reports WordSelectionView.this instead of the base-typed argument, so
                        // listeners get this subclass without a cast.
                        listener.onWordSelected(WordSelectionView.this, word);
                    }

                    @Override
                    public void onWordTapped(com.solvilix.speak.misc.cview.WordSelectionView view, String word) {
                        listener.onWordSelected(WordSelectionView.this, word);
                    }

                    @Override
                    public void onBlankTapped(com.solvilix.speak.misc.cview.WordSelectionView view) {
                    }

                    @Override
                    public void onGroupSelected(com.solvilix.speak.misc.cview.WordSelectionView view, String word) {
                        // Group text arrives through the same call as a single word, so listeners
                        // cannot tell the two apart.
                        listener.onWordSelected(WordSelectionView.this, word);
                    }
                });
    }

    public void clearSelection() {
        restoreText();
    }
}
