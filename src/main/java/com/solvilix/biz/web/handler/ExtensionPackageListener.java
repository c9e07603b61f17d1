/*
 * Gives page JavaScript an ExtensionPackageBridge named onNewExtensionPackageAvailableListener
 * each time the web view is created. No other event is handled.
 */
package com.solvilix.biz.web.handler;

import com.solvilix.biz.extension.ExtensionPackageBridge;
import android.os.Bundle;

import app.webview.core.WebView2;
import webhost.WebViewHost;

public class ExtensionPackageListener extends WebViewListenerAdapter {

    protected ExtensionPackageListener(WebViewHost context) {
        super(context);
    }

    @Override
    public void onCreate(WebView2 webView, Bundle savedInstanceState) {
        webView.addJavascriptInterface(new ExtensionPackageBridge(), "onNewExtensionPackageAvailableListener");
    }
}
