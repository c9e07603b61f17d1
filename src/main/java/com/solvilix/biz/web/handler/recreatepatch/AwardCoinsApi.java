/*
 * A Retrofit interface: awardCoins POSTs an AwardCoinsBody holding the share channel and emits the
 * server's reply as an untyped JsonElement.
 */
package com.solvilix.biz.web.handler.recreatepatch;

import com.google.gson.JsonElement;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Asks the server to award coins for a share made on the named channel.
 */
interface AwardCoinsApi {

    @POST("/coins/award")
    Observable<JsonElement> awardCoins(@Body AwardCoinsBody body);

    class AwardCoinsBody {
        public String channel;
    }
}
