/*
 * Retrofit contract for example sentences. search returns one vocabulary id's examples as a plain
 * list, not wrapped in SBResponse.
 */
package com.solvilix.biz.common.api;

import com.solvilix.base.http.Model;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * v3 example sentences of a word. contentEn marks the word itself with &lt;vocab&gt; tags.
 */
public interface V3ExampleSentenceApi {

    @GET("vocabulary/examples")
    Observable<List<ExampleData>> search(@Query("vocabulary_id") String vocabularyId);

    class ExampleData extends Model {
        public String id;
        public String contentEn;
        public String contentCn;
    }
}
