/*
 * Builds a two-title MagicIndicator on a CommonNavigator and a two-page ViewPager of blank views,
 * and binds them with TabBinder.bind. It then checks the titles' text colours as the pager's page
 * changes. Titles are collected into a list as the adapter creates them, so the test can read them
 * back by index.
 */
package tabbinding;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvilix.ui.cview.tab.MagicIndicator;
import com.solvilix.ui.cview.tab.navigator.CommonNavigator;
import com.solvilix.ui.cview.tab.navigator.indicators.LinePagerIndicator;
import com.solvilix.ui.cview.tab.navigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

import navigator.NavigatorAdapter;
import navigator.TitleViewItem;
import pagerindicator.IndicatorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabBinderTest {

    @Test
    public void selectingAPageHighlightsOnlyItsTitle() {
        Context context = RuntimeEnvironment.getApplication();
        // The adapter appends each title as the navigator asks for it, so index 0 is the first
        // tab.
        final List<SimplePagerTitleView> titles = new ArrayList<>();
        CommonNavigator navigator = new CommonNavigator(context);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public TitleViewItem getTitleView(Context c, int index) {
                SimplePagerTitleView title = new SimplePagerTitleView(c);
                // Gray unselected and green selected: the checks below tell selection apart by
                // these two colours.
                title.setNormalColor(Color.GRAY);
                title.setSelectedColor(Color.GREEN);
                titles.add(title);
                return title;
            }

            @Override
            public IndicatorView<?> getIndicator(Context c) {
                return new LinePagerIndicator(c);
            }
        });
        MagicIndicator indicator = new MagicIndicator(context);
        indicator.setNavigator(navigator);

        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page is a plain View added to the container and returned as its own key,
                // which isViewFromObject matches by identity.
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        // Right after binding the first title is already green, so the binding applies the pager's
        // current page, 0, without waiting for a page change.
        TabBinder.bind(indicator, pager);

        assertEquals(Color.GREEN, titles.get(0).getCurrentTextColor());
        // Moving to page 1 must move the selection: title 0 returns to gray and title 1 turns
        // green.
        pager.setCurrentItem(1);
        assertEquals(Color.GRAY, titles.get(0).getCurrentTextColor());
        assertEquals(Color.GREEN, titles.get(1).getCurrentTextColor());
    }
}
