/*
 * Builds the three-tab course home. It inflates its own container layout, binds a TabLayout and a
 * pager, and shows the my-courses, all-courses and progress pages as the pager's three pages. Tabs
 * are made from the adapter's titles, and two listeners keep tab and page in step both ways:
 * picking a tab moves the pager, and a newly selected page selects its tab. Callers place the root
 * returned by getView and reach each page through the three getters.
 */
package com.solvilix.speak.course.view.impl;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvilix.biz.common.cview.SolvilixViewPager;
import com.solvilix.speak.R;
import com.solvilix.speak.common.base.ActivityViewBase;
import com.solvilix.speak.course.view.AllCoursePage;
import com.solvilix.speak.course.view.CourseView;
import com.solvilix.speak.course.view.MyCoursePage;
import com.solvilix.speak.course.view.ProgressPage;

public class CourseViewImpl extends ActivityViewBase implements CourseView {

    @Bind(R.id.tab_home_tabs_container)
    TabLayout mTabLayout;
    @Bind(R.id.tab_home_container)
    SolvilixViewPager mViewPager;
    @Bind(R.id.tab_home_tabs_underline)
    View mViewTabLine;

    private Activity activity;
    private View rootView;
    private com.solvilix.speak.course.view.MyCoursePage myCoursePage;
    private com.solvilix.speak.course.view.AllCoursePage allCoursePage;
    private com.solvilix.speak.course.view.ProgressPage progressPage;

    public CourseViewImpl(Activity activity) {
        super(activity);
        this.activity = activity;
        // The layout is inflated with no parent, so nothing appears until a caller adds the view
        // returned by getView to a container.
        this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.layout_home_view_container, null);
        ButterKnife.bind(this, this.rootView);

        CoursePagerAdapter adapter = new CoursePagerAdapter();
        // The pages are created before setAdapter below, because instantiateItem reads these three
        // fields once the pager has its adapter.
        myCoursePage = new MyCourseImpl(this.activity);
        allCoursePage = new AllCourseImpl(this.activity);
        progressPage = new ProgressImpl(this.activity);

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Makes one tab for each of the adapter's 3 pages, labelled by getPageTitle.
        mTabLayout.setTabsFromPagerAdapter(adapter);

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The limit equals the page count of 3, so the pager keeps all three page views attached.
        mViewPager.setOffscreenPageLimit(adapter.getCount());

        mViewPager.setAdapter(adapter);

        mViewPager.a(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // onPageSelected selects the matching tab, and the null check skips an index that has no
        // tab.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                TabLayout.Tab tab = mTabLayout.getTabAt(index);
                if (null != tab) {
                    tab.select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void selectTab(int index) {
        // Only the pager is moved here; the page-change listener then selects the matching tab.
        mViewPager.setCurrentItem(index);
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public com.solvilix.speak.course.view.MyCoursePage getMyCoursePage() {
        return myCoursePage;
    }

    @Override
    public com.solvilix.speak.course.view.AllCoursePage getAllCoursePage() {
        return allCoursePage;
    }

    @Override
    public com.solvilix.speak.course.view.ProgressPage getProgressPage() {
        return progressPage;
    }

    /**
     * Serves the three page views held by the enclosing class. The count of 3 matches the titles
     * array, so getPageTitle stays in range for every position.
     */
    class CoursePagerAdapter extends PagerAdapter {

        private String[] titles = new String[]{"我的课程", "全部课程", "学习进度"};

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page is keyed by its own view, because instantiateItem returns the view it
            // added.
            return view == o;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            if (position == 0) {
                view = myCoursePage.getView();
            } else if (position == 1) {
                view = allCoursePage.getView();
            } else {
                view = progressPage.getView();
            }

            container.addView(view);
            return view;
        }
    }
}
