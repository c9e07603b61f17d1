/*
 * A URL handler that sends web links off the allow-list to an outside activity. canHandle says yes
 * only for an http or https URL with a host, when a list is loaded and no entry matches. handle
 * then fires ACTION_VIEW through the renderable. The list is one static copy-on-write set, filled
 * by setHosts and read by every instance.
 */
package com.solvilix.biz.web.handler.link;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solvilix.lib.runtime.ui.Renderable;

import java.util.Collection;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import urlhandler.UrlHandler;

/**
 * The external link allow-list: once it holds hosts, a web link to any other host opens in the
 * phone's browser instead of the app's web page (which carries the app's native bridge). With no
 * list loaded every link goes on to the app's web page.
 */
public class WhitelistHostListener extends UrlHandler {

    private static final Set<String> sHosts = new CopyOnWriteArraySet<>();

    /** Replaces the allow-list (hosts, matched with their sub-domains). */
    public static void setHosts(Collection<String> hosts) {
        sHosts.clear();
        for (String host : hosts) {
            // Lower-cased with the root locale, matching how canHandle folds the host before
            // comparing.
            sHosts.add(host.toLowerCase(Locale.ROOT));
        }
    }

    @Override
    public boolean canHandle(Renderable renderable, String url) {
        if (url == null || sHosts.isEmpty()) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host) || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        for (String allowed : sHosts) {
            // With example.com listed, example.com and m.example.com match and stay in the app.
            // badexample.com does not match, because the suffix test needs the dot.
            if (host.equals(allowed) || host.endsWith("." + allowed)) {
                return false;
            }
        }
        return true;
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
