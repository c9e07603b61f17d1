/*
 * Wraps the team service for the group screens: each method calls TeamApi and unwraps the answer
 * through the inherited toObservable.
 */
package com.solvilix.biz.group.http;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.group.sdk.group.GroupBadge;

import java.util.List;

import response.ResponseHelper;
import rx.Observable;

/**
 * The group screens' requests: {@link TeamApi} on the app's client, each answer unwrapped to its data
 * (a non-zero status code fails the stream).
 */
public class GroupApi extends ResponseHelper {

    /** The badge list's version parameter; assumed, no file gives it. */
    private static final int BADGE_VERSION = 1;

    private final TeamApi teamApi;

    private GroupApi(TeamApi teamApi) {
        this.teamApi = teamApi;
    }

    /**
     * Builds a new GroupApi and service interface on every call; nothing is cached.
     */
    public static GroupApi getInstance(Context context) {
        return new GroupApi(SBClient.getInstance(context).getClient().create(TeamApi.class));
    }

    public Observable<List<GroupBadge>> fetchGroupBadges(long teamId) {
        // Sends the team id with the fixed badge version, and subscribers get the unwrapped badge
        // list.
        return teamApi.fetchGroupBadges(teamId, BADGE_VERSION).flatMap(this::toObservable);
    }
}
