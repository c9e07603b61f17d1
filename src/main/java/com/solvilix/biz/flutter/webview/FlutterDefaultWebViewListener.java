/*
 * Sets up the web view's URL handlers for a page hosted inside Flutter. registerHandlers swaps the
 * base back, quit and quit-intercept handler classes for Flutter versions, and adds session,
 * staging-cookie, route and custom-protocol handlers. onHandlerConfigure then copies the created
 * instances out of the list into fields, and the constructor binds each kept handler to the
 * BayFlutterWebView. Quit-intercept checks and new-page requests go through that view instead of
 * through native screens.
 */
package com.solvilix.biz.flutter.webview;

import com.solvilix.biz.web.handler.BackListener;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.biz.web.handler.QuitInterceptListener;
import com.solvilix.biz.web.handler.QuitListener;
import com.solvilix.biz.web.handler.WebViewListener;
import webhost.WebViewHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FlutterDefaultWebViewListener extends DefaultWebViewListener {
    private FlutterQuitListener mQuitListener;

    private FlutterBackListener mBackListener;

    private FlutterSessionListener mSessionListener;

    private FlutterQuitInterceptListener mQuitInterceptorListener;

    private FlutterRouteListener mFlutterRouteListener;

    private FlutterCustomProtocolListener mCustomProtocolListener;

    private final BayFlutterWebView mBayFlutterWebView;

    /**
     * The six handler fields have no initializers, so they must already hold the instances
     * captured by onHandlerConfigure when super returns, because binding uses them right away.
     */
    protected FlutterDefaultWebViewListener(WebViewHost webViewHost, BayFlutterWebView flutterWebView) {
        super(webViewHost);
        mQuitListener.bindPlatformWebView(flutterWebView);
        mBackListener.bindPlatformWebView(flutterWebView);
        mSessionListener.bindPlatformWebView(flutterWebView);
        mQuitInterceptorListener.bindPlatformWebView(flutterWebView);
        mFlutterRouteListener.bindPlatformWebView(flutterWebView);
        mCustomProtocolListener.bindPlatformWebView(flutterWebView);
        mBayFlutterWebView = flutterWebView;
    }

    /**
     * Delegates to the intercept handler. When that handler returns true it also sends a back
     * notice to the page, so calling this has a side effect.
     */
    public boolean isQuitIntercepted() {
        return mQuitInterceptorListener.isQuitIntercepted();
    }

    @Override
    protected void onHandlerConfigure(List<WebViewListener> list) {
        super.onHandlerConfigure(list);
        // Each entry is matched against at most one Flutter type, and a later instance of the same
        // type replaces an earlier one. The staging-cookie handler is registered but not kept in a
        // field here.
        for (WebViewListener adapter2 : list) {
            if (adapter2 instanceof FlutterQuitListener) {
                mQuitListener = (FlutterQuitListener) adapter2;
            } else if (adapter2 instanceof FlutterBackListener) {
                mBackListener = (FlutterBackListener) adapter2;
            } else if (adapter2 instanceof FlutterSessionListener) {
                mSessionListener = (FlutterSessionListener) adapter2;
            } else if (adapter2 instanceof FlutterQuitInterceptListener) {
                mQuitInterceptorListener = (FlutterQuitInterceptListener) adapter2;
            } else if (adapter2 instanceof FlutterRouteListener) {
                mFlutterRouteListener = (FlutterRouteListener) adapter2;
            } else if (adapter2 instanceof FlutterCustomProtocolListener) {
                mCustomProtocolListener = (FlutterCustomProtocolListener) adapter2;
            }
        }
    }

    @Override
    protected List<Class<? extends WebViewListener>> registerHandlers() {
        List<Class<? extends WebViewListener>> list = super.registerHandlers();
        // Removing these three base classes means only their Flutter counterparts are registered.
        // The Flutter classes are inserted at index 0, ahead of the remaining base entries.
        list.remove(BackListener.class);
        list.remove(QuitListener.class);
        list.remove(QuitInterceptListener.class);
        // 替换成 Flutter 提供的监听器
        list.addAll(0, new ArrayList<>(Arrays.asList(
                FlutterBackListener.class,
                FlutterQuitListener.class,
                FlutterSessionListener.class,
                FlutterQuitInterceptListener.class,
                FlutterStagingCookieListener.class,
                FlutterRouteListener.class,
                FlutterCustomProtocolListener.class)));
        return list;
    }

    @Override
    protected void startNewActivity(String url) {
        // Opens the URL as a new page in the Flutter view instead of in a new activity.
        mBayFlutterWebView.openNewPage(url);
    }
}
