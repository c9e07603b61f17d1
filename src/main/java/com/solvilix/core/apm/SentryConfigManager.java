/*
 * Keeps the network monitor's sample rates in step with a server config, through one process-wide
 * instance. initFromCache applies the last JSON copy stored in preferences. refreshFromServer
 * fetches a fresh config on an IO thread, stores it under the same key and applies it; after one
 * successful fetch, later refresh calls return at once. applySampleRates picks the default or
 * overseas rate by whether the device time zone equals the fixed home zone. It then passes on the
 * zone and, when present, the slow-request rate.
 */
package com.solvilix.core.apm;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.TimeZone;

import prefs.PrefStore;

import monitor.NetworkMonitor;

import rx.schedulers.Schedulers;

import logging.Logger;

public class SentryConfigManager {

    private static SentryConfigManager instance;

    /**
     * Set only in onNext, so a failed or empty fetch leaves it false and the next refresh call
     * tries again.
     */
    private boolean initialized = false;

    private SentryConfigManager() {}

    public static synchronized SentryConfigManager getInstance() {
        if (instance == null) {
            instance = new SentryConfigManager();
        }
        return instance;
    }

    public void initFromCache(Context context){
        /*拿到历史缓存*/
        String tag = "SentryConfigManager";
        try {
            String cacheKey = "sentry_config";
            // A missing key yields the null default, which the isEmpty check treats the same as an
            // empty entry: no cache.
            String cachedConf = PrefStore.getString(context, cacheKey, null);
            if (!TextUtils.isEmpty(cachedConf)) {
                SentryConfig sentryConfig = new Gson().fromJson(cachedConf, SentryConfig.class);
                if (sentryConfig != null) {

                    Logger.d(tag, "init: has cache "+cachedConf);
                    applySampleRates(sentryConfig);
                }else{
                    Logger.d(tag, "init: no cache");
                }
            } else {
                Logger.d(tag, "init: no cache");
            }
        } catch (Exception e) {
            Logger.e(tag, "init: error "+e.getMessage(), e);
        }
    }

    public void refreshFromServer(Context context) {
        /*获取、设置新的采样率 (拿不到就用上一次的缓存)*/
        String tag = "SentryConfigManager";
        // Skips the network call once a fetch has succeeded in this process.
        if(initialized){
            return;
        }
        SentryConfigRepository.getInstance(context).fetchSentryConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new rx.Subscriber<SentryConfig>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(tag, "refresh error: " + e.getMessage(), e);
                    }

                    @Override
                    public void onNext(SentryConfig sentryConfig) {
                        initialized = true;
                        /*缓存、生效*/
                        String cacheKey = "sentry_config";
                        // Cached before applying, so the next start's initFromCache sees the same
                        // config that is now in effect.
                        PrefStore.putString(context, cacheKey, new Gson().toJson(sentryConfig));
                        applySampleRates(sentryConfig);
                        Logger.d(tag, "refresh success");
                    }
                });
    }

    private void applySampleRates(SentryConfig sentryConfig) {
        String timeZonesContent = "";
        try {
            timeZonesContent = TimeZone.getDefault().getID();
        } catch (Exception e) {
            Logger.e("SentryConfigManager", "setOkhttpProgressTreeTrace: error "+e.getMessage(), e);
            // If the zone cannot be read, the device is treated as in the home zone, so the
            // default rate is used.
            timeZonesContent = "Asia/Shanghai";
        }
        // Example: a zone ID of "Europe/London" selects apiOverseaSampleRate; "Asia/Shanghai"
        // selects apiSampleRate.
        if (!TextUtils.equals(timeZonesContent, "Asia/Shanghai")) {
            /*国外通道*/
            NetworkMonitor.settings.setSampleRate(sentryConfig.apiOverseaSampleRate);
        } else {
            /*国内通道*/
            NetworkMonitor.settings.setSampleRate(sentryConfig.apiSampleRate);
        }
        NetworkMonitor.settings.setTimeZone(timeZonesContent);
        // Only a present slow rate is passed on; a config without it leaves the monitor's slow
        // rate as it was.
        if(sentryConfig.apiSlowSampleRate!=null){
            NetworkMonitor.settings.setSlowSampleRate(sentryConfig.apiSlowSampleRate);
        }
    }
}
