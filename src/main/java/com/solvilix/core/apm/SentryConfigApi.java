/*
 * Retrofit service declaring the GET request that returns the sample-rate config as an Observable.
 */
package com.solvilix.core.apm;

import retrofit2.http.GET;

public interface SentryConfigApi {

    @GET("/lune/sentry_config")
    rx.Observable<SentryConfig> fetchSentryConfig();
}
