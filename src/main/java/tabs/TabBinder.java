package tabs;

import androidx.viewpager.widget.ViewPager;

import com.solvilix.ui.cview.tab.MagicIndicator;

/**
 * Makes a MagicIndicator follow a ViewPager's scrolling and selection.
 */
public final class TabBinder {

    private TabBinder() {
    }

    public static void bind(final MagicIndicator indicator, ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
        indicator.dispatchPageSelected(pager.getCurrentItem());
    }
}
