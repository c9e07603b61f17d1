/*
 * Bridges Flutter requests to open a user profile over the "com.solvilix.app/profile" method
 * channel. Only openUserProfile is handled: it reads userId from a map argument, posts a
 * FlutterProfileEvent carrying it through EventBusHelper and replies success with null. Any other
 * method name replies notImplemented.
 */
package com.solvilix.biz.flutter.platform;

import android.content.Context;

import com.solvilix.biz.common.BaseEvent;
import com.solvilix.biz.common.utils.EventBusHelper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * usage: Profile Flutter To Native
 */

public class BayFlutterProfilePlatform {

    private Context context;
    private MethodChannel channel;

    public BayFlutterProfilePlatform(Context context, BinaryMessenger messenger) {
        this.context = context;
        channel = new MethodChannel(messenger, "com.solvilix.app/profile");
        channel.setMethodCallHandler(this::handleMethodCall);
    }

    private void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("openUserProfile".equals(call.method)) {
            handleOpenUserProfile(call, result);
        } else {
            result.notImplemented();
        }
    }

    private void handleOpenUserProfile(MethodCall call, MethodChannel.Result result) {
        if (call.arguments instanceof Map) {
            // A map without a userId key yields null, and the event is still posted with a null
            // userId.
            String userId = (String) ((Map) call.arguments).get("userId");
            EventBusHelper.post(new FlutterProfileEvent(userId));
            result.success(null);
        }
    }

    public static class FlutterProfileEvent extends BaseEvent {
        /**
         * Id of the profile to open, exactly as sent from Flutter.
         */
        public String userId;

        public FlutterProfileEvent(String userId) {
            this.userId = userId;
        }
    }
}
