/*
 * Pages items into a RecyclerView in one of two modes. With a LoadingListener, the view keeps the
 * page index, the loaded count and the total itself, and fetches each page as an Rx observable
 * delivered on the main thread. With a PageLoadListener, the listener drives loading and only
 * reports back through pageInfo, which sets the loading and noMore flags. In both modes, scrolling
 * to the end calls loadMore. WrapAdapter stands between RecyclerView and the app's adapter and
 * shifts every inner position by the number of headers.
 */
package com.solvilix.biz.common.cview.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import paging.ErrorInfo;
import paging.PageLoadListener;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A RecyclerView that loads its items page by page through a LoadingListener: refresh() loads the
 * first page, scrolling to the end loads the next until the total is reached. Header and footer
 * views are shown around the adapter's items.
 */
public class LoadingRecyclerView extends RecyclerView {

    private LoadingListener listener;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private Adapter innerAdapter;
    private final WrapAdapter wrapAdapter = new WrapAdapter();
    /**
     * Number of the last page that arrived, or 0 before the first one; loadMore waits for it to be
     * above 0.
     */
    private int pageIndex;
    /**
     * Sum of the sizes of all pages received since the last refresh; loadMore compares it with
     * total.
     */
    private int loadedCount;
    private int total;
    /** Bumped by each refresh, so a page fetched before it is dropped when it arrives. */
    private int loadGeneration;
    /**
     * Allows one request at a time in both modes; it is set when a fetch starts and cleared when a
     * result or error arrives.
     */
    private boolean loading;
    private boolean noMore;
    private PageLoadListener pageListener;
    private boolean refreshEnabled = true;
    /** startLoading came before any listener: the first page loads once one is set. */
    private boolean startPending;
    /**
     * The handle passed to PageLoadListener. fail clears only loading and leaves noMore as it was,
     * so the next scroll to the end asks again.
     */
    private final ErrorInfo pageInfo = new ErrorInfo() {
        @Override public void start() { loading = true; }
        @Override public void finish() { loading = false; }
        @Override public void noMore() { loading = false; noMore = true; }
        @Override public void fail() { loading = false; }
    };

    public LoadingRecyclerView(Context context) {
        this(context, null);
    }

    public LoadingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A vertical linear layout, which onScrolled relies on when it checks canScrollVertically.
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Fires only while scrolling down and once the list can go no further. A list too short to
        // scroll never gets here, so its next page waits for a refresh.
        if (dy > 0 && !canScrollVertically(1)) {
            loadMore();
        }
    }

    public void setListener(LoadingListener listener) {
        this.listener = listener;
        // Carries out a startLoading call that came before any listener was set.
        if (startPending && listener != null) {
            startPending = false;
            refresh();
        }
    }

    /**
     * Pages through a PageLoadListener instead: reload() asks for the first page, refresh() for a
     * refresh (also with the pull-to-refresh gesture off: that switch is for the gesture, which this view
     * does not draw), and reaching the end for the next page until noMore.
     */
    public void setListener(PageLoadListener listener) {
        this.pageListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void reload() {
        // Clearing loading lets onReload run even while an older request is outstanding.
        noMore = false;
        loading = false;
        if (pageListener != null) {
            pageListener.onReload(pageInfo);
        }
    }

    public RecyclerView getView() {
        return this;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The app's adapter is kept for counts and binding, while RecyclerView itself only sees
        // the wrapper; watch moves the data observer to the new adapter.
        innerAdapter = adapter;
        wrapAdapter.watch(adapter);
        super.setAdapter(wrapAdapter);
    }

    /**
     * Loads the first page again; its result replaces the shown items.
     */
    public void refresh() {
        // In PageLoadListener mode, loading is left untouched, unlike reload, so pageInfo's own
        // calls decide when the next load may start.
        if (pageListener != null) {
            noMore = false;
            pageListener.onRefresh(pageInfo);
            return;
        }
        // Example: page 3 is in flight with generation 1; refresh sets the generation to 2, so
        // when page 3 arrives it is dropped instead of being appended after the new first page.
        // Clearing loading keeps the old request from blocking load().
        loadGeneration++;
        pageIndex = 0;
        loadedCount = 0;
        noMore = false;
        loading = false;
        load();
    }

    public void startLoading() {
        // Remembers the start only when neither listener is set yet; refresh then does nothing
        // until setListener calls it.
        startPending = listener == null && pageListener == null;
        refresh();
    }

    /** Ends a page load that failed, so that reaching the end asks for the page again. */
    public void hideLoading() {
        loading = false;
    }

    /**
     * No further page is fetched until the next refresh.
     */
    public void finishLoading() {
        noMore = true;
    }

    private void loadMore() {
        if (pageListener != null) {
            if (!noMore && !loading) {
                pageListener.onLoadMore(pageInfo);
            }
            return;
        }
        // Example: total 45 with pages of 20 loads a third page after 40 items and stops at 45. A
        // pageIndex of 0 means the first page has not arrived, so nothing is appended before it.
        if (!noMore && pageIndex > 0 && loadedCount < total) {
            load();
        }
    }

    @SuppressWarnings("unchecked")
    private void load() {
        if (listener == null || loading) {
            return;
        }
        loading = true;
        // pageIndex moves on only when a page arrives, so a failed page is asked for again with
        // the same number.
        final int index = pageIndex + 1;
        final int generation = loadGeneration;
        // Captured so that a result goes to the listener that asked for it, even if setListener
        // replaces that listener meanwhile.
        final LoadingListener l = listener;
        // The subscription goes to the screen so the screen can cancel it. observeOn puts onNext
        // and onError on the main thread, where they change this view's state and call setPage or
        // addPage.
        listener.onSubscribe(l.fetchPage(index).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error from before the last refresh is ignored. A current one only
                        // clears loading, so scrolling to the end retries the same page.
                        if (generation != loadGeneration) {
                            return;
                        }
                        loading = false;
                    }

                    @Override
                    public void onNext(Object page) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        loading = false;
                        pageIndex = index;
                        // The total is read again from every page, so the last page to arrive sets
                        // the limit.
                        total = l.getTotal(page);
                        int size = l.getPageSize(page);
                        loadedCount += size;
                        // An empty page ends paging even when the total says more items exist.
                        if (size == 0) {
                            noMore = true;
                        }
                        // Page 1 replaces the shown items; every later page is appended.
                        if (index == 1) {
                            l.setPage(page);
                        } else {
                            l.addPage(page);
                        }
                    }
                }));
    }

    /**
     * Adding a header shifts every position and view type, so the whole list is redrawn.
     */
    public void addHeaderView(View view) {
        headers.add(view);
        wrapAdapter.notifyDataSetChanged();
    }

    public boolean hasHeaderView(View view) {
        return headers.contains(view);
    }

    public void removeHeaderView(View view) {
        // Notifies only when the view was actually a header.
        if (headers.remove(view)) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footers.add(view);
        wrapAdapter.notifyDataSetChanged();
    }

    /**
     * Marks header and footer rows so that onBindViewHolder leaves them alone.
     */
    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Puts the headers before and the footers after the inner adapter's items. Header and footer
     * rows use negative view types: -1 - position among all fixed views.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        /**
         * Forwards the inner adapter's changes, shifting positions past the headers. Example: with
         * 2 headers, items inserted at inner position 0 appear at position 2.
         */
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + headers.size(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + headers.size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + headers.size(), count);
            }

            // A move is passed on as a full change, without translating each position.
            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        };
        private Adapter watched;

        /**
         * Unregisters the previous adapter first, so it stops forwarding changes into this
         * wrapper.
         */
        void watch(Adapter adapter) {
            if (watched != null) {
                watched.unregisterAdapterDataObserver(observer);
            }
            watched = adapter;
            if (adapter != null) {
                adapter.registerAdapterDataObserver(observer);
            }
            notifyDataSetChanged();
        }

        private int innerCount() {
            return innerAdapter == null ? 0 : innerAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headers.size() + innerCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                // Example: with 2 headers and 1 footer, the rows get types -1 and -2 for the
                // headers and -3 for the footer. The inner adapter's own types must be 0 or above
                // so they never clash with these.
                return -1 - position;
            }
            int inner = position - headers.size();
            if (inner < innerCount()) {
                return innerAdapter.getItemViewType(inner);
            }
            return -1 - headers.size() - (inner - innerCount());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType < 0) {
                // Turns the type back into an index among the fixed views. Example: -3 gives 2,
                // which with 2 headers is footers[0].
                int fixed = -1 - viewType;
                View view = fixed < headers.size() ? headers.get(fixed) : footers.get(fixed - headers.size());
                // A view can have only one parent, so it is taken out of the frame of an earlier
                // holder before being added again.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // RecyclerView.LayoutParams, full width and as tall as the header or footer, so
                // the view's own layout params are never replaced.
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                frame.addView(view);
                return new FixedHolder(frame);
            }
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Positions are shifted back by the header count for the inner adapter; header and
            // footer rows have nothing to bind.
            if (!(holder instanceof FixedHolder)) {
                // The payload form, so an inner adapter that records the bound position there
                // (BaseRecyclerAdapter, for its click callbacks) sees every bind.
                innerAdapter.onBindViewHolder(holder, position - headers.size(), java.util.Collections.emptyList());
            }
        }
    }
}
