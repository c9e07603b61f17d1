/*
 * Groups Rx subscriptions under int keys so a whole group can be unsubscribed at once. Every
 * method synchronizes on the store.
 */
package com.solvilix.speak.learning.extensive.core;

import android.util.SparseArray;

import rx.internal.util.SubscriptionList;
import rx.Subscription;

public class SubscriptionStore {
    private SparseArray<SubscriptionList> subscriptions = new SparseArray<>(3);

    public synchronized void add(int key, Subscription subscription) {
        SubscriptionList subscriptions = this.subscriptions.get(key);
        if (null == subscriptions) {
            subscriptions = new SubscriptionList();
            this.subscriptions.put(key, subscriptions);
        }
        subscriptions.add(subscription);
    }

    /**
     * Unsubscribes everything under the key and forgets the key, so a later add starts a fresh
     * list. Unknown keys are ignored.
     */
    public synchronized void remove(int key) {
        SubscriptionList subscriptions = this.subscriptions.get(key);
        if (null == subscriptions) {
            return;
        }
        subscriptions.unsubscribe();
        this.subscriptions.remove(key);
    }

    /**
     * Unsubscribes every group before emptying the map.
     */
    public synchronized void clear() {
        for (int i = 0; i < this.subscriptions.size(); i++) {
            int key = this.subscriptions.keyAt(i);
            SubscriptionList subscriptions = this.subscriptions.get(key);
            if (null != subscriptions) {
                subscriptions.unsubscribe();
            }
        }
        this.subscriptions.clear();
    }
}
