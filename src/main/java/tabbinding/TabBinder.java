/*
 * Wires a MagicIndicator to a ViewPager so the indicator follows both swipes and selection.
 */
package tabbinding;

import androidx.viewpager.widget.ViewPager;

import com.solvilix.ui.cview.tab.MagicIndicator;

/**
 * Drives a tab indicator from a ViewPager's page changes.
 */
public final class TabBinder {

    private TabBinder() {
    }

    /**
     * Each of the pager's three callbacks goes unchanged to the matching indicator dispatch
     * method. The listener is added and never removed, so binding the same pair twice delivers
     * every event twice.
     */
    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.dispatchPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.dispatchPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.dispatchPageScrollState(state);
            }
        });
    }
}
