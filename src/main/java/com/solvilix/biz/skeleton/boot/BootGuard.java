/*
 * Sets up the Doctor diagnostics library when the base context attaches and, on request, runs one
 * diagnosis window spanning app start. startDiagnose starts Doctor and registers a lifecycle
 * listener. If the first created activity is not the splash screen, the listener ends the window
 * at once and drops the dump. Otherwise it ends the window two seconds after the home activity
 * resumes and flushes the dump. Ending the window unregisters the listener, so each window closes
 * only once.
 */
package com.solvilix.biz.skeleton.boot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.intents.IntentFactory;
import app.runtime.SkeletonUtils;

import com.solvilix.kit.BayUtilMisc;
import com.solvilix.lib.doctor.Doctor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

class BootGuard {
    
    public static void init(Context context) {
        initDoctor(context);
    }
    
    private static void initDoctor(Context context) {
        // Dumps go to an app-private directory with one subdirectory per app version name, which
        // keeps output from different versions apart.
        File internalDir = context.getDir("doctor2", Context.MODE_PRIVATE);
        
        Doctor.init(context, new File(internalDir, getVersionName(context)),
                !TextUtils.equals(context.getPackageName(), BayUtilMisc.getOaid(context)));
    }
    
    /**
     * Returns "default" if the package lookup throws for any reason.
     */
    private static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Throwable e) {
            return "default";
        }
    }

    @SuppressLint("RestrictedApi")
    public static void startDiagnose(Application app) {
        try {
            // The home activity is found by resolving this intent, and the resolved name is what
            // the listener waits to see resumed.
            Intent intent = IntentFactory.createBackHomeIntent(app);
            
            ResolveInfo resolveInfo = app.getPackageManager().resolveActivity(intent, 0);
            String launcherActivityName = getHomeActivityName(resolveInfo);
            if (TextUtils.isEmpty(launcherActivityName)) {
                // Jumps to the catch below, so Doctor is not started and no listener is registered
                // when no home activity name is found.
                throw new IllegalStateException("query home activity failed");
            }
            
            Doctor.start();
            app.registerActivityLifecycleCallbacks(
                    new DiagnoseLifecycleCallbacks(app, launcherActivityName));
        } catch (Throwable e) {
            // Debuggable builds rethrow any failure; other builds skip diagnosis silently.
            if (SkeletonUtils.isDebuggable()) {
                throw e;
            }
        }
    }
    
    /**
     * For an activity alias, targetActivity names the real class, which is the one that gets
     * resumed, so it takes priority over name. Returns null when nothing resolved.
     */
    private static String getHomeActivityName(ResolveInfo resolveInfo) {
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            if (!TextUtils.isEmpty(resolveInfo.activityInfo.targetActivity)) {
                return resolveInfo.activityInfo.targetActivity;
            }
            return resolveInfo.activityInfo.name;
        }
        return null;
    }
    
    private static void logInfo(String msg) {
        Log.i("SkeletonBootGuard", msg);
    }
    
    private static class DiagnoseLifecycleCallbacks
            implements Application.ActivityLifecycleCallbacks {
        
        private final Application application;
        private final String homeActivityName;
        /**
         * Null until the first activity is created, then fixed: true only if that first activity
         * is the splash screen.
         */
        Boolean standardBoot;
        
        public DiagnoseLifecycleCallbacks(Application application,
                String homeActivityName) {
            this.application = application;
            this.homeActivityName = homeActivityName;
        }
        
        /**
         * Unregisters before stopping, so later resume events cannot end the window twice. A delay
         * of zero or less stops at once. Otherwise an Rx timer fires after delaySeconds on a
         * computation thread, and the stop then runs on the main thread on completion or error.
         * For example, a delay of 2 runs Doctor.stop and then Doctor.flush about two seconds after
         * the home activity resumed.
         */
        private void finishDiagnose(String finishReason, boolean flushDump,
                int delaySeconds) {
            logInfo("finish diagnose, reason: " + finishReason);
            application.unregisterActivityLifecycleCallbacks(this);
            if (delaySeconds <= 0) {
                stopDiagnose(flushDump);
            } else {
                rx.Observable.timer(delaySeconds, TimeUnit.SECONDS)
                        .subscribeOn(rx.schedulers.Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new rx.Subscriber<Long>() {
                            @Override
                            public void onNext(Long count) {
                            }
                            
                            @Override
                            public void onCompleted() {
                                stopDiagnose(flushDump);
                            }
                            
                            @Override
                            public void onError(Throwable t) {
                                stopDiagnose(flushDump);
                            }
                        });
            }
        }
        
        private void stopDiagnose(boolean flushDump) {
            // Stop always comes before flush, and the flush happens only when the window ended at
            // the home activity.
            Doctor.stop();
            if (flushDump) {
                Doctor.flush();
            }
        }
        
        @Override
        public void onActivityCreated(@NonNull Activity activity,
                @Nullable Bundle savedInstanceState) {
            // Only the first created activity counts; later creations leave the flag as it is.
            if (standardBoot == null) {
                // 检查是否从启动页正常拉起
                standardBoot = TextUtils.equals(activity.getClass().getCanonicalName(),
                        "com.solvilix.biz.skeleton.splash.SplashActivity");
            }
        }
        
        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        
        }
        
        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // 出现非标拉起的情况，标记结束
            if (standardBoot != null && !standardBoot) {
                // Ends with no flush and no delay, and the return skips the home check.
                finishDiagnose("non-standard boot", false, -1);
                return;
            }
            
            // 额外给 2 秒钟的稳定时间
            if (TextUtils.equals(
                    activity.getClass().getCanonicalName(), homeActivityName)) {
                // A home activity that resumes before any activity was created leaves standardBoot
                // null and still reaches this line, since only an explicit false stops early.
                finishDiagnose("home activity has been rendered", true, 2);
            }
        }
        
        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        
        }
        
        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        
        }
        
        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity,
                @NonNull Bundle outState) {
        
        }
        
        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        
        }
    }
    
}
