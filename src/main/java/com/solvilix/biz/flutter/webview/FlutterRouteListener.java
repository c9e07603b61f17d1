package com.solvilix.biz.flutter.webview;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.solvilix.biz.web.handler.WebViewListenerAdapter;

import intents.IntentProvider;
import app.registry.ObjectRegistry;
import webhost.WebViewHost;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FlutterRouteListener extends WebViewListenerAdapter {
    /**
     * Needs at least one word character after flutter/. Only the start is anchored, so longer
     * paths also match.
     */
    private static final String URL_FLUTTER = "^solvilix.native.app://flutter/(\\w+)";
    private static final Pattern PATTERN_FLUTTER = Pattern.compile(URL_FLUTTER);

    private static final String ROUTE_MESSAGE_CENTER = "messageCenter";
    private static final String ROUTE_MESSAGE_CENTER_SETTINGS = "messageCenterSettings";

    private BayFlutterWebView mPlatformWebView;

    protected FlutterRouteListener(WebViewHost webViewHost) {
        super(webViewHost);
    }

    /**
     * 处理 messageCenter 相关.
     */
    private boolean handleMessageCenter(String path, Uri uri) {
        if (!ROUTE_MESSAGE_CENTER.equals(path) && !ROUTE_MESSAGE_CENTER_SETTINGS.equals(path)) {
            return false;
        }
        // With no IntentProvider registered this returns false, so the caller falls through to
        // opening a Flutter page with the same path.
        IntentProvider intentProvider = ObjectRegistry.getInstance().get(IntentProvider.class);
        if (intentProvider == null) {
            return false;
        }
        Intent intent;
        if (ROUTE_MESSAGE_CENTER_SETTINGS.equals(path)) {
            intent = intentProvider.createDefaultIntent(mWebViewHost.getActivity());
        } else {
            // A missing from parameter defaults to flutter. The settings route does not read it.
            String from = uri.getQueryParameter("from");
            if (from == null) {
                from = "flutter";
            }
            intent = intentProvider.createIntent(mWebViewHost.getActivity(), from);
        }
        mWebViewHost.getActivity().startActivity(intent);
        return true;
    }

    public void bindPlatformWebView(BayFlutterWebView flutterWebView) {
        mPlatformWebView = flutterWebView;
    }

    /**
     * 检查是否为 native 的 url 调用.
     */
    @Override
    public boolean checkNativeCall(String url) {
        return PATTERN_FLUTTER.matcher(url).find();
    }

    /**
     * 捕获 url 并将 native flutter 路由的路径和参数传递给 Flutter 主导的页面.
     */
    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (!checkNativeCall(url)) {
            return false;
        }
        try {
            // path 是完整的路由信息(flutter 后面的完整内容).
            Uri uri = Uri.parse(url);
            // The authority is flutter, so the path segments hold the route: .../flutter/a/b?x=1
            // gives path a/b and params {x=1}.
            String path = String.join("/", uri.getPathSegments());
            // 单独处理 messageCenter.
            if (handleMessageCenter(path, uri)) {
                return true;
            }
            Map<String, String> params = new HashMap<>();
            for (String key : uri.getQueryParameterNames()) {
                // For a repeated key, only its first value is kept.
                params.put(key, uri.getQueryParameter(key));
            }
            mPlatformWebView.openFlutterPage(path, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A matching URL is always reported as handled, even if opening the page threw.
        return true;
    }
}
