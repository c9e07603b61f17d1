/*
 * Holds a highlight color read once from a color resource, plus a mutable phrase index and a
 * selected flag. SentenceSubtitle compares the phrase index with a sentence's sequence, so the
 * starting value -1 matches only a sentence whose sequence is -1.
 */
package com.talvobex.speaking.biz.selvodex.scene.subtitle;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.res2.ColorIds;

public class HighlightStyle {

    private final int highlightColor;
    private int phraseIndex = -1;
    private boolean selected;

    public HighlightStyle(Context context) {
        highlightColor = ContextCompat.getColor(context, ColorIds.color_28bea0_25a58b);
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public int getPhraseIndex() {
        return phraseIndex;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPhraseIndex(int phraseIndex) {
        this.phraseIndex = phraseIndex;
    }
}
