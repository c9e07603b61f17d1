/*
 * Floating panel base that collects the Rx subscriptions of its loads so they can be cancelled
 * together; dismissing cancels them all.
 */
package com.solvilix.speak.misc.ws.dialog;

import android.app.Activity;

import androidx.annotation.UiThread;

import app.wordselect.ui.FloatPanel;
import rx.Subscription;
import rx.internal.util.SubscriptionList;

public abstract class SubscriptionDialogBase<T> extends FloatPanel<T> {
    private SubscriptionList subscriptions;

    public SubscriptionDialogBase(Activity activity) {
        super(activity);
    }

    @Override
    protected void onDismiss() {
        unsubscribeAll();
    }

    @UiThread
    protected void addSubscription(Subscription subscription) {
        // A cancelled list cannot take new subscriptions, so a fresh one replaces it after
        // unsubscribeAll.
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new SubscriptionList();
        }
        subscriptions.add(subscription);
    }

    protected void unsubscribeAll() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }
}
