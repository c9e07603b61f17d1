/*
 * Defines a web view engine abstraction. It covers page loading and navigation, running
 * JavaScript, exposing Java objects and named handlers to page scripts, plugins, and engine
 * settings. Callers configure the engine through getSettings, receive page events through a
 * WebViewCallback, and place getView in their layout. The nested callback and settings interfaces
 * let implementations wrap different engines behind one contract.
 */
package com.solvilix.biz.web.core;

import android.view.View;

import com.solvilix.biz.web.plugin.WebPlugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;
import java.util.List;

public interface IWebView {

    void destroy();
    
    void setWebViewCallback(WebViewCallback callback);
    
    void addJavascriptInterface(Object obj, String name);

    void executeJs(String script);
    
    /**
     * A named handler delivers its result back as a single string through JsCallback.
     */
    void registerHandler(String name, JsCallback callback);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void setPlugins(List<WebPlugin> list);

    void setNeedToken(boolean needToken);

    void init();
    
    void loadUrl(String url);

    String getUrl();

    String getOriginalUrl();

    String getTitle();

    boolean hasPlugins();

    void goBack();

    void close();

    ISettings getSettings();

    View getView();

    public static interface ISettings {

        /**
         * These are marker annotations with no members that may only be placed on parameters. They
         * note which int constants a parameter expects. With the default retention, they are not
         * visible through reflection at runtime.
         */
        @Target(ElementType.PARAMETER)
        public @interface CacheMode{}

        @Target(ElementType.PARAMETER)
        public @interface LayoutAlgorithm{}


        void setUserAgent(String ua);

        void setAppCacheEnabled(boolean cacheStatus);

        void setCacheMode(@CacheMode int mode);

        void setJavaScriptEnabled(boolean enabled);

        void setLayoutAlgorithm(@LayoutAlgorithm int algorithm);

        void setDomStorageEnabled(boolean enabled);

        void setTextZoom(int textZoom);

        void setDatabaseEnabled(boolean enabled);

        void setDefaultFontSize(int fontSize);

        void setLoadWithOverviewMode(boolean enabled);

        void setUseWideViewPort(boolean enabled);

    }

    public static interface WebViewCallback {
        void onPageStarted(String url);
        void onPageFinished(String url);
        boolean shouldOverrideUrlLoading(String url);
        void onReceivedTitle(String url);
    }

    /**
     * Receives a script or handler result as one string.
     */
    public static interface JsCallback {
        void onResult(String result);
    }

}
