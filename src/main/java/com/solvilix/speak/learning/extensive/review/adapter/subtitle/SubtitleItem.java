/*
 * Supplies the two paragraph sources a subtitle cue is drawn from: the sentence split into tokens
 * plus a trailing icon, and the translation as one block. Each create...Renderer call reuses its
 * cached Source while it is handed the same SubtitleStyle instance. Each Source in turn reuses its
 * built Paragraph until the style's render id changes. The mask and icon decorations read the
 * style and getBackground() at draw time, so visibility and colour changes need no rebuild.
 */
package com.solvilix.speak.learning.extensive.review.adapter.subtitle;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.lib.texas.renderer.RenderOption;
import com.solvilix.lib.texas.renderer.RendererContext;
import com.solvilix.lib.texas.renderer.ui.text.ParagraphView;
import com.solvilix.lib.texas.text.Paragraph;
import com.solvilix.speak.learning.extensive.model.LessonSentence;
import com.solvilix.speak.learning.extensive.review.adapter.SubtitleAdapter;

import draw.BasePracticeFragment;
import draw.PlaybackTicker;
import textrender.Decoration;
import textrender.ElementStyle;
import util.LayoutCursor;

/**
 * A lesson sentence's cue. The sentence is cut into words tagged for lookups and ends with a
 * translation icon, drawn while the cue's translation is masked; a tap on it asks to show the
 * translation. The translation is one element, masked the same way as cross-learning cues.
 */
public class SubtitleItem extends SubtitleRenderFactory {

    private final LessonSentence sentence;
    private Source vocabSource;
    private Source translationSource;

    /**
     * text and translation are inherited fields, filled from the same sentence the sources render.
     */
    public SubtitleItem(LessonSentence sentence) {
        this.sentence = sentence;
        this.text = sentence.content;
        this.translation = sentence.translation;
    }

    @Override
    public ParagraphView.ParagraphSource createTranslationRenderer(SubtitleStyle style) {
        // The cache is keyed on the style's identity (!=), not on its contents; a new style object
        // gives a new Source and therefore a newly built paragraph.
        if (translationSource == null || translationSource.style != style) {
            translationSource = new Source(style, false);
        }
        return translationSource;
    }

    @Override
    public ParagraphView.ParagraphSource createVocabRenderer(SubtitleStyle style, SubtitleAdapter.SubtitleListener listener) {
        // Uses the same identity cache as the translation source, kept separately so each kind
        // keeps its own paragraph.
        if (vocabSource == null || vocabSource.style != style) {
            vocabSource = new Source(style, true);
        }
        return vocabSource;
    }

    /** The tag of the icon that ends the sentence. */
    public static class TranslationIconSpan {
    }

    private class Source extends ParagraphView.ParagraphSource {
        private final SubtitleStyle style;
        private final boolean vocab;
        private Paragraph paragraph;
        /**
         * The style's render id this paragraph was built for; createParagraph rebuilds the
         * paragraph when the two differ.
         */
        private int version;

        Source(SubtitleStyle style, boolean vocab) {
            this.style = style;
            this.vocab = vocab;
        }

        /** Paints the line over while the translation is masked, in the current cue's colour. */
        private final Decoration mask = new Decoration() {
            @Override
            public void draw(PlaybackTicker gfx, BasePracticeFragment paint, LayoutCursor item, LayoutCursor line, RendererContext ctx) {
                // A vocab line is painted over only while style.isHidden() is true. A translation
                // line is painted over only while isCueVisible(getBackground()) is true. In every
                // other case the decoration draws nothing.
                if (vocab ? !style.isHidden() : !style.isCueVisible(getBackground())) {
                    return;
                }
                // Example: with getCueSequence() 4, the source whose getBackground() is 4 paints
                // in the highlight colour and its neighbours in the default colour.
                paint.setColor(style.getCueSequence() == getBackground() ? style.getHighlightColor() : style.getDefaultColor());
                gfx.drawRect(line.left, line.top, line.right, line.bottom, paint);
            }
        };

        private final ElementStyle textStyle = new ElementStyle() {
            @Override
            public void apply(@NonNull BasePracticeFragment paint, @Nullable Object layoutData) {
                // Both kinds share one ElementStyle type but take their sizes from different style
                // getters.
                paint.setTextSize(vocab ? style.getTextSize() : style.getTranslationTextSize());
            }
        };

        private final Decoration icon = new Decoration() {
            @Override
            public void draw(PlaybackTicker gfx, BasePracticeFragment paint, LayoutCursor item, LayoutCursor line, RendererContext ctx) {
                Drawable d = style.getIcon();
                // The icon follows the same visibility test as the translation mask and is skipped
                // when the style has no drawable.
                if (d == null || !style.isCueVisible(getBackground())) {
                    return;
                }
                // Draws a square icon centred vertically in the element box, its side the smaller
                // of the box's width and height. Example: a box from (10,20) to (40,60) gives cy
                // 40 and size 30, so the bounds are 10,25 to 40,55.
                int cy = (int) (item.top + item.bottom) / 2;
                int size = (int) Math.min(item.right - item.left, item.bottom - item.top);
                d.setBounds((int) item.left, cy - size / 2, (int) item.left + size, cy + size / 2);
                gfx.drawDrawable(d);
            }
        };

        @Override
        protected Paragraph createParagraph(RenderOption option) {
            // Returns the cached paragraph while the render id is unchanged, so repeated layout
            // passes do not tokenise the sentence again.
            if (paragraph != null && version == style.getRenderId()) {
                return paragraph;
            }
            Paragraph.Builder builder = Paragraph.Builder.create(option);
            if (vocab) {
                // A null content becomes empty so the token range is valid; the icon element is
                // appended either way.
                String content = sentence.content == null ? "" : sentence.content;
                builder.appendTokens(content, 0, content.length(), token -> {
                    // Each token is tagged with its word and getBackground(), so a hit on it can
                    // be traced to a word and a cue.
                    TokenAnnotation info = new TokenAnnotation(getBackground(), false);
                    info.word = token.toString();
                    return Paragraph.Element.of(token.getText(), token.getStart(), token.getEnd())
                            .tag(info).style(textStyle).foreground(mask);
                });
                // An em space gives the icon element a text width to take up. The icon decoration
                // draws over it, and the TranslationIconSpan tag marks the element as the icon.
                builder.beginElement().text("\u2003").tag(new TranslationIconSpan()).style(textStyle)
                        .foreground(icon).endElement();
            } else {
                // The translation is a single element, so the mask covers each of its lines in
                // full.
                builder.beginElement().text(sentence.translation).style(textStyle).foreground(mask).endElement();
            }
            paragraph = builder.padding(style.getPadding()).build();
            version = style.getRenderId();
            return paragraph;
        }

        @NonNull
        @Override
        public String toString() {
            // String.valueOf turns a null text into "null" instead of throwing.
            return String.valueOf(vocab ? sentence.content : sentence.translation);
        }
    }
}
