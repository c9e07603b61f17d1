/*
 * Makes web views available to Dart as platform views. The factory is registered on each engine
 * attachment and reads both bindings only when Dart creates a view. Each view is therefore built
 * with whatever activity is attached at that moment.
 */
package com.solvilix.biz.flutter.webview;

import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * Registers the embedded web view (BayFlutterWebView) as the platform view type
 * "com.solvilix.app/webview_view"; Dart creates one with {"url": ...}. A view needs the hosting
 * screen, so none is made while no activity is attached.
 */
public class FlutterWebViewPlugin implements FlutterPlugin {
    public static final String VIEW_TYPE = "com.solvilix.app/webview_view";

    private FlutterPluginBinding flutterBinding;
    private ActivityPluginBinding activityBinding;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        flutterBinding = binding;
        binding.getPlatformViewRegistry().registerViewFactory(VIEW_TYPE, new PlatformViewFactory() {
            @Override
            public PlatformView create(Context context, int viewId, Object args) {
                // Creating a view with no activity attached throws, so Dart's view creation fails
                // rather than getting a view with no host.
                if (activityBinding == null) {
                    throw new IllegalStateException("no activity hosts the web view");
                }
                // An argument that is not a map, or a map without "url", gives an empty url
                // string.
                Object url = args instanceof Map ? ((Map<?, ?>) args).get("url") : null;
                return new BayFlutterWebView(activityBinding, flutterBinding, viewId, url == null ? "" : url.toString());
            }
        });
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        flutterBinding = null;
    }

    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Read by the factory at creation time; views already made keep the binding they were
        // given.
        activityBinding = binding;
    }

    public void onDetachedFromActivity() {
        activityBinding = null;
    }
}
