/*
 * Answers "fetchCurrentUserId" with the user id from UserUtils, using the application context held
 * between engine attach and detach. Outside that window it answers with an empty string instead of
 * failing.
 */
package com.solvilix.biz.flutter.channel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.solvilix.biz.common.UserUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Channel Name: com.solvilix.app/user
 * 获取用户账号信息
 */
public class UserChannelPlugin implements ChannelPlugin {
    /**
     * Non-null only while attached to the engine, and fetchUserId uses it as its guard.
     */
    private Context context = null;

    private MethodChannel channel;

    private void fetchUserId(MethodCall call, MethodChannel.Result result) {
        if (context == null) {
            result.success("");
            return;
        }

        // The userId field is returned as UserUtils provides it, with no conversion or default.
        result.success(UserUtils.getUser(context).userId);
    }

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("fetchCurrentUserId".equals(call.method)) {
            fetchUserId(call, result);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(
                binding.getBinaryMessenger(), "com.solvilix.app/user");
        channel.setMethodCallHandler((call, result) -> this.onMethodCall(call, result));
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        // After this clear, later calls get "" instead of using a stale context.
        context = null;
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
