// Stand-in for the ad SDK's URL helper (not served by any registry): a URL can be opened when it parses as an intent URI.
package com.norrinix.util;

import android.content.Context;
import android.content.Intent;

public class UrlUtils {
    public static boolean canOpen(Context context, String url) {
        try {
            return Intent.parseUri(url, Intent.URI_INTENT_SCHEME) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
