/*
 * On every broadcast it only hands itself, the context and the intent to the analytics SDK's push
 * auto-tracking helper, and does nothing else.
 */
package com.solvilix.speak.learning.intensive.thiz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class ReviewServiceInitReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
    }
}
