/*
 * A receiver that drops whatever it gets. An ordered broadcast is also aborted, so receivers after
 * it in the order never get it.
 */
package com.solvilix.biz.skeleton.sm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stands where a blocked receiver was asked for: drops the broadcast.
 */
public class NoOpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (isOrderedBroadcast()) {
            abortBroadcast();
        }
    }
}
