/*
 * A process-wide instance that holds the application context. It checks a url against the three
 * policy addresses. If the url is one of them and the matching HTML file is among the app's
 * assets, it returns a Policy pointing at that asset.
 */
package com.solvilix.biz.privacy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.solvilix.biz.privacy.api.PrivacyApi;

import java.io.IOException;
import java.util.Arrays;

import privacy.PrivacyManager;

/**
 * Finds the native copy of a privacy policy page: the policy pages PrivacyManager links to
 * (content, sdk-list, child) are shown from assets/privacy/NAME.html when the app ships one.
 */
public class PrivacyPolicyManager {

    private static PrivacyPolicyManager instance;

    private final Context context;

    private PrivacyPolicyManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context wins; only its application context is kept, so passing an
     * Activity does not hold on to it.
     */
    public static synchronized PrivacyPolicyManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrivacyPolicyManager(context);
        }
        return instance;
    }

    /**
     * Returns null when the url is no policy page of the app or no native copy is shipped.
     */
    public PrivacyApi.Policy getPolicy(String url) {
        // Matching ignores scheme and query: a url with another scheme or extra parameters still
        // counts as the same policy page.
        if (TextUtils.isEmpty(url) || !(samePage(url, PrivacyManager.getContentUrl(context))
                || samePage(url, PrivacyManager.getSdkListUrl(context))
                || samePage(url, PrivacyManager.getChildPolicyUrl()))) {
            return null;
        }
        // The asset name comes from the url's last path segment, so a page ending in sdk-list is
        // looked up as sdk-list.html.
        String name = Uri.parse(url).getLastPathSegment() + ".html";
        try {
            // A failure to list the assets is treated like a missing file: the result is null, the
            // same as when no copy is shipped.
            String[] files = context.getAssets().list("privacy");
            if (files == null || !Arrays.asList(files).contains(name)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        PrivacyApi.Policy policy = new PrivacyApi.Policy();
        policy.url = url;
        policy.localFileUri = "file:///android_asset/privacy/" + name;
        return policy;
    }

    private static boolean samePage(String url, String policyUrl) {
        Uri a = Uri.parse(url);
        Uri b = Uri.parse(policyUrl);
        // TextUtils.equals treats two nulls as equal, so two urls without a host are compared by
        // path alone.
        return TextUtils.equals(a.getHost(), b.getHost()) && TextUtils.equals(a.getPath(), b.getPath());
    }
}
