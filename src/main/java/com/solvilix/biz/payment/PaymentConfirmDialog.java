/*
 * Maps PurchaseListDialog's hooks onto its own. createPurchaseItems, purchaseItem and
 * onPurchaseDone forward to loadItems, performReset and onResetComplete, and the handleReset
 * methods forward to the purchase ones.
 */
package com.solvilix.biz.payment;

import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.model.PurchaseItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * A coins purchase list whose items the subclass gives at once (loadItems, then setItems); the item
 * the user confirms is paid through performReset, which reports back with handleResetSuccess or
 * handleResetFailure.
 */
public abstract class PaymentConfirmDialog extends PurchaseListDialog {

    /**
     * Starts empty, so a loadItems that never calls setItems shows an empty list; setItems keeps
     * the given list itself.
     */
    private List<PurchaseItem> items = new ArrayList<>();

    public abstract void loadItems();

    public abstract void performReset(PurchaseItem item);

    public void setItems(List<PurchaseItem> items) {
        this.items = items;
    }

    /** After a successful payment; closes the dialog. */
    public void onResetComplete() {
        dismissAllowingStateLoss();
    }

    protected void handleResetSuccess() {
        handlePurchaseSuccess();
    }

    protected void handleResetFailure(RespException e) {
        handlePurchaseFailure(e);
    }

    @Override
    public Observable<List<PurchaseItem>> createPurchaseItems() {
        // loadItems runs on the calling thread before just captures the list, so setItems must be
        // called synchronously inside it; a later setItems is never shown.
        loadItems();
        return Observable.just(items);
    }

    @Override
    public void purchaseItem(PurchaseItem item) {
        performReset(item);
    }

    @Override
    public void onPurchaseDone() {
        onResetComplete();
    }
}
