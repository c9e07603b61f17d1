package com.solvilix.biz.web.handler.link;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;

import java.util.List;

import retrofit2.http.GET;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Loads the external link allow-list from the server into WhitelistHostListener.
 */
public class ExternalLinkManager {

    interface Api {
        @GET("api/v1/common/external_link/whitelist/")
        Observable<SBResponse<List<String>>> fetchWhiteList();
    }

    private static volatile ExternalLinkManager sInstance;
    private final Context mContext;

    private ExternalLinkManager(Context context) {
        mContext = context;
    }

    public static synchronized ExternalLinkManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ExternalLinkManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /** A failed fetch keeps the list loaded before, if any. */
    public void fetchWhiteList() {
        SBClient.getInstance(mContext).getClient().create(Api.class).fetchWhiteList().subscribeOn(Schedulers.io()).subscribe(new Subscriber<SBResponse<List<String>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(SBResponse<List<String>> response) {
                if (response.getData() != null) {
                    WhitelistHostListener.setHosts(response.getData());
                }
            }
        });
    }
}
