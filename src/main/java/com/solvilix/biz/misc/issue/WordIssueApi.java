/*
 * Retrofit service whose report method posts IssueBody as the request body to vocabulary/issues,
 * resolved against the client's base URL, and emits the raw JSON reply.
 */
package com.solvilix.biz.misc.issue;

import com.google.gson.JsonElement;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Sends a user's report of a wrong definition, spelling, sound or example of a word.
 */
interface WordIssueApi {

    @POST("vocabulary/issues")
    Observable<JsonElement> report(@Body IssueBody body);

    class IssueBody {
        public String vocabularyId;
        public String word;
        public String dictId;
        /**
         * "vocabulary" or "example", the form the report comes from.
         */
        public String category;
        /**
         * Issue kind taken from the open form's data.
         */
        public int type;
        public String description;
    }
}
