/*
 * Warms up the WebView engine ahead of the video-word page by asking WebSettings for the default
 * user agent once and keeping the result.
 */
package com.solvilix.biz.videoword;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * Readies the video-word page: loads the WebView engine before the page opens, so the page does not
 * wait for the engine's first start.
 */
public class VideoWordHelper {

    private final Context context;
    private String userAgent;

    public VideoWordHelper(Context context) {
        // Keeps the application context, so the helper holds no activity.
        this.context = context.getApplicationContext();
    }

    /** Loads the engine once; later calls find it ready. */
    public synchronized void prepare() {
        // The synchronized method and the null check make the lookup run once, even with
        // concurrent callers.
        if (userAgent == null) {
            userAgent = WebSettings.getDefaultUserAgent(context);
        }
    }
}
