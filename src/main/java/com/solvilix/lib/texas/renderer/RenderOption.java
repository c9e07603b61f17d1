/*
 * A mutable bag of layout and drawing settings. A paragraph source reads it to build its
 * paragraph, and ParagraphView copies it field by field. Only the layout fields (target width,
 * break strategy and hyphen frequency) take part in equals and hashCode. Typeface, text size,
 * colour and the selection flag are carried along, but two options that differ only in those
 * compare equal.
 */
package com.solvilix.lib.texas.renderer;

import com.solvilix.lib.texas.text.BreakStrategy;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import java.util.Objects;

/**
 * What the typesetter lays a paragraph out with: line width, break strategy and how often
 * words may be hyphenated.
 */
public class RenderOption {

    /**
     * The value is -1 until a width is set. ParagraphView overwrites it with the view's width on
     * every measure.
     */
    private float targetWidth = -1;
    private BreakStrategy breakStrategy = BreakStrategy.BALANCED;
    private int hyphenFrequency = 5;
    private Typeface typeface;
    /** In pixels; 0 keeps the view's own size. */
    private float textSize;
    /**
     * The colour is boxed so that null can mean "not set". ParagraphView's applyRendererOption
     * checks for null before taking it.
     */
    private Integer textColor;
    private boolean selectionEnabled = true;

    /** The text size in the given unit (TypedValue.COMPLEX_UNIT_*), kept in pixels. */
    public void setTextSize(Context context, int unit, float size) {
        // The size is converted to pixels once, and the unit is not kept. For example, 14 sp with
        // a font scale density of 2.0 is stored as 28.
        this.textSize = TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics());
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    /** The colour the text is drawn in; null keeps the view's own. */
    public Integer getTextColor() {
        return textColor;
    }

    /** Whether a long press on a word selects it. */
    public void setSelectionEnabled(boolean enabled) {
        this.selectionEnabled = enabled;
    }

    public boolean isSelectionEnabled() {
        return selectionEnabled;
    }

    /** The typeface the text is drawn in; null keeps the view's default. */
    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public float getTargetWidth() {
        return targetWidth;
    }

    public void setTargetWidth(float targetWidth) {
        this.targetWidth = targetWidth;
    }

    public BreakStrategy getBreakStrategy() {
        return breakStrategy;
    }

    public void setBreakStrategy(BreakStrategy breakStrategy) {
        this.breakStrategy = breakStrategy;
    }

    public int getHyphenFrequency() {
        return hyphenFrequency;
    }

    public void setHyphenFrequency(int hyphenFrequency) {
        this.hyphenFrequency = hyphenFrequency;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RenderOption)) return false;
        RenderOption that = (RenderOption) o;
        // Float.compare treats NaN as equal to itself and tells 0.0 apart from -0.0, unlike ==.
        // This keeps equals consistent with the boxed Float that Objects.hash uses.
        return Float.compare(that.targetWidth, targetWidth) == 0 && hyphenFrequency == that.hyphenFrequency
                && breakStrategy == that.breakStrategy;
    }

    @Override
    public int hashCode() {
        return Objects.hash(targetWidth, breakStrategy, hyphenFrequency);
    }
}
