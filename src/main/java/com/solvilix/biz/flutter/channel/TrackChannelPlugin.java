/*
 * Passes Dart analytics calls on to the tracking SDK. "track" builds an event from a name and
 * optional properties and sends it, "bindUserId" sets the tracker's user id, and "logout" calls
 * the tracker's logout. Each handled call is answered with null, and other methods as not
 * implemented.
 */
package com.solvilix.biz.flutter.channel;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import tracking.EventBuilder;
import tracking.EventTracker;

/**
 * 埋点sdk
 */
public class TrackChannelPlugin implements ChannelPlugin {
    private MethodChannel channel;

    /**
     * The result is answered with null once the event has been sent. A null
     * event_name is passed through to newEvent unchanged.
     */
    private void trackEvent(MethodCall call, MethodChannel.Result result) {
        String eventName = call.argument("event_name");
        // Properties are optional. Each entry is put on the event with its value unchanged, with
        // no type conversion.
        Map<String, Object> params = call.argument("properties");
        EventBuilder event = tracking.EventTracker.getInstance().newEvent(eventName);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                event.put(entry.getKey(), entry.getValue());
            }
        }
        // The event is sent only after every property has been added.
        event.send();
        result.success(null);
    }

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("track".equals(call.method)) {
            trackEvent(call, result);
        } else if ("bindUserId".equals(call.method)) {
            // A missing "userId" argument gives null, which is passed to setUserId as is.
            String userId = call.argument("userId");
            EventTracker.setUserId(userId);
            result.success(null);
        } else if ("logout".equals(call.method)) {
            EventTracker.logout();
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel = new MethodChannel(
                binding.getBinaryMessenger(), "com.solvilix.app/track");
        channel.setMethodCallHandler((call, result) -> this.onMethodCall(call, result));
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Clearing the handler stops Dart calls from reaching this instance after the engine
        // detaches.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding activityPluginBinding) {
        ActivityBindingHelper.attach(this, activityPluginBinding);
    }

    @Override
    public void onDetachedFromActivity() {
        ActivityBindingHelper.detach(this);
    }
}
