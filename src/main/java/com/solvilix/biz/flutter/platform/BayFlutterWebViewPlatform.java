/*
 * Bridges Flutter requests to open a URL natively over the "com.solvilix.app/webview" method
 * channel. Only handleUrl is handled: it takes url from a map argument, posts a
 * FlutterWebViewEvent through EventBusHelper for a native subscriber to act on, and replies
 * success with null. Other names reply notImplemented.
 */
package com.solvilix.biz.flutter.platform;

import android.content.Context;

import com.solvilix.biz.common.BaseEvent;
import com.solvilix.biz.common.utils.EventBusHelper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * usage: 打开 webview Flutter To Native
 */
public class BayFlutterWebViewPlatform {

    private Context context;
    private MethodChannel channel;

    public BayFlutterWebViewPlatform(Context context, BinaryMessenger messenger) {
        this.context = context;
        channel = new MethodChannel(messenger, "com.solvilix.app/webview");
        channel.setMethodCallHandler(this::handleMethodCall);
    }

    private void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("handleUrl".equals(call.method)) {
            handleHandleUrl(call, result);
        } else {
            result.notImplemented();
        }
    }

    private void handleHandleUrl(MethodCall call, MethodChannel.Result result) {
        if (call.arguments instanceof Map) {
            // A missing url key gives null, which is passed on in the event unchanged.
            String url = (String) ((Map) call.arguments).get("url");
            EventBusHelper.post(new FlutterWebViewEvent(url));
            result.success(null);
        }
    }

    public static class FlutterWebViewEvent extends BaseEvent {
        /**
         * URL as received from Flutter; no check is made here.
         */
        public String url;

        public FlutterWebViewEvent(String url) {
            this.url = url;
        }
    }
}
