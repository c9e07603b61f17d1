/*
 * Reports device details to Dart from the static Build fields, so it keeps no context and answers
 * before any activity attaches.
 */
package com.solvilix.biz.flutter.channel;

import android.os.Build;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * Channel Name: com.solvilix.app/device
 * "deviceInfo": the phone's brand, model and Android version.
 */
public class DeviceChannelPlugin implements ChannelPlugin {
    private MethodChannel channel;

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("deviceInfo".equals(call.method)) {
            // A fresh map per call. The channel's codec sends brand, model and osVersion as
            // strings and sdkInt as an integer, for example osVersion "13" with sdkInt 33.
            HashMap<String, Object> info = new HashMap<>();
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            result.success(info);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "com.solvilix.app/device");
        channel.setMethodCallHandler(this::onMethodCall);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Only the handler is unhooked; there is no context to release.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Activity attachment only registers with ActivityBindingHelper, since the device data
        // does not depend on it.
        ActivityBindingHelper.attach(this, binding);
    }

    @Override
    public void onDetachedFromActivity() {
        ActivityBindingHelper.detach(this);
    }
}
