/*
 * Holds the description of an APK as returned by the check endpoint: content hash, download url,
 * version code, flavor and channel, all kept as strings.
 */
package com.solvilix.biz.skeleton.splash.sm.reinstall;

import androidx.annotation.Keep;
import androidx.annotation.RestrictTo;

import com.solvilix.lib.anr.mt.MethodTrace;

@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ApkInfo {
    public String hash;
    public String url;
    public String versionCode;
    public String flavor;
    public String channel;

    public ApkInfo() {
        MethodTrace.enter(13831);
        MethodTrace.exit(13831);
    }
}
