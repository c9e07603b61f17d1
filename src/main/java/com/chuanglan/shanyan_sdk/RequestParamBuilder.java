/*
 * Builds the request parameter maps for the SDK's network calls from the app id, package details
 * read through DeviceInfoProvider, and shared values in SdkState. buildAuthParams and
 * buildAppParams gather the same seven values: buildAuthParams stores them under short keys and
 * may add a signature, while buildAppParams uses readable keys and never signs. buildReportParams
 * instead wraps a caller-supplied slogan and JSON object with the package name and signature. Each
 * call creates a fresh HashMap and a new random id, so two calls never share a map or an id. One
 * lazily created instance serves all callers.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestParamBuilder {

    private static volatile RequestParamBuilder instance;

    public Map<String, Object> buildAuthParams(String appId, Context context) {
        Map<String, Object> map = new HashMap<>();
        String randomId = UuidGenerator.newRandomId();
        String appPackageName = DeviceInfoProvider.getInstance().getPackageName(context);
        String appSign = DeviceInfoProvider.getInstance().getPackageSign(context);
        // Joins brand, model and system version with "|"; for example brand "X", model "Y" and
        // version "11" give "X|Y|11".
        String device = DeviceInfoProvider.getInstance().getBrand() + "|" + DeviceInfoProvider.getInstance().getModel() + "|" + DeviceInfoProvider.getInstance().getSystemVersion();
        map.put("i9",appSign);
        map.put("i1", appId);
        map.put("i3", SdkState.clientType);
        map.put("i8", appPackageName);
        map.put("i2", randomId);
        map.put("i5", "2.3.7.2");
        map.put("i6", device);
        // The signature is computed last so that it covers the seven entries already in the map,
        // and i7 itself is not among them. Any flag value other than 0 leaves i7 out.
        if (SdkState.signEnabledFlag == 0) {
            map.put("i7", SignatureUtils.buildSign(map, SignatureUtils.getSignKey(appId)));
        }
        return map;
    }


    public Map<String, Object> buildReportParams(String appId, String slogan, JSONObject jsonObject, Context context) {
        String packageName = DeviceInfoProvider.getInstance().getPackageName(context);
        String callBackPrivacySign = DeviceInfoProvider.getInstance().getPackageSign(context);
        Map<String, Object> map = new HashMap<>();
        map.put("a7", appId);
        map.put("a5", slogan);
        map.put("a8", jsonObject);
        map.put("ab", packageName);
        map.put("ac", callBackPrivacySign);
        return map;
    }


    /**
     * Carries the same values as buildAuthParams under descriptive keys, with no signature entry.
     */
    public Map<String, Object> buildAppParams(String appId, Context context) {
        String randomId = UuidGenerator.newRandomId();
        String appPackageName = DeviceInfoProvider.getInstance().getPackageName(context);
        String appSign = DeviceInfoProvider.getInstance().getPackageSign(context);
        String device = DeviceInfoProvider.getInstance().getBrand() + "|" + DeviceInfoProvider.getInstance().getModel() + "|" + DeviceInfoProvider.getInstance().getSystemVersion();
        Map<String, Object> map = new HashMap<>();

        map.put("packageSign", appSign);
        map.put("appId", appId);
        map.put("client", SdkState.clientType);
        map.put("packageName", appPackageName);
        map.put("randoms", randomId);
        map.put("version", "2.3.7.2");
        map.put("device", device);
        return map;
    }

    private RequestParamBuilder() {

    }

    /**
     * Uses double-checked locking: the volatile field lets the unlocked first check see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static RequestParamBuilder getInstance() {
        if (instance == null) {
            synchronized (RequestParamBuilder.class) {
                if (instance == null) {
                    instance = new RequestParamBuilder();
                }
            }
        }
        return instance;
    }
}
