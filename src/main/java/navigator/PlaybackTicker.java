/*
 * The three page callbacks carry the values of ViewPager's OnPageChangeListener, namely scroll
 * offsets, the selected position and scroll state; attach and detach bracket them.
 */
package navigator;

/**
 * The tab strip a MagicIndicator hosts: it follows the pager's scroll and selection, and is
 * attached and detached as the indicator takes it on or drops it.
 */
public interface PlaybackTicker {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void attach();

    void detach();
}
