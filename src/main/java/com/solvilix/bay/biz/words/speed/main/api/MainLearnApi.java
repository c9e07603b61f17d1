/*
 * Retrofit endpoints for one user material book's learning session. The calls read the status and
 * all item ids, pull item data from the sync path and push updates back with a PUT to that same
 * path, then start a next turn.
 */
package com.solvilix.bay.biz.words.speed.main.api;

import com.google.gson.JsonElement;
import com.solvilix.bay.biz.words.speed.api.LearnApi;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface MainLearnApi {

    @GET("/wordsapp/user_material_books/{mbook_id}/learning/statuses")
    Observable<LearnApi.LearnStatusData> getLearnStatus(@Path("mbook_id") String materialBookId);

    /**
     * 获得用户背诵的所有词的id列表
     * @param materialBookId materialbook id
     * @return Observable 反序列化为 AllLearningVocabIds对象
     */
    @GET("/wordsapp/user_material_books/{mbook_id}/learning/items/all")
    Observable<LearnApi.AllLearningVocabIds> getAllLearningVocabIds(@Path("mbook_id") String materialBookId);

    @GET("/wordsapp/user_material_books/{mbook_id}/learning/items/sync")
    Observable<LearnApi.LearnItemData> getLearnItemsAsync(@Path("mbook_id") String mbook_id);

    /**
     * Uses the same path as getLearnItemsAsync; the body carries the item lists and the known
     * lists, and the reply is untyped JSON.
     */
    @PUT("/wordsapp/user_material_books/{mbook_id}/learning/items/sync")
    Observable<JsonElement> updateLearnItems(@Path("mbook_id") String materialBookId,
                                      @Body LearnApi.UpdateLearnItemData data);

    /**
     * The POST has no body; LearnStatusData reports a canInitNextTurn flag beside the other status
     * fields.
     */
    @POST("/wordsapp/user_material_books/{mbook_id}/learning/next_turn")
    Observable<JsonElement> nextTurn(@Path("mbook_id") String materialBookId);
}
