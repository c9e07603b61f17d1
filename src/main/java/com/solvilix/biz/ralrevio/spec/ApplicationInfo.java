/*
 * Describes the installed app for the patch check. The package name comes from the context, flavor
 * and channel come from the caller, and the version code and name are read from PackageManager.
 */
package com.solvilix.biz.ralrevio.spec;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@Keep
public class ApplicationInfo {
    public final String pkg;
    public final String flavor;
    public final String channel;
    public int versionCode;
    public String versionName;

    public ApplicationInfo(Context appCtx, @NonNull String flavor, @NonNull String channel) {
        this.pkg = appCtx.getPackageName();
        this.flavor = flavor;
        this.channel = channel;

        PackageManager pm = appCtx.getPackageManager();
        // If the lookup fails, versionCode stays 0 and versionName stays null, and construction
        // still completes.
        try {
            PackageInfo pi = pm.getPackageInfo(pkg, 0);
            this.versionCode = pi.versionCode;
            this.versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
    }
}
