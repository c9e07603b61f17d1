/*
 * Contract for the splash's daily quote: a day key from getQuoteKey is passed to fetchQuote to
 * read that day's saved quote, createQuoteIntent builds the screen that shows quotes, and
 * getSplashDuration says how long the splash keeps one up.
 */
package com.solvilix.biz.quote.sdk;

import android.content.Context;
import android.content.Intent;

import com.solvilix.biz.quote.bgservice.DailyQuoteData;

import rx.Observable;

/**
 * The daily quote the splash shows: quotes saved by day key, the quote screen and the splash
 * length.
 */
public interface DailyQuoteService {

    void init(Context context);

    /** The key of the day dayOffset days from today (0 today, -1 yesterday). */
    String getQuoteKey(int dayOffset);

    /** The quote saved under key; completes empty when there is none. */
    Observable<DailyQuoteData> fetchQuote(Context context, String key);

    Intent createQuoteIntent(Context context);

    /** Seconds the splash shows its quote: 0 skips it, below 0 takes the default. */
    int getSplashDuration();
}
