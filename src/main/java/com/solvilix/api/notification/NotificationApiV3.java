/*
 * Retrofit declarations for notification block settings and the unread-message count, each
 * returned as an RxJava Observable. The same setting path is used for POST and for DELETE, so one
 * setting id is switched on one way and off the other. The nested models are marked keep so their
 * fields stay present for JSON mapping after shrinking.
 */
package com.solvilix.api.notification;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;
import com.solvilix.base.http.Model;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface NotificationApiV3 {

    /**
     * The leading slash makes Retrofit resolve each path from the host root, dropping any path
     * segment in the base URL.
     */
    @GET("/announce/notification/block_settings")
    Observable<BlockSettingsResponse> fetchBlockSettings();

    @POST("/announce/notification/block_settings/{setting_id}")
    Observable<JsonElement> postBlockSettings(@Path("setting_id") String settingId);

    @DELETE("/announce/notification/block_settings/{setting_id}")
    Observable<JsonElement> deleteBlockSettings(@Path("setting_id") String settingId);

    @GET("/announce/notification/unread_messages")
    Observable<UnreadMessagesInfo> fetchUnreadMessageInfo();

    @Keep
    class UnreadMessagesInfo extends Model {
        public int total;
    }

    @Keep
    class BlockSettingsResponse extends Model {
        /**
         * The list of settings is read from the objects field of the response.
         */
        public List<BlockSettings> objects;
    }


    @Keep
    class BlockSettings extends Model {
        public String settingId;
        public String blockName;
        public boolean hasBlocked;
    }

}
