/*
 * Tab title view that recolors its text as pages change: onEnter and onLeave each pass the
 * transition fraction to ColorEvaluator.evaluate, with the normal and selected colors given in
 * opposite order, while onSelected and onDeselected just run the parent class's behavior.
 */
package com.solvilix.ui.cview.tab.navigator.titles;

import android.content.Context;

import util.ColorEvaluator;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ColorEvaluator.evaluate(enterPercent, normalColor, selectedColor));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(ColorEvaluator.evaluate(leavePercent, selectedColor, normalColor));
    }
}
