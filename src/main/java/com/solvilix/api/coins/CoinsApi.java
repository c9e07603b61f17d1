/*
 * Declares the coin-account HTTP endpoints as a Retrofit interface whose calls return RxJava
 * Observables of SBResponse envelopes. getInstance builds an implementation from the shared
 * SBClient's Retrofit client, so the relative paths resolve against that client's base URL.
 * getUserAccount builds on fetchUserCoins and turns a non-zero status code into an error, so its
 * subscribers receive either the account data alone or a failure.
 */
package com.solvilix.api.coins;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvilix.api.coins.model.ChargeCoins;
import com.solvilix.api.coins.model.CoinsBillPage;
import com.solvilix.api.coins.model.SolvilixCoinsOrder;
import com.solvilix.api.coins.model.UserAccount;
import com.solvilix.base.http.SBResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import android.content.Context;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.exception.SBRespException;
import rx.Observable;

/**
 * 扇贝币 API
 */
public interface CoinsApi {

    @GET("api/v1/coins/useraccount/")
    Observable<SBResponse<UserAccount>> fetchUserCoins();

    @GET("api/v1/coins/bill/")
    Observable<SBResponse<CoinsBillPage>> fetchCoinsPurchaseRecords(@Query("page") int page);

    @GET("api/v1/coins/coins_policy/")
    Observable<SBResponse<ChargeCoins>> fetchCoinsPolicy();

    /**
     * The order body is serialized with currency fixed to "CNY" by the SolvilixCoinsOrder
     * constructor; the response stays untyped as a JsonObject.
     */
    @POST("api/v1/coins/orders/")
    Observable<SBResponse<JsonObject>> createCoinsOrder(@Body SolvilixCoinsOrder order);

    @POST("api/v1/coins/promotion/callback/")
    Observable<SBResponse<JsonElement>> postCoinsPromotionCallback();

    /** The signed-in user's coin account, the data of the answer. */
    default Observable<UserAccount> getUserAccount() {
        // Status 0 emits the data. Any other status, for example 1, ends the stream in onError
        // with an SBRespException that carries the message and the code.
        return fetchUserCoins().flatMap(r -> r.getStatusCode() != 0
            ? Observable.error(new SBRespException(r.getMsg(), r.getStatusCode())) : Observable.just(r.getData()));
    }

    /**
     * Retrofit's create builds a fresh proxy on each call, so callers may hold on to the result.
     */
    static CoinsApi getInstance(Context context) {
        return SBClient.getInstance(context).getClient().create(CoinsApi.class);
    }
}
