/*
 * Declares Retrofit endpoints for material books, orders, expansion packs, learning tasks, tags,
 * search and the user desk, with nested model classes for their bodies and replies. Every method
 * returns an RxJava 1 Observable, so no request goes out until it is subscribed. Two flows chain
 * calls: each POST task endpoint returns an AsyncTaskModel whose taskId goes into the {task_id}
 * path of the matching GET. Paths with a leading slash resolve from the host root, while those
 * without one resolve relative to the base URL's path.
 */
package com.solvilix.bay.biz.words.speed.book.api;

import com.google.gson.JsonElement;
import com.solvilix.base.http.Model;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface MaterialBookApi {

    /**
     * Returns only a taskId; getFilterableCountTaskStatus takes that id, along with the same book
     * id, to read the task's result.
     */
    @POST("wordsapp/user_material_books/{mbook_id}/learning/items/preview_filter_tasks")
    Observable<AsyncTaskModel> executeAsyncFilterableCountTask(@Path("mbook_id") String materialBookId);

    /**
     * Wrapped in Response so the caller sees the HTTP status code and headers, not only the parsed
     * body, and a non-2xx reply arrives as a value rather than as an error.
     */
    @GET("wordsapp/user_material_books/{mbook_id}/learning/items/preview_filter_tasks/{task_id}")
    Observable<Response<MaterialBookApi.GetFilterableVocabCountData>> getFilterableCountTaskStatus(
            @Path("mbook_id") String mbookId,
            @Path("task_id") String taskId
    );

    @POST("wordsapp/user_material_books/{mbook_id}/learning/items/filter_tasks")
    Observable<AsyncTaskModel> executeAsyncFilterTask(@Path("mbook_id") String materialBookId);

    /**
     * Response around raw JsonElement, so the caller checks the status code and parses the body
     * itself.
     */
    @GET("wordsapp/user_material_books/{mbook_id}/learning/items/filter_tasks/{task_id}")
    Observable<Response<JsonElement>> getFilterTaskStatus(
            @Path("mbook_id") String mbookId,
            @Path("task_id") String taskId
    );

    /**
     * createExpansionPackOrder returns the same type, so the id field of its reply can be passed
     * here as order_id.
     */
    @GET("/wordsapp/material_book_expansion_packs/orders/{order_id}")
    Observable<GetExpansionOrderData> getExpansionPackOrder(@Path("order_id") String orderId);

    @GET("/wordsapp/material_book_expansion_packs")
    Observable<GetExpansionPacksData> getAllExpansionPacks();

    @POST("/wordsapp/material_book_expansion_packs/orders")
    Observable<GetExpansionOrderData> createExpansionPackOrder(@Body CreateExpansionOrderData data);

    @GET("/wordsapp/material_book_orders/{order_id}")
    Observable<GetBookOrderData> getOrderStatus(@Path("order_id") String orderId);

    @GET("/wordsapp/user_material_books/current")
    Observable<UserMaterialBookData> getCurrentUserBook();

    @GET("/wordsapp/user_material_books/{material_book_id}/paid_log")
    Observable<JsonElement> getBookPaidLog(@Path("material_book_id") String bookId);

    @GET("/wordsapp/user_desk")
    Observable<GetUserDeskData> getUserDesk();

    @GET("/wordsapp/user_material_books/{mbook_id}")
    Observable<UserMaterialBookData> getUserMaterialBook(@Path("mbook_id") String bookId);

    @HTTP(method = "DELETE", path = "wordsapp/user_material_books/{mbook_id}")
    @Headers("Content-Type:application/x-www-form-urlencoded")
    Observable<JsonElement> deleteBook(@Path("mbook_id") String materialBookId);

    @POST("/wordsapp/user_material_books")
    Observable<JsonElement> createUserMaterialBook(@Body CreateUserMaterialBookData data);

    /**
     * The PUT body carries only learningTaskId, so this call changes just the learning task of an
     * existing user book.
     */
    @PUT("/wordsapp/user_material_books/{mbook_id}")
    Observable<JsonElement> updateUserMaterialBook(
            @Path("mbook_id") String mbookId,
            @Body UpdateUserMaterialBookData data
    );

    @POST("/wordsapp/user_material_books/{mbook_id}/reinit")
    Observable<JsonElement> resetUserMaterialBook(@Path("mbook_id") String mbookId);

    /**
     * Targets the fixed path segment current rather than an id, and the body names the book by
     * materialbookId.
     */
    @PUT("/wordsapp/user_material_books/current")
    Observable<JsonElement> updateCurrentUserBook(@Body UpdateCurrentUserBookData data);

    /**
     * Returns a GetBookOrderData, the same type getOrderStatus returns for an order id.
     */
    @POST("/wordsapp/material_book_orders")
    Observable<GetBookOrderData> createOrder(@Body CreateBookOrderData data);

    @GET("/wordsapp/user_material_books")
    Observable<GetAllUserMaterialBooksData> getAllUserMaterialBooks();

    /**
     * umbook_status is an int, so it is always sent and never left out of the query.
     */
    @GET("wordsapp/material_book_learning_tasks")
    Observable<GetAllLearnTaskData> getAllLearnTasks(@Query("umbook_status") int umbookStatus);

    /**
     * Takes the same filter as getAllLearnTasks, but the reply groups learning tasks under ratio
     * strings.
     */
    @GET("/wordsapp/material_book_learning_tasks/ratios")
    Observable<GetAllLearnTaskRatiosData> getAllLearnTaskRatios(@Query("umbook_status") int umbookStatus);

    @GET("/wordsapp/tags")
    Observable<GetAllTagsData> getAllTags();

    /**
     * Paged listing: bookType, ipp and page are always sent as ints, while a null tagId is dropped
     * from the query because Retrofit skips null query values. The reply echoes ipp and page and
     * adds total.
     */
    @GET("/wordsapp/material_books")
    Observable<GetAllMaterialBooksData> getAllMaterialBooks(
            @Query("book_type") int bookType,
            @Query("tag_id") String tagId,
            @Query("ipp") int ipp,
            @Query("page") int page);

    @GET("/wordsapp/material_books/search")
    Observable<GetBookListData> getBookSearchResult(@Query("q") String query);

    /**
     * The hint search returns only id and name per entry, while getBookSearchResult returns full
     * MaterialBookData entries.
     */
    @GET("/wordsapp/material_books/search/hint")
    Observable<GetSearchHintData> getBookSearchHint(@Query("q") String query);

    @GET("/wordsapp/user_desk/finished_material_books")
    Observable<GetFinishedMaterialBooksData> getAllFinishedMaterialBooks();

    @GET("/wordsapp/material_books/recommend")
    Observable<MaterialBookApi.GetBookListData> getRecommendBookList();

    class GetSearchHintData extends Model {
        public List<SearchHintData> objects;
    }

    class SearchHintData extends Model {
        public String id;
        public String name;
    }

    class GetBookListData extends Model {
        public List<MaterialBookData> objects;
    }

    /**
     * Returned by both createExpansionPackOrder and getExpansionPackOrder; status is an int code
     * as sent by the server.
     */
    class GetExpansionOrderData extends Model {
        public String expansionPackId;
        public String userId;
        public String id;
        public int status;
    }

    class CreateExpansionOrderData extends Model {
        public String expansionPackId;
    }

    class ExpansionPackData extends Model {
        public String id;
        public int coins;
        public int increment;
    }

    class GetExpansionPacksData extends Model {
        public List<ExpansionPackData> objects;
    }

    class FinishedMaterialBookData extends Model {
        public String userId;
        public String materialBookId;
        public String finishedAt;
        public MaterialBookData materialBook;
    }

    class GetFinishedMaterialBooksData extends Model {
        public List<FinishedMaterialBookData> objects;
    }

    class GetUserDeskData extends Model {
        public int userMaterialBooksTotal;
        public int capacity;
    }

    class UpdateCurrentUserBookData extends Model {
        public String materialbookId;
    }

    class GetBookOrderData extends Model {
        public String id;
        public String userId;
        public String materialbookId;
        public String ocOrderId;
        public int status;
    }

    class CreateBookOrderData extends Model {
        public String materialbookId;
    }

    class UpdateUserMaterialBookData extends Model {
        public String learningTaskId;
    }

    class CreateUserMaterialBookData extends Model {
        public String materialbookId;
        public String learningTaskId;
    }

    class LearnTaskData extends Model {
        public String id;
        public int newCount;
        public int reviewCount;
    }

    class GetAllLearnTaskData extends Model {
        public String defaultLearningTaskId;
        public List<LearnTaskData> objects;
    }

    /**
     * One ratio string with its own default task id and task list; GetAllLearnTaskRatiosData holds
     * a list of these beside a defaultRatio string.
     */
    class LearnTaskRatioData extends Model {
        public String ratio;
        public String defaultLearningTaskId;
        public List<LearnTaskData> learningTasks;
    }

    class GetAllLearnTaskRatiosData extends Model {
        public String defaultRatio;
        public List<LearnTaskRatioData> ratios;
    }

    class TagData extends Model {
        public String id;
        public String name;
        public String description;
        public String iconUrl;
        public int status;
        public int tagType;
    }

    class GetAllTagsData extends Model {
        public List<TagData> objects;
    }

    /**
     * Shared by listings, search, recommendations, finished books and user books; tags holds full
     * TagData records while tagIds holds only their ids.
     */
    class MaterialBookData extends Model {
        public String id;
        public String name;
        public String iconUrl;
        public String description;
        public String tagId;
        public String materialbookItemlistId;
        public int totalCount;
        public int type;
        public int bookType;
        public int status;
        public int coins;
        public String dictionaryId;
        public int extExampleType;
        public List<TagData> tags;
        public List<String> tagIds;
        public boolean useExtExample;
    }

    class UserMaterialBookData extends Model {
        public String id;
        public String userId;
        public String materialbookId;
        public String learningTaskId;
        public MaterialBookData materialbook;
        public int newCount;
        public int reviewCount;
        public int finishedCount;
        public int totalCount;
        public int status;
        public String categoryName;
    }

    class GetAllUserMaterialBooksData extends Model {
        public List<UserMaterialBookData> objects;
    }

    /**
     * ipp and page mirror the query parameters of getAllMaterialBooks, with total alongside.
     */
    class GetAllMaterialBooksData extends Model {
        public List<MaterialBookData> objects;
        public int ipp;
        public int page;
        public int total;
    }

    /**
     * Returned by both POST task endpoints; its taskId fills the {task_id} path of the matching
     * GET.
     */
    class AsyncTaskModel extends Model {
        public String taskId;
    }

    class GetFilterableVocabCountData extends Model {
        public int itemsCount;
    }
}
