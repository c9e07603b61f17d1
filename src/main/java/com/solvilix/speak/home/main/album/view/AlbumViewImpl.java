/*
 * Web-based album view. It inflates a layout that puts a web view inside a swipe-refresh layout,
 * loads the home page URL with extra query parameters, and reports user actions through the
 * RefreshView event listener. Scroll changes of the inner scroll view become vertical deltas, and
 * swipe gestures become refresh requests; both are dropped while no listener is set. The swipe
 * layout's spinner doubles as the loading indicator.
 */
package com.solvilix.speak.home.main.album.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.common.utils.NightModeUtils;
import com.solvilix.lib.webview.BayWebView;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.model.Lesson;

import app.refresh.RefreshView;
import app.webview3.WebViewHelper;


public class AlbumViewImpl extends SBMvpView<RefreshView> implements AlbumView {

    private final View rootView;

    private final WebViewHelper webHelper;

    private final SwipeRefreshLayout refreshLayout;

    private final IndicatorWrapper indicatorWrapper;

    @Override
    public void setVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public AlbumViewImpl(final Activity activity) {
        super(activity);
        // Inflated with a null parent, so the root has no layout params until the caller adds it
        // to a container.
        rootView = LayoutInflater.from(activity).inflate(
                R.layout.layout_home_web_album, null);

        BayWebView webView = rootView.findViewById(R.id.web_view);
        // The scroll view is looked up inside the web view, so this id must be part of the web
        // view's own hierarchy.
        View scrollView = webView.findViewById(R.id.listen_nest_scroll_webview);

        scrollView.setOnScrollChangeListener(
                (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                        AlbumViewImpl.this.onScrollChanged(v, scrollX, scrollY,
                                oldScrollX, oldScrollY));

        this.webHelper = new WebViewHelper(webView);

        refreshLayout = rootView.findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeResources(
                R.color.color_2ba_green_186_green
        );
        indicatorWrapper = (IndicatorWrapper) rootView
                .findViewById(R.id.indicator_wrapper);

        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
    }

    /**
     * Appends the check-in flag and the night mode flag, picking the separator by whether the URL
     * already holds a '?'. For example, "page" becomes
     * "page?checkinBannerEnable=true&is_night_mode=false" in day mode, while "page?a=1" gets both
     * flags after an '&'.
     */
    private String appendQueryParams(String url) {
        StringBuilder builder = new StringBuilder(url);
        boolean hasQuery = url.contains("?");
        if (hasQuery) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        builder.append("checkinBannerEnable=true").append("&");
        boolean nightModeActive = NightModeUtils.isNightModeActive();
        builder.append("is_night_mode=").append(nightModeActive);
        return builder.toString();
    }

    private void onScrollChanged(View v,
                                 int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        RefreshView view = getEventListener();
        if (view == null) {
            return;
        }
        // Positive values mean scrolling down: moving from y 120 to 150 sends 30, and moving back
        // sends -30.
        view.setPageState(scrollY - oldScrollY);
    }

    private void onRefreshRequested() {
        RefreshView view = getEventListener();
        if (view == null) {
            return;
        }
        view.onRefresh();
    }

    @Override
    public void showLesson(Lesson lesson) {
    }

    @Override
    public void showHomePage(HomePageHolder holder) {
        // holder.settings and its entranceWebUrl must be non-null, since appendQueryParams
        // dereferences the URL.
        webHelper.loadUrl(appendQueryParams(holder.settings.entranceWebUrl));
    }

    @Override
    public void reloadWebView() {
        this.webHelper.refreshCheckin();
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public void showLoading(boolean loading) {
        // The swipe layout's spinner is the loading indicator, so a pull to refresh and a load
        // started in code show the same spinner.
        refreshLayout.setRefreshing(loading);
    }

    @Override
    protected IndicatorWrapper findStateView() {
        // Supplies the indicator wrapper that the base view uses as its state view.
        return indicatorWrapper;
    }
}
