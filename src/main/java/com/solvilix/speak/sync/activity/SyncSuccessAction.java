/*
 * Runs when an entry's sync request emits a response. It removes the list of reviews that was sent
 * for that key from the mapper's cache under the mapper's userId, without reading the response
 * itself.
 */
package com.solvilix.speak.sync.activity;

import com.google.gson.JsonElement;

import rx.functions.Action1;

import java.util.List;

class SyncSuccessAction implements Action1<JsonElement> {
    final EntrySyncMapper mapper;
    final long key;
    final List reviews;
    SyncSuccessAction(EntrySyncMapper mapper, long key, List reviews) {
        this.mapper = mapper;
        this.key = key;
        this.reviews = reviews;
    }

    @Override
    public void call(JsonElement entries) {
        mapper.cache.removeReviewed(mapper.userId, key, reviews);
    }
}
