// Stand-in for the ad SDK's report store (not served by any registry): records are kept in memory until uploaded,
// and with no report server here they are never uploaded.
package com.norrinix.sdk.report.storage;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DataStore {
    private static final List<JSONObject> RECORDS = new ArrayList<>();

    public static synchronized void save(Context context, String sessionId, JSONObject record) throws Exception {
        RECORDS.add(record.put("session", sessionId));
    }

    public static synchronized boolean isEmpty(Context context) {
        return RECORDS.isEmpty();
    }

    public static synchronized int size(Context context) {
        return RECORDS.size();
    }
}
