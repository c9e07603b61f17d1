/*
 * Measures and draws a word's text with its own style applied to a shared Paint for that one call,
 * then puts the paint back, so one Paint can serve every element of a line. measure and draw apply
 * the same style, so the measured width matches the drawn text.
 */
package element;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import item.Item;
import item.TextItem;

import java.util.ArrayList;
import java.util.List;

/** A word: its text items drawn in its own colour (0: the paint's), typeface and weight. */
public class TextElement extends Element {
    public List<Item> items = new ArrayList<>();
    protected int color;
    protected boolean bold;
    protected Typeface typeface;

    public TextElement() {
    }

    public TextElement(String text) {
        items.add(new TextItem(text));
    }

    public String getText() {
        // Joins the items' text anew on every call, in list order.
        StringBuilder sb = new StringBuilder();
        for (Item item : items) {
            sb.append(item.getText());
        }
        return sb.toString();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /** Applies this element's style to paint and returns what to restore afterwards. */
    protected Object[] applyStyle(Paint paint) {
        // Saved before any change; restoreStyle reads the three slots in this order and casts them
        // back.
        Object[] saved = {paint.getColor(), paint.isFakeBoldText(), paint.getTypeface()};
        if (color != 0) {
            paint.setColor(color);
        }
        // false leaves the paint's own fake-bold setting as it is rather than turning it off.
        if (bold) {
            paint.setFakeBoldText(true);
        }
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        return saved;
    }

    protected void restoreStyle(Paint paint, Object[] saved) {
        paint.setColor((Integer) saved[0]);
        paint.setFakeBoldText((Boolean) saved[1]);
        paint.setTypeface((Typeface) saved[2]);
    }

    @Override
    public void measure(Paint paint) {
        Object[] saved = applyStyle(paint);
        width = (int) Math.ceil(paint.measureText(getText()));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this is the full font height: ascent -28.3 and descent 7.4 give
        // 36.
        height = (int) Math.ceil(fm.descent - fm.ascent);
        restoreStyle(paint, saved);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float x, float baseline) {
        Object[] saved = applyStyle(paint);
        canvas.drawText(getText(), x, baseline, paint);
        restoreStyle(paint, saved);
    }
}
