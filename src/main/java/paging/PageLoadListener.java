/*
 * The view passes its ErrorInfo into every call, so the loader needs no other link to the view to
 * report how each load went.
 */
package paging;

/**
 * Callbacks a paged list view makes to its loader: a first load, a reload after an error, and the
 * next page when the list is scrolled to its end. Each call hands over the view's ErrorInfo, which
 * the loader drives to show progress, the end of the list or a failure.
 */
public interface PageLoadListener {

    void onRefresh(ErrorInfo errorInfo);

    void onReload(ErrorInfo errorInfo);

    void onLoadMore(ErrorInfo errorInfo);
}
