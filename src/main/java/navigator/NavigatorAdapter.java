/*
 * Subclasses build their views in the Context they are given: a TitleViewItem for each index and
 * one IndicatorView of any position type.
 */
package navigator;

import android.content.Context;

import pagerindicator.IndicatorView;

/**
 * Supplies a tab navigator with its title count, one title view per page and the indicator.
 */
public abstract class NavigatorAdapter {

    public abstract int getCount();

    public abstract TitleViewItem getTitleView(Context context, int index);

    public abstract IndicatorView<?> getIndicator(Context context);
}
