/*
 * Stores one AppPlanInfo as JSON under a single key of a private preferences file, reached through
 * the application context so that every caller shares the same copy. setPlanInfo overwrites that
 * copy and getPlanInfo parses it back, falling back to a fresh AppPlanInfo. isFreePlan builds on
 * getPlanInfo, while buildHistoryUrl does not touch the stored data.
 */
package com.solvilix.biz.plan;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvilix.base.http.Model;
import com.solvilix.biz.plan.common.AppPlanInfo;

/**
 * Keeps the plan the host app offers (name, title, plan key, plan type), saved by the host with
 * setPlanInfo and read by the plan screens.
 */
public class PlanHelper {
    private static final String PREFS = "biz_plan";
    private static final String KEY_PLAN_INFO = "app_plan_info";

    public static void setPlanInfo(Context context, AppPlanInfo info) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // an immediate getPlanInfo already sees the new plan.
        prefs(context).edit().putString(KEY_PLAN_INFO, Model.toJson(info)).apply();
    }

    /** The saved plan, or an empty one when the host has saved none. */
    public static AppPlanInfo getPlanInfo(Context context) {
        String json = prefs(context).getString(KEY_PLAN_INFO, null);
        // A missing key skips parsing; a parse that yields null also ends in the empty plan below,
        // so callers never get null.
        AppPlanInfo info = json == null ? null : Model.fromJson(json, AppPlanInfo.class);
        return info != null ? info : new AppPlanInfo();
    }

    /** The sentence plan is joined free; the other plans are bought with coins. */
    public static boolean isFreePlan(Context context) {
        // With nothing saved, this compares the default planType of a fresh AppPlanInfo.
        return getPlanInfo(context).planType == AppPlanInfo.TYPE_SENTENCE;
    }

    /** The web page of the user's past plans in the given app. The address is assumed. */
    public static String buildHistoryUrl(String packageName) {
        // Uri.encode percent-escapes the package name, so characters outside the URL-allowed set
        // cannot break the query.
        return "https://web.learnapp.example/plan/history/?app=" + android.net.Uri.encode(packageName);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
