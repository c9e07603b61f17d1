/*
 * Retrofit declarations for the user's word collection: paged listing, adding, checking
 * membership, deleting and fetching one word's details, plus the request bodies they send.
 * Overloads share one path and differ only in which query parameters Retrofit appends.
 * VocabularyBookService builds the proxy on the V3 client, fills in the bodies and joins id lists
 * into strings.
 */
package com.solvilix.api.vocabularybook;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;
import com.solvilix.api.vocabularybook.model.ExistListRes;
import com.solvilix.api.vocabularybook.model.VocabularyDetailRes;
import com.solvilix.api.vocabularybook.model.VocabularyList;
import com.solvilix.base.http.Model;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface VocabularyBookApi {



    /**
     * Unfiltered variant: only ipp and page go into the query string.
     */
    @GET("wordscollection/words")
    Observable<VocabularyList> fetchVocabularyList(@Query("ipp") int ipp, @Query("page")int page);

    /**
     * Same path, with a single int business_id added to the query.
     */
    @GET("wordscollection/words")
    Observable<VocabularyList> fetchVocabularyList(@Query("business_id") int business_id, @Query("ipp") int ipp, @Query("page") int page);

    /**
     * Takes several businesses as one business_ids string, whose format is left to the caller.
     */
    @GET("wordscollection/words")
    Observable<VocabularyList> fetchVocabularyList(@Query("business_ids") String businessIds, @Query("ipp") int ipp, @Query("page") int page);

    /**
     * The reply is kept as a raw JsonElement, so callers parse it themselves.
     */
    @POST("wordscollection/words")
    Observable<JsonElement> addNewWord(@Body NewWordReq newWordReq);

    /**
     * 判断词汇是否在生词本中。
     */
    @GET("wordscollection/words_check")
    Observable<ExistListRes> wordsCheck(
            @Query("vocab_ids")  String vocabIds);

    /**
     * 判断词汇是否在生词本中。
     */
    @GET("wordscollection/words_check")
    Observable<ExistListRes> wordsCheck(
            @Query("business_id") int business_id,
            @Query("vocab_ids")  String vocabIds);

    /**
     * 删除词汇
     */
    @HTTP(method = "DELETE", path = "wordscollection/words", hasBody = true)
    Observable<JsonElement> deleteVocabulary(@Body DeleteBody deleteBody);

    @Keep
    class DeleteBody {
        public List<String> vocabIds;
    }


    /**
     * 获取用户生词信息
     */
    @GET("wordscollection/words/{vocab_id}")
    Observable<VocabularyDetailRes> fetchVocabularyInfo(@Path("vocab_id") String vocabId);
    ////////////////////////////////////// Models /////////////////////////////////////////////////

    class NewWordReq extends Model {
        public int businessId;
        public String vocabId;
        public String contentId;
        public String contentType;
        public String businessCode;
        public String sourceName;
        public String sourceContent;
        public String summary;
        public String uniqueCode;
        /**
         * Nested location codes, sent as an object inside the request body.
         */
        public BookObjectiveModel objective;
    }


    /**
     * Location codes nested under NewWordReq.objective; Source.ObjectiveBean holds the same four
     * codes on the read side.
     */
    class BookObjectiveModel extends Model {
        public String articleCode;
        public String paragraphCode;
        public String sentenceCode;
        public String bookCode;
    }

}
