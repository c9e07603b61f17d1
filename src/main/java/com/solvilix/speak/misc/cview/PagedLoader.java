/*
 * Drives page-by-page loading for a list: onRefresh restarts at page 1 and onLoadMore fetches the
 * next page, both through the subclass's fetchPage, with the work done on the io scheduler and
 * results delivered on the main thread. The fields page, isLoading and hasNoMoreData carry state
 * between the two paths, and each request joins the current SubscriptionList so a new refresh or
 * cancel drops pending responses. Progress is reported to the ErrorInfo passed in, and a 404 data
 * error counts as the end of the list rather than a failure.
 */
package com.solvilix.speak.misc.cview;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import mvp.ErrorToaster;
import paging.ErrorInfo;
import paging.PageLoadListener;
import rx.Observable;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

public abstract class PagedLoader<T> implements PageLoadListener {

    /**
     * Next page to request; 1-based and advanced only on success, so a page that failed is
     * requested again on the next call.
     */
    private int page = 1;
    private boolean isLoading = false;
    private boolean hasNoMoreData = false;
    private SubscriptionList subscription;

    public void cancel() {
        if (this.subscription != null) {
            this.subscription.unsubscribe();
            this.subscription = null;
        }
    }

    @Override
    public void onReload(ErrorInfo info) {
        onRefresh(info);
    }

    @Override
    public void onLoadMore(ErrorInfo info) {
        // No more pages load while a refresh is running; onLoadMore itself never sets this flag, so
        // two onLoadMore calls can overlap.
        if (this.isLoading) {
            return;
        }
        // The end is already known from an earlier isEndPage result, so it is reported without a
        // request.
        if (this.hasNoMoreData) {
            info.noMore();
            onEnd();
            return;
        }

        info.start();
        // subscription exists only after refresh, so onLoadMore before the first refresh throws
        // NullPointerException.
        subscription.add(fetchPage(page).subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread()).subscribe(new SBRespHandler<T>() {
            @Override
            public void onSuccess(T data) {
                // Example: after a refresh loaded page 1, page is 2 on entry and becomes 3 here;
                // if isEndPage holds, the next onLoadMore stops at the hasNoMoreData check.
                page++;
                hasNoMoreData = isEndPage(data);
                info.finish();
                onMoreLoaded(data);
            }

            @Override
            public void onFailure(RespException error) {
                if (isDataError404(error)) {
                    info.noMore();
                    onEnd();
                } else {
                    info.fail();
                    ErrorToaster.showError(error);
                }
            }
        }));
    }

    @Override
    public void onRefresh(ErrorInfo info) {
        page = 1;
        // Blocks onLoadMore until this first page settles, on success or failure.
        isLoading = true;
        hasNoMoreData = false;

        // Unsubscribing the old list discards any refresh or load-more response still in flight,
        // so stale pages cannot reach onRefreshLoaded or onMoreLoaded.
        if (this.subscription != null) {
            this.subscription.unsubscribe();
            this.subscription = null;
        }
        subscription = new SubscriptionList();

        info.start();
        subscription.add(fetchPage(page).subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread()).subscribe(new SBRespHandler<T>() {
            @Override
            public void onSuccess(T data) {
                page++;
                hasNoMoreData = isEndPage(data);
                info.finish();
                onRefreshLoaded(data);
                if (hasNoMoreData) {
                    info.noMore();
                    onEnd();
                }
                isLoading = false;
            }

            @Override
            public void onFailure(RespException error) {
                if (isDataError404(error)) {
                    info.noMore();
                    onEnd();
                } else {
                    info.fail();
                    ErrorToaster.showError(error);
                }
                isLoading = false;
            }
        }));
    }

    protected abstract Observable<T> fetchPage(int page);

    protected abstract boolean isEndPage(T data);

    protected abstract void onRefreshLoaded(T data);

    protected abstract void onMoreLoaded(T data);

    protected void onEnd() {
    }
}
