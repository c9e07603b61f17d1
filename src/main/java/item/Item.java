/*
 * Subclasses supply the text that a tap reports.
 */
package item;

/** A piece of a laid-out text element (SimpleJustifyTextView reports the text of the one under a tap). */
public abstract class Item {

    public abstract String getText();
}
