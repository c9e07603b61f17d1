/*
 * Answers Dart's calls about the app on a method channel set up when the engine attaches. The
 * handler reads from the application context stored at that point. Activity attachment only passes
 * through to ActivityBindingHelper.
 */
package com.solvilix.biz.flutter.channel;

import android.content.Context;

import androidx.annotation.NonNull;

import appconfig.ChannelConfig;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Channel Name: com.solvilix.app/app
 * "versionName": the app's version; "channel": the app's distribution channel.
 */
public class AppChannelPlugin implements ChannelPlugin {
    private Context context;
    private MethodChannel channel;

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("versionName".equals(call.method)) {
            try {
                // Flags 0 are enough to read versionName. Any exception from the package lookup is
                // caught and returned to Dart as an "unavailable" error carrying its message.
                result.success(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (Exception e) {
                result.error("unavailable", e.getMessage(), null);
            }
        } else if ("channel".equals(call.method)) {
            result.success(ChannelConfig.getChannel());
        } else {
            // Any other method name tells Dart the call is not handled here.
            result.notImplemented();
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "com.solvilix.app/app");
        channel.setMethodCallHandler(this::onMethodCall);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Unhooking the handler stops further calls before the context is dropped.
        channel.setMethodCallHandler(null);
        context = null;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        ActivityBindingHelper.attach(this, binding);
    }

    @Override
    public void onDetachedFromActivity() {
        ActivityBindingHelper.detach(this);
    }
}
