package app.network;

import android.content.Context;

import com.solvilix.base.http.SBClient;

import okhttp3.OkHttpClient;

/**
 * The app's shared HTTP client (cookies, app headers, cache), for fetches made outside Retrofit.
 */
public class HttpClientProvider {
    public static final HttpClientProvider instance = new HttpClientProvider();

    public OkHttpClient getClient(Context context) {
        return SBClient.getInstance(context).getHttpClient();
    }
}
