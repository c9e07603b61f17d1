/*
 * Base screen that uploads the current user's cached review data to the server and reports through
 * three abstract callbacks. requestSync starts a sync only when none is running. doSync reads the
 * cache map for the user, skips keys with empty lists, and sends the rest one key at a time
 * through EntrySyncMapper on an IO thread. Each ending path, whether an empty cache, completion or
 * failure, clears the syncing flag before its callback.
 */
package com.solvilix.speak.sync.activity;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.model.ReviewSyncData;
import com.trello.rxlifecycle.android.ActivityEvent;

import data.review.ReviewSyncCache;

import rx.android.schedulers.AndroidSchedulers;

import rx.functions.Func1;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 需要把本地缓存的复习数据同步到服务器的界面
 */
public abstract class SyncActivity extends ListenActivity {

    /**
     * Guards against overlapping syncs. syncIfIdle sets it; the empty-cache path and the two
     * subscriber callbacks clear it.
     */
    private boolean syncing = false;

    private void doSync() {
        onSyncStart();
        final long userId = UserUtils.getUser(getApplicationContext()).userId;
        final ReviewSyncCache reviewCache = ReviewSyncCache.getInstance();
        final Map<Long, List<ReviewSyncData>> cacheMap = reviewCache.getCache(userId);
        // With nothing cached the sync ends at once. It still calls onSyncCompleted, so a subclass
        // sees onSyncStart followed by an end.
        if (cacheMap == null || cacheMap.isEmpty()) {
            // nothing to sync
            syncing = false;
            onSyncCompleted();
            return;
        }
        Observable.from(cacheMap.entrySet())
                .filter(new Func1<Map.Entry<Long, List<ReviewSyncData>>, Boolean>() {
                    @Override
                    public Boolean call(Map.Entry<Long, List<ReviewSyncData>> entry) {
                        // Keys whose list is null or empty are skipped, so no empty request is
                        // sent.
                        List<ReviewSyncData> reviews = entry.getValue();
                        return reviews != null && !reviews.isEmpty();
                    }
                })
                .concatMap(new EntrySyncMapper(this, reviewCache, userId))
                .compose(this.<JsonElement>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onCompleted() {
                        syncing = false;
                        onSyncCompleted();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        syncing = false;
                        onSyncFailed();
                    }
                });
    }

    protected abstract void onSyncStart();
    protected abstract void onSyncCompleted();
    protected abstract void onSyncFailed();

    protected void requestSync() {
        syncIfIdle();
    }

    /**
     * A second request while a sync is running does nothing. Because the flag is reset before
     * onSyncCompleted or onSyncFailed, those callbacks may start a new sync.
     */
    protected void syncIfIdle() {
        if (!syncing) {
            syncing = true;
            doSync();
        }
    }
}
