/*
 * Each public method passes straight to the matching call of the Retrofit Service built on the v3
 * client and returns its Observable unchanged, so nothing is sent until it is subscribed. One
 * shared instance is made on the first getInstance.
 */
package messageapi;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.biz.message.common.api.model.AnnounceUserMessage;
import com.solvilix.biz.message.common.api.model.AnnounceUserMessagePage;

import java.util.Collections;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The announce messages of the message center and its detail screen, as Observables.
 */
public class MessageApi {

    interface Service {
        /**
         * These paths have no leading slash, so Retrofit resolves them against the v3 base URL and
         * keeps its path.
         */
        @GET("announce/notification/user_messages")
        Observable<AnnounceUserMessagePage> fetchMessages(@Query("page") int page);

        @GET("announce/notification/user_messages/{id}")
        Observable<AnnounceUserMessage> fetchMessage(@Path("id") String id);

        /**
         * One path serves reading, updating and deleting a single message, told apart by GET, PUT
         * and DELETE. A PUT on the collection path covers all messages.
         */
        @PUT("announce/notification/user_messages/{id}")
        Observable<AnnounceUserMessage> markRead(@Path("id") String id, @Body Map<String, Integer> body);

        @PUT("announce/notification/user_messages")
        Observable<JsonElement> markAllRead(@Body Map<String, Integer> body);

        @DELETE("announce/notification/user_messages/{id}")
        Observable<JsonElement> deleteMessage(@Path("id") String id);
    }

    private static MessageApi instance;

    private final Service service;

    private MessageApi(Service service) {
        this.service = service;
    }

    public static synchronized MessageApi getInstance(Context context) {
        if (instance == null) {
            instance = new MessageApi(SBClient.getInstanceV3(context).getClient().create(Service.class));
        }
        return instance;
    }

    public Observable<AnnounceUserMessagePage> fetchMessages(int page) {
        return service.fetchMessages(page);
    }

    public Observable<AnnounceUserMessage> fetchMessage(String id) {
        return service.fetchMessage(id);
    }

    /** Status 1 marks read, as the message list's own requests send it. */
    public Observable<AnnounceUserMessage> markRead(String id) {
        // The body is a one-entry immutable map whose only key, status, is set to 1.
        return service.markRead(id, Collections.singletonMap("status", 1));
    }

    public Observable<JsonElement> markAllRead() {
        // The same body as markRead, sent once for the whole list instead of once per id.
        return service.markAllRead(Collections.singletonMap("status", 1));
    }

    public Observable<JsonElement> deleteMessage(String id) {
        return service.deleteMessage(id);
    }
}
