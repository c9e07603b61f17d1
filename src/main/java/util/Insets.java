/*
 * Four public int edges with a copying set. No value is checked, so negatives are stored as given,
 * and set reads every field of other, which must not be null.
 */
package util;

/**
 * Space around a paragraph's content.
 */
public class Insets {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public Insets() {
    }

    public Insets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void set(Insets other) {
        left = other.left;
        top = other.top;
        right = other.right;
        bottom = other.bottom;
    }
}
