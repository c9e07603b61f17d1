/*
 * Holds one laid-out row and draws its elements left to right with a fixed gap; the height is
 * computed once in the constructor from the elements' heights as they are at that moment.
 */
package element;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a justified text: its elements, the gap between them, and its height (tallest element
 * plus the line spacing below it). length is the row's height as the tap search measures it.
 */
public class Line {
    public List<Element> elements = new ArrayList<>();
    public int length;
    private float spacing;
    private int height;
    private float lineSpacing;

    public Line(List<Element> elements, float spacing, float lineSpacing) {
        // Copies the elements, so later changes to the caller's list do not reach this row.
        this.elements.addAll(elements);
        this.spacing = spacing;
        this.lineSpacing = lineSpacing;
        int max = 0;
        for (Element e : elements) {
            max = Math.max(max, e.getHeight());
        }
        // Example: heights 18 and 24 with lineSpacing 4.5 give ceil(28.5) = 29; an empty row is
        // ceil(lineSpacing) tall.
        this.height = (int) Math.ceil(max + lineSpacing);
        this.length = height;
    }

    public int getHeight() {
        return height;
    }

    public float getSpacing() {
        return spacing;
    }

    /** Draws the row between left and right; elements stand on the baseline above the line spacing. */
    public void draw(Canvas canvas, Paint paint, int top, int left, int bottom, int right) {
        float baseline = bottom - lineSpacing;
        float x = left;
        for (Element e : elements) {
            e.draw(canvas, paint, x, baseline);
            x += e.getWidth() + spacing;
        }
    }
}
