/*
 * Sends an in-process broadcast that carries the new alias and whether setting it worked; only
 * receivers registered with LocalBroadcastManager for ACTION_ALIAS_CHANGED get it.
 */
package com.solvilix.lib.jiguang.core;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Tells the app, by a local broadcast, that the push alias of this device changed.
 */
public class AliasDispatcher {
    public static final String ACTION_ALIAS_CHANGED = "com.solvilix.lib.jiguang.ALIAS_CHANGED";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_SUCCESS = "success";

    public static void notifyAliasChanged(Context context, String alias, boolean success) {
        Intent intent = new Intent(ACTION_ALIAS_CHANGED);
        intent.putExtra(EXTRA_ALIAS, alias);
        intent.putExtra(EXTRA_SUCCESS, success);
        // A local broadcast never leaves this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
