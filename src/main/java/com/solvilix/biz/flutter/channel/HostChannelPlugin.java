/*
 * Lets Dart close the native screen that hosts it. The activity comes from activity attachment and
 * is cleared on detachment. With no screen attached, "finish" reports an error instead of acting.
 */
package com.solvilix.biz.flutter.channel;

import android.app.Activity;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Channel Name: com.solvilix.app/host
 * "finish": closes the native screen hosting the Flutter page, with the result code given (or
 * RESULT_OK).
 */
public class HostChannelPlugin implements ChannelPlugin {
    private Activity activity;
    private MethodChannel channel;

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("finish".equals(call.method)) {
            if (activity == null) {
                result.error("no_activity", "no host screen", null);
                return;
            }
            // Read from a map argument. With no resultCode the screen ends with RESULT_OK, while
            // {"resultCode": 0} ends it with RESULT_CANCELED.
            Integer code = call.argument("resultCode");
            // The result must be set before finish so the calling screen receives it.
            activity.setResult(code == null ? Activity.RESULT_OK : code);
            activity.finish();
            // Success is sent once finish is requested; the activity closes afterwards, not inside
            // this call.
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "com.solvilix.app/host");
        channel.setMethodCallHandler(this::onMethodCall);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
        ActivityBindingHelper.attach(this, binding);
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
        ActivityBindingHelper.detach(this);
    }
}
