/*
 * Counts login failures in one process-wide instance. When the count hits the threshold, it loads
 * a file through the registered FileSource and reports it with the failure details via
 * ExceptionLogger on the io scheduler. A completed report doubles the threshold and restarts the
 * count, so reports fire at the 2nd failure, then the 4th, then the 8th. reset() zeroes the count
 * and cancels a pending report but keeps the threshold. The static log helpers only format text
 * for Logger under one tag.
 */
package login.monitor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.registry.ObjectRegistry;
import logging.Logger;
import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import sentry.ExceptionLogger;
import source.FileSource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录失败次数监控模块，连续登录失败达到阈值时
 * 收集日志文件并上报
 * @see FileSource
 */
public class LoginMonitor {

    /**
     * Failures since the last completed report or the last reset().
     */
    private int failureCount = 0;
    /**
     * Count that triggers a report. It starts at 2 and only grows, doubling after each completed
     * report.
     */
    private int threshold = 2;
    private Subscription subscription;

    public static LoginMonitor getInstance() {
        return InstanceHolder.instance;
    }

    public static void log(String message) {
        Logger.log("BayLoginMonitor", message);
    }

    public static void logLoginFailure(String loginType, String code, String msg) {
        log(String.format("loginType: %s, code: %s, msg: %s", loginType, code, msg));
    }

    public static void logToken(String token) {
        // the token is a secret, so only whether one is present gets logged
        log(String.format("token: %s", TextUtils.isEmpty(token) ? "empty" : "<hidden>"));
    }

    private LoginMonitor() {
    }

    public void recordFailure(final Context context, final String loginType) {
        recordFailureDetails(context, loginType, null, null);
    }

    public void recordFailureDetails(final Context context,
                                     final String loginType,
                                     @Nullable final String errorCode,
                                     @Nullable final String errorMessage) {
        // Only the exact threshold value triggers a report. With threshold 2, failure 1 returns
        // and failure 2 reports. If that report errors, the count moves past the threshold, so no
        // further report is sent until reset().
        failureCount++;

        // skip 1 time
        if (failureCount <=1 || failureCount != threshold) {
            return;
        }

        // A new report replaces the stored subscription, so reset() can cancel only the latest
        // one.
        subscription = ObjectRegistry.getInstance().get(FileSource.class).load(context)
                .flatMap(new Func1<File, Observable<?>>() {
                    @Override
                    public Observable<?> call(File file) {
                        Map<String, String> extraParams = new HashMap<>();
                        extraParams.put("login_type", loginType);
                        // Read when the file arrives, before onCompleted doubles it, so the
                        // reported value is the one that triggered the report.
                        extraParams.put("threshold", String.valueOf(threshold));
                        if (!TextUtils.isEmpty(errorCode)) {
                            extraParams.put("login_err_code", errorCode);
                        }
                        if (!TextUtils.isEmpty(errorMessage)) {
                            extraParams.put("login_err_msg", errorMessage);
                        }

                        ExceptionLogger.report("Login Failed", "Login Failed", extraParams, file);
                        return Observable.just(null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        // Runs only on completion; onError leaves both the count and the threshold
                        // as they are.
                        resetThreshold();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object object) {
                    }
                });
    }

    private void resetThreshold() {
        // Example: threshold 2 becomes 4, then 8.
        threshold <<= 1;
        failureCount = 0;
    }

    public void reset() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        failureCount = 0;
    }

    /**
     * The holder class is initialized once, on the first getInstance call, which gives a single
     * lazily created instance without locking.
     */
    private static class InstanceHolder {
        private final static LoginMonitor instance = new LoginMonitor();
    }

}
