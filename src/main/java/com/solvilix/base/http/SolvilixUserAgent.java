/*
 * Builds one user agent string from device and app values in init() and hands it out, optionally
 * with a platform name appended; every getter throws until init() has run. Values are trimmed,
 * spaces become underscores, and any character outside printable ASCII is replaced with '?' so the
 * result can be sent as an HTTP header.
 */
package com.solvilix.base.http;

import android.util.ArrayMap;

import java.util.Map;

import okio.Buffer;

import org.apache.commons.lang.StringUtils;

/**
 * For backend server category user agent
 */
public class SolvilixUserAgent {
    private static final String USER_AGENT_FORMAT = "bayAgent/1.1 Android/{platform_version} {code_name}/{app_version} {channel}/0 {brand}/{phone_model} frontend/{front_end_version} api/2.2 device/Mobile";

    private static Map<String, String> sPlatformUserAgents;
    private static String sUserAgent;

    public static String getFlutter() {
        return get("flutter");
    }

    public static String getWebView() {
        return get("webview");
    }

    public static void init(String platformVersion, String codeName, String appVersion,
                            String channel, String brand, String phoneModel, String frontEndVersion) {

        // Example: a phone model of "  Model X 2 " becomes "Model_X_2", and a null value becomes
        // an empty string.
        String platformVersionR = safeFormat(platformVersion),
                codeNameR = safeFormat(codeName),
                appVersionR = safeFormat(appVersion),
                channelR = safeFormat(channel),
                brandR = safeFormat(brand),
                phoneModelR = safeFormat(phoneModel),
                frontEndVersionR = safeFormat(frontEndVersion);

        String ua = USER_AGENT_FORMAT.replace("{platform_version}", platformVersionR)
                .replace("{code_name}", codeNameR)
                .replace("{app_version}", appVersionR)
                .replace("{channel}", channelR)
                .replace("{brand}", brandR)
                .replace("{phone_model}", phoneModelR)
                .replace("{front_end_version}", frontEndVersionR);

        sUserAgent = toHumanReadableAscii(ua);
    }

    /**
     * 去掉首尾空白，并把空格替换成下划线
     */
    private static String safeFormat(String str) {
        String r = StringUtils.trimToEmpty(str);
        return StringUtils.replace(r, " ", "_");
    }

    private static String toHumanReadableAscii(String header) {
        // Returns the input unchanged unless some code point is below 32 or above 126; then the
        // clean prefix is copied and each remaining such code point, even a two-char surrogate
        // pair, becomes a single '?', so "café" yields "caf?".
        for (int i = 0, length = header.length(), c; i < length; i += Character.charCount(c)) {
            c = header.codePointAt(i);
            if (c <= 31 || c >= 127) {
                // Header parameters cannot contain non-ASCII or unprintable characters.
                Buffer buffer = new Buffer();
                buffer.writeUtf8(header, 0, i);
                for (int j = i; j < length; j += Character.charCount(c)) {
                    c = header.codePointAt(j);
                    buffer.writeUtf8CodePoint(c > 31 && c < 127 ? c : '?');
                }
                return buffer.readUtf8();
            }
        }

        return header; // No changes.
    }


    private static String get(@UAPlatform String platform) {
        if (sUserAgent == null) throw new RuntimeException("call init() first");
        if (sPlatformUserAgents == null) sPlatformUserAgents = new ArrayMap<>();
        // Each platform string is built once as the base agent, a space and the platform name;
        // entries cached before a later init() keep the earlier base.
        if (sPlatformUserAgents.get(platform) == null) {
            String ua = sUserAgent + " " + platform;
            sPlatformUserAgents.put(platform, ua);
        }
        return sPlatformUserAgents.get(platform);
    }

    public static String get() {
        if (sUserAgent == null) {
            throw new RuntimeException("call init() first");
        }
        return sUserAgent;
    }

}
