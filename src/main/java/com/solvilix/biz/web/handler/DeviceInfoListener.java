package com.solvilix.biz.web.handler;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.device.AndroidIdHelper;
import app.device.MacAddressHelper;
import app.device.PhoneIdHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.oaid.OaidSdk;

import webhost.WebViewHost;

import app.webview.core.WebView2;

/**
 * - Web JS 获取设备信息 的 NativeListener
 * - 通过 URL_SCHEME 调用，具体 URL 格式如下 :
 *  - solvilix.native.app://device/info
 * - 设备信息以 JSON 形式通过 window.nativeBridge.getDeviceInfo(...) 回传给页面
 */

public class DeviceInfoListener extends WebViewListenerAdapter {
    /**
     * The ^ and $ anchors make find behave as a full match, so a URL with a query string or
     * trailing slash is not claimed.
     */
    private static final String DEVICE_INFO = "^solvilix.native.app://device/info$";
    private WebView2 mWebView;
    private static final Pattern PATTERN_DEVICE_INFO = Pattern.compile(DEVICE_INFO);

    /**
     * Static, so one setting applies to every instance and page; false until
     * setUnsafeModeEnabled(true) is called, and only read when a request arrives.
     */
    private static boolean sEnableUnsafeMode;

    protected DeviceInfoListener(WebViewHost host) {
        super(host);
    }

    public static void setUnsafeModeEnabled(boolean enable) {
        sEnableUnsafeMode = enable;
    }

    /**
     * Payload serialized by Gson, so field names become JSON keys and renaming them changes what
     * the page receives; Keep stops code shrinking from removing or renaming them. Gson built
     * without serializeNulls omits null fields. For example, with unsafe mode off the JSON has
     * idfa "", imei [], oaid and, when available, android_id, but no mac key.
     */
    @Keep
    private static class DeviceInfo {
        public String idfa;

        public String mac;

        public List<String> imei;

        public String oaid;

        public String android_id;

        /**
         * idfa is always empty; a missing phone id gives an empty imei list rather than null, and
         * a missing oaid gives an empty string.
         */
        public DeviceInfo(String mac, String android_id, String imei, String oaid) {
            this.idfa = "";
            this.mac = mac;
            this.imei = new ArrayList<>();
            if(!TextUtils.isEmpty(imei)){
                this.imei.add(imei);
            }
            this.oaid = "";
            if(!TextUtils.isEmpty(oaid)) {
                this.oaid = oaid;
            }
            this.android_id = android_id;
        }
    }

    @Override
    public boolean checkNativeCall(String url) {
        if (url == null) {
            return false;
        }
        Matcher matcher = PATTERN_DEVICE_INFO.matcher(url);
        return matcher.find();
    }

    @Override
    public void onCreate(WebView2 webView, @Nullable Bundle savedInstanceState) {
        super.onCreate(webView, savedInstanceState);
        mWebView = webView;
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (url == null) {
            return false;
        }
        Matcher matcher = PATTERN_DEVICE_INFO.matcher(url);

        // The URL is consumed even when no web view is stored and nothing is sent to the page.
        if (matcher.find()) {
            String oaid = OaidSdk.getOaid();

            // 仅在 unsafe mode 下提供 mac 地址和 imei
            String shouldProvideMac = sEnableUnsafeMode ? MacAddressHelper.getMacAddress(mWebViewHost.getActivity().getApplication()) : null;
            DeviceInfo deviceInfo = new DeviceInfo(shouldProvideMac
                    , AndroidIdHelper.getAndroidId(mWebViewHost.getActivity())
                    , sEnableUnsafeMode ? PhoneIdHelper.getPhoneId(mWebViewHost.getActivity()) : null
                    , oaid);

            Gson gson = new GsonBuilder().create();
            String deviceToken = gson.toJson(deviceInfo);
            WebView2 webView = mWebView;
            if (webView != null) {
                // The JSON is placed inside a single-quoted JavaScript string; the && chain makes
                // the call do nothing when the page defines no nativeBridge.getDeviceInfo.
                String uaToSet = String.format("window.nativeBridge&&window.nativeBridge.getDeviceInfo&&window.nativeBridge.getDeviceInfo('%s')", deviceToken);
                webView.evaluateJavascript(uaToSet);
            }
            return true;
        }
        return false;
    }
}
