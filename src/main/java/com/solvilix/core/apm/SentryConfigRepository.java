/*
 * Lazily builds one shared repository whose Retrofit service comes from the V3 HTTP client, and
 * forwards config fetches to that service.
 */
package com.solvilix.core.apm;

import android.content.Context;

import com.solvilix.base.http.SBClient;

public class SentryConfigRepository {

    private static SentryConfigRepository instance;

    private SentryConfigApi sentryConfigApi;

    public SentryConfigRepository(SentryConfigApi sentryConfigApi) {
        this.sentryConfigApi = sentryConfigApi;
    }

    /**
     * The context matters only on the first call; later calls return the existing instance,
     * whatever context they pass.
     */
    public static synchronized SentryConfigRepository getInstance(Context context) {
        if (instance == null) {
            instance = new SentryConfigRepository(
                    SBClient.getInstanceV3(context)
                            .getClient()
                            .create(SentryConfigApi.class)
            );
        }
        return instance;
    }

    public rx.Observable<SentryConfig> fetchSentryConfig() {
        return sentryConfigApi.fetchSentryConfig();
    }
}
