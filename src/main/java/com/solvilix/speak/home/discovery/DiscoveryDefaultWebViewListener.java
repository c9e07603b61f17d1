/*
 * A web view listener for discovery pages that keeps the back handling of ListenerBackListener.
 * After the parent configures its handler list, it names every ShareV2Listener in that list with
 * the discover share name.
 */
package com.solvilix.speak.home.discovery;

import androidx.annotation.Keep;

import com.solvilix.biz.web.handler.ShareV2Listener;
import com.solvilix.biz.web.handler.WebViewListener;
import com.solvilix.speak.common.web.ListenerBackListener;

import java.util.List;

import webhost.WebViewHost;

@Keep
public class DiscoveryDefaultWebViewListener extends ListenerBackListener {

    public DiscoveryDefaultWebViewListener(WebViewHost webViewHost) {
        super(webViewHost);
    }

    public DiscoveryDefaultWebViewListener(WebViewHost webViewHost, BackNavigationCallback callback) {
        super(webViewHost, callback);
    }

    @Override
    protected void onHandlerConfigure(List<WebViewListener> handlers) {
        // The parent runs first, so the loop also sees handlers the parent added.
        super.onHandlerConfigure(handlers);
        for (WebViewListener handler : handlers){
            if (handler instanceof ShareV2Listener) {
                ((ShareV2Listener) handler).setBizName("discover_webview_share_v2");
            }
        }
    }
}
