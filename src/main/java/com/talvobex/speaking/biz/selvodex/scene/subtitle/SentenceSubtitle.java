/*
 * Subtitle cue for one sentence that also builds its text layouts: a translation layout made once,
 * and a content layout colored token by token. getLayout keeps one HighlightedParagraph and
 * rebuilds it when a different HighlightStyle object is passed, or after setErrorPhrases clears
 * it. Each token's color comes from the highlight style when one is given, and otherwise from the
 * error phrases and the error version. The paragraph itself is built on the first f call and
 * reused afterwards.
 */
package com.talvobex.speaking.biz.selvodex.scene.subtitle;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi;
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine;
import com.solvilix.lib.texas.renderer.ui.text.ParagraphView;
import com.solvilix.lib.texas.text.Paragraph;
import com.solvilix.lib.texas.text.tokenizer.Token;
import com.solvilix.tools.media.widget.subtitle.SubtitleCue;

import java.util.List;

import textrender.ElementStyle;

import render.RenderContext;

import richtext.TextMessage;
import richtext.TextRange;

import textstyle.TextStyle;

@SuppressLint("RestrictedApi")
public class SentenceSubtitle extends SubtitleCue {
    private final SelvoDexApi.Sentence sentence;

    private ParagraphView.g_2 paragraphLayout;
    private HighlightedParagraph highlightParagraph;

    private int activeIndex;
    @Nullable
    private List<ISpeechEngine.ErrorPhrase> errorPhrases;
    private int errorVersion = -1;

    public SentenceSubtitle(SelvoDexApi.Sentence sentence) {
        this.sentence = sentence;
    }

    /**
     * Leaves the style unchanged when the version is negative or there are no phrases, and version
     * 0 colors every token. Otherwise a token is colored only where a phrase starts at the token's
     * own start and that phrase reaches the token's end. For token 4..9, a 5-character phrase at 4
     * gives 4 + 5 = 9 ≥ 9, so the token is colored, while a 3-character phrase gives 7, so it is
     * not.
     */
    private static void applyErrorColor(
            int version,
            @Nullable androidx.collection.i_2<ISpeechEngine.ErrorPhrase> errorPhrases,
            @NonNull TextStyle testStyle,
            TextRange range) {
        if (version >= 0 && errorPhrases != null) {
            if (version == 0) {
                // 完全错了
                testStyle.setColor(0xFFFF6056);
            } else {
                ISpeechEngine.ErrorPhrase phrase = errorPhrases.f(range.start);
                if (phrase == null){
                    return;
                }
                if (range.start + phrase.getContent().length() >= range.end) {
                    // 从这里开始的错误短语覆盖了当前词
                    testStyle.setColor(0xFFFF6056);
                }
            }
        }
    }

    /**
     * Returns true whenever a style is present, so the caller then skips error coloring for every
     * token, matched or not. The index is compared with the sentence sequence, so all tokens of
     * one sentence are highlighted together.
     */
    private static boolean applyHighlight(@Nullable
                                           HighlightStyle highlightStyle,
                                          @NonNull
                                           TextStyle style,
                                          int phraseIndex) {
        if (highlightStyle == null) {
            return false;
        }
        if (highlightStyle.getPhraseIndex() == phraseIndex) {
            style.setColor(highlightStyle.getHighlightColor());
            style.setHighlighted(true);
        } else {
            style.setHighlighted(false);
        }
        return true;
    }


    public ParagraphView.g_2 getTranslationLayout() {
        // Built from the translation on the first call and reused afterwards.
        if (paragraphLayout == null) {
            paragraphLayout = new TextMessage(sentence.getTranslation(), 0);
        }
        return paragraphLayout;
    }

    public ParagraphView.g_2 getDefaultLayout() {
        return getLayout(null);
    }

    /**
     * 缓存按高亮样式构建的布局，样式变化时重建
     */
    public ParagraphView.g_2 getLayout(@Nullable HighlightStyle highlightStyle) {
        // The check is by reference, so null gives the default layout and alternating between two
        // style objects rebuilds each time. Changing fields of the same style object does not
        // cause a rebuild here.
        if (highlightParagraph == null || highlightParagraph.style != highlightStyle) {
            highlightParagraph = new HighlightedParagraph(highlightStyle, errorPhrases);
        }
        return highlightParagraph;
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    public SelvoDexApi.Sentence getSentence() {
        return sentence;
    }

    public int getSequence() {
        return sentence.getSequence();
    }

    public void setErrorPhrases(
            int version,
            @Nullable
            List<ISpeechEngine.ErrorPhrase> errorPhrases) {
        this.errorVersion = version;
        // Dropping the cached layout makes the next getLayout copy the new phrases. Layouts
        // already handed out keep their old copy, but they read errorVersion from this object.
        this.highlightParagraph = null;
        this.errorPhrases = errorPhrases;
    }

    public void setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
    }

    private class HighlightedParagraph extends ParagraphView.g_2 {
        private Paragraph paragraph;
        @Nullable
        private final HighlightStyle style;
        @Nullable
        private final androidx.collection.i_2<ISpeechEngine.ErrorPhrase> errorPhrases;

        private HighlightedParagraph(
                @Nullable
                HighlightStyle style,
                @Nullable
                List<ISpeechEngine.ErrorPhrase> errorPhrases
        ) {
            this.style = style;
            // The list is copied at construction, with each phrase passed to l together with its
            // offset; applyErrorColor later passes a token's start offset to f.
            if (errorPhrases == null) {
                this.errorPhrases = null;
            } else {
                this.errorPhrases =
                        new androidx.collection.i_2<>(errorPhrases.size());
                for (ISpeechEngine.ErrorPhrase ph :
                        errorPhrases) {
                    this.errorPhrases
                            .l(ph.getOffset(), ph);
                }
            }
        }

        private static Paragraph.b_2 buildToken(
                ElementStyle elementStyle,
                Token token) {
            return Paragraph.b_2.o(token)
                    .t(TextRange.of(token.m(), token.p(), token.n()))
                    .s(elementStyle);
        }

        @Override
        protected Paragraph f(RenderContext ctx) {
            // Cached after the first build, so the context passed on later calls is not used.
            if (paragraph != null) {
                return paragraph;
            }
            Paragraph.a_2 builder = Paragraph.a_2.s(ctx);
            final String s = sentence.getContent();
            ElementStyle elementStyle = new ElementStyle() {
                @Override
                public void apply(
                        @NonNull TextStyle testStyle,
                        @Nullable Object metadata) {
                    // Highlighting takes precedence, and error colors apply only when no style was
                    // given.
                    if (applyHighlight(HighlightedParagraph.this.style, testStyle, sentence.getSequence())) {
                        return;
                    }
                    applyErrorColor(errorVersion, HighlightedParagraph.this.errorPhrases, testStyle, (TextRange) metadata);
                }
            };
            builder.x(
                    s,
                    0, s.length(),
                    token ->
                            buildToken(elementStyle, token));
            return paragraph = builder.m();
        }

        @NonNull
        @Override
        public String toString() {
            return sentence.getContent();
        }
    }
}
