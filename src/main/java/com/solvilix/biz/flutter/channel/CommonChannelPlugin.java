/*
 * Shows short toasts on Dart's request. The channel and the application context are set together
 * when the engine attaches. The handler uses that context, so it needs no activity.
 */
package com.solvilix.biz.flutter.channel;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Channel Name: com.solvilix.app/common
 * "toast": shows the text (the arguments, or their "message") in a short toast.
 */
public class CommonChannelPlugin implements ChannelPlugin {
    private Context context;
    private MethodChannel channel;

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("toast".equals(call.method)) {
            // A plain string argument is the text itself; otherwise the "message" entry of a map
            // argument is used, so {"message": "Saved"} shows Saved.
            Object text = call.arguments instanceof String ? call.arguments : call.argument("message");
            // Nothing is shown when there is no text or the engine context is gone. The call still
            // succeeds, so Dart never sees an error for a toast.
            if (text != null && context != null) {
                Toast.makeText(context, text.toString(), Toast.LENGTH_SHORT).show();
            }
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "com.solvilix.app/common");
        channel.setMethodCallHandler(this::onMethodCall);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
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
