/*
 * A singleton that turns user-action events into key/value maps and sends each one to LogService
 * as a LogMessage. Event overloads put screen, event and value keys under the "app_trace" tag; the
 * tag overload sends only the caller's params under the caller's tag. Every map gets a user_id
 * normalised by getUserId. Deprecated overloads drop their flag and delegate. Exceptions while
 * building or sending are caught and printed, and flush forwards to LogService.flush.
 */
package com.solvilix.tools.logger.trace;

import android.content.Context;
import android.text.TextUtils;

import com.solvilix.biz.log.LogService;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.tools.logger.common.model.LogMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户行为上传管理类
 */

public class BayTraceLogger {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static BayTraceLogger sBayTraceLogger;
    private static final String TAG_DEFAULT = "app_trace";

    /**
     * Always the application context, so the static singleton does not keep an activity alive.
     */
    private Context mContext = null;

    private BayTraceLogger(Context context) {
        MethodTrace.enter(23896);
        mContext = context;
        MethodTrace.exit(23896);
    }

    public void trace(String userTag, String eventId, long userId, Map<String, String> paramMap) {
        MethodTrace.enter(23897);
        // Delegates with an empty string as the event value.
        trace(userTag, eventId, userId, "", paramMap);
        MethodTrace.exit(23897);
    }

    /**
     * @deprecated appendJsonFlag 不再生效
     */
    @Deprecated
    public void trace(String userTag, String eventId, long userId, String eventValue, Map<String, String> paramMap, boolean appendJsonFlag) {
        MethodTrace.enter(23898);
        trace(userTag, eventId, userId, eventValue, paramMap);
        MethodTrace.exit(23898);
    }

    public void trace(String userTag, String eventId, long userId, String eventValue, Map<String, String> paramMap) {
        MethodTrace.enter(23899);
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("screen", userTag);
            map.put("event", eventId);
            map.put("value", eventValue);
            // Params are added after the three fixed keys, so a param named screen, event or value
            // replaces them; user_id goes in last, so it always wins. A null paramMap throws
            // inside the try, and nothing is sent.
            map.putAll(paramMap);
            map.put("user_id", getUserId(userId));
            LogService.sendMessage(mContext, new LogMessage(TAG_DEFAULT, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(23899);
    }


    /**
     * @deprecated appendUserIdFlag 不再生效
     */
    @Deprecated
    public void trace(String tag, long userId, Map<String, String> paramMap, boolean appendUserIdFlag) {
        MethodTrace.enter(23900);
        trace(tag, userId, paramMap);
        MethodTrace.exit(23900);
    }

    public void trace(String tag, long userId, Map<String, String> paramMap) {
        MethodTrace.enter(23901);
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.putAll(paramMap);
            map.put("user_id", getUserId(userId));
            // A null or empty tag falls back to "app_trace".
            if (TextUtils.isEmpty(tag)) {
                LogService.sendMessage(mContext, new LogMessage(TAG_DEFAULT, map));
            } else {
                LogService.sendMessage(mContext, new LogMessage(tag, map));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(23901);
    }

    /**
     * @deprecated appendUserIdFlag 不再生效
     */
    @Deprecated
    public void trace(String userTag, String eventId, long userId, String eventValue, boolean appendUserIdFlag) {
        MethodTrace.enter(23902);
        trace(userTag, eventId, userId, eventValue);
        MethodTrace.exit(23902);
    }

    /**
     * 不添加paramMap进行映射
     */
    public void trace(String userTag, String eventId, long userId, String eventValue) {
        MethodTrace.enter(23903);
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("screen", userTag);
            map.put("event", eventId);
            map.put("value", eventValue);
            map.put("user_id", getUserId(userId));
            LogService.sendMessage(mContext, new LogMessage(TAG_DEFAULT, map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(23903);
    }

    public void flush() {
        MethodTrace.enter(23904);
        LogService.flush(mContext);
        MethodTrace.exit(23904);
    }

    /**
     * Zero or negative ids become "0", so -5 gives "0" and 42 gives "42".
     */
    private String getUserId(long userId) {
        MethodTrace.enter(23905);
        String mUserId = "";
        try {
            mUserId = (userId <= 0) ? "0" : ("" + userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(23905);
        return mUserId;
    }

    public static BayTraceLogger getInstance(Context context) {
        MethodTrace.enter(23906);
        // Double-checked creation under the class lock; only the first caller's context is kept,
        // and later contexts are ignored.
        if (sBayTraceLogger == null) {
            synchronized (BayTraceLogger.class) {
                if (sBayTraceLogger == null) {
                    sBayTraceLogger = new BayTraceLogger(context.getApplicationContext());
                }
            }
        }
        BayTraceLogger instance = sBayTraceLogger;
        MethodTrace.exit(23906);
        return instance;
    }


}
