/*
 * Implements CheckinService on a Retrofit proxy of the API-side CheckinApi, with ResponseHelper's
 * toObservable unwrapping each answer. Check-in state and reminder reads and writes go through
 * that proxy. Calendar intents open the in-app web page with DefaultWebViewListener. The note
 * update broadcast is one instance kept for the life of the service.
 */
package com.solvilix.biz.checkin.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonElement;
import com.solvilix.api.checkin.CheckinApi;
import com.solvilix.api.checkin.model.WechatRemindConfig;
import com.solvilix.api.checkin.model.WechatRemindStatus;
import com.solvilix.base.android.AppContext;
import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.constant.SBComm;
import com.solvilix.biz.checkin.sdk.v3.Checkin;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;

import checkinbroadcast.NoteUpdateBroadcast;
import response.ResponseHelper;
import rx.Observable;
import rx.functions.Func1;

/**
 * The CheckinService SpeakServiceModule registers: check-in state and the WeChat reminder from
 * the check-in API, and the app's check-in calendar page.
 */
public class CheckinSdkService extends ResponseHelper implements CheckinService {

    /**
     * There is one broadcast per service object, so every caller of getNoteUpdateBroadcast, the
     * diary screen among them, uses the same instance.
     */
    private final NoteUpdateBroadcast noteUpdateBroadcast = new NoteUpdateBroadcast();

    private static final String CALENDAR_URL = "https://web.listening-app.example/grammy/checkin/listen-checkin?v=v2&solvilix_immersive_mode=true&solvilix_statusbar_style=1";

    /**
     * Each call creates a new proxy; nothing is cached here.
     */
    private CheckinApi api(Context context) {
        return SBClient.getInstanceV3(context).getClient().create(CheckinApi.class);
    }

    @Override
    public Observable<Checkin> fetchCheckin(Context context) {
        return api(context).fetchCheckinStatus().flatMap(this::toObservable)
                .map(status -> {
                    // Only the day count is filled, and every other Checkin field keeps its
                    // default.
                    Checkin checkin = new Checkin();
                    checkin.checkinDaysIndex = status.numCheckinDays;
                    return checkin;
                });
    }

    @Override
    public Intent createCheckinIntent(Context context) {
        return com.solvilix.biz.checkin.CheckinActivity.createIntentFromKey(context, null);
    }

    @Override
    public Intent createCalendarIntent(Context context) {
        return new WebPageIntentBuilder(context).setUrl(CALENDAR_URL).setHandler(DefaultWebViewListener.class).build();
    }

    @Override
    public Observable<WechatRemindStatus> fetchWechatRemindStatus(Context context) {
        return api(context).fetchWechatRemindStatus().flatMap(this::toObservable);
    }

    /**
     * Sends the new time and switch, then reads the stored reminder back.
     */
    @Override
    public Observable<WechatRemindStatus> updateWechatRemind(final Context context, long timePoint, boolean enable) {
        WechatRemindConfig config = new WechatRemindConfig();
        config.timePoint = timePoint;
        config.isEnable = enable;
        // The write's own answer is dropped and the stored status is fetched again, so subscribers
        // see the saved value. A failed write skips the second fetch.
        return api(context).updateWechatRemindStatus(config).flatMap(this::toObservable)
                .flatMap(new Func1<JsonElement, Observable<WechatRemindStatus>>() {
                    @Override
                    public Observable<WechatRemindStatus> call(JsonElement json) {
                        return fetchWechatRemindStatus(context);
                    }
                });
    }

    @Override
    public Intent createCheckinCalendarIntent(Context context, String date, String from) {
        // For example, a null date and from "home" append "&date=&from=home". The leading & works
        // because the base address already has a query.
        String url = CALENDAR_URL + "&date=" + Uri.encode(date == null ? "" : date) + "&from=" + Uri.encode(from == null ? "" : from);
        return new WebPageIntentBuilder(context).setUrl(url).setHandler(DefaultWebViewListener.class).build();
    }

    @Override
    public NoteUpdateBroadcast getNoteUpdateBroadcast() {
        return noteUpdateBroadcast;
    }

    @Override
    public String getCampaignChannel() {
        // The key is looked up by this app's package name alone.
        return SBComm.getAppKey(AppContext.get().getPackageName());
    }
}
