/*
 * Builds a clickable image banner from a layout and hands it to callers through getView. The
 * constructor inflates the layout, then wires an auto-scrolling pager to an inner adapter that
 * creates one ImageView per drawable in a fixed array. A tap passes that page's index to the
 * listener given at construction, then logs the click with the analytics helper.
 */
package com.solvilix.speak.home.main.allcourse.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.solvilix.speak.R;
import com.solvilix.ui.cview.banner.AutoScrollViewPager;

public class AllCourseBannerView {

    private BannerClickListener clickListener;
    private View view;

    public interface BannerClickListener {
        void onBannerClick(int index);
    }

    public AllCourseBannerView(Activity activity, BannerClickListener clickListener) {
        // With a null parent, the root's layout params are not applied until a caller adds the
        // view to a container.
        view = LayoutInflater.from(activity).inflate(R.layout.layout_home_all_course_story_banner, null);
        this.clickListener = clickListener;
        setupPager();
    }

    void setupPager() {
        SimpleViewAdapter adapter = new SimpleViewAdapter();
        AutoScrollViewPager pager = view.findViewById(R.id.gallery);

        // add interval and duration in java
        pager.setInterval(15 * 1000L);
        pager.setAutoScrollDurationFactor(6);

        pager.setOnPageChangeListener(pageChangeListener);
        // A limit of 4 on each side covers every other page of the four-page banner, so pages stay
        // alive once created instead of being rebuilt on each swipe.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(adapter);
        // Scrolling starts last, once the listener, the limit and the adapter are in place.
        pager.startAutoScroll();
    }

    /**
     * Every callback is empty, so page changes trigger no work here.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private class SimpleViewAdapter extends PagerAdapter {
        /**
         * The order of this array sets the page order and the index given to onBannerClick, and
         * getCount follows its length.
         */
        private int[] data = new int[]{
                R.drawable.bg_home_all_course_banner_grammy,
                R.drawable.bg_home_all_course_banner_3,
                R.drawable.bg_home_all_course_banner_2,
                R.drawable.bg_home_all_course_banner,

        };

        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setImageResource(data[position]);
            // Each image is added at child index 0 with full width and wrap-content height.
            container.addView(view, 0, params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each page captures its own position, so tapping the third image reports
                    // index 2 before the click is tracked.
                    clickListener.onBannerClick(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page that the pager drops from its kept range.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public View getView() {
        return view;
    }

}
