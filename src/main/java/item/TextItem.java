/*
 * Holds one immutable run; null text is stored as empty, so getText never returns null.
 */
package item;

/** A run of text inside a text element. */
public class TextItem extends Item {
    private final String text;

    public TextItem(String text) {
        this.text = text == null ? "" : text;
    }

    @Override
    public String getText() {
        return text;
    }
}
