// Stand-in for the ad SDK's session keeper (not served by any registry): one session id per process.
package com.norrinix.sdk.report.common;

import android.content.Context;

import java.util.UUID;

public class SessionManager {
    private static String sessionId;

    public static synchronized void updateSession(Context context, long lastReportTime) {
        if (sessionId == null) sessionId = UUID.randomUUID().toString();
    }

    public static synchronized String getSessionId(Context context) {
        updateSession(context, 0);
        return sessionId;
    }
}
