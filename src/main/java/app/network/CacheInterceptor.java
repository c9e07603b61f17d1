package app.network;

import androidx.annotation.NonNull;

import logging.Logger;
import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Response;

/**
 * Logs whether a call was answered from the HTTP cache.
 */
public class CacheInterceptor extends EventListener {

    @Override
    public void cacheHit(@NonNull Call call, @NonNull Response response) {
        Logger.debug("SBClient", "cache hit: " + call.request().url().encodedPath());
    }

    @Override
    public void cacheConditionalHit(@NonNull Call call, @NonNull Response cachedResponse) {
        Logger.debug("SBClient", "cache conditional hit: " + call.request().url().encodedPath());
    }

    @Override
    public void cacheMiss(@NonNull Call call) {
        Logger.debug("SBClient", "cache miss: " + call.request().url().encodedPath());
    }
}
