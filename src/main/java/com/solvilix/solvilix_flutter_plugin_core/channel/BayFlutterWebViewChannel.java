/*
 * Exposes a Flutter method channel for web view requests. handleUrl and handleUrlWithoutSwipeBack
 * both post a FlutterWebViewEvent with the url to the event bus and reply null at once. The four
 * edge queries are answered synchronously by the WebViewEdgeChecker given to the constructor. All
 * other method names get notImplemented.
 */
package com.solvilix.solvilix_flutter_plugin_core.channel;

import com.solvilix.biz.common.BaseEvent;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.biz.common.utils.EventBusHelper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class BayFlutterWebViewChannel implements FlutterPlugin {

    /**
     * Supplied by the creator of this channel and used only to answer the four edge queries.
     */
    private final WebViewEdgeChecker edgeChecker;
    /**
     * Only set in onAttachedToEngine, so onDetachedFromEngine needs a prior attach to avoid a
     * NullPointerException.
     */
    private MethodChannel channel;

    public BayFlutterWebViewChannel(WebViewEdgeChecker edgeChecker) {
        MethodTrace.enter(16482);
        this.edgeChecker = edgeChecker;
        MethodTrace.exit(16482);
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        MethodTrace.enter(16483);
        // Must match the channel name used on the Dart side.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.solvilix.app/webview");
        channel.setMethodCallHandler((methodCall, result) -> {
            handleMethodCall(methodCall, result);
        });
        MethodTrace.exit(16483);
    }

    private void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        MethodTrace.enter(16487);
        if ("handleUrl".equals(call.method)) {
            handleUrl(call, result);
        } else if ("handleUrlWithoutSwipeBack".equals(call.method)) {
            handleUrlWithoutSwipeBack(call, result);
        } else if ("isTopEdge".equals(call.method)) {
            // For the edge queries the raw call arguments must be a single String, not a map. Any
            // other argument type throws a ClassCastException on the cast.
            result.success(edgeChecker.isTopEdge((String) call.arguments));
        } else if ("isBottomEdge".equals(call.method)) {
            result.success(edgeChecker.isBottomEdge((String) call.arguments));
        } else if ("isLeftEdge".equals(call.method)) {
            result.success(edgeChecker.isLeftEdge((String) call.arguments));
        } else if ("isRightEdge".equals(call.method)) {
            result.success(edgeChecker.isRightEdge((String) call.arguments));
        } else {
            result.notImplemented();
        }
        MethodTrace.exit(16487);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        MethodTrace.enter(16484);
        channel.setMethodCallHandler(null);
        MethodTrace.exit(16484);
    }

    private void handleUrl(MethodCall call, MethodChannel.Result result) {
        MethodTrace.enter(16485);
        // A reply is sent only when the arguments are a Map. For any other arguments no event is
        // posted and the Dart call gets no reply.
        if (call.arguments instanceof Map) {
            // A map without a "url" key still posts an event, with url set to null.
            String url = (String) ((Map) call.arguments).get("url");
            FlutterWebViewEvent event = new FlutterWebViewEvent(url);
            EventBusHelper.post(event);
            result.success(null);
        }
        MethodTrace.exit(16485);
    }

    private void handleUrlWithoutSwipeBack(MethodCall call, MethodChannel.Result result) {
        MethodTrace.enter(16486);
        // Handled exactly like handleUrl: the same event type is posted and nothing marks it as
        // coming from this method.
        handleUrl(call, result);
        MethodTrace.exit(16486);
    }

    public interface WebViewEdgeChecker {
        boolean isTopEdge(String url);
        boolean isBottomEdge(String url);
        boolean isLeftEdge(String url);
        boolean isRightEdge(String url);
    }

    /**
     * Carries only the url and is received by whatever listens on the event bus. The Flutter call
     * has already been answered before any receiver runs.
     */
    public static class FlutterWebViewEvent extends BaseEvent {
        public String url;

        public FlutterWebViewEvent(String url) {
            MethodTrace.enter(16481);
            this.url = url;
            MethodTrace.exit(16481);
        }
    }
}
