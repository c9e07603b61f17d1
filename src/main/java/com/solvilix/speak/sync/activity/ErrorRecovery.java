/*
 * Error handler for one entry's sync request. For errors that ErrorHelper classes as
 * unrecoverable, rejected or invalid, it removes the entry's reviews from the cache. It then emits
 * a single null instead of the error; any other error is passed on and ends the whole sync.
 */
package com.solvilix.speak.sync.activity;

import com.google.gson.JsonElement;
import com.solvilix.base.http.exception.RespException;

import rx.functions.Func1;

import java.util.List;

import rn.ErrorHelper;

import rx.Observable;

class ErrorRecovery implements Func1<Throwable, Observable<? extends JsonElement>> {
    final EntrySyncMapper mapper;
    final long key;
    final List reviews;
    ErrorRecovery(EntrySyncMapper mapper, long key, List reviews) {
        this.mapper = mapper;
        this.key = key;
        this.reviews = reviews;
    }

    @Override
    public Observable<? extends JsonElement> call(Throwable throwable) {
        if (ErrorHelper.isUnrecoverable(throwable) || ErrorHelper.isRejected((RespException) throwable) || ErrorHelper.isInvalid((RespException) throwable)) {
            // remove the cached reviews of this entry
            mapper.cache.removeReviewed(mapper.userId, key, reviews);
            // Emitting one value instead of an error lets the concatMap in SyncActivity continue
            // with the next entry.
            return Observable.just(null);
        }
        return Observable.error(throwable);
    }
}
