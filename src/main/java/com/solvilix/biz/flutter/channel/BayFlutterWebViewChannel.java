/*
 * Bridges Flutter calls on the com.solvilix.app/webview method channel to the native event bus. A
 * handler registered in the constructor sends handleUrl to openUrl, which reads url from a map
 * argument. openUrl posts the url in a FlutterWebViewEvent and replies with a null success, while
 * other method names get notImplemented.
 */
package com.solvilix.biz.flutter.channel;

import android.content.Context;

import com.solvilix.biz.common.BaseEvent;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.biz.common.utils.EventBusHelper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class BayFlutterWebViewChannel {

    private MethodChannel channel;
    private Context context;

    public BayFlutterWebViewChannel(Context context, BinaryMessenger messenger) {
        MethodTrace.enter(20151);
        this.context = context;
        channel = new MethodChannel(messenger, "com.solvilix.app/webview");
        channel.setMethodCallHandler((methodCall, result) -> {
            handleMethodCall(methodCall, result);
        });
        MethodTrace.exit(20151);
    }

    private void handleMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        MethodTrace.enter(20153);
        if ("handleUrl".equals(methodCall.method)) {
            openUrl(methodCall, result);
        } else {
            result.notImplemented();
        }
        MethodTrace.exit(20153);
    }

    private void openUrl(MethodCall methodCall, MethodChannel.Result result) {
        MethodTrace.enter(20152);
        // Only a Map argument is read. Without a url key the event carries null, and a non-String
        // value makes the cast throw ClassCastException.
        if (methodCall.arguments instanceof Map) {
            Map<?, ?> parameters = (Map) methodCall.arguments;
            String url = (String) parameters.get("url");
            EventBusHelper.post(new FlutterWebViewEvent(url));
            result.success(null);
        }
        MethodTrace.exit(20152);
    }

    /**
     * Posted through EventBusHelper so subscribers receive the url unchanged from Flutter.
     */
    public static class FlutterWebViewEvent extends BaseEvent {

        public String url;

        public FlutterWebViewEvent(String url) {
            MethodTrace.enter(20150);
            this.url = url;
            MethodTrace.exit(20150);
        }
    }

}
