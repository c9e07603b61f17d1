/*
 * Handles the external/app/open native call by reading the link and market query parameters and
 * trying to launch the link as another app. When the launch fails, it falls back to
 * MarketUtils.openMarket with the market value. A link shaped like a Java package name is opened
 * through its launcher intent; anything else is treated as a deep-link URI and sent as an
 * ACTION_VIEW intent. Any exception on the way is shown as a short toast, and the URL is consumed
 * either way.
 */
package com.solvilix.biz.web.handler;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

import market.MarketUtils;

import webhost.WebViewHost;

/**
 * 外部 APP
 */

public class OpenExternalAppListener extends WebViewListenerAdapter {

    private static final String URL_OPEN_EXTERNAL_APP = "^solvilix.native.app://external/app/open";
    private static final String PACKAGE_NAME = "^([A-Za-z]{1}[A-Za-z\\d_]*\\.)+[A-Za-z][A-Za-z\\d_]*$";

    private static final Pattern PATTERN_OPEN_EXTERNAL_APP = Pattern.compile(URL_OPEN_EXTERNAL_APP);
    private static final Pattern PATTERN_PACKAGE_NAME = Pattern.compile(PACKAGE_NAME);

    protected OpenExternalAppListener(WebViewHost webViewHost) {
        super(webViewHost);
    }

    @Override
    public boolean checkNativeCall(String url) {
        return PATTERN_OPEN_EXTERNAL_APP.matcher(url).find();
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (!PATTERN_OPEN_EXTERNAL_APP.matcher(url).find()) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String link = uri.getQueryParameter("link");
        String market = uri.getQueryParameter("market");

        try {
            if (PATTERN_PACKAGE_NAME.matcher(link).find()) {
                if (!openAppByPackageName(link)) {
                    openMarket(market);
                }
            } else {
                if (!openAppByDeepLink(link)) {
                    openMarket(market);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mWebViewHost.getActivity(), "无法打开应用，错误信息：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    private boolean openAppByPackageName(String packageName) {
        PackageManager pm = mWebViewHost.getActivity().getPackageManager();
        // Null when no installed package of that name has a launcher activity, which leads to the
        // market fallback.
        Intent launchIntent = pm.getLaunchIntentForPackage(packageName);

        if (launchIntent != null) {
            mWebViewHost.getActivity().startActivity(launchIntent);
            return true;
        } else {
            return false;
        }
    }

    private boolean openAppByDeepLink(String link) {
        try {
            Uri linkUri = Uri.parse(link);
            Intent deepLinkIntent = new Intent();
            deepLinkIntent.setAction(Intent.ACTION_VIEW);
            // Rebuilds the URI from scheme, authority, path and query only, so any fragment in the
            // link is dropped.
            Uri.Builder builder = new Uri.Builder()
                    .scheme(linkUri.getScheme())
                    .authority(linkUri.getAuthority())
                    .encodedPath(linkUri.getEncodedPath())
                    .encodedQuery(linkUri.getEncodedQuery());
            deepLinkIntent.setData(builder.build());
            mWebViewHost.getActivity().startActivity(deepLinkIntent);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    private void openMarket(String market) {
        MarketUtils.openMarket(mWebViewHost.getActivity(), market);
    }
}
