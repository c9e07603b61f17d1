/*
 * Banner view built for an activity. It inflates a layout holding an auto-scrolling pager, a page
 * indicator and three buttons that open the rank, hot-post and recent-post screens. setGroups
 * copies the list into the banner, sizes the indicator, and hands the groups to a fragment-state
 * adapter that builds one fragment per group; it then attaches the adapter and starts scrolling.
 * Page changes are mapped back to a group index by modulo so the indicator follows the pager.
 * setGroups and onClick do nothing once the activity is finishing.
 */
package com.solvilix.biz.group.cview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.solvilix.base.android.BaseActivity;
import com.solvilix.biz.R2;
import com.solvilix.biz.group.activity.GroupHotPostActivity;
import com.solvilix.biz.group.activity.GroupRankInfoActivity;
import com.solvilix.biz.group.activity.GroupRecentPostActivity;
import com.solvilix.biz.group.fragment.GroupFragmentFactory;
import com.solvilix.biz.group.sdk.group.Group;

import java.util.ArrayList;
import java.util.List;

public class GroupRecommendBanner extends FrameLayout implements View.OnClickListener {

    private BaseActivity activity;
    /**
     * Banner-side copy used for the indicator count and the page-index mapping; the adapter keeps
     * its own copy.
     */
    private List<Group> groups = new ArrayList<>();
    private PageIndicator pageIndicator;
    private GroupPagerAdapter adapter;
    private AutoScrollViewPager viewPager;

    public GroupRecommendBanner(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        inflate(activity, R2.layout.biz_group_item_group_recommend, this);
        initViews();
    }

    private void initViews() {
        pageIndicator = (PageIndicator) findViewById(R2.id.indicator);
        // Uses the activity's support fragment manager, so the page fragments belong to the
        // activity.
        adapter = new GroupPagerAdapter(activity.getSupportFragmentManager());
        findViewById(R2.id.group_recent_post).setOnClickListener(this);
        findViewById(R2.id.group_hot_post).setOnClickListener(this);
        findViewById(R2.id.group_rank).setOnClickListener(this);

        viewPager = (AutoScrollViewPager) findViewById(R2.id.gallery);
        // Interval between automatic page advances, in milliseconds.
        viewPager.setInterval(1500L);// 1.5s
        viewPager.setAutoScrollDurationFactor(6.0);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (!groups.isEmpty()) {
                // Maps the pager position onto a group index: with 3 groups, position 7 selects
                // dot 1.
                int pos = position % groups.size();
                pageIndicator.setSelectedIndex(pos);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * banner数据绑定
     */
    public void setGroups(List<Group> list) {
        // A finishing activity skips the update, leaving the previous groups and adapter as they
        // were.
        if (isActivityAlive()) {
            groups.clear();
            groups.addAll(list);
            pageIndicator.setPageCount(groups.size());
            adapter.setGroups(groups);
            // Keeps up to three pages on each side of the current one alive.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(adapter);
            viewPager.startAutoScroll();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks after the activity starts finishing launch nothing.
        if (!isActivityAlive()) {
            return;
        }

        if (id == R2.id.group_rank) {
            activity.startActivity(GroupRankInfoActivity.createIntent(activity));
        } else if (id == R2.id.group_hot_post) {
            activity.startActivity(GroupHotPostActivity.createIntent(activity));
        } else if (id == R2.id.group_recent_post) {
            activity.startActivity(GroupRecentPostActivity.createIntent(activity));
        }
    }

    private boolean isActivityAlive() {
        return activity != null && !activity.isFinishing();
    }

    private class GroupPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Filled only by the constructor or by setGroups; the adapter never reads the banner's
         * list.
         */
        private List<Group> groups = new ArrayList<>();

        public GroupPagerAdapter(FragmentManager fm, List<Group> list) {
            super(fm);
            if (list != null) {
                groups.clear();
                groups.addAll(list);
            }
        }

        public GroupPagerAdapter(FragmentManager fm) {
            this(fm, null);
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The pager position is converted by AutoScrollViewPager before the list is indexed,
            // so getItem relies on it returning a value below getCount().
            position = AutoScrollViewPager.getRealPosition(position, getCount());
            return GroupFragmentFactory.create(groups.get(position));
        }

        public void setGroups(List<Group> list) {
            groups.clear();
            groups.addAll(list);
        }
    }
}
