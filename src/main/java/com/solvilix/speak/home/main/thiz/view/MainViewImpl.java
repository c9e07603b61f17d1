/*
 * Builds the main screen as a three-page pager under a tab strip, and each page's view comes from
 * the presenter. Tab taps move the pager, and a TabLayoutOnPageChangeListener moves the tab
 * indicator when the pager changes, so each side drives the other. Scrolling with the third page
 * leftmost posts a PageScrolledEvent on the bus. The presenter calls selectTab to switch pages,
 * and calls the two open methods to start the story intro web page or the story course list.
 */
package com.solvilix.speak.home.main.thiz.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bd.MainPresenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import cd.MainView;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.HttpUrlBuilder;
import com.solvilix.biz.common.cview.SolvilixViewPager;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;
import com.solvilix.speak.course.story.StoryCourseListActivity;

import ic.PageScrolledEvent;

import event.bus.BusUtils;

public class MainViewImpl extends SBMvpView<MainPresenter> implements MainView {

    private View rootView;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    SolvilixViewPager mViewPager;
    @BindView(R.id.view_tab_line)
    View mViewTabLine;

    public MainViewImpl(Activity activity) {
        super(activity);
        MethodTrace.enter(1579);
        // Inflated without a parent, so the host attaches the result of getRootView.
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_home_main_course, null);
        ButterKnife.bind(this, rootView);
        final TabPagerAdapter adapter = new TabPagerAdapter();
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Tabs are created once from the adapter's getCount and getPageTitle, so the titles and
        // the page count must stay in step.
        mTabLayout.setTabsFromPagerAdapter(adapter);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            {
                MethodTrace.enter(1575);
                MethodTrace.exit(1575);
            }

            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                MethodTrace.enter(1576);
                int position = tab.getPosition();
                if (mViewPager != null) {
                    // Smooth-scrolls to the tapped tab's page, and the pager's tab listener then
                    // keeps the indicator in line.
                    mViewPager.setCurrentItem(position, true);
                }
                // Reports the tab selection to the Sensors Analytics SDK.
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                MethodTrace.exit(1576);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                MethodTrace.enter(1577);
                MethodTrace.exit(1577);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                MethodTrace.enter(1578);
                MethodTrace.exit(1578);
            }
        });
        // A limit equal to the page count (3) keeps every page attached once it is created, so no
        // page is torn down and rebuilt through the adapter while swiping.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // This single listener sits beside the one added above, and ViewPager notifies both.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            {
                MethodTrace.enter(1586);
                MethodTrace.exit(1586);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                MethodTrace.enter(1587);
                // onPageScrolled reports the leftmost visible page, and no page lies to the right
                // of the third, so with three pages position 2 only occurs while the third page
                // fills the screen.
                if (position == 2) {
                    BusUtils.post(new PageScrolledEvent(position));
                }
                MethodTrace.exit(1587);
            }

            @Override
            public void onPageSelected(int position) {
                MethodTrace.enter(1588);
                MethodTrace.exit(1588);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                MethodTrace.enter(1589);
                MethodTrace.exit(1589);
            }
        });
        MethodTrace.exit(1579);
    }

    @Override
    public void openStoryIntroPage() {
        MethodTrace.enter(1582);
        // The fixed story-intro address is made absolute, then loaded in the in-app web page with
        // the default web listener.
        String url = HttpUrlBuilder.getAbsoluteUrl("https://www.solvilix.com/speak/mobile/story/intro");
        Intent intent = new WebPageIntentBuilder(getContext())
                .setHandler(DefaultWebViewListener.class)
                .setUrl(url).build();
        getContext().startActivity(intent);
        MethodTrace.exit(1582);
    }

    @Override
    public void openStoryCourseList() {
        MethodTrace.enter(1583);
        Intent intent = new Intent(getContext(), StoryCourseListActivity.class);
        getContext().startActivity(intent);
        MethodTrace.exit(1583);
    }

    public View getRootView() {
        MethodTrace.enter(1580);
        View view = this.rootView;
        MethodTrace.exit(1580);
        return view;
    }

    @Override
    public void selectTab(int position) {
        MethodTrace.enter(1581);
        // Moving the pager also updates the tab strip through the listener added in the
        // constructor.
        mViewPager.setCurrentItem(position);
        MethodTrace.exit(1581);
    }


    /**
     * Serves page titles from a fixed array and page views from the presenter, and instantiateItem
     * returns the page view itself as the key object.
     */
    class TabPagerAdapter extends PagerAdapter {

        private String[] titles;

        TabPagerAdapter() {
            MethodTrace.enter(1570);
            titles = new String[]{"我的课程", "全部课程", "学习进度"};
            MethodTrace.exit(1570);
        }

        @Override
        public int getCount() {
            MethodTrace.enter(1571);
            MethodTrace.exit(1571);
            // Fixed at 3 to match titles; a larger value would index past the array in
            // getPageTitle.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            MethodTrace.enter(1572);
            // An identity check works because instantiateItem returns the view itself as the page
            // key.
            boolean equals = view == o;
            MethodTrace.exit(1572);
            return equals;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            MethodTrace.enter(1573);
            String str = titles[position];
            MethodTrace.exit(1573);
            return str;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MethodTrace.enter(1574);
            View view = null;
            // Without a presenter, or when it returns no view, nothing is added and null becomes
            // the page key.
            if (getPresenter() != null) {
                view = getPresenter().getPageView(position);
            }
            if (view != null) {
                container.addView(view);
            }
            MethodTrace.exit(1574);
            return view;
        }
    }
}
