/*
 * Fetches font files and decides which font requests may be served from cache. fetch replays the
 * request's URL, method and headers through the shared OkHttp client and copies the response
 * headers. When the server sends no content type it fills one in from the URL extension, and on
 * status 200 it returns the body fully buffered in memory. isCacheableFont accepts only
 * unconditional requests to a listed host whose URL ends in a known font extension.
 */
package web.fetch;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.network.HttpClientProvider;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import app.webview.core.RequestInfo;
import webview.ResponseInfo;

public class FontFetcher {

    /**
     * Matching is exact, so a subdomain of the listed host does not match.
     */
    private static final Set<String> fontHosts = Collections.unmodifiableSet(
        new HashSet<>(Arrays.asList(
            "fonts.cdn.example"
        ))
    );
    
    private static final Set<String> fontExtensions = Collections.unmodifiableSet(
        new HashSet<>(Arrays.asList(
            "woff2",
            "woff",
            "ttf", 
            "otf"
        ))
    );

    @Nullable
    public static ResponseInfo fetch(Context context, RequestInfo request) throws IOException {
        String url = request.getUrl().toString();
        Request.Builder requestBuilder = new Request.Builder().url(url);
        
        for (Map.Entry<String, String> entry : request.getRequestHeaders().entrySet()) {
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }
        
        // No body is sent; only the method name is copied from the request.
        requestBuilder.method(request.getMethod(), null);
        // execute() is synchronous, so fetch blocks the calling thread until the response arrives
        // and throws IOException on a network failure.
        Response response = HttpClientProvider.instance.getClient(context).newCall(requestBuilder.build()).execute();
        
        Map<String, String> headers = new HashMap<>();
        Headers okResponseHeaders = response.headers();

        for (int i = 0, count = okResponseHeaders.size(); i < count; i++) {
            // When a header name repeats, only its last value is kept, because each put overwrites
            // the previous one.
            headers.put(okResponseHeaders.name(i), okResponseHeaders.value(i));
        }

        final String contentTypeHeader = response.header("content-type");
        // Example: a response with no content-type for a URL ending in "Font.WOFF2" gets
        // "font/woff2" from guessFontMimeType.
        final String contentType = 
            TextUtils.isEmpty(contentTypeHeader) 
                ? guessFontMimeType(url) 
                : contentTypeHeader;

        String encoding = TextUtils.isEmpty(response.header("content-encoding")) 
            ? "" 
            : response.header("content-encoding");

        if (response.code() == 200) {
            // bytes() reads the whole body and closes it, so the connection is released and the
            // returned stream needs no network.
            byte[] bodyBytes = response.body().bytes();

            return new ResponseInfo(
                    contentType,
                    encoding,
                    response.code(),
                    "OK",
                    headers,
                    new ByteArrayInputStream(bodyBytes));
        }
        
        // Any status other than 200, including other 2xx codes and 304, closes the response and
        // yields null.
        response.close();
        return null;
    }
    
    private static String guessFontMimeType(String url) {
        final String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // A missing or unknown extension falls back to the generic binary type; for example
        // "font.svg" gives "application/octet-stream".
        if (extension == null) return "application/octet-stream";
        
        switch (extension.toLowerCase()) {
            case "woff2": return "font/woff2";
            case "woff": return "font/woff";
            case "ttf": return "font/ttf";
            case "otf": return "font/otf";
            default: return "application/octet-stream";
        }
    }

    public static boolean isCacheableFont(RequestInfo requestInfo) {
        try {
            // A request that carries either conditional header is never cacheable.
            if(requestInfo.getRequestHeaders().containsKey("If-Modified-Since")){
                return false;
            }
            if(requestInfo.getRequestHeaders().containsKey("If-None-Match")){
                return false;
            }

            final String url = requestInfo.getUrl().toString();
            final String host = Uri.parse(url).getHost();

            if (host == null || !fontHosts.contains(host)) {
                return false;
            }

            final String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            if (extension == null) {
                return false;
            }

            // The comparison ignores case, so "ttf" and "TTF" both match, while an empty extension
            // does not.
            return fontExtensions.contains(extension.toLowerCase());
        } catch (Throwable throwable) {
            // Any exception, such as one from a malformed URL, reports the request as not
            // cacheable instead of propagating.
            return false;
        }
    }
}
