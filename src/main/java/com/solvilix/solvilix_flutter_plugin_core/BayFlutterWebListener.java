package com.solvilix.solvilix_flutter_plugin_core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solvilix.biz.web.config.WebViewListenerConfig;
import com.solvilix.biz.web.handler.WebViewListenerAdapter;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BayFlutterWebListener extends WebViewListenerAdapter {

    private static final Pattern FLUTTER_URL_PATTERN;
    private final Activity activity;

    static {
        MethodTrace.enter(16303);
        // ^ together with find() anchors the match at the start. \w+ needs at least one word
        // character after flutter/.
        FLUTTER_URL_PATTERN = Pattern.compile("^solvilix.native.app://flutter/(\\w+)");
        MethodTrace.exit(16303);
    }

    protected BayFlutterWebListener(WebViewListenerConfig config) {
        super(config);
        MethodTrace.enter(16300);
        this.activity = config.getActivity();
        MethodTrace.exit(16300);
    }

    @Override
    public boolean handleUrl(String url) {
        MethodTrace.enter(16301);
        if (!canHandleUrl(url)) {
            MethodTrace.exit(16301);
            return false;
        }

        try {
            Uri uri = Uri.parse(url);
            String segmentStr = String.join("/", uri.getPathSegments());
            Map<String, String> environments = new HashMap<>();
            for (String key : uri.getQueryParameterNames()) {
                environments.put(key, uri.getQueryParameter(key));
            }
            Intent intent = BayFlutterActivity.createIntent(activity, segmentStr, environments);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(16301);
        return true;
    }

    @Override
    public boolean canHandleUrl(String url) {
        MethodTrace.enter(16302);
        Matcher matcher = FLUTTER_URL_PATTERN.matcher(url);
        boolean ret = matcher.find();
        MethodTrace.exit(16302);
        return ret;
    }
}
