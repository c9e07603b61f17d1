/*
 * The constructor builds both views, adds them to root with the tab row first, and links the two;
 * selectTab and getViewPager then work on the pager.
 */
package tabs;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvilix.biz.misc.cview.slidingtab.SlidingTabLayout;
import com.solvilix.speak.R;

/**
 * Puts a tab row and a pager of the adapter's pages into a screen's root layout (the book
 * screens' two-tab pages); pages further than offscreenLimit from the shown one are let go.
 */
public class TabPager {

    private final ViewPager viewPager;
    private final SlidingTabLayout tabLayout;

    public TabPager(Activity activity, LinearLayout root, PagerAdapter adapter, int offscreenLimit) {
        tabLayout = new SlidingTabLayout(activity);
        tabLayout.setIndicatorMode(2);
        tabLayout.setCustomTabView(R.layout.menu_tab, R.id.tab_label);
        viewPager = new ViewPager(activity);
        // A ViewPager needs a view id of its own to save and restore its state, and a generated id
        // does not collide with resource ids.
        viewPager.setId(View.generateViewId());
        viewPager.setOffscreenPageLimit(offscreenLimit);
        viewPager.setAdapter(adapter);
        root.addView(tabLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 gives the pager all the height the tab row leaves in a
        // vertical root.
        root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        tabLayout.setViewPager(viewPager);
    }

    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
