/*
 * Lazily created single repository that forwards each call unchanged to a NotificationApiV3
 * service. getInstance builds that service once from SBClient's v3 client; the public constructor
 * lets callers supply their own service instead.
 */
package com.solvilix.api.notification;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;

import response.ResponseHelper;

import rx.Observable;

public class NotificationRepository extends ResponseHelper {

    private NotificationApiV3 api;

    public NotificationRepository(NotificationApiV3 api) {
        this.api = api;
    }

    private static NotificationRepository instance;

    /**
     * Synchronized so that two threads on first use cannot both build an instance. Only the first
     * caller's context is used; later contexts are ignored once the instance exists.
     */
    public static synchronized NotificationRepository getInstance(Context context) {
        if (instance == null) {
            NotificationApiV3 api = SBClient.getInstanceV3(context).getClient().create(NotificationApiV3.class);
            instance = new NotificationRepository(api);
        }
        return instance;
    }

    public Observable<NotificationApiV3.BlockSettingsResponse> fetchBlockSettings() {
        return api.fetchBlockSettings();
    }

    public Observable<JsonElement> postBlockSettings(String settingId) {
        return api.postBlockSettings(settingId);
    }

    public Observable<JsonElement> deleteBlockSettings(String settingId) {
        return api.deleteBlockSettings(settingId);
    }

    public Observable<NotificationApiV3.UnreadMessagesInfo> fetchUnreadMessageInfo() {
        return api.fetchUnreadMessageInfo();
    }

}
