/*
 * Gives an activity a full-screen group search overlay. The constructor builds GroupSearchView,
 * pads it below the status bar and adds it to the decor view, and showSearch later reveals it at a
 * given view. Submitting a non-blank query opens GroupSearchResultActivity with that query and
 * then closes the overlay through the outer searchView field, which is why the inner class is
 * non-static.
 */
package com.solvilix.biz.group.helper;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solvilix.biz.R;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.group.activity.GroupSearchResultActivity;
import com.solvilix.biz.misc.cview.SolvilixSearchView;

import org.apache.commons.lang.StringUtils;

public class SearchGroupHelper {
  private BizActivity activity;
  private GroupSearchView searchView;

  public SearchGroupHelper(BizActivity activity) {
    this.activity = activity;
    // 搜索浮层加在 DecorView 上，顶部留出通知栏高度
    searchView = new GroupSearchView(this.activity);
    // getStatusBarHeight reads this.activity, so that field must already be set, as it is above.
    searchView.setPadding(0, getStatusBarHeight(), 0, 0);
    View decorView = this.activity.getWindow().getDecorView();
    ViewGroup rootView = (ViewGroup) decorView;
    rootView.addView(searchView);
  }

  /**
   * 拿到通知栏高度
   */
  private int getStatusBarHeight() {
    Resources resources = this.activity.getResources();
    // getIdentifier returns 0 when the platform has no status_bar_height dimension, and the
    // overlay then gets no top padding.
    int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId <= 0) return 0;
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
   * 小组搜索浮层
   */
  private class GroupSearchView extends SolvilixSearchView
      implements SolvilixSearchView.OnSearchViewListener {

    private BizActivity mActivity;

    public GroupSearchView(BizActivity activity) {
      super(activity);
      // init runs after super(activity) because it looks up content_layout among the children of
      // the base view.
      init(activity);
      setSearchHint("搜索你感兴趣的小组");
    }

    private void init(BizActivity activity) {
      this.mActivity = activity;
      LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content_layout);
      // The new frame fills the content area's width, wraps its height and can be found later by
      // the fragment_container id.
      FrameLayout layout = new FrameLayout(activity);
      layout.setId(R.id.fragment_container);
      ViewGroup.LayoutParams params =
          new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
      contentLayout.addView(layout, params);

      // The view is its own show and close listener, and both of those callbacks are empty.
      setOnSearchViewListener(this);
      setOnQueryTextListener(new SolvilixSearchView.OnQueryTextListener() {

        @Override public boolean onQueryTextSubmit(String query) {
          // Blank input such as "   " is ignored, yet true is still returned, so the submit is
          // treated as handled.
          if (StringUtils.isNotBlank(query)) {
            GroupSearchView.this.mActivity.startActivity(
                GroupSearchResultActivity.getIntent(GroupSearchView.this.mActivity, query));

            // searchView is the outer field and the same object as this view, so the overlay hides
            // after the result screen starts.
            if (searchView != null) {
              searchView.closeSearch();
            }
          }
          return true;
        }

        @Override public boolean onQueryTextChange(String newText) {
          return false;
        }

        @Override public boolean onClose() {
          return false;
        }
      });
    }

    @Override public void onSearchViewShown() {}

    @Override public void onSearchViewClosed() {}
  }
}
