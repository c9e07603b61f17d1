// Stand-in for the ad SDK's error record builder (not served by any registry).
package com.norrinix.sdk.report.common;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorJson {
    public static JSONObject build(String error, String taskType, JSONObject appInfo, long time, JSONObject runtime) throws JSONException {
        return new JSONObject().put("error", error).put("type", taskType).put("app", appInfo).put("time", time).put("env", runtime);
    }
}
