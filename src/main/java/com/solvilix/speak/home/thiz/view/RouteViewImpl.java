/*
 * Wires three bottom-bar items (ll_home, ll_plan, ll_mine, in that order) to a ViewPager that has
 * one page per item, and keeps the bar's selected state and the listener in step with the pager. A
 * tap calls selectTab; the pager's onPageSelected then marks the item and tells
 * getEventListener(), so the listener hears only of pages that actually change. Pages come from
 * getEventListener().getPageView, so the listener must be in place before the pager builds its
 * pages. setup() must run once after construction, because until then the pager has no adapter.
 */
package com.solvilix.speak.home.thiz.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.ListenV3Api;

import home.HomePageView;
import route.RouteView;

/**
 * The home screen's pager and bottom bar: the bar's items switch pages, the selected page's item
 * shows selected, and the dots badge unread messages (mine) and course updates (plan).
 */
public class RouteViewImpl extends SBMvpView<HomePageView> implements RouteView {

    private final ViewPager pager;
    private final View[] items;
    private final View unreadDot;
    private final View courseDot;

    public RouteViewImpl(Activity activity) {
        super(activity);
        pager = activity.findViewById(R.id.container_route);
        items = new View[]{activity.findViewById(R.id.ll_home), activity.findViewById(R.id.ll_plan),
                activity.findViewById(R.id.ll_mine)};
        unreadDot = activity.findViewById(R.id.dot);
        courseDot = activity.findViewById(R.id.dot_plan);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            items[i].setOnClickListener(v -> selectTab(position));
        }
    }

    @Override
    public void setup() {
        // With three pages, a limit of 2 keeps every page alive, so switching tabs never brings a
        // page into destroyItem.
        pager.setOffscreenPageLimit(items.length - 1);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.length;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = getEventListener().getPageView(position);
                if (page == null) {
                    // An empty placeholder stands in when the listener has no view for a position,
                    // so the pager still gets a view for each of the items.length pages.
                    page = new View(container.getContext());
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key, so identity is the
                // match.
                return view == object;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
                getEventListener().onPageSelected(position);
            }
        });
        // onPageSelected does not fire for the starting page, so the initial item is marked here.
        markSelected(pager.getCurrentItem());
    }

    private void markSelected(int position) {
        for (int i = 0; i < items.length; i++) {
            items[i].setSelected(i == position);
        }
    }

    @Override
    public void selectTab(int position) {
        // Passing false jumps without scrolling through the pages in between; selecting the page
        // already shown fires no onPageSelected.
        pager.setCurrentItem(position, false);
    }

    @Override
    public int getCurrentTab() {
        return pager.getCurrentItem();
    }

    @Override
    public void setCourseUpdateState(ListenV3Api.CourseUpdateState state) {
        // A null state hides the dot, just as a state without news does.
        courseDot.setVisibility(state != null && state.hasNew ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUnreadCount(int count) {
        // A count of zero or below hides the dot; the dot shows no number.
        unreadDot.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
