/*
 * Opens another app from the page. The url parameter is launched as an ACTION_VIEW intent; if no
 * activity takes it, the optional fallback parameter is tried the same way. Failures are only
 * logged, and the command URL is always consumed.
 */
package com.solvilix.biz.web.handler;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import logging.Logger;
import webhost.WebViewHost;

/**
 * solvilix.native.app://external/app/jump?url=: hands the link (another app's scheme) to the system;
 * the optional fallback link is opened instead when no app takes it.
 */
public class JumpExternalAppListener extends WebViewListenerAdapter {

    private static final String TAG = "JumpExternalAppListener";
    private static final String URL_JUMP = "solvilix.native.app://external/app/jump";

    protected JumpExternalAppListener(WebViewHost host) {
        super(host);
    }

    @Override
    public boolean checkNativeCall(String url) {
        return url != null && url.startsWith(URL_JUMP);
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (!checkNativeCall(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String target = uri.getQueryParameter("url");
        if (TextUtils.isEmpty(target)) {
            return true;
        }
        try {
            // NEW_TASK starts the target in its own task rather than on top of this screen.
            mWebViewHost.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // link, and that is what leads to the fallback.
            Logger.warn(TAG, "no app for " + target);
            String fallback = uri.getQueryParameter("fallback");
            if (!TextUtils.isEmpty(fallback)) {
                try {
                    // The fallback is launched without NEW_TASK; if it also fails, the failure is
                    // logged and the page stays as it is.
                    mWebViewHost.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallback)));
                } catch (Exception e2) {
                    Logger.warn(TAG, "no app for " + fallback);
                }
            }
        }
        return true;
    }
}
