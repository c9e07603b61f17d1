/*
 * Implements the title callbacks two ways: onSelected and onDeselected switch the text colour
 * outright, while onEnter and onLeave blend the colour with ArgbEvaluator and scale the text by
 * the same fraction.
 */
package com.solvilix.ui.cview.tab.navigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import navigator.TitleViewItem;

/**
 * Tab title that shifts from the normal to the selected colour and grows from minScale to full
 * size as its page comes in.
 */
public class ScaleTransitionPagerTitleView extends AppCompatTextView implements TitleViewItem {

    /**
     * Stateless, so one instance is shared by every title.
     */
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    private int normalColor;
    private int selectedColor;
    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Colour only; the scale stays at whatever the last onEnter or onLeave set, so a title
        // never entered or left keeps full size.
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) EVALUATOR.evaluate(enterPercent, normalColor, selectedColor));
        // E.g. minScale 0.75 at enterPercent 0.4 gives 0.75 + 0.25 * 0.4 = 0.85.
        scale(minScale + (1f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) EVALUATOR.evaluate(leavePercent, selectedColor, normalColor));
        // Mirror of onEnter: 0 gives 1, 1 gives minScale, and 0.4 gives 0.9 with the default.
        scale(1f + (minScale - 1f) * leavePercent);
    }

    private void scale(float s) {
        setScaleX(s);
        setScaleY(s);
    }
}
