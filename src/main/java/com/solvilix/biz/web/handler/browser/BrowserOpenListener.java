/*
 * Handles the browser/open native call from the page. It reads the url query parameter and, for
 * http or https only, starts an outside ACTION_VIEW activity. It shows a short toast when no
 * activity can take the link.
 */
package com.solvilix.biz.web.handler.browser;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.solvilix.biz.web.handler.WebViewListenerAdapter;

import webhost.WebViewHost;

/**
 * solvilix.native.app://browser/open?url=: opens the web link in the phone's browser.
 */
public class BrowserOpenListener extends WebViewListenerAdapter {

    private static final String URL_OPEN = "solvilix.native.app://browser/open";

    protected BrowserOpenListener(WebViewHost host) {
        super(host);
    }

    @Override
    public boolean checkNativeCall(String url) {
        return url != null && url.startsWith(URL_OPEN);
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (!checkNativeCall(url)) {
            return false;
        }
        // Appending "" turns a missing parameter into the text "null", which parses with no scheme
        // and is dropped by the next check.
        Uri target = Uri.parse(Uri.parse(url).getQueryParameter("url") + "");
        if (!TextUtils.equals(target.getScheme(), "http") && !TextUtils.equals(target.getScheme(), "https")) {
            return true;
        }
        try {
            mWebViewHost.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, target)
                    .addCategory(Intent.CATEGORY_BROWSABLE));
        } catch (Exception e) {
            Toast.makeText(mWebViewHost.getActivity(), "没有可用的浏览器", Toast.LENGTH_SHORT).show();
        }
        // The native URL is consumed even when nothing opened, so the web view never tries to load
        // it.
        return true;
    }
}
