/*
 * Retrofit endpoints for quotes, each giving an RxJava Observable of SBResponse: one quote, the
 * quote for a given day, or a batch list.
 */
package com.solvilix.api.quote;

import com.solvilix.api.quote.model.Quote;
import com.solvilix.base.http.SBResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface QuoteApi {

    @GET("api/v1/quote/")
    Observable<SBResponse<Quote>> fetchQuote();

    /**
     * The leading slash makes Retrofit resolve this path against the host root rather than the
     * base URL's own path.
     */
    @GET("/api/v2/quote/quotes/{today}/")
    Observable<SBResponse<Quote>> fetchDailyQuote(@Path("today") String today);

    @GET("api/v2/quote/quotes/batch/")
    Observable<SBResponse<List<Quote>>> fetchQuoteList();

}
