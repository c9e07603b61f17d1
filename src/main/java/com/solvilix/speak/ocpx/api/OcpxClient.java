/*
 * Provides one shared client for OcpxApi. It builds a Retrofit implementation from SBClient
 * against a fixed base URL the first time getInstance is called. uploadActiveData passes its
 * arguments straight to that implementation.
 */
package com.solvilix.speak.ocpx.api;

import android.content.Context;

import com.solvilix.base.http.SBClient;

import response.ResponseHelper;

import rx.Observable;

public class OcpxClient extends ResponseHelper {

    private final OcpxApi api;

    private static String baseUrl = "https://api.ads.heytapmobi.com";

    /**
     * Created lazily, and only once per process; the Context from the first call is the one used
     * to build it.
     */
    private static volatile OcpxClient instance;

    private OcpxClient(OcpxApi api) {
        this.api = api;
    }

    public static synchronized OcpxClient getInstance(Context context) {
        if (instance == null) {
            synchronized (OcpxClient.class) {
                // The second null check inside the class lock makes sure that only one caller ever
                // builds the instance.
                if (instance == null) {
                    instance = new OcpxClient(SBClient.getInstance(context, baseUrl)
                            .getClient().create(OcpxApi.class));
                }
            }
        }
        return instance;
    }

    public Observable<OcpxApi.DataResult> uploadActiveData(String signature,
                                                                   long timestamp,
                                                                   String contentType,
                                                                   OcpxApi.DataBody body) {
        return api.uploadActiveData(signature, timestamp, contentType, body);
    }

}
