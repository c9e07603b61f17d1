package com.solvilix.biz.web.handler;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.solvilix.lib.runtime.ui.Renderable;

import java.util.regex.Pattern;

import activities.ActivityTracker;

import webhost.WebViewHost;

/**
 * {@link #URL_QUIT_ACTIVITY} quit webview page
 * if "rollback" parameter in the url string, it will rollback page to dedicated one.
 */
public class QuitListener extends WebViewListenerAdapter {

    private static final String URL_QUIT_ACTIVITY =
            "^solvilix.native.app://webview/quit$";

    private static final Pattern PATTERN_QUIT_ACTIVITY =
            Pattern.compile(URL_QUIT_ACTIVITY);

    protected QuitListener(WebViewHost webViewHost) {
        super(webViewHost);
    }

    @Override
    public boolean checkNativeCall(String url) {
        return PATTERN_QUIT_ACTIVITY.matcher(url).find();
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The pattern ends in $, so the query is stripped before matching: webview/quit?rollback=a
        // becomes webview/quit and matches.
        final Uri uri = Uri.parse(url).buildUpon().clearQuery().build();
        final String urlQuit = uri.toString();

        if (PATTERN_QUIT_ACTIVITY.matcher(urlQuit).find()) {
            // if not handle lets normal flow do it
            if (!isAnchorRollbackHandled(url)) {
                Activity activity = mWebViewHost.getActivity();
                if (activity instanceof Renderable) {
                    ((Renderable) activity).close();
                } else {
                    mWebViewHost.getActivity().finish();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * handle anchor rollback before front page activity finished
     */
    private boolean isAnchorRollbackHandled(String url) {
        final Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return false;
        }
        // Without a rollback parameter the anchor is null, and the outcome is up to
        // ActivityTracker.finishActivitiesUntil.
        String anchor = uri.getQueryParameter("rollback");
        return ActivityTracker.getInstance().finishActivitiesUntil(anchor);
    }
}
