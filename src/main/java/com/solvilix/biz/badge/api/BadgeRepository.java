/*
 * Lazily builds one repository on the v3 client and hands out the badge count call.
 */
package com.solvilix.biz.badge.api;

import android.content.Context;

import com.solvilix.base.http.SBClient;

import rx.Observable;

/** The badge requests, on the v3 client. */
public class BadgeRepository {

    private static BadgeRepository instance;

    private final V3BadgeApi api;

    /**
     * Package-private, so code in this package can supply its own V3BadgeApi; everywhere else
     * getInstance is the way in.
     */
    BadgeRepository(V3BadgeApi api) {
        this.api = api;
    }

    public static synchronized BadgeRepository getInstance(Context context) {
        if (instance == null) {
            instance = new BadgeRepository(SBClient.getInstanceV3(context).getClient().create(V3BadgeApi.class));
        }
        return instance;
    }

    public Observable<V3BadgeApi.BadgeCount> fetchBadgeCount(String from) {
        // Returns the service's Observable directly, with no unwrapping of the response.
        return api.fetchBadgeCount(from);
    }
}
