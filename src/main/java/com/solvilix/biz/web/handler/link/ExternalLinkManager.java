/*
 * Fetches the host allow-list and hands each list received to WhitelistHostListener's static set.
 * getInstance keeps one manager for the process, holding only the application context so a passed
 * Activity is not retained. fetchWhiteList returns at once; the request runs on the io scheduler
 * and the hosts arrive later on that thread.
 */
package com.solvilix.biz.web.handler.link;

import android.content.Context;

import com.solvilix.base.http.HttpUrlBuilder;
import com.solvilix.base.http.SBClient;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Loads the external link allow-list from the server into WhitelistHostListener.
 */
public class ExternalLinkManager {

    interface Api {
        @GET
        Observable<List<String>> fetchWhiteList(@Url String url);
    }

    private static volatile ExternalLinkManager sInstance;
    private final Context mContext;

    private ExternalLinkManager(Context context) {
        mContext = context;
    }

    /**
     * Synchronized, so two first calls cannot both create a manager. Later calls with another
     * context get the same instance.
     */
    public static synchronized ExternalLinkManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ExternalLinkManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * From the web host, on a client of its own, so the boot-time fetch does not build the shared
     * API client. A failed fetch keeps the list loaded before, if any.
     */
    public void fetchWhiteList() {
        Api api = SBClient.createIsolateClient(mContext).getClient().create(Api.class);
        api.fetchWhiteList(HttpUrlBuilder.getAbsoluteUrl("weblink/whitelist")).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<String> hosts) {
                // Runs on the io thread. The server's list replaces whatever hosts were set before
                // rather than adding to them.
                WhitelistHostListener.setHosts(hosts);
            }
        });
    }
}
