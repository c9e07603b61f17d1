/*
 * Wraps a word together with its index in the text. setTextColor forwards to the element's own
 * color setter, and asElement returns the word itself as the box to lay out.
 */
package textelement;

import element.Element;
import element.TextElement;

/** A word of an article at its position (index of the word in the text). */
public class ArticleElement extends TextElement implements ContentElement {
    private final int index;

    public ArticleElement(String text, int index) {
        super(text);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setTextColor(int color) {
        setColor(color);
    }

    @Override
    public Element asElement() {
        return this;
    }
}
