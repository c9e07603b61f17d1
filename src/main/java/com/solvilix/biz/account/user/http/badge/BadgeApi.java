/*
 * Wraps the generated badger service in a process-wide singleton and exposes each call as an
 * Observable. Every response passes through the inherited toObservable before subscribers see it.
 * takeBadge is the only call that builds its own parameters: a map with a single badge_id entry.
 */
package com.solvilix.biz.account.user.http.badge;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.api.badger.model.BadgeShareInfo;
import com.solvilix.api.badger.model.UserBadge;
import com.solvilix.base.http.SBClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import response.ResponseHelper;
import rx.Observable;

/**
 * The badge service (api.badger.BadgeApi) as the badge screens ask it: the answers' data.
 */
public class BadgeApi extends ResponseHelper {

    private static BadgeApi instance;
    private final com.solvilix.api.badger.BadgeApi api;

    private BadgeApi(com.solvilix.api.badger.BadgeApi api) {
        this.api = api;
    }

    /**
     * Synchronized so that two first calls at once still build only one instance. The context
     * matters only on the first call; later calls reuse the cached service.
     */
    public static synchronized BadgeApi getInstance(Context context) {
        if (instance == null) {
            instance = new BadgeApi(SBClient.getInstance(context).getClient().create(com.solvilix.api.badger.BadgeApi.class));
        }
        return instance;
    }

    /** The badges a user has attained. */
    public Observable<List<UserBadge>> fetchBadges(String userId) {
        return api.fetchUserBadgeList(userId).flatMap(this::toObservable);
    }

    /** The signed-in user's badges not attained yet. */
    public Observable<List<UserBadge>> fetchUnattainedBadges() {
        return api.fetchUnattainedBadgeList().flatMap(this::toObservable);
    }

    public Observable<BadgeShareInfo> fetchShareInfo(String badgeId) {
        return api.fetchBadgeShareInfo(badgeId).flatMap(this::toObservable);
    }

    /** Takes an attained badge that waits to be taken. */
    public Observable<JsonElement> takeBadge(String badgeId) {
        Map<String, String> params = new HashMap<>();
        params.put("badge_id", badgeId);
        return api.takeUserBadge(params).flatMap(this::toObservable);
    }
}
