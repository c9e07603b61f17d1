/*
 * Builds the four-tab home screen: a pager of four pages whose views come from the presenter, and
 * a bottom navigation bar whose taps record a tab event, notify the presenter for the course,
 * discover and mine tabs, and move the pager. The page listener passes scroll and selection
 * positions to the presenter and re-checks the matching menu item, remembered in selectedMenuItem.
 * Pager position, tab list order and menu item order all run home, course, discover, mine as 0 to
 * 3. The presenter may be absent at any point, so each call to it is null-checked.
 */
package com.solvilix.speak.home.thiz.view;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bun.miitmdid.R;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.SBBottomNavigationView;
import com.solvilix.biz.common.cview.SolvilixViewPager;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.lib.anr.mt.MethodTrace;

import fd.HomePresenter;

import gd.HomeView;

import java.util.ArrayList;
import java.util.List;

import s3.TabEventTracker;

import sa.LoginNavigator;

import x3.BottomTabController;

public class HomeViewImpl extends SBMvpView<HomePresenter> implements HomeView {

  /**
   * Both fields are set from rootView by ButterKnife.bind in the constructor and cleared by the
   * binding's unbind.
   */
  @BindView(R.id.container)
  SolvilixViewPager mViewPager;
  @BindView(R.id.navigation)
  SBBottomNavigationView mBottomNavigationView;
  private Activity activity;

  private BottomNavigationItemView homeTab;
  private BottomNavigationItemView courseTab;
  private BottomNavigationItemView discoverTab;
  private BottomNavigationItemView mineTab;
  private BottomTabController tabController;
  private View rootView;

  public HomeViewImpl(Activity activity) {
    super(activity);
    MethodTrace.enter(1797);
    this.activity = activity;
    // The window must already hold views with ids root and navigation, or the lookups and the bind
    // below fail.
    rootView =
        activity.getWindow().getDecorView().findViewById(R.id.root);
    mBottomNavigationView = this.activity.getWindow().getDecorView().findViewById(R.id.navigation);
    // A null tint list makes the bar draw each icon in its own colours.
    mBottomNavigationView.setItemIconTintList(null);
    homeTab = mBottomNavigationView.findViewById(R.id.home);
    courseTab = mBottomNavigationView.findViewById(R.id.course);
    discoverTab = mBottomNavigationView.findViewById(R.id.discover);
    mineTab = mBottomNavigationView.findViewById(R.id.mine);
    // Binding assigns mBottomNavigationView again from rootView; the four tab item views were
    // already taken from the earlier lookup.
    ButterKnife.bind(this, rootView);

    // Tabs are added in pager order, so tab i matches page i and menu item i.
    List<BottomTabController.Tab> tabs = new ArrayList<>();
    tabs.add(new BottomTabController.Tab("HOME", homeTab));
    tabs.add(new BottomTabController.Tab("CLASS", courseTab));
    tabs.add(new BottomTabController.Tab("DISCOVER", discoverTab));
    tabs.add(new BottomTabController.Tab("MINE", mineTab));
    // The activity must be a BizActivity, or this cast throws ClassCastException.
    tabController = new BottomTabController((BizActivity) activity, tabs);
    tabController.setup();
    tabController.setAppInfo("SPEAK", "ANDROID");

    PageAdapter pageAdapter = new PageAdapter();
    // With four pages and a limit of 4, every page stays within the offscreen limit, so each is
    // created once and kept rather than destroyed as the user moves between tabs.
    mViewPager.setOffscreenPageLimit(4);
    mViewPager.setScrollable(false);
    mViewPager.setAdapter(pageAdapter);
    mViewPager.c(new ViewPager.OnPageChangeListener() {
      {
        MethodTrace.enter(1823);
        MethodTrace.exit(1823);
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        MethodTrace.enter(1824);
        HomePresenter presenter = getPresenter();
        if (presenter != null) {
          presenter.onPageScrolled(position);
        }
        MethodTrace.exit(1824);
      }

      @Override
      public void onPageSelected(int position) {
        MethodTrace.enter(1825);
        HomePresenter presenter = getPresenter();
        if (presenter != null) {
          presenter.onPageSelected(position);
        }
        // Runs even without a presenter, so the bar's check state always follows the page.
        updateMenuSelection(position);
        MethodTrace.exit(1825);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        MethodTrace.enter(1826);
        MethodTrace.exit(1826);
      }

      // Keeps the bottom navigation checked state in sync with the shown page.
      private void updateMenuSelection(int position) {
        MethodTrace.enter(1827);
        MenuItem odlSelectedItem = mBottomNavigationView.getMenu().getItem(position);
        if (selectedMenuItem != null) {
          selectedMenuItem.setChecked(false);
        }
        MenuItem nowSelectedItem = odlSelectedItem;
        nowSelectedItem.setChecked(true);
        selectedMenuItem = nowSelectedItem;
        MethodTrace.exit(1827);
      }
    });

    mBottomNavigationView.setOnNavigationItemSelectedListener(
        new BottomNavigationView.OnNavigationItemSelectedListener() {
          {
            MethodTrace.enter(1828);
            MethodTrace.exit(1828);
          }

          @Override
          @SensorsDataInstrumented
          public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            MethodTrace.enter(1829);
            // Returning true lets the bar show the item as selected; an id outside these four
            // falls through and returns false, so the item is not selected.
            switch (item.getItemId()) {
              // The home tab moves the pager without any presenter callback.
              case R.id.home:
                TabEventTracker.track("home", SolvilixUserAgent.get());
                mViewPager.setCurrentItem(0);
                SensorsDataAutoTrackHelper.trackMenuItem(item);
                MethodTrace.exit(1829);
                return true;
              case R.id.course:
                TabEventTracker.track("course", SolvilixUserAgent.get());
                // The presenter hears of the tap before the pager moves to the page.
                HomePresenter coursePresenter = getPresenter();
                if (coursePresenter != null) {
                  coursePresenter.onCourseTabClicked();
                }
                mViewPager.setCurrentItem(1);
                SensorsDataAutoTrackHelper.trackMenuItem(item);
                MethodTrace.exit(1829);
                return true;
              case R.id.discover:
                TabEventTracker.track("discover", SolvilixUserAgent.get());
                HomePresenter presenter = getPresenter();
                if (presenter != null) {
                  presenter.onDiscoverTabClicked();
                }
                mViewPager.setCurrentItem(2);
                SensorsDataAutoTrackHelper.trackMenuItem(item);
                MethodTrace.exit(1829);
                return true;
              case R.id.mine:
                TabEventTracker.track("mine", SolvilixUserAgent.get());
                HomePresenter presenter1 = getPresenter();
                if (presenter1 != null) {
                  presenter1.onMineTabClicked();
                }
                mViewPager.setCurrentItem(3);
                SensorsDataAutoTrackHelper.trackMenuItem(item);
                MethodTrace.exit(1829);
                return true;

            }
            SensorsDataAutoTrackHelper.trackMenuItem(item);
            MethodTrace.exit(1829);
            return false;
          }
        });

    MethodTrace.exit(1797);
  }

  /**
   * Returns null when no presenter is attached or the presenter gives no view for that index.
   */
  private View getPageView(int index) {
    MethodTrace.enter(1800);
    View pageView = null;
    HomePresenter presenter = getPresenter();
    if (presenter != null) {
      pageView = presenter.getPageView(index);
    }
    MethodTrace.exit(1800);
    return pageView;
  }

  @Override
  public void selectTab(int index) {
    MethodTrace.enter(1798);
    // After unbind clears mViewPager, this call does nothing.
    if (mViewPager != null) {
      mViewPager.setCurrentItem(index);
    }
    MethodTrace.exit(1798);
  }

  @Override
  public void openLogin() {
    MethodTrace.enter(1799);
    // Uses the activity kept by the constructor.
    LoginNavigator.openLogin(activity);
    MethodTrace.exit(1799);
  }

  /**
   * Last checked menu item, written only by updateMenuSelection; null until the first page
   * selection.
   */
  private MenuItem selectedMenuItem;

  private class PageAdapter extends androidx.viewpager.widget.PagerAdapter {

    /**
     * Indexed by position; four entries match getCount, and an index outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] titles = {"首页", "课程", "发现", "我的"};

    private PageAdapter() {
      MethodTrace.enter(1814);
      MethodTrace.exit(1814);
    }

    @Override
    public int getCount() {
      MethodTrace.enter(1815);
      MethodTrace.exit(1815);
      // Fixed at four to match the tab list, the titles and the menu.
      return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      MethodTrace.enter(1816);
      // instantiateItem returns the page view itself as the page key, so identity comparison
      // suffices.
      boolean isFromObj = view == object;
      MethodTrace.exit(1816);
      return isFromObj;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      MethodTrace.enter(1817);
      String title = titles[position];
      MethodTrace.exit(1817);
      return title;
    }

    @Override
    public int getItemPosition(Object object) {
      MethodTrace.enter(1818);
      MethodTrace.exit(1818);
      // Pages keep their positions, so a data-set change never drops and rebuilds them.
      return POSITION_UNCHANGED;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      MethodTrace.enter(1819);
      // A null view is not added and is returned as the key as it is.
      View view = getPageView(position);
      if (view != null) {
        container.addView(view);
      }
      MethodTrace.exit(1819);
      return view;
    }
  }
}
