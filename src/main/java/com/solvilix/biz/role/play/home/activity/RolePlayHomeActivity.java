/*
 * Builds a two-tab home screen: a ViewPager shows the course list on its first page and the
 * category list on its second, and a TabLayout follows it. onCreate gives each list its own
 * presenter, view and RolePlayHomeModelImpl, and both share one presenter-args object. It attaches
 * both presenters, sets up the pager and tabs, and calls init on each presenter only at the end.
 * TabPagerAdapter takes its pages from the activity's two view fields, so those views must exist
 * before the adapter is set. onDestroy detaches both presenters.
 */
package com.solvilix.biz.role.play.home.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.SolvilixViewPager;
import com.solvilix.biz.role.play.R;
import com.solvilix.biz.role.play.home.model.impl.RolePlayHomeModelImpl;
import com.solvilix.biz.role.play.home.presenter.IRolePlayCategoryListPresenter;
import com.solvilix.biz.role.play.home.presenter.IRolePlayCourseListPresenter;
import com.solvilix.biz.role.play.home.view.impl.RolePlayCategoryListViewImpl;
import com.solvilix.biz.role.play.home.view.impl.RolePlayCourseListViewImpl;
import com.solvilix.lib.anr.mt.MethodTrace;

import presenterargs.RolePlayPresenterArgs;
import presenters.RolePlayCategoryListPresenterImpl;
import presenters.RolePlayCourseListPresenterImpl;

public class RolePlayHomeActivity extends BizActivity {
    private SolvilixViewPager viewPager;
    private TabLayout tabLayout;
    private IRolePlayCourseListPresenter courseListPresenter;
    private RolePlayCourseListViewImpl courseListView;
    private IRolePlayCategoryListPresenter categoryListPresenter;
    private RolePlayCategoryListViewImpl categoryListView;

    public RolePlayHomeActivity() {
        MethodTrace.enter(15946);
        MethodTrace.exit(15946);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(15947);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_role_play_activity_home);
        viewPager = findViewById(R.id.role_play_home_view_pager);
        tabLayout = findViewById(R.id.role_play_home_tab_layout);

        // Both presenters receive this same args object instead of calling getPresenterArgs twice.
        RolePlayPresenterArgs presenterArgs = getPresenterArgs();
        courseListPresenter = new RolePlayCourseListPresenterImpl();
        courseListView = new RolePlayCourseListViewImpl(this);
        courseListPresenter.setView(courseListView);
        courseListPresenter.setModel(new RolePlayHomeModelImpl());
        courseListPresenter.setPresenterArgs(presenterArgs);

        categoryListPresenter = new RolePlayCategoryListPresenterImpl();
        categoryListView = new RolePlayCategoryListViewImpl(this);
        categoryListPresenter.setView(categoryListView);
        categoryListPresenter.setModel(new RolePlayHomeModelImpl());
        categoryListPresenter.setPresenterArgs(presenterArgs);

        // Both presenters are attached before the pager asks for its pages, and init runs only
        // after the tabs are wired.
        courseListPresenter.attach();
        categoryListPresenter.attach();

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter();
        // The limit equals the page count of 2, so both pages stay alive and neither is destroyed.
        // The adapter does not override destroyItem, and the PagerAdapter default for it throws.
        viewPager.setOffscreenPageLimit(tabPagerAdapter.getCount());
        viewPager.setAdapter(tabPagerAdapter);
        // This keeps the selected tab in step while the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Fixed mode with fill gravity splits the width equally between the two tabs.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Tab labels are taken from the adapter's getPageTitle, so their order follows the titles
        // array.
        tabLayout.setupWithViewPager(viewPager);

        courseListPresenter.init();
        categoryListPresenter.init();
        MethodTrace.exit(15947);
    }

    @Override
    protected void onDestroy() {
        MethodTrace.enter(15948);
        super.onDestroy();
        courseListPresenter.detach();
        categoryListPresenter.detach();
        MethodTrace.exit(15948);
    }

    @Override
    protected Toolbar getToolbar() {
        MethodTrace.enter(15949);
        Toolbar toolbar = findViewById(R.id.toolbar_white);
        MethodTrace.exit(15949);
        return toolbar;
    }

    class TabPagerAdapter extends PagerAdapter {
        /**
         * Index 0 reads "My courses" and index 1 "All courses", matching the page order in
         * instantiateItem.
         */
        private String[] titles;

        TabPagerAdapter() {
            MethodTrace.enter(15941);
            this.titles = new String[]{
                    "我的课程",
                    "全部课程"
            };
            MethodTrace.exit(15941);
        }

        @Override
        public int getCount() {
            MethodTrace.enter(15942);
            MethodTrace.exit(15942);
            // This count is fixed at 2 rather than read from titles, so it has to stay in step
            // with the titles array and the switch cases.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            MethodTrace.enter(15943);
            // Each page's key object is its own view, so a plain identity check is enough.
            boolean isFromObject = view == object;
            MethodTrace.exit(15943);
            return isFromObject;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            MethodTrace.enter(15944);
            // Only positions 0 and 1 are valid here; any other index throws
            // ArrayIndexOutOfBoundsException.
            CharSequence title = titles[position];
            MethodTrace.exit(15944);
            return title;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MethodTrace.enter(15945);
            View view = null;
            // Position 0 maps to the course list view and position 1 to the category list view.
            // Any other position, or a view field that is still null, leaves view as null.
            switch (position) {
                case 0: {
                    if (courseListView != null) {
                        view = courseListView.getRootView();
                    }
                    break;
                }
                case 1: {
                    if (categoryListView != null) {
                        view = categoryListView.getRootView();
                    }
                    break;
                }
                default:
                    break;
            }

            // A null view is never added to the container, and the null returned as its key
            // matches no view in isViewFromObject.
            if (view != null) {
                container.addView(view);
            }

            MethodTrace.exit(15945);
            return view;
        }
    }
}
