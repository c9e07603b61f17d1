/*
 * Lets Dart ask about and start the user's sign-in. isLoggedIn is answered from the application
 * context given at engine attachment. Launching the sign-in screen needs the activity given at
 * activity attachment, so the two bindings fill separate fields with separate lifetimes.
 */
package com.solvilix.biz.flutter.channel;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.registry.ObjectRegistry;

import com.solvilix.biz.account.user.sdk.UserAccountSdk;
import com.solvilix.biz.common.UserUtils;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Channel Name: com.solvilix.app/login
 * "isLoggedIn": whether a user is signed in; "login": opens the app's sign-in screen. The
 * "logout" call on this channel goes the other way: BayFlutterWebView sends it to Dart.
 */
public class BayFlutterLoginChannel implements ChannelPlugin {
    private Context context;
    private Activity activity;
    private MethodChannel channel;

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("isLoggedIn".equals(call.method)) {
            // Reports false rather than failing when no engine context is held.
            result.success(context != null && UserUtils.isLoggedIn(context));
        } else if ("login".equals(call.method)) {
            // The account service is looked up on each call; the null check below covers it being
            // absent.
            UserAccountSdk sdk = ObjectRegistry.getInstance().get(UserAccountSdk.class);
            if (activity == null || sdk == null) {
                result.error("unavailable", "no host screen or account service", null);
                return;
            }
            // Replies once the sign-in screen is started, not when sign-in finishes, so Dart must
            // call isLoggedIn again to learn the outcome.
            activity.startActivity(sdk.getLoginIntent(activity));
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "com.solvilix.app/login");
        channel.setMethodCallHandler(this::onMethodCall);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        context = null;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Kept for launching screens, and cleared in onDetachedFromActivity so a finished activity
        // is not held.
        activity = binding.getActivity();
        ActivityBindingHelper.attach(this, binding);
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
        ActivityBindingHelper.detach(this);
    }
}
