/*
 * Declares the callbacks LoadingRecyclerView calls on its screen. It hands over each request's
 * subscription, then reads a page's size and total before calling setPage or addPage with it.
 */
package com.solvilix.biz.common.cview.loading;

import rx.Observable;
import rx.Subscription;

/**
 * What a LoadingRecyclerView asks of its screen: fetch a page (numbered from 1), tell its size and
 * the total, and show the first page (setPage) or append a later one (addPage).
 */
public interface LoadingListener<T> {

    void onSubscribe(Subscription subscription);

    Observable<T> fetchPage(int pageIndex);

    int getPageSize(T page);

    int getTotal(T page);

    void setPage(T page);

    void addPage(T page);
}
