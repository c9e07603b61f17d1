/*
 * Day keys and the splash setting share one private preferences file. save and fetchQuote store
 * and read quote JSON under the day string that getQuoteKey builds. init keeps the preferences for
 * getSplashDuration and starts the background service that downloads today's quote.
 */
package com.solvilix.biz.quote;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.solvilix.base.http.Model;
import com.solvilix.biz.quote.bgservice.DailyQuoteData;
import com.solvilix.biz.quote.sdk.DailyQuoteService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import rx.Observable;

/**
 * Daily quotes saved on this device by day (yyyy-MM-dd), with the splash length set for them;
 * init starts the download of today's quote.
 */
public class DailyQuoteServiceImpl implements DailyQuoteService {

    private static final String PREFS = "biz_daily_quote";
    private static final String KEY_DURATION = "splash_duration";

    /**
     * Set only by init; until then getSplashDuration reports -1.
     */
    private SharedPreferences prefs;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Saves the quote of the day key, as the download of that day's quote does. */
    public static void save(Context context, String key, DailyQuoteData data) {
        prefs(context).edit().putString(key, Model.toJson(data)).apply();
    }

    @Override
    public void init(Context context) {
        prefs = prefs(context);
        // Fully qualified because the interface this class implements has the same simple name.
        com.solvilix.biz.quote.bgservice.DailyQuoteService.start(context);
    }

    @Override
    public String getQuoteKey(int dayOffset) {
        Calendar day = Calendar.getInstance();
        // DAY_OF_YEAR arithmetic rolls over month and year ends: -1 on the first of a month gives
        // the previous month's last day.
        day.add(Calendar.DAY_OF_YEAR, dayOffset);
        // Locale.US keeps Western digits on every device; the day follows the device's default
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    @Override
    public Observable<DailyQuoteData> fetchQuote(Context context, String key) {
        String json = prefs(context).getString(key, null);
        // When no quote is saved this is an empty Observable rather than null, so blocking callers
        // need firstOrDefault.
        return json == null ? Observable.<DailyQuoteData>empty()
                : Observable.just(Model.fromJson(json, DailyQuoteData.class));
    }

    @Override
    public Intent createQuoteIntent(Context context) {
        // The class is named as a string, so renaming or moving DailyQuoteActivity must change
        // this string too.
        return new Intent().setClassName(context, "com.solvilix.biz.quote.DailyQuoteActivity");
    }

    @Override
    public int getSplashDuration() {
        // Returns -1 both before init and when no duration is stored.
        return prefs == null ? -1 : prefs.getInt(KEY_DURATION, -1);
    }
}
