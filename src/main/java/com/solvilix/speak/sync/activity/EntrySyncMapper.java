/*
 * Turns one cache entry, a key with its list of reviews, into the server sync request for that
 * key. SyncActivity feeds entries through it with concatMap, so one request runs at a time. The
 * actions it attaches read its cache and userId to remove reviews from the cache.
 */
package com.solvilix.speak.sync.activity;

import com.google.gson.JsonElement;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.ReviewSyncData;

import data.review.ReviewSyncCache;

import rx.functions.Func1;

import java.util.List;
import java.util.Map;

import rx.Observable;

class EntrySyncMapper implements Func1<Map.Entry<Long, List<ReviewSyncData>>, Observable<JsonElement>> {
    final SyncActivity syncActivity;
    final ReviewSyncCache cache;
    final long userId;
    EntrySyncMapper(SyncActivity activity, ReviewSyncCache reviewCache, long userId) {
        this.syncActivity = activity;
        this.cache = reviewCache;
        this.userId = userId;
    }

    @Override
    public Observable<JsonElement> call(Map.Entry<Long, List<ReviewSyncData>> entry) {
        final long key = entry.getKey();
        final List<ReviewSyncData> reviews = entry.getValue();
        // A response removes exactly this entry's reviews from the cache. Errors go to
        // ErrorRecovery, which can absorb them so the next entry still syncs.
        return ListenApiService.getInstance(syncActivity)
                .syncReview(key, reviews)
                .doOnNext(new SyncSuccessAction(this, key, reviews))
                .onErrorResumeNext(new ErrorRecovery(this, key, reviews));
    }
}
