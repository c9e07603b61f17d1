package com.solvilix.speak.sync.activity;

import com.google.renamedgson.JsonElement;

import eu.ProgressCallback;

import java.util.List;

class SyncSuccessAction implements ProgressCallback<JsonElement> {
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
        // Cached reviews are removed only after the server returned a response for this entry.
        mapper.cache.removeReviewed(mapper.userId, key, reviews);
    }
}
