/*
 * Receives the broadcast sent after the user picks a target in the system share chooser. It
 * forwards the chosen app's package name inside the process through LocalBroadcastManager, under
 * the select_channel action and the KEY_PACKAGE_NAME extra.
 */
package com.solvilix.biz.web.handler.share.universal;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class UniversalShareBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Passes the broadcast to the analytics tracking hook before any handling.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        ComponentName componentName = intent.getParcelableExtra("android.intent.extra.CHOSEN_COMPONENT");
        // Without a chosen component there is no package to report, so nothing is forwarded.
        if (componentName == null) return;

        String packageName = componentName.getPackageName();
        // send broadcast with the package of the chosen share target
        Intent selectIntent = new Intent("com.solvilix.biz.sharing.action.share.universal.select_channel");
        selectIntent.putExtra("KEY_PACKAGE_NAME", packageName);
        LocalBroadcastManager.getInstance(context).sendBroadcast(selectIntent);
    }
}
