/*
 * Rebuilds a Uri without the query parameter named key, copying the other parameters back one by
 * one.
 */
package web.fetch;

import android.net.Uri;

public class UriUtils {
    public static Uri removeQueryParameter(Uri uri, String key) {
        final Uri.Builder builder = uri.buildUpon();
        builder.clearQuery();
        for (String q : uri.getQueryParameterNames()) {
            if (!q.equals(key)) {
                // getQueryParameter returns only the first value of a name, so "?a=1&b=2&a=3" with
                // key "b" becomes "?a=1".
                builder.appendQueryParameter(q, uri.getQueryParameter(q));
            }
        }
        return builder.build();
    }
}
