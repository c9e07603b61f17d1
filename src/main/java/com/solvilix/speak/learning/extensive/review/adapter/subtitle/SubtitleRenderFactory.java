/*
 * A subtitle cue that builds its own paragraph sources: it keeps color, background and underline
 * settings with the cue and leaves the translation and vocabulary paragraphs to subclasses, which
 * receive the shared style on each call. TokenAnnotation is the tag those paragraphs attach to
 * each token, read back by decorations and styles while drawing.
 */
package com.solvilix.speak.learning.extensive.review.adapter.subtitle;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import com.solvilix.lib.texas.renderer.ui.text.ParagraphView;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.learning.extensive.review.adapter.SubtitleAdapter;
import com.solvilix.tools.media.widget.subtitle.SubtitleCue;

@SuppressLint("RestrictedApi")
public abstract class SubtitleRenderFactory extends SubtitleCue {
    private int color;

    /**
     * Read by SentenceSubtitleRenderer when creating its vocab renderer, where it becomes the
     * index of every token annotation.
     */
    private int background;

    private boolean underlined;

    public int getColor() {
        return color;
    }

    public int getBackground() {
        return background;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public abstract ParagraphView.ParagraphSource createTranslationRenderer(SubtitleStyle style);

    public abstract ParagraphView.ParagraphSource createVocabRenderer(SubtitleStyle style, SubtitleAdapter.SubtitleListener subtitleListener);

    /**
     * Fields are protected so subclasses can fill them while a paragraph is built; index and theme
     * flag are fixed at construction.
     */
    public static class TokenAnnotation {
        protected String meaning;
        protected ExtensiveApi.VocabExplanation explanation;
        protected String vocabId;
        protected String word;
        private final int tokenIndex;
        private final boolean inDarkTheme;

        protected TokenAnnotation(int index, boolean isDarkMode) {
            this.tokenIndex = index;
            this.inDarkTheme = isDarkMode;
        }

        @Nullable
        public String getMeaning() {
            return meaning;
        }

        public int getIndex() {
            return tokenIndex;
        }

        @Nullable
        public ExtensiveApi.VocabExplanation getExplanation() {
            return explanation;
        }

        @Nullable
        public String getWord() {
            return word;
        }

        public boolean isInDarkTheme() {
            return inDarkTheme;
        }

        /**
         * Package-private, so only code in this package attaches an explanation; null clears it.
         */
        void setExplanation(@Nullable ExtensiveApi.VocabExplanation explanation) {
            this.explanation = explanation;
        }
    }
}
