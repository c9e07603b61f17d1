/*
 * Adapts LoadingListener's callbacks to the abstract methods a subclass writes: onSubscribe goes
 * to addSubscription, fetchPage to loadPage, getPageSize and getTotal to the two count methods,
 * setPage to refreshPage and addPage to appendPage. The pager itself holds no state; when each
 * callback fires is decided by whoever drives the LoadingListener.
 */
package pager;

import com.solvilix.biz.common.cview.loading.LoadingListener;

import rx.Observable;
import rx.Subscription;

/**
 * A screen's pages for a loading list, under the names its callers give them: loadPage fetches
 * one (numbered from 1), refreshPage shows the first, appendPage adds a later one.
 */
public abstract class Pager<T> implements LoadingListener<T> {

    public abstract void addSubscription(Subscription subscription);

    public abstract Observable<T> loadPage(int nextIndex);

    public abstract void refreshPage(T page);

    public abstract void appendPage(T page);

    public abstract int countObjects(T page);

    public abstract int countTotal(T page);

    @Override
    public void onSubscribe(Subscription subscription) {
        addSubscription(subscription);
    }

    @Override
    public Observable<T> fetchPage(int pageIndex) {
        return loadPage(pageIndex);
    }

    @Override
    public int getPageSize(T page) {
        return countObjects(page);
    }

    @Override
    public int getTotal(T page) {
        return countTotal(page);
    }

    @Override
    public void setPage(T page) {
        refreshPage(page);
    }

    @Override
    public void addPage(T page) {
        appendPage(page);
    }
}
