/*
 * Defines what a screen offers to the code that drives it: its context, starting activities,
 * progress dialogs, closing, and binding listeners to lifecycle states. showToast is a default
 * method built only on getContext. SubscriptionAction ties an Rx subscription to a state. For
 * example, bindState(State.DESTROY, new SubscriptionAction(sub)) ends sub when the screen is
 * destroyed.
 */
package com.solvilix.lib.runtime.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import rx.Subscription;

/**
 * A screen that renders content and tells bound listeners when it reaches a lifecycle state.
 */
public interface Renderable {

    Context getContext();

    void startActivity(Intent intent);

    void bindState(@NonNull State state, @NonNull StateListener listener);

    void showProgressDialog();

    void showProgressDialog(String message);

    void dismissProgressDialog();

    void close();

    default void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    enum State {
        /**
         * DESTROY is the only state, and its id is 1.
         */
        DESTROY(1);

        private final int mId;

        State(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }
    }

    interface StateListener {
        void onState(State state);
    }

    /** Unsubscribes its subscription when the state is reached. */
    class SubscriptionAction implements StateListener {
        private final Subscription mSubscription;

        public SubscriptionAction(Subscription subscription) {
            mSubscription = subscription;
        }

        @Override
        public void onState(State state) {
            // The check makes a repeated delivery harmless, because a subscription that has
            // already ended is left alone.
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
        }
    }
}
