/*
 * Intercepts native-scheme URLs whose path matches a route from the bundled route list and opens
 * them natively instead of in the web view. Message-center routes open intents from the registered
 * IntentProvider. Other matches open BayFlutterActivity, using the path as the Dart entrance and
 * the query parameters as its environment map.
 */
package com.solvilix.biz.flutter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import app.registry.ObjectRegistry;

import com.solvilix.biz.web.handler.WebViewListenerAdapter;

import intents.IntentProvider;

import webhost.WebViewHost;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 每当遇到一个匹配 flutter 路由的原生 url 就走进这里
 */
public class BayFlutterWebListener extends WebViewListenerAdapter {
    private static final String ROUTE_MESSAGE_CENTER = "messageCenter";
    private static final String ROUTE_MESSAGE_CENTER_SETTINGS = "messageCenterSettings";

    private final Activity mActivity;

    protected BayFlutterWebListener(WebViewHost views) {
        super(views);
        mActivity = views.getActivity();
    }

    @Override
    public boolean checkNativeCall(String url) {
        // The pattern is rebuilt on every call from the route list, with route entries inserted as
        // regex text rather than quoted. Host flutter must be followed by one of the routes, then
        // an optional query and fragment; for example, route /home accepts ://flutter/home?x=1.
        Pattern pattern = Pattern.compile("^acmeapp.native.app://flutter(" + String.join("|", FlutterRouteConfig.getInstance(mActivity).getRoutes()) + ")(\\?.*)?(#.*)?$");
        return pattern.matcher(url).find();
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (!checkNativeCall(url)) {
            // A non-matching URL returns false, leaving it to other handling.
            return false;
        }

        try {
            Uri uri = Uri.parse(url);
            // Path segments are joined without a leading slash, so /home/detail becomes
            // home/detail; the activity adds the slash back.
            String route = String.join("/", uri.getPathSegments());
            if (handleMessageCenter(route, uri)) {
                return true;
            }

            Map<String, String> extra = new HashMap<>();
            for (String key : uri.getQueryParameterNames()) {
                // For a repeated key, only its first value is kept.
                extra.put(key, uri.getQueryParameter(key));
            }

            Intent toFlutterIntent = BayFlutterActivity.createIntent(mActivity, route, extra);
            mActivity.startActivity(toFlutterIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns true for any matching URL, even when opening the screen threw, so the web view
        // does not load it.
        return true;
    }

    private boolean handleMessageCenter(String route, Uri uri) {
        if (ROUTE_MESSAGE_CENTER.equals(route) || ROUTE_MESSAGE_CENTER_SETTINGS.equals(route)) {
            IntentProvider intentProvider = ObjectRegistry.getInstance().get(IntentProvider.class);
            if (intentProvider == null) {
                // With no IntentProvider registered, returning false lets the route open as an
                // ordinary Flutter page.
                return false;
            }
            Intent intent;
            if (ROUTE_MESSAGE_CENTER_SETTINGS.equals(route)) {
                intent = intentProvider.createDefaultIntent(mActivity);
            } else {
                String from = uri.getQueryParameter("from");
                // Defaults the source to flutter when the URL carries no from parameter.
                if (from == null) from = "flutter";
                intent = intentProvider.createIntent(mActivity, from);
            }
            mActivity.startActivity(intent);
            return true;
        }

        return false;
    }
}
