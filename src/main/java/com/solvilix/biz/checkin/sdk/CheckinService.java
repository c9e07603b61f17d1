/*
 * Check-in contract that other modules call. The methods returning Observable load check-in or
 * WeChat reminder data, and those returning Intent only build screens, which the caller must start
 * itself.
 */
package com.solvilix.biz.checkin.sdk;

import android.content.Context;
import android.content.Intent;

import com.solvilix.api.checkin.model.WechatRemindStatus;
import com.solvilix.biz.checkin.sdk.v3.Checkin;

import rx.Observable;

/**
 * Check-in entry point the app registers in ObjectRegistry: the user's check-in state and the
 * check-in calendar screen.
 */
public interface CheckinService {

    Observable<Checkin> fetchCheckin(Context context);

    Intent createCalendarIntent(Context context);

    /** The check-in screen (the review summary's check-in button). */
    Intent createCheckinIntent(Context context);

    Observable<WechatRemindStatus> fetchWechatRemindStatus(Context context);

    /**
     * Answers with the same WechatRemindStatus type as fetchWechatRemindStatus, so callers can
     * refresh their view from either call.
     */
    Observable<WechatRemindStatus> updateWechatRemind(Context context, long timePoint, boolean enable);

    /** The calendar opened on a given day (yyyy-MM-dd), from the named page. */
    Intent createCheckinCalendarIntent(Context context, String date, String from);

    /** Carries saved diary notes to the open check-in screens. */
    checkinbroadcast.NoteUpdateBroadcast getNoteUpdateBroadcast();

    /** The channel this app's campaigns are asked for. */
    String getCampaignChannel();
}
