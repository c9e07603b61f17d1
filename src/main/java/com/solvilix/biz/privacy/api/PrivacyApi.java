/*
 * Retrofit interface: the version call returns an Observable that sends the GET when it is
 * subscribed, with the app name as the app query parameter.
 */
package com.solvilix.biz.privacy.api;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Privacy policy endpoints: the newest policy version of an app.
 */
public interface PrivacyApi {

    @GET("/account/privacy/version")
    Observable<PrivacyPolicyVersion> getPrivacyPolicyVersion(@Query("app") String app);

    /**
     * A policy page by its web address, with the copy the app can show natively.
     */
    class Policy {
        /**
         * Filled by PrivacyPolicyManager: the matched web address and the asset uri of the local
         * copy.
         */
        public String url;
        public String localFileUri;
    }

    class PrivacyPolicyVersion {
        public int version;
    }
}
