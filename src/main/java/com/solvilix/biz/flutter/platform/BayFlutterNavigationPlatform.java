/*
 * Bridges Flutter navigation requests to native code over the "com.solvilix.app/navigation" method
 * channel. Each incoming call is dispatched by method name. Known methods post an event through
 * EventBusHelper for native subscribers and reply success with null, while unknown names reply
 * notImplemented. Call arguments are never read.
 */
package com.solvilix.biz.flutter.platform;

import android.content.Context;

import com.solvilix.biz.common.BaseEvent;
import com.solvilix.biz.flutter.FlutterEngineHolder;
import com.solvilix.biz.common.utils.EventBusHelper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * usage: Navigation Flutter To Native
 */
public class BayFlutterNavigationPlatform {

    private Context context;
    private MethodChannel channel;

    public BayFlutterNavigationPlatform(Context context, BinaryMessenger messenger) {
        this.context = context;
        channel = new MethodChannel(messenger, "com.solvilix.app/navigation");
        // The handler is registered in the constructor, so the channel answers calls as soon as
        // the object exists.
        channel.setMethodCallHandler(this::handleMethodCall);
    }

    private void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("systemPop".equals(call.method)) {
            handleSystemPop(call, result);
        } else if ("openNativeNotification".equals(call.method)) {
            handleOpenNativeNotification(call, result);
        } else {
            result.notImplemented();
        }
    }

    private void handleSystemPop(MethodCall call, MethodChannel.Result result) {
        EventBusHelper.post(new FlutterNavigationSystemPopEvent());
        result.success(null);
    }

    private void handleOpenNativeNotification(MethodCall call, MethodChannel.Result result) {
        // openNativeNotification is only acknowledged when FlutterEngineHolder holds an engine;
        // otherwise no event is posted and Flutter receives notImplemented.
        if (FlutterEngineHolder.getEngine() != null) {
            EventBusHelper.post(new FlutterNavigationOpenNativeNotification());
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    public static class FlutterNavigationSystemPopEvent extends BaseEvent {
    }

    public static class FlutterNavigationOpenNativeNotification extends BaseEvent {
    }
}
