/*
 * Receives the push SDK's service callbacks by extending its message service. A successful alias
 * operation whose sequence is 1 is forwarded to AliasDispatcher with the new alias. Opening a
 * notification hands its extras to JServiceBridgeActivity. Each callback logs its name under one
 * debug tag first.
 */
package com.solvilix.lib.jiguang.push;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.lib.jiguang.core.AliasDispatcher;
import com.solvilix.lib.jiguang.core.JServiceBridgeActivity;

import logging.Logger;

public class JPushMessageProxyService extends JPushMessageService {
    private static final int TYPE_SET_ALIAS = 1;

    public JPushMessageProxyService() {
        MethodTrace.enter(22980);
        MethodTrace.exit(22980);
    }

    private static void log(String message) {
        MethodTrace.enter(22983);
        Logger.debug("JIGUANG-PROXY", message);
        MethodTrace.exit(22983);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        MethodTrace.enter(22981);
        log("onAliasOperatorResult");

        super.onAliasOperatorResult(context, jPushMessage);

        // The sequence is matched against TYPE_SET_ALIAS, and only an error code of 0 counts. Any
        // other sequence or a failure is logged and goes no further.
        if (jPushMessage.getSequence() == TYPE_SET_ALIAS && jPushMessage.getErrorCode() == 0) {
            String newAlias = jPushMessage.getAlias();
            log("notify alias changed: " + newAlias);
            AliasDispatcher.notifyAliasChanged(context, newAlias, true);
        }
        MethodTrace.exit(22981);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        MethodTrace.enter(22982);
        log("onNotifyMessageOpened");

        // Unlike the alias callback, this one does not call super, so only the bridge activity
        // handles the opened notification.
        JServiceBridgeActivity.start(context, notificationMessage.notificationExtras);
        MethodTrace.exit(22982);
    }
}
