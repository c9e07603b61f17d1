package navigator;

import android.content.Context;

import indicators.IndicatorView;

/**
 * Gives a CommonNavigator its tab count, a title view per tab and an optional indicator.
 */
public abstract class NavigatorAdapter {
    public abstract int getCount();

    public abstract TitleViewItem getTitleView(Context context, int index);

    public abstract IndicatorView getIndicator(Context context);
}
