/*
 * Declares one Retrofit GET that returns the latest broadcasts as a list inside SBResponse,
 * delivered through an Observable.
 */
package com.solvilix.api.broadcast;

import com.solvilix.api.broadcast.model.Broadcast;
import com.solvilix.base.http.SBResponse;

import java.util.List;

import retrofit2.http.GET;

import rx.Observable;

public interface BroadcastApi {
    @GET("api/v1/broadcast/latest/")
    Observable<SBResponse<List<Broadcast>>> fetchLatestBroadcast();
}
