/*
 * Builds the User-Agent string sent with API requests. It fills a fixed template with the OS
 * release, package name, app version name, channel, manufacturer and model, and each value is
 * trimmed and has its spaces replaced first. The result is then reduced to printable ASCII so that
 * it can be used as an HTTP header value.
 */
package com.solvilix.base.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.solvilix.biz.channel.ChannelUtils;

import org.apache.commons.lang.StringUtils;

public class SolvilixUserAgentBuilder {

    /**
     * Each {name} token is replaced literally, so Android 9, package a.b and version 3.1 give
     * "bayAgent/1.1 Android/9 a.b/3.1 ...".
     */
    private static final String USER_AGENT_FORMAT =
            "bayAgent/1.1 Android/{platform_version} {code_name}/{app_version} {channel}/0 {brand}/{phone_model} frontend/2.5 api/2.2";

    /**
     * While this stays empty, ua falls back to the context's package name, so setPackageName must
     * run before ua to have any effect.
     */
    private static String sPackageName = "";

    public static void setPackageName(String packageName) {
        sPackageName = packageName;
    }

    public static String ua(Context context) {
        String platformVersion = safeFormat(Build.VERSION.RELEASE);
        String packageName = TextUtils.isEmpty(sPackageName) ? context.getPackageName() : sPackageName;
        String codeName = safeFormat(packageName);
        String appVersion = safeFormat(getAppVersion(context));
        String channel = safeFormat(ChannelUtils.getChannel(context));
        String brand = safeFormat(Build.MANUFACTURER);
        String phoneModel = safeFormat(Build.MODEL);

        String userAgent = USER_AGENT_FORMAT
                .replace("{platform_version}", platformVersion)
                .replace("{code_name}", codeName)
                .replace("{app_version}", appVersion)
                .replace("{channel}", channel)
                .replace("{brand}", brand)
                .replace("{phone_model}", phoneModel);
        return toHumanReadableAscii(userAgent);
    }

    /** Replaces each control or non-ASCII character with '?', as OkHttp 3's Util did. */
    private static String toHumanReadableAscii(String s) {
        StringBuilder builder = new StringBuilder(s.length());
        // Advancing by charCount means a surrogate pair becomes a single '?' rather than two.
        for (int i = 0; i < s.length(); i += Character.charCount(s.codePointAt(i))) {
            int c = s.codePointAt(i);
            // Only 0x20 to 0x7E are kept, so a tab or an accented letter such as é is written as
            // '?'.
            builder.append(c > '\u001f' && c < '\u007f' ? (char) c : '?');
        }
        return builder.toString();
    }

    private static String getAppVersion(Context context) {
        // If the lookup throws, the version stays "unknown". It uses the context's own package,
        // never sPackageName.
        String ret = "unknown";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo pi = manager.getPackageInfo(context.getPackageName(), 0);
            ret = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static String safeFormat(String s) {
        // Null becomes "", so a missing value leaves an empty slot, and spaces become underscores
        // so that values such as " Galaxy S8 " ("Galaxy_S8") do not break the space-separated
        // template.
        String result = StringUtils.trimToEmpty(s);
        return StringUtils.replace(result, " ", "_");
    }


}
