/*
 * Stores Dart's string key-value pairs in a private preferences file opened when the engine
 * attaches. The key is checked once before dispatch. Writes use apply, so they reach memory at
 * once and disk later, and a following getString already sees them.
 */
package com.solvilix.biz.flutter.channel;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Channel Name: com.solvilix.app/storage
 * Key-value storage of the Flutter pages, kept in the app's preferences: "getString" {key},
 * "setString" {key, value}, "remove" {key}.
 */
public class StorageChannelPlugin implements ChannelPlugin {
    private SharedPreferences prefs;
    private MethodChannel channel;

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String key = call.argument("key");
        // Only the three storage methods require a key. Any other method name falls through to
        // notImplemented even without one, so "clear" with no key is not answered as bad_args.
        if (key == null && ("getString".equals(call.method) || "setString".equals(call.method) || "remove".equals(call.method))) {
            result.error("bad_args", "key is required", null);
        } else if ("getString".equals(call.method)) {
            // An absent key returns null to Dart.
            result.success(prefs.getString(key, null));
        } else if ("setString".equals(call.method)) {
            // A missing value is passed as null, which the preferences editor treats like removing
            // the key.
            prefs.edit().putString(key, call.argument("value")).apply();
            result.success(null);
        } else if ("remove".equals(call.method)) {
            prefs.edit().remove(key).apply();
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // Every engine attachment opens the same "flutter_storage" file, so all Flutter pages
        // share one store.
        prefs = binding.getApplicationContext().getSharedPreferences("flutter_storage", Context.MODE_PRIVATE);
        channel = new MethodChannel(binding.getBinaryMessenger(), "com.solvilix.app/storage");
        channel.setMethodCallHandler(this::onMethodCall);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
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
