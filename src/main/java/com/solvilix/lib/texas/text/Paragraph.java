/*
 * Holds a paragraph's text, the styled runs over it, its padding and extra decor renderers, and
 * owns the layout it was typeset into. A Builder gathers the text in one of two ways: it cuts a
 * range into tokens that a caller-supplied factory turns into elements, or it takes beginElement,
 * text, styling and endElement sequences. build then copies the collected text, elements,
 * renderers and padding into a new Paragraph. The layout is set afterwards through setStyle, which
 * recycles the layout it replaces.
 */
package com.solvilix.lib.texas.text;

import com.solvilix.lib.texas.renderer.RenderOption;
import com.solvilix.lib.texas.text.tokenizer.Token;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import app.texas.view.ParagraphDecor;
import layout.item.ParagraphLayout;
import textrender.Decoration;
import textrender.ElementStyle;
import util.Insets;

/**
 * One paragraph of text with the lines it was typeset into.
 */
public class Paragraph {

    private final CharSequence text;
    private ParagraphLayout layout;
    private final List<Element> elements = new ArrayList<>();
    private final List<ParagraphDecor> renderers = new ArrayList<>();
    private Insets padding = new Insets();

    public Paragraph(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }

    /** The typeset lines, insets and line parameters. */
    public ParagraphLayout getStyle() {
        return layout;
    }

    /**
     * Recycles the previous layout only when a different instance or null replaces it, so setting
     * the same layout twice keeps it alive; after replacement the old layout must not be used
     * elsewhere.
     */
    public void setStyle(ParagraphLayout layout) {
        if (this.layout != null && this.layout != layout) {
            this.layout.recycle();
        }
        this.layout = layout;
    }

    /** The runs of text in order, each with its tag, style and decorations. */
    public List<Element> getElements() {
        // The live list, not a copy: changes made through it change what the paragraph holds.
        return elements;
    }

    /** Extra renderers laid out, drawn and touched after the text. */
    public List<ParagraphDecor> getRenderers() {
        return renderers;
    }

    public Insets getPadding() {
        return padding;
    }

    /**
     * A run start..end of a text drawn with one style, a background drawn under it and a foreground
     * drawn over it; the tag is what clicks on it report.
     */
    public static class Element {
        private CharSequence text;
        private int start;
        private int end;
        private Object tag;
        private Decoration background;
        private Decoration foreground;
        private ElementStyle style;

        public static Element of(CharSequence text, int start, int end) {
            Element e = new Element();
            e.text = text;
            e.start = start;
            e.end = end;
            return e;
        }

        public Element tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Element background(Decoration background) {
            this.background = background;
            return this;
        }

        public Element foreground(Decoration foreground) {
            this.foreground = foreground;
            return this;
        }

        public Element style(ElementStyle style) {
            this.style = style;
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        public Object getTag() {
            return tag;
        }

        public Decoration getBackground() {
            return background;
        }

        public Decoration getForeground() {
            return foreground;
        }

        public ElementStyle getStyle() {
            return style;
        }
    }

    /**
     * Builds a paragraph from tokens or from elements begun and ended one by one.
     */
    public static class Builder {
        private final RenderOption option;
        /**
         * Start offset given to every element filled in through text(); fixed for the builder's
         * life.
         */
        private final int textStart;
        private final StringBuilder text = new StringBuilder();
        private final List<Element> elements = new ArrayList<>();
        private final List<ParagraphDecor> renderers = new ArrayList<>();
        private Insets padding = new Insets();
        /**
         * The element between beginElement and endElement; text, tag, background, foreground and
         * style must only be called while it is set.
         */
        private Element current;

        private Builder(RenderOption option, int textStart) {
            this.option = option;
            this.textStart = textStart;
        }

        public static Builder create(RenderOption option) {
            return new Builder(option, 0);
        }

        /** Elements begun on this builder take their text from textStart on. */
        public static Builder obtain(RenderOption option, int textStart) {
            return new Builder(option, textStart);
        }

        public RenderOption getOption() {
            return option;
        }

        /**
         * Cuts text start..end into words, numbers and single symbols (whitespace separates them,
         * each CJK ideograph is a word) and appends the element the factory makes of each.
         */
        public Builder appendTokens(CharSequence content, int start, int end, Function<Token, Element> factory) {
            // The whole range, whitespace included, goes into the paragraph text, while each Token
            // keeps offsets into content; the two line up only when this is the first append and
            // start is 0.
            text.append(content, start, end);
            int i = start;
            while (i < end) {
                int c = Character.codePointAt(content, i);
                // Whitespace is skipped one char at a time and never becomes a token.
                if (Character.isWhitespace(c)) {
                    i++;
                    continue;
                }
                int j = Math.min(end, i + Character.charCount(c));
                int type;
                // Checked before isLetter because ideographs are letters too; here each ideograph
                // stays its own token instead of merging with its neighbours into one word.
                if (Character.isIdeographic(c)) {
                    type = Token.TYPE_WORD;
                } else if (Character.isLetter(c)) {
                    // Example: in "don't stop" the loop runs from 'd' over the apostrophe, since
                    // isJoiner sees 't' after it, and stops at the space, giving the word 0..5.
                    type = Token.TYPE_WORD;
                    while (j < end && (Character.isLetter(content.charAt(j)) && !Character.isIdeographic(content.charAt(j))
                            || isJoiner(content, j, end))) {
                        j++;
                    }
                } else if (Character.isDigit(c)) {
                    type = Token.TYPE_NUMBER;
                    // Example: "3.14" is one number, since the point is followed by a digit; in
                    // "7." at the end of the range the point is not joined and becomes its own
                    // symbol token.
                    while (j < end && (Character.isDigit(content.charAt(j)) || isJoiner(content, j, end))) {
                        j++;
                    }
                } else {
                    type = Token.TYPE_SYMBOL;
                }
                Element e = factory.apply(new Token(content, i, j, type));
                // A factory can drop a token by returning null.
                if (e != null) {
                    elements.add(e);
                }
                i = j;
            }
            return this;
        }

        /** An apostrophe, hyphen, point or comma between two letters or digits stays in the token. */
        private static boolean isJoiner(CharSequence s, int i, int end) {
            char c = s.charAt(i);
            // The next char must lie before end, so a joiner that ends the range is never kept.
            return (c == '\'' || c == '\u2019' || c == '-' || c == '.' || c == ',')
                    && i + 1 < end && Character.isLetterOrDigit(s.charAt(i + 1));
        }

        public Builder beginElement() {
            current = new Element();
            return this;
        }

        public Builder text(CharSequence s) {
            // A null text becomes an empty run, which endElement still keeps.
            CharSequence t = s == null ? "" : s;
            current.text = t;
            // Clamped to the text length so the run never starts past its end; for textStart 5 and
            // "abc" the run is 3..3, empty.
            current.start = Math.min(textStart, t.length());
            current.end = t.length();
            text.append(t);
            return this;
        }

        public Builder tag(Object tag) {
            current.tag(tag);
            return this;
        }

        public Builder background(Decoration d) {
            current.background(d);
            return this;
        }

        public Builder foreground(Decoration d) {
            current.foreground(d);
            return this;
        }

        public Builder style(ElementStyle style) {
            current.style(style);
            return this;
        }

        public Builder endElement() {
            // An element whose text() was never called is dropped; current is cleared either way,
            // so the next element needs beginElement again.
            if (current.text != null) {
                elements.add(current);
            }
            current = null;
            return this;
        }

        public Builder addRenderer(ParagraphDecor renderer) {
            renderers.add(renderer);
            return this;
        }

        public Builder padding(Insets padding) {
            if (padding != null) {
                this.padding = padding;
            }
            return this;
        }

        public Paragraph build() {
            // The paragraph gets a snapshot of the text and lists, so later builder calls do not
            // change it, but the padding object is shared.
            Paragraph p = new Paragraph(text.toString());
            p.elements.addAll(elements);
            p.renderers.addAll(renderers);
            p.padding = padding;
            return p;
        }
    }
}
