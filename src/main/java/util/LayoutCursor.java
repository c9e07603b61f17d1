/*
 * A mutable float box with public edges plus start and end space, overwritten in place by its
 * setters rather than rebuilt.
 */
package util;

/**
 * A box in layout units: left/top/right/bottom, and the start/end space a layout item keeps
 * before and after its content.
 */
public class LayoutCursor {

    public float left;
    public float top;
    public float right;
    public float bottom;
    public float start;
    public float end;

    /**
     * Sets only the four edges; start and end keep their values.
     */
    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** Copies another box, its start/end space included. */
    public void set(LayoutCursor other) {
        set(other.left, other.top, other.right, other.bottom);
        start = other.start;
        end = other.end;
    }

    public void clear() {
        left = top = right = bottom = start = end = 0;
    }

    public boolean isEmpty() {
        // Zero or negative width or height counts as empty; example: left 5, right 5 is empty.
        return right <= left || bottom <= top;
    }

    /**
     * Moves the four edges only; start and end are left unchanged.
     */
    public void offset(float dx, float dy) {
        left += dx;
        right += dx;
        top += dy;
        bottom += dy;
    }

    public boolean contains(float x, float y) {
        // Half-open: for the box 0, 0, 10, 10 the point (10, 5) is outside and (0, 0) inside.
        return x >= left && x < right && y >= top && y < bottom;
    }

    public float width() {
        return right - left;
    }

    public float height() {
        return bottom - top;
    }

    @Override
    public String toString() {
        return "[" + left + "," + top + "," + right + "," + bottom + " | " + start + "," + end + "]";
    }
}
