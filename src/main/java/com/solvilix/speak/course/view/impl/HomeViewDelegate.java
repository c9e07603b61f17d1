/*
 * Drives the home screen's three-page pager. It binds the views under container_home, builds a
 * course page, a community page and a mine page, and gives them to the pager through an inner
 * adapter that maps positions 0, 1 and 2 to those pages via getTabView. Tab clicks move the pager;
 * the community and mine tabs first check login and otherwise finish the screen and open login.
 * Calls about course tabs and course pages are passed on to the course page.
 */
package com.solvilix.speak.course.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvilix.biz.account.login.LoginActivity;
import com.solvilix.biz.common.AccountHelper;
import com.solvilix.biz.common.cview.SolvilixViewPager;
import com.solvilix.speak.R;
import com.solvilix.speak.common.base.ActivityViewBase;
import com.solvilix.speak.course.view.AllCoursePage;
import com.solvilix.speak.course.view.CourseView;
import com.solvilix.speak.course.view.HomeView;
import com.solvilix.speak.course.view.MyCoursePage;
import com.solvilix.speak.course.view.ProgressPage;
import com.solvilix.speak.home.view.CommunityView;
import com.solvilix.speak.home.view.MineView;
import com.solvilix.speak.home.view.impl.CommunityViewImpl;
import com.solvilix.speak.home.view.impl.MineViewImpl;

public class HomeViewDelegate extends ActivityViewBase implements HomeView {

    @Bind(R.id.home_viewpager)
    SolvilixViewPager mViewPager;

    @Bind(R.id.home)
    TextView mTvHome;

    @Bind(R.id.community)
    TextView mTvCommunity;

    @Bind(R.id.mine)
    TextView mTvMine;

    private Activity activity;

    private View rootView;

    private CommunityView communityView;

    private MineView mineView;

    private CourseView courseView;

    public HomeViewDelegate(Activity activity) {
        super(activity);
        this.activity = activity;
        this.rootView = activity.getWindow().getDecorView().findViewById(R.id.container_home);
        // Binding has to come first, because the pager and tab fields read below stay null until
        // ButterKnife fills them from rootView.
        ButterKnife.bind(this, rootView);

        // The three pages must exist before the adapter is attached, since instantiateItem reaches
        // them through getTabView whenever the pager asks for a page.
        courseView = new CourseViewImpl(this.activity);
        communityView = new CommunityViewImpl(this.activity);
        mineView = new MineViewImpl(this.activity);

        PagerAdapter adapter = new TabPagerAdapter();
        // Under ViewPager's offscreen rule, a limit of 3 is more than the two neighbours any of
        // the three pages can have, so pages already built are kept instead of being dropped and
        // rebuilt.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new HomePageChangeListener(this));

        // Marks the home tab selected to match page 0, where the pager starts.
        mTvHome.setSelected(true);
    }

    private class TabPagerAdapter extends PagerAdapter {

        private String[] titles = {"首页", "社区", "我的"};

        @Override
        public int getCount() {
            // Fixed at three to match the three titles and the three branches of getTabView;
            // raising only this number would repeat the mine page for higher positions, and
            // getPageTitle would index past the titles array.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so comparing by identity is
            // enough.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return titles[i];
        }

        @Override
        public int getItemPosition(Object object) {
            // -1 is PagerAdapter.POSITION_UNCHANGED, so after a data-set change every page keeps
            // its place.
            return -1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = getTabView(position);
            container.addView(v);
            return v;
        }
    }

    /**
     * Any position other than 0 or 1, including an out-of-range one, falls through to the mine
     * page.
     */
    private View getTabView(int position) {
        if (position == 0) {
            return courseView.getView();
        } else if (position == 1) {
            return communityView.getView();
        } else {
            return mineView.getView();
        }
    }

    @Override
    public void selectCourseTab(int position) {
        courseView.selectTab(position);
    }

    @Override
    public MyCoursePage getMyCoursePage() {
        return courseView.getMyCoursePage();
    }

    @Override
    public AllCoursePage getAllCoursePage() {
        return courseView.getAllCoursePage();
    }

    @Override
    public ProgressPage getProgressPage() {
        return courseView.getProgressPage();
    }

    @Override
    public CommunityView getCommunityView() {
        return communityView;
    }

    @Override
    public MineView getMineView() {
        return mineView;
    }

    @Override
    public void openLogin() {
        // The current activity is finished before login starts, and FLAG_ACTIVITY_CLEAR_TASK is
        // set together with FLAG_ACTIVITY_NEW_TASK, without which it is ignored, so login begins
        // in a cleared task.
        activity.finish();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    @OnClick(R.id.home)
    void onHomeClick() {
        // The home tab needs no login, so it always moves the pager.
        mViewPager.setCurrentItem(0);
    }

    @OnClick(R.id.community)
    void onCommunityClick() {
        // When the user is not logged in, the pager does not move; openLogin finishes this
        // activity and starts login in a new, cleared task.
        if (AccountHelper.isLoggedIn(activity)) {
            mViewPager.setCurrentItem(1);
        } else {
            openLogin();
        }
    }

    @OnClick(R.id.mine)
    void onMineClick() {
        if (AccountHelper.isLoggedIn(activity)) {
            mViewPager.setCurrentItem(2);
        } else {
            openLogin();
        }
    }
}
