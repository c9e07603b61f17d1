/*
 * Takes the same fetch-and-copy path as the font fetcher but for general requests. It replays the
 * URL, method and headers through the shared OkHttp client, copies the response headers, and on
 * status 200 returns a ResponseInfo that wraps the live body stream. isCacheableImage decides
 * whether a request may be cached, using the host as judged by NetworkConfig and an image MIME
 * type derived from the URL extension.
 */
package web.fetch;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.network.HttpClientProvider;
import network.NetworkConfig;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import app.webview.core.RequestInfo;
import webview.ResponseInfo;

public class HttpFetcher {

    @Nullable
    public static ResponseInfo fetch(Context context, RequestInfo request) throws IOException {
        Request.Builder requestBuilder = new Request.Builder().url(request.getUrl().toString());
        for (Map.Entry<String, String> entry : request.getRequestHeaders().entrySet()) {
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }
        requestBuilder.method(request.getMethod(), null);
        // execute() blocks the calling thread and throws IOException on a network failure.
        Response response = HttpClientProvider.instance.getClient(context).newCall(requestBuilder.build()).execute();
        Map<String, String> headers = new HashMap<>();
        Headers okResponseHeaders = response.headers();
        for (int i = 0, count = okResponseHeaders.size(); i < count; i++) {
            headers.put(okResponseHeaders.name(i), okResponseHeaders.value(i));
        }
        // A missing content-type or content-encoding becomes an empty string; nothing is guessed
        // from the URL.
        String contentType = TextUtils.isEmpty(response.header("content-type")) ? "" : response.header("content-type");
        String encoding = TextUtils.isEmpty(response.header("content-encoding")) ? "" : response.header("content-encoding");
        if (response.code() == 200) {
            return new ResponseInfo(
                    contentType,
                    encoding,
                    response.code(),
                    "OK",
                    headers,
                    response.body().byteStream());
        }
        // Responses with any other status are closed here and yield null.
        response.close();
        return null;
    }

    public static boolean isCacheableImage(RequestInfo requestInfo) {
        try {
            if(requestInfo.getRequestHeaders().containsKey("If-Modified-Since")){
                return false;
            }
            if(requestInfo.getRequestHeaders().containsKey("If-None-Match")){
                return false;
            }
            final String url = requestInfo.getUrl().toString();
            final String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            final String host = Uri.parse(requestInfo.getUrl().toString()).getHost();
            final String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // Example: "a.png" gives "image/png", which is accepted when the host is cacheable; an
            // unmapped extension gives a null MIME type, whose contains() call throws and so ends
            // in the catch as false.
            return NetworkConfig.get().isCacheableHost(host) && mime.contains("image");
        } catch (Throwable throwable) {
            return false;
        }
    }
}
