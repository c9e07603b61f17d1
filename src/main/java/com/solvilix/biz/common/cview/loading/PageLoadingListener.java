/*
 * Adapts LoadingListener to abstract methods named in page terms, so that a screen subclasses one
 * class that also keeps a Context. Each interface method forwards unchanged to its counterpart:
 * onSubscribe to addSubscription, getPageSize to itemsPerPage, getTotal to totalCount, setPage to
 * resetPage and addPage to appendPage.
 */
package com.solvilix.biz.common.cview.loading;

import android.content.Context;

import rx.Subscription;

/**
 * A LoadingListener named by page terms: itemsPerPage and totalCount size the paging, resetPage
 * takes the first page and appendPage the later ones, addSubscription keeps each request.
 */
public abstract class PageLoadingListener<T> implements LoadingListener<T> {
    /**
     * Stored for subclasses; this class itself never reads it.
     */
    protected final Context context;

    public PageLoadingListener(Context context) {
        this.context = context;
    }

    public abstract int itemsPerPage(T page);

    public abstract int totalCount(T page);

    public abstract void appendPage(T page);

    public abstract void resetPage(T page);

    public abstract void addSubscription(Subscription sub);

    @Override
    public void onSubscribe(Subscription subscription) {
        addSubscription(subscription);
    }

    @Override
    public int getPageSize(T page) {
        return itemsPerPage(page);
    }

    @Override
    public int getTotal(T page) {
        return totalCount(page);
    }

    @Override
    public void setPage(T page) {
        resetPage(page);
    }

    @Override
    public void addPage(T page) {
        appendPage(page);
    }
}
