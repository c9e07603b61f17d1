/*
 * Serves the safe-mode APK file through a FileProvider under an authority made of the package name
 * plus ".sm.apk", so package "com.example.app" gives "com.example.app.sm.apk"; its full class name
 * is a FullNamePass in SkeletonAppComponentFactory, so it is still created when component checking
 * is enabled.
 */
package com.solvilix.biz.skeleton.splash.sm.reinstall;

import android.content.Context;

import androidx.annotation.RestrictTo;
import androidx.core.content.FileProvider;

import com.solvilix.lib.anr.mt.MethodTrace;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SafeModeApkFileProvider extends FileProvider {
    public static String getSmApkAuthority(final Context context) {
        MethodTrace.enter(13873);
        String authority = context.getPackageName() + ".sm.apk";
        MethodTrace.exit(13873);
        return authority;
    }

    public SafeModeApkFileProvider() {
        MethodTrace.enter(13872);
        MethodTrace.exit(13872);
    }
}
