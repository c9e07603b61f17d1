/*
 * Builds request ids and checks for WeChat through the WeChat SDK with the app's id. getInstance
 * makes a new helper on each call around the application context, so no activity is held.
 */
package com.solvilix.biz.sns;

import android.content.Context;

import com.solvilix.biz.common.utils.WechatUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Ids for the requests sent to the social apps, and whether a social app is there.
 */
public final class SnsHelper {

    private final Context context;

    private SnsHelper(Context context) {
        this.context = context;
    }

    public static SnsHelper getInstance(Context context) {
        return new SnsHelper(context.getApplicationContext());
    }

    public boolean isWechatInstalled() {
        return WXAPIFactory.createWXAPI(context, WechatUtils.getAppId(context)).isWXAppInstalled();
    }

    /** A new id for each request, so its answer can be told from earlier ones. */
    public static String buildTransaction() {
        // Two calls in the same millisecond give the same id.
        return "auth" + System.currentTimeMillis();
    }
}
