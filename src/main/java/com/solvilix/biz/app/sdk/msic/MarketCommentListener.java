/*
 * Intercepts web view URL loads for two market comment links and opens the matching native comment
 * screen, passing every other URL to the parent adapter. checkNativeCall only reports whether a
 * URL is one of the two links, while onUrlLoading acts on it and returns whether the load was
 * consumed. Both patterns are shared static state compiled once. Each method wraps its work in
 * MethodTrace enter and exit under its own id, and calls exit on every return path.
 */
package com.solvilix.biz.app.sdk.msic;

import androidx.annotation.Nullable;

import com.solvilix.biz.web.handler.WebViewListenerAdapter;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.regex.Pattern;

import market.MarketNavigator;
import webhost.WebViewHost;

/**
 * Handles the in-app market comment links.
 */
public class MarketCommentListener extends WebViewListenerAdapter {

    /**
     * These are used only with matches(), so the whole URL must fit. A link with a query, or with
     * anything after "comment" or "comment_inner", matches neither, and each unescaped '.' matches
     * any character.
     */
    private static final Pattern commentPattern;
    private static final Pattern commentInnerPattern;

    static {
        MethodTrace.enter(11784);
        commentPattern = Pattern.compile("^solvilix.native.app://market/comment");
        commentInnerPattern = Pattern.compile("^solvilix.native.app://market/comment_inner");
        MethodTrace.exit(11784);
    }

    protected MarketCommentListener(WebViewHost host) {
        super(host);
        MethodTrace.enter(11781);
        MethodTrace.exit(11781);
    }

    @Override
    public boolean checkNativeCall(String url) {
        MethodTrace.enter(11783);
        // Returns true for either link without opening anything; the screen is opened only in
        // onUrlLoading.
        boolean ret = commentInnerPattern.matcher(url).matches() || commentPattern.matcher(url).matches();
        MethodTrace.exit(11783);
        return ret;
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        MethodTrace.enter(11782);
        // A null URL is reported as not handled and never reaches the parent adapter.
        if (url == null) {
            MethodTrace.exit(11782);
            return false;
        }
        // The inner pattern is checked first because the plain comment pattern is its prefix
        if (commentInnerPattern.matcher(url).matches()) {
            // mWebViewHost comes from the parent adapter through the super(host) constructor call.
            MarketNavigator.openInnerComment(mWebViewHost.getActivity());
            MethodTrace.exit(11782);
            return true;
        }
        if (commentPattern.matcher(url).matches()) {
            MarketNavigator.openComment(mWebViewHost.getActivity());
            MethodTrace.exit(11782);
            return true;
        }

        // Any other URL is left to the parent adapter, and its result is returned unchanged.
        boolean ret = super.onUrlLoading(url);
        MethodTrace.exit(11782);
        return ret;
    }
}
