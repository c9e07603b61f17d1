package com.solvilix.biz.web.handler;

import com.solvilix.biz.extension.ExtensionPackageBridge;
import com.solvilix.biz.web.core.IWebView;
import com.solvilix.biz.web.host.WebViewContext;

public class ExtensionPackageListener extends WebViewListenerAdapter {

    protected ExtensionPackageListener(WebViewContext context) {
        super(context);
    }

    @Override
    public void onAttach(IWebView webView) {
        webView.addJavascriptInterface(new ExtensionPackageBridge(), "onNewExtensionPackageAvailableListener");
    }
}
