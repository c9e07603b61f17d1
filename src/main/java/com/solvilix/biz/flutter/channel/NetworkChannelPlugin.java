/*
 * Gives Dart the user agent to send and whether the device is online. Both are read from other
 * helpers on each call, and only the application context, stored when the engine attaches, is
 * kept.
 */
package com.solvilix.biz.flutter.channel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.solvilix.base.http.SolvilixUserAgent;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import network.NetworkUtils;

/**
 * Channel Name: com.solvilix.app/network
 * "userAgent": the user agent Flutter's requests send; "isConnected": whether a network is up.
 */
public class NetworkChannelPlugin implements ChannelPlugin {
    private Context context;
    private MethodChannel channel;

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("userAgent".equals(call.method)) {
            // Needs no context, so it still answers after the engine context is dropped.
            result.success(SolvilixUserAgent.getFlutter());
        } else if ("isConnected".equals(call.method)) {
            // False when no context is held, so a detached plugin reports offline rather than
            // failing.
            result.success(context != null && NetworkUtils.isConnected(context));
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "com.solvilix.app/network");
        channel.setMethodCallHandler(this::onMethodCall);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Removing the handler first stops new calls before the context is cleared.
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
