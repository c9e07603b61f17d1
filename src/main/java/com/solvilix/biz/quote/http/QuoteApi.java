/*
 * Retrofit interface; each method returns an Observable that sends its GET when subscribed.
 */
package com.solvilix.biz.quote.http;

import com.solvilix.biz.quote.sdk.Quote;
import com.solvilix.biz.quote.sdk.Quotes;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The v3 daily quote service as QuoteRepository asks it. The paths are assumed: no file names them.
 */
public interface QuoteApi {

    @GET("/quote/status")
    Observable<QuoteSwitch> fetchQuoteStatus();

    /**
     * The quoteType argument goes into the quote_type query parameter.
     */
    @GET("/quote/quotes/today")
    Observable<Quote> fetchDailyQuote(@Query("quote_type") String quoteType);

    @GET("/quote/quotes")
    Observable<Quotes> fetchQuoteList();
}
