/*
 * Rebuilds the line list from scratch each time text, content elements or spans come in. Width,
 * line spacing and the listener are read at that moment, so set them first. Each element is
 * prepared and measured with the shared paint and over-wide text is cut; the elements are then
 * packed greedily with one measured space between them.
 */
package com.solvilix.speak.common.text;

import android.content.Context;
import android.graphics.Paint;

import element.Element;
import element.Line;
import element.TextElement;
import textelement.ContentElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Breaks words and inline pictures into lines of a given width and justifies them: every line but
 * the last spreads its elements over the whole width; the last keeps a space's width between them.
 * A word wider than the line is cut into pieces that fit.
 */
public class TextLayout {

    /** Told when something already laid out changed its look (an inline picture arrived). */
    public interface ItemRequest {
        void onLayoutChanged();
    }

    private final Context context;
    private final Paint paint;
    /**
     * Given to each element as it is prepared; setting it later reaches only later layouts.
     */
    private ItemRequest listener;
    private float lineSpacing;
    /**
     * At zero (the default) or below, wrapping and cutting are off, so everything lands on one
     * line.
     */
    private int width;
    private final List<Line> lines = new ArrayList<>();

    public TextLayout(Context context, Paint paint) {
        this.context = context;
        this.paint = paint;
    }

    public void setListener(ItemRequest listener) {
        this.listener = listener;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public List<Line> getLines() {
        // This is the live list; the next layout clears it and refills it in place.
        return lines;
    }

    /** Lays out plain text: words split at spaces, all bold or all regular. */
    public void setText(String text, boolean bold) {
        List<Element> words = new ArrayList<>();
        for (String word : text.split(" ")) {
            // Splitting on single spaces leaves empty strings where spaces lead or repeat; for
            // example "a  b" gives "a", "", "b". The empty ones are dropped.
            if (word.isEmpty()) {
                continue;
            }
            TextElement element = new TextElement(word);
            element.setBold(bold);
            words.add(element);
        }
        layout(words);
    }

    public void setElements(List<ContentElement> elements) {
        List<Element> list = new ArrayList<>();
        for (ContentElement element : elements) {
            list.add(element.asElement());
        }
        layout(list);
    }

    public void setSpans(List<Element> spans) {
        layout(new ArrayList<>(spans));
    }

    private void layout(List<Element> elements) {
        lines.clear();
        float space = paint.measureText(" ");
        List<Element> pieces = new ArrayList<>();
        for (Element e : elements) {
            e.prepare(context, listener);
            e.measure(paint);
            // Only text is cut; a picture wider than the line keeps its width and ends up alone on
            // its line.
            if (width > 0 && e.getWidth() > width && e instanceof TextElement) {
                pieces.addAll(cut((TextElement) e));
            } else {
                pieces.add(e);
            }
        }

        List<Element> current = new ArrayList<>();
        float used = 0;
        for (Element e : pieces) {
            // Example: with width 100 and space 5, a line holding 40 plus a 50-wide word needs 95
            // and fits. A further 10-wide word would need 110 and starts a new line.
            float needed = current.isEmpty() ? e.getWidth() : used + space + e.getWidth();
            // An empty line always takes the element, even one wider than the width, so packing
            // never stalls.
            if (!current.isEmpty() && width > 0 && needed > width) {
                lines.add(justified(current, used));
                current = new ArrayList<>();
                needed = e.getWidth();
            }
            current.add(e);
            used = needed;
        }
        if (!current.isEmpty()) {
            // The last line keeps the plain space width.
            lines.add(new Line(current, space, lineSpacing));
        }
    }

    private Line justified(List<Element> elements, float used) {
        float space = paint.measureText(" ");
        if (elements.size() < 2) {
            return new Line(elements, space, lineSpacing);
        }
        // used counted one space per gap, so taking them out leaves the elements' own widths.
        // Example: width 100, used 95, two elements and space 5 give widths 90 and a gap of 10.
        float widths = used - space * (elements.size() - 1);
        return new Line(elements, (width - widths) / (elements.size() - 1), lineSpacing);
    }

    /** Cuts a word too wide for a line into pieces of the same style that each fit. */
    private List<Element> cut(TextElement word) {
        List<Element> out = new ArrayList<>();
        String text = word.getText();
        int start = 0;
        while (start < text.length()) {
            int end = start + 1;
            // Each piece takes at least one character, even one wider than the line, so start
            // always moves on. With 30-wide letters and width 100, "abcdefgh" gives "abc", "def",
            // "gh".
            while (end < text.length() && paint.measureText(text, start, end + 1) <= width) {
                end++;
            }
            TextElement piece = new TextElement(text.substring(start, end));
            piece.setColor(word.getColor());
            piece.measure(paint);
            out.add(piece);
            start = end;
        }
        return out;
    }
}
