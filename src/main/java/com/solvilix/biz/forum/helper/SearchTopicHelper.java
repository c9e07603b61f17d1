/*
 * Adds a full-screen topic search overlay to an activity's window. When the user submits a
 * non-blank query, it opens ForumTopicSearchActivity with that query and closes the overlay. The
 * constructor builds the inner TopicSearchView, pads it by the status bar height and attaches it
 * to the decor view, so the overlay exists for the helper's whole life and showSearch only reveals
 * it at the given view. The inner class is non-static, which lets its query listener reach the
 * outer searchView field to close itself.
 */
package com.solvilix.biz.forum.helper;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solvilix.biz.R;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.forum.activity.ForumTopicSearchActivity;
import com.solvilix.biz.misc.cview.SolvilixSearchView;

import org.apache.commons.lang.StringUtils;

/**
 * 搜索相关话题帮助类
 */
public class SearchTopicHelper {

    private BizActivity activity;
    private TopicSearchView searchView;

    public SearchTopicHelper(BizActivity activity) {
        this.activity = activity;

        // 搜索浮层加在 DecorView 上，顶部留出通知栏高度
        searchView = new TopicSearchView(this.activity);
        // getStatusBarHeight reads this.activity, which is why the field is assigned before the
        // view is built and padded.
        searchView.setPadding(0, getStatusBarHeight(), 0, 0);

        ((ViewGroup) this.activity.getWindow().getDecorView()).addView(searchView);
    }

    /**
     * 拿到通知栏高度
     */
    private int getStatusBarHeight() {
        Resources resources = this.activity.getResources();
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when no such resource exists, and the check below turns that into zero top padding.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId <= 0) {
            return 0;
        }
        // Converts the dimension to whole pixels for the current screen density.
        return ((Resources) resources).getDimensionPixelSize(resourceId);
    }

    /**
     * 搜索开始
     */
    public void showSearch(View view) {
        if (searchView != null) {
            searchView.showSearchAt(view);
        }
    }

    /**
     * 话题搜索浮层
     */
    private class TopicSearchView extends SolvilixSearchView implements SolvilixSearchView.OnSearchViewListener {

        /**
         * Holds the activity so the anonymous query listener can start the results screen from
         * inside the inner class.
         */
        private BizActivity mActivity;

        public TopicSearchView(BizActivity activity) {
            super(activity);
            // init must run after super(activity), because it looks up content_layout among the
            // child views the base view already holds.
            init(activity);
            setSearchHint("搜索相关帖子");
        }

        /**
         * 初始化搜索浮层
         */
        private void init(BizActivity activity) {
            this.mActivity = activity;

            // 初始化搜索浮层的内容区域
            LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content_layout);

            FrameLayout layout = new FrameLayout(activity);
            // The frame fills content_layout's width, wraps its height and can be found later by
            // the fragment_container id; this class puts nothing into it.
            layout.setId(R.id.fragment_container);

            ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Assumes the SolvilixSearchView layout has a LinearLayout with id content_layout;
            // otherwise this throws.
            contentLayout.addView(layout, params);

            // The view is registered as its own show and close listener; both callbacks below are
            // empty.
            setOnSearchViewListener(this);
            setOnQueryTextListener(new OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Blank or whitespace-only input such as "  " is ignored, while "java" opens
                    // ForumTopicSearchActivity with "java"; true is returned in both cases, so the
                    // submit counts as handled either way.
                    if (StringUtils.isNotBlank(query)) {
                        TopicSearchView.this.mActivity.startActivity(ForumTopicSearchActivity
                                .getIntent(TopicSearchView.this.mActivity, query));

                        // searchView is the outer helper's field and the same object as this view,
                        // so the overlay hides once the results screen has been started.
                        if (searchView != null) {
                            searchView.closeSearch();
                        }
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Returning false reports text changes and closing as not handled here.
                    return false;
                }

                @Override
                public boolean onClose() {
                    return false;
                }
            });
        }

        @Override
        public void onSearchViewShown() {

        }

        @Override
        public void onSearchViewClosed() {

        }
    }

}
