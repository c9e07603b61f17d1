/*
 * Bridges Flutter calls on the com.solvilix.app/profile method channel to the native event bus.
 * The constructor registers a handler that sends openUserProfile to a method that reads userId
 * from a map argument. That method posts the id as a FlutterProfileEvent through EventBusHelper
 * and replies with a null success. Any other method name gets notImplemented.
 */
package com.solvilix.biz.flutter.channel;

import android.content.Context;

import com.solvilix.biz.common.BaseEvent;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.biz.common.utils.EventBusHelper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * Flutter 个人主页使用的桥，Flutter 通过该桥可打开个人主页
 *
 */
public class BayFlutterProfileChannel {

    private MethodChannel channel;
    private Context context;

    public BayFlutterProfileChannel(Context context, BinaryMessenger messenger) {
        MethodTrace.enter(20092);
        this.context = context;
        channel = new MethodChannel(messenger, "com.solvilix.app/profile");
        channel.setMethodCallHandler((methodCall, result) -> {
            handleMethodCall(methodCall, result);
        });
        MethodTrace.exit(20092);
    }

    private void handleMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        MethodTrace.enter(20094);
        if ("openUserProfile".equals(methodCall.method)) {
            openUserProfile(methodCall, result);
        } else {
            result.notImplemented();
        }
        MethodTrace.exit(20094);
    }

    private void openUserProfile(MethodCall methodCall, MethodChannel.Result result) {
        MethodTrace.enter(20093);
        // Only a Map argument is read. A missing userId key puts null into the event, and a value
        // that is not a String makes the cast throw ClassCastException.
        if (methodCall.arguments instanceof Map) {
            Map<?, ?> parameters = (Map) methodCall.arguments;
            String userId = (String) parameters.get("userId");
            EventBusHelper.post(new FlutterProfileEvent(userId));
            result.success(null);
        }
        MethodTrace.exit(20093);
    }

    /**
     * Carries the userId exactly as Flutter sent it to subscribers of EventBusHelper posts.
     */
    public static class FlutterProfileEvent extends BaseEvent {

        public String userId;

        public FlutterProfileEvent(String userId) {
            MethodTrace.enter(20091);
            this.userId = userId;
            MethodTrace.exit(20091);
        }
    }

}
