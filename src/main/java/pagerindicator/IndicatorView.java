/*
 * The three page callbacks carry ViewPager's page-change values, while onPositionDataProvide hands
 * over the list of T positions the mark is drawn against.
 */
package pagerindicator;

import java.util.List;

/**
 * The mark a tab navigator draws under its titles; it follows the pager's scroll over the title
 * positions it is given (T: one position per title).
 */
public interface IndicatorView<T> {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<T> dataList);
}
