package indicators;

/**
 * The mark a CommonNavigator draws under the selected title; it follows the pager's position.
 */
public interface IndicatorView {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
