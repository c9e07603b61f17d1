/*
 * A centred single-line text title whose colour is set only by the selection callbacks; enter and
 * leave progress are ignored, so the colour switches in one step.
 */
package com.solvilix.ui.cview.tab.navigator.titles;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import navigator.TitleViewItem;

/**
 * Tab title text shown in selectedColor while its page is selected and in normalColor otherwise.
 */
public class SimplePagerTitleView extends AppCompatTextView implements TitleViewItem {

    /**
     * Protected for subclasses; both are 0, fully transparent, until set.
     */
    protected int normalColor;
    protected int selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        // Not applied until the next onSelected or onDeselected.
        this.normalColor = normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
