/*
 * Turns one cross-learning sentence into two cached paragraphs for subtitle display. One is the
 * sentence text, tokenized with vocabulary data and decorations for each token. The other is its
 * translation as a single element. Each create call reuses the inner renderer while the same style
 * object is passed, and each renderer rebuilds its paragraph only when the style's render id has
 * changed since the last build. Decorations and element styles are closures that read the shared
 * style at draw time, so hiding, cue changes and colorizing take effect without a rebuild.
 */
package com.solvilix.speak.learning.extensive.review.adapter.subtitle;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.biz.common.utils.NightModeUtils;
import com.solvilix.lib.texas.renderer.RendererContext;
import com.solvilix.lib.texas.renderer.ui.text.ParagraphView;
import com.solvilix.lib.texas.text.Paragraph;
import com.solvilix.lib.texas.text.tokenizer.Token;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.learning.extensive.crosslearning.CrossLearnApi;
import com.solvilix.speak.learning.extensive.review.adapter.SubtitleAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import util.IntList;
import app.subtitle.SubtitleHighlighter;
import util.LayoutCursor;
import textrender.DashedLine;
import textrender.Decoration;
import textrender.ElementStyle;
import textrender.RoundedRect;
import textrender.SolidLine;
import vocab.VocabExplanationReference;

public class SentenceSubtitleRenderer extends SubtitleRenderFactory {

    private final CrossLearnApi.CrossLearningSentence sentence;
    private TranslationParagraphRenderer translationRenderer;
    /**
     * Sources not in this list are ignored when fillVocabInfo picks a token's decoration.
     */
    private final IntList sourceFilter;
    /**
     * Cached together with the style it was built for; a different style instance replaces it.
     */
    private VocabParagraphRenderer vocabRenderer;

    public SentenceSubtitleRenderer(CrossLearnApi.CrossLearningSentence sentence, IntList vocabSourceFilter) {
        this.sentence = sentence;
        this.sourceFilter = vocabSourceFilter;
    }

    @Override
    public ParagraphView.ParagraphSource createTranslationRenderer(SubtitleStyle style) {
        // Reuse needs the identical style instance (reference equality); any other style creates a
        // fresh renderer whose paragraph is built from scratch on next use.
        if (translationRenderer != null && translationRenderer.style == style) {
            return translationRenderer;
        }
        return translationRenderer = new TranslationParagraphRenderer(style);
    }

    @Override
    public ParagraphView.ParagraphSource createVocabRenderer(SubtitleStyle style, SubtitleAdapter.SubtitleListener subtitleListener) {
        if (vocabRenderer != null && vocabRenderer.style == style) {
            return vocabRenderer;
        }
        // The factory's background value is passed as the third argument, which the renderer keeps
        // as tokenBase and gives as the index to every token's VocabTokenInfo.
        return vocabRenderer = new VocabParagraphRenderer(style, getBackground(), subtitleListener);
    }

    @NonNull
    @Override
    @SuppressLint("RestrictedApi")
    public String toString() {
        // Joins the inherited start and end times with an arrow.
        return startTime + " -> " + endTime;
    }

    /**
     * vocabCursor and shownExplanations are build-time state: reset at the start of every rebuild
     * and advanced token by token as the builder calls buildToken.
     */
    private class VocabParagraphRenderer extends ParagraphView.ParagraphSource {
        private final SubtitleStyle style;
        private final RoundedRect firstSourceRenderer;
        private final SolidLine thirdSourceRenderer;
        private final DashedLine secondSourceRenderer;
        private Paragraph paragraph;
        /**
         * Index into sentence.getVocabs() of the next vocab that can still match a token; during
         * one build it only moves forward.
         */
        private int vocabCursor;
        private int renderVersion;
        private final int tokenBase;
        private final SubtitleAdapter.SubtitleListener listener;
        /**
         * Explanations already attached in the current build, so each one marks just the first
         * token whose word finds it.
         */
        private final Set<ExtensiveApi.VocabExplanation> shownExplanations = new HashSet<>();

        @Override
        protected Paragraph createParagraph(com.solvilix.lib.texas.renderer.RenderOption option) {
            // Rebuild only on first use or after the style's render id has moved on; renderVersion
            // records the id this paragraph was built against.
            if (paragraph == null || renderVersion != style.getRenderId()) {
                Paragraph.Builder builder = Paragraph.Builder.create(option);
                String content = sentence.getContent();
                // Reset before tokenizing because fillVocabInfo's forward-only scan and the
                // once-per-build explanation rule both need a fresh start.
                vocabCursor = 0;
                shownExplanations.clear();
                VocabExplanationReference vocabExplanationReference = sentence.getVocabExplanationReference();
                // Token background; draws nothing while the style is hidden or the token has no
                // VocabTokenInfo tag.
                Decoration vocabDecoration = new Decoration() {
                    @Override
                    public void draw(draw.PlaybackTicker gfx, draw.BasePracticeFragment paint, LayoutCursor paragraphCursor, LayoutCursor lineCursor, RendererContext ctx) {
                        if (style.isHidden()) {
                            return;
                        }
                        VocabTokenInfo info = (VocabTokenInfo) ctx.getLayoutData();
                        if (info == null) {
                            return;
                        }
                        // An explanation wins over source marks: the lower half of the token box
                        // is filled, e.g. top 10 and bottom 40 give cy 25 and a rect from 25 to
                        // 40, in a color that rechecks night mode on each draw.
                        if (info.getExplanation() != null) {
                            paint.setColor(NightModeUtils.isNightModeActive() ? 0xFF745832 : 0x66FBC15F);
                            float left = paragraphCursor.left;
                            float cy = (paragraphCursor.top + paragraphCursor.bottom) / 2;
                            gfx.drawRect(left, cy, paragraphCursor.right, paragraphCursor.bottom, paint);
                        } else if (info.sourceType == 1) {
                            firstSourceRenderer.draw(gfx, paint, paragraphCursor, lineCursor, ctx);
                        } else if (info.sourceType == 2) {
                            secondSourceRenderer.draw(gfx, paint, paragraphCursor, lineCursor, ctx);
                        } else if (info.sourceType == 3) {
                            thirdSourceRenderer.draw(gfx, paint, paragraphCursor, lineCursor, ctx);
                        }
                    }
                };
                // Text size is synced before the early return, so hidden or untagged tokens still
                // get the style's size.
                ElementStyle tokenStyle = new ElementStyle() {
                    @Override
                    public void apply(@NonNull draw.BasePracticeFragment paint, @Nullable Object layoutData) {
                        float textSize = style.getTextSize();
                        if (paint.getTextSize() != textSize) {
                            paint.setTextSize(textSize);
                        }
                        if (style.isHidden() || layoutData == null) {
                            return;
                        }
                        TokenAnnotation info = (TokenAnnotation) layoutData;
                        // With colorizing on and this sentence as the current cue, every token
                        // takes the vocab color; otherwise only tokens whose vocabId is in the
                        // style's vocab set do.
                        if (style.isEnableColorize() && style.getCueSequence() == sentence.getSequence()) {
                            paint.setColor(style.getVocabColor());
                        } else if (style.containsVocab(info.vocabId)) {
                            paint.setColor(style.getVocabColor());
                        }
                        if (info.meaning != null) {
                            paint.setUnderlineText(true);
                        }
                    }
                };
                // Foreground used only while the style is hidden: each line rectangle is filled
                // over the text, in the highlight color for the current cue and the default color
                // for others.
                Decoration selectedDecoration = new Decoration() {
                    @Override
                    public void draw(draw.PlaybackTicker gfx, draw.BasePracticeFragment paint, LayoutCursor paragraphCursor, LayoutCursor lineCursor, RendererContext ctx) {
                        if (!style.isHidden()) {
                            return;
                        }
                        paint.setColor(style.getCueSequence() == sentence.getSequence() ? style.getHighlightColor() : style.getDefaultColor());
                        gfx.drawRect(lineCursor.left, lineCursor.top, lineCursor.right, lineCursor.bottom, paint);
                    }
                };
                // fillVocabInfo matches vocabs only forward from vocabCursor, so vocabs are found
                // only if tokens arrive in ascending start order.
                builder.appendTokens(content, 0, content.length(), token -> buildToken(
                        vocabExplanationReference, vocabDecoration, tokenStyle, selectedDecoration, token));
                // Added only when highlightVocab is set; toggling it bumps the render id, so the
                // paragraph is rebuilt with or without this renderer.
                if (style.isHighlightVocab()) {
                    builder.addRenderer(new SubtitleHighlighter(style.getIcon(), style.getIconWidth(), style.getIconMargin(), listener));
                }
                paragraph = builder
                        .padding(style.getPadding())
                        .build();
                // Recorded after the build so the next id bump from the style triggers the next
                // rebuild.
                renderVersion = style.getRenderId();
            }
            return paragraph;
        }

        /**
         * Every element shares the same three decorations and style objects; what differs per
         * token lives only in its VocabTokenInfo tag.
         */
        private Paragraph.Element buildToken(VocabExplanationReference vocabExplanationReference, Decoration vocabDecoration,
                                             ElementStyle tokenStyle, Decoration selectedDecoration, Token token) {
            int tokenType = token.getType();
            int tokenSubType = token.getSubType();
            CharSequence content = token.getText();
            int start = token.getStart();
            int end = token.getEnd();
            // The second argument is true only for tokens of type 3 with sub-type 11; the first is
            // tokenBase, the same for every token.
            VocabTokenInfo info = new VocabTokenInfo(tokenBase, tokenType == 3 && tokenSubType == 11);
            Paragraph.Element element = Paragraph.Element.of(content, start, end);
            fillVocabInfo(info, content, start, end);
            if (vocabExplanationReference != null) {
                ExtensiveApi.VocabExplanation vocabExplanation =
                        vocabExplanationReference.findExplanation(info.word);
                // If a word repeats, only its first occurrence gets the explanation fill; later
                // ones fall back to their source decoration.
                if (vocabExplanation != null && !shownExplanations.contains(vocabExplanation)) {
                    info.setExplanation(vocabExplanation);
                    shownExplanations.add(vocabExplanation);
                }
            }
            return element
                    .tag(info)
                    .background(vocabDecoration)
                    .style(tokenStyle)
                    .foreground(selectedDecoration);
        }

        /**
         * Requires sentence vocabs ordered by startCharIndex. A token matches the first vocab at
         * or after vocabCursor whose start equals the token start, and takes word, vocabId and
         * sourceType from it. Example: vocabs span 4..9 and 10..14; token 4..9 matches index 0
         * and, as 9 >= 9, moves the cursor to 1; a token 4..6 would match but leave the cursor on
         * index 0.
         */
        @SuppressLint("RestrictedApi")
        private void fillVocabInfo(VocabTokenInfo info, CharSequence token, int start, int end) {
            List<CrossLearnApi.CrossLearningVocab> vocabs = sentence.getVocabs();
            int len = vocabs.size();
            // Once every vocab has been passed, later tokens keep a null word and no vocab id.
            if (vocabCursor >= len) {
                return;
            }
            int cursor = vocabCursor;
            for (; cursor < len && vocabs.get(cursor).getStartCharIndex() != start; ++cursor) {
            }
            // No vocab starts here: the cursor stays put, and tokens longer than one character use
            // their own text as the word for explanation lookup.
            if (cursor >= len) {
                if (end - start > 1 /* single char is not vocab */) {
                    info.word = (String) token.subSequence(start, end);
                }
                return;
            }
            // Vocabs passed over on the way to the match are dropped for the rest of the build.
            vocabCursor = cursor;
            CrossLearnApi.CrossLearningVocab cursorVocab = vocabs.get(cursor);
            info.word = cursorVocab.getWord();
            info.vocabId = cursorVocab.getVocabId();
            List<Integer> sources = cursorVocab.getSources();
            if (sources != null && !sources.isEmpty()) {
                // the first source accepted by the filter decides the decoration
                for (Integer source : sources) {
                    if (!sourceFilter.contains(source)) {
                        continue;
                    }

                    // Sources 1, 6 and 7 share the rounded-rect mark; any other accepted source
                    // still ends the loop with sourceType left at 0.
                    if (source == 1 || source == 6 || source == 7) {
                        info.sourceType = 1;
                    } else if (source == 3) {
                        info.sourceType = 3;
                    } else if (source == 2) {
                        info.sourceType = 2;
                    }
                    break;
                }
            }
            // Advance only when the token reaches the vocab's end; a later piece of a vocab split
            // across tokens does not start at the vocab start, so it gets its own text instead.
            if (end >= cursorVocab.getEndCharIndex()) {
                ++vocabCursor;
            }
        }

        /**
         * Source mark colors are fixed from the night-mode state at construction, unlike the
         * explanation fill, which checks night mode on every draw.
         */
        private VocabParagraphRenderer(SubtitleStyle style, int highlightColor, SubtitleAdapter.SubtitleListener listener) {
            this.style = style;
            this.listener = listener;
            this.firstSourceRenderer = new RoundedRect(
                    NightModeUtils.isNightModeActive() ? 0x3325D99D : 0xFFD3F7EB);
            this.thirdSourceRenderer = new SolidLine(0xFF00C389);
            this.secondSourceRenderer = new DashedLine(0xFF00C389);
            // The parameter named highlightColor receives the factory background and is stored as
            // tokenBase.
            this.tokenBase = highlightColor;
        }

        @NonNull
        @Override
        public String toString() {
            return sentence.getContent();
        }
    }

    /**
     * Same caching rule as the vocab renderer: the paragraph is rebuilt when the style's render id
     * differs from version.
     */
    private class TranslationParagraphRenderer extends ParagraphView.ParagraphSource {
        private final SubtitleStyle style;
        private Paragraph paragraph;

        private int version;

        public TranslationParagraphRenderer(SubtitleStyle style) {
            this.style = style;
        }

        @Override
        protected Paragraph createParagraph(com.solvilix.lib.texas.renderer.RenderOption option) {
            if (paragraph == null || version != style.getRenderId()) {
                paragraph = Paragraph.Builder.obtain(option, 0)
                        .beginElement()
                        .text(sentence.getTranslation())
                        .foreground(new Decoration() {
                            @Override
                            public void draw(draw.PlaybackTicker gfx, draw.BasePracticeFragment paint, LayoutCursor paragraphCursor, LayoutCursor lineCursor, RendererContext ctx) {
                                // The block is drawn only when isCueVisible is true for this
                                // sentence: highlight color for the current cue, default color
                                // otherwise.
                                if (!style.isCueVisible(sentence.getSequence())) {
                                    return;
                                }
                                paint.setColor(style.getCueSequence() == sentence.getSequence() ? style.getHighlightColor() : style.getDefaultColor());
                                gfx.drawRect(lineCursor.left, lineCursor.top, lineCursor.right, lineCursor.bottom, paint);
                            }
                        })
                        .style(new ElementStyle() {
                            @Override
                            public void apply(@NonNull draw.BasePracticeFragment paint, @Nullable Object layoutData) {
                                float textSize = style.getTranslationTextSize();
                                if (paint.getTextSize() != textSize) {
                                    paint.setTextSize(textSize);
                                }
                                // The two checks exclude each other: when the foreground block is
                                // drawn, coloring is skipped; otherwise the current cue's
                                // translation is dimmed when colorizing is on.
                                if (style.isCueVisible(sentence.getSequence())) {
                                    return;
                                }
                                if (style.isEnableColorize() && style.getCueSequence() == sentence.getSequence()) {
                                    paint.setColor(style.getDimColor());
                                }
                            }
                        })
                        .endElement()
                        .padding(style.getPadding())
                        .build();
                version = style.getRenderId();
            }
            return paragraph;
        }

        @Override
        public String toString() {
            return sentence.getTranslation();
        }
    }

    /**
     * sourceType 0 means no source decoration; 1, 2 and 3 choose the rounded rect, dashed line and
     * solid line, as set by fillVocabInfo.
     */
    public static class VocabTokenInfo extends TokenAnnotation {
        private int sourceType = 0;

        protected VocabTokenInfo(int index, boolean isDarkMode) {
            super(index, isDarkMode);
        }
    }
}
