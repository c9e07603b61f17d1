/*
 * Argument-free signals that the loader sends to the list view's status rows.
 */
package paging;

/**
 * Load state shown by a paged list view (its loading, end-of-list and failure rows), driven by the
 * PageLoadListener that loads the pages.
 */
public interface ErrorInfo {

    void start();

    void finish();

    void noMore();

    void fail();
}
