package com.solvilix.biz.web.handler.link;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solvilix.base.http.SBClient;
import com.solvilix.lib.runtime.ui.Renderable;

import java.util.Locale;

import urlhandler.UrlHandler;

/**
 * Web links outside the app's own domain open in the phone's browser, not in the app's web page
 * (which carries the app's native bridge); the app's own pages fall through to it.
 */
public class WhitelistHostListener extends UrlHandler {

    @Override
    public boolean canHandle(Renderable renderable, String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host) || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return !host.equals(SBClient.COOKIE_DOMAIN) && !host.endsWith("." + SBClient.COOKIE_DOMAIN);
    }

    @Override
    public boolean handle(Renderable renderable, String url) {
        try {
            renderable.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
