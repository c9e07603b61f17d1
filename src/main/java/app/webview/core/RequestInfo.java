/*
 * Describes a web request by URL, HTTP method and headers for interception and error callbacks.
 */
package app.webview.core;

import android.net.Uri;

import java.util.Map;

public interface RequestInfo {
    Uri getUrl();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
