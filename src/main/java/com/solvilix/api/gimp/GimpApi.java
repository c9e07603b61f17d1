/*
 * Retrofit endpoint that fetches the web check-in URL; the request runs when the Observable is
 * subscribed.
 */
package com.solvilix.api.gimp;

import com.solvilix.api.gimp.model.CheckinWebUrl;
import com.solvilix.base.http.SBResponse;

import retrofit2.http.GET;

import rx.Observable;

public interface GimpApi {

    @GET("api/v2/gimp/checkin_url/")
    Observable<SBResponse<CheckinWebUrl>> fetchWebCheckinUrl();

}
