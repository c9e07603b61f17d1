/*
 * Scroll listener for an AbsListView that calls onLoadMore when the last row comes into view while
 * the list is moving. The loading flag blocks further calls until finishLoading, and markNoMore
 * stops them for good.
 */
package listview;

import android.widget.AbsListView;

/**
 * Asks for the next page when the user scrolls a list to its last row (layout passes ask nothing): onLoadMore once, until the page
 * reports back through finishLoading (onLoadingFinished) or markNoMore (onNoMore, no more asks).
 */
public abstract class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    private boolean loading;
    private boolean noMore;
    /**
     * True only during a scroll or fling, so onScroll calls caused by layout or data changes
     * trigger nothing.
     */
    private boolean scrolling;

    protected abstract void onLoadMore();

    protected void onLoadingFinished() {
    }

    protected void onNoMore() {
    }

    public void finishLoading() {
        loading = false;
        onLoadingFinished();
    }

    public void markNoMore() {
        noMore = true;
        onNoMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        scrolling = scrollState != SCROLL_STATE_IDLE;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 20 rows and rows 15 to 19 visible, 15 + 5 >= 20 fires the load. An empty list never
        // fires it.
        if (scrolling && !loading && !noMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            onLoadMore();
        }
    }
}
