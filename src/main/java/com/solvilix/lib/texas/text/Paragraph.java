package com.solvilix.lib.texas.text;

import layout.item.Paragraph2;

/**
 * One paragraph of text with the lines it was typeset into.
 */
public class Paragraph {

    private final CharSequence text;
    private Paragraph2 layout;

    public Paragraph(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }

    /** The typeset lines, insets and line parameters. */
    public Paragraph2 getStyle() {
        return layout;
    }

    public void setStyle(Paragraph2 layout) {
        if (this.layout != null && this.layout != layout) {
            this.layout.recycle();
        }
        this.layout = layout;
    }
}
