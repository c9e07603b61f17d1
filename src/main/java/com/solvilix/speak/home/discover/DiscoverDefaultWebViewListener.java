/*
 * Discover-tab variant of the home-tab web listener that gives share handling its own business
 * name. After the superclass configures the handler list, every ShareV2Listener in that list gets
 * the name.
 */
package com.solvilix.speak.home.discover;

import com.solvilix.biz.web.handler.ShareV2Listener;
import com.solvilix.biz.web.handler.WebViewListener;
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

    @Override // com.solvilix.biz.web.handler.DefaultWebViewListener, com.solvilix.biz.web.handler.WebViewListener
    protected void onHandlerConfigure(List<WebViewListener> list) {
        MethodTrace.enter(1724);
        // Superclass setup runs first, so the loop also sees any handlers that setup placed in the
        // list.
        super.onHandlerConfigure(list);
        for (WebViewListener listener : list) {
            if (listener instanceof ShareV2Listener) {
                ((ShareV2Listener) listener).setBizName("academy_webview_share_v2");
            }
        }
        MethodTrace.exit(1724);
    }
}
