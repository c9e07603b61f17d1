// Stand-in for the ad SDK's event recorder (not served by any registry): tasks run on one background thread and
// each event is kept in the DataStore stand-in under the session id.
package com.norrinix.sdk.report.core;

import android.content.Context;

import com.norrinix.sdk.report.AbTestTag;
import com.norrinix.sdk.report.common.SessionManager;
import com.norrinix.sdk.report.storage.DataStore;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class EventManager {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public static Executor getExecutor(Context context) {
        return EXECUTOR;
    }

    public static void recordEvent(Context context, String eventId, String label, Map params, int acc,
                                   Object level, Object plan, String extraTag, AbTestTag abTestTag) throws Exception {
        JSONObject event = new JSONObject().put("id", eventId).put("label", label)
                .put("params", new JSONObject(params)).put("acc", acc).put("level", String.valueOf(level));
        DataStore.save(context, SessionManager.getSessionId(context), event);
    }
}
