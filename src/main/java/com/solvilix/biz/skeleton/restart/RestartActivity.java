/*
 * Restarts the app from a dedicated screen. It shows a loading dialog, then on a computation
 * thread kills every other running process whose name starts with the package name. Back on the
 * main thread it restarts through ExitHelper and finishes the task's activities. Five seconds
 * later it kills its own process, but only if the content view exists to post that delayed task.
 */
package com.solvilix.biz.skeleton.restart;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.RestrictTo;

import exit.ExitHelper;

import java.util.List;

import mr.LoadingDialog;

import logging.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import schedulers.UiSchedulers;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class RestartActivity extends Activity {

    private LoadingDialog helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helper = LoadingDialog.create(this);
        helper.show();

        // Any failure while listing or killing processes is swallowed, so onCompleted always fires
        // and the restart still happens.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();

                    int myPid = Process.myPid();
                    String packageName = getPackageName();
                    // A null process list is treated as empty by the loop condition. The own pid
                    // is skipped so this process lives on until the restart has been issued.
                    for (int i = 0; apps != null && i < apps.size(); i++) {
                        ActivityManager.RunningAppProcessInfo app = apps.get(i);
                        if (app.pid != myPid && !TextUtils.isEmpty(app.processName)) {
                            // The prefix match covers the main process and named subprocesses such
                            // as "package:worker".
                            if (app.processName.startsWith(packageName)) {
                                Process.killProcess(app.pid);
                            }
                        }
                    }
                }
                catch (Throwable e) {
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                        // The view is fetched before finishAffinity and serves only to post the
                        // delayed self-kill.
                        View view = findViewById(android.R.id.content);

                        ExitHelper.restart(RestartActivity.this);
                        finishAffinity();
                        // With a null view, only a warning is logged and no self-kill is
                        // scheduled.
                        if (view == null) {
                            Logger.warn("BayApp", "view is null");
                        } else {
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.info("BayApp", "kill restart process");
                                    Process.killProcess(Process.myPid());
                                }
                            }, 5000);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // helper is assigned in onCreate, so the null check matters only if creation stopped
        // before that assignment.
        if (helper != null) {
            helper.dismiss();
        }
        super.onDestroy();
    }
}
