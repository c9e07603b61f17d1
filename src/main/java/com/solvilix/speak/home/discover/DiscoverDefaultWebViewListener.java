package com.solvilix.speak.home.discover;

import com.solvilix.biz.web.handler.ShareV2Listener;
import com.solvilix.biz.web.handler.WebViewListenerAdapter2;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.home.HomeTabWebDefaultListener;

import java.util.List;

import webhost.WebViewHost;

public class DiscoverDefaultWebViewListener extends HomeTabWebDefaultListener {
    public DiscoverDefaultWebViewListener(WebViewHost host) {
        super(host);
        MethodTrace.enter(1722);
        MethodTrace.exit(1722);
    }

    @Override // com.solvilix.biz.web.handler.DefaultWebViewListener, com.solvilix.biz.web.handler.WebViewListenerAdapter2
    protected void onHandlerConfigure(List<WebViewListenerAdapter2> list) {
        MethodTrace.enter(1724);
        super.onHandlerConfigure(list);
        for (WebViewListenerAdapter2 listener : list) {
            if (listener instanceof ShareV2Listener) {
                ((ShareV2Listener) listener).setBizName("academy_webview_share_v2");
            }
        }
        MethodTrace.exit(1724);
    }
}
