/*
 * Runs the startup screen: it checks the user's session and, separately, the package name and
 * runtime permissions, then opens the home screen or the login screen. initSplashData starts the
 * user lookup, which ends in notifySuccess, notifyAuthFail or notifyNetworkFail. onSplashEnd runs
 * the checks, which end in startSplashCountdown. Each of these posts a message to stateHandler,
 * which acts only once isReady is true and initState is set, so whichever side finishes second
 * triggers the navigation. A network failure clears initState and schedules another fetch, with up
 * to three retries before falling back to the login screen.
 */
package com.solvilix.speak.startup.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.util.Pair;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.bay.lib.router.ServiceRouter;
import com.solvilix.biz.account.user.sdk.UserAccountSdk;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;
import com.solvilix.biz.app.sdk.startup.BaseSplashActivity;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.base.http.HttpDebugUtil;
import com.solvilix.speak.R;
import com.solvilix.speak.home.thiz.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActivity extends BaseSplashActivity {

    /**
     * Outcome of the user lookup; null while a fetch is pending or after a network failure has
     * been handed to a retry.
     */
    private enum InitState {
        SUCCESS, AUTHFAIL, NETWORKFAIL
    }

    private InitState initState;
    private UserAccountSdk userManager;
    /**
     * Set once the package check and the permission step have passed; until then stateHandler
     * ignores every outcome.
     */
    private boolean isReady = false;
    /**
     * Number of retries already scheduled by retryFetch; nothing resets it, so the limit covers
     * the whole life of the activity.
     */
    private int retryCount = 0;
    /**
     * Used only to delay retries by 100 ms; it is built with the thread that creates the activity,
     * so fetchUser is called there.
     */
    private Handler retryHandler = new Handler();
    /**
     * Created with the no-argument Handler constructor during field initialization, so it runs on
     * the looper of the thread that builds the activity, the main thread, where initState and
     * isReady are also written.
     */
    private Handler stateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Both conditions are needed: a finished lookup alone waits for isReady, and isReady
            // alone waits for a lookup result. A message that arrives while initState is still
            // null does nothing.
            if (initState == InitState.AUTHFAIL && isReady) {
                Intent i = userManager.getLoginIntent(SplashActivity.this);
                startActivity(i);
                finish();
            } else if (initState == InitState.SUCCESS && isReady) {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                finish();
            } else if (initState == InitState.NETWORKFAIL && isReady) {
                // The state is cleared before retrying so a later message, for example from
                // startSplashCountdown, cannot start a second retry for the same failure.
                initState = null;
                retryFetch();
            }
            return true;
        }
    });

    @Override
    public String getPageName() {
        return "speak";
    }

    @Override
    public void initSplashData() {
        // The debug overrides are written to SBClient's static base URLs before initUser(), so
        // they are in place before the user fetch is started; a blank stored value keeps the
        // current URL.
        if (HttpDebugUtil.isOn(this)) {
            // 获取用户设置的 base url, 如果有的话，就替换
            String t = HttpDebugUtil.getApiBaseUrl(getApplicationContext());
            if (StringUtils.isNotBlank(t)) {
                SBClient.BASE_API_URL = t;
                logDebug("open debug, api base url: " + t);
            }
            t = HttpDebugUtil.getWebBaseUrl(getApplicationContext());
            if (StringUtils.isNotBlank(t)) {
                SBClient.BASE_WEB_URL = t;
                logDebug("open debug, web base url: " + t);
            }
        }
        userManager = ServiceRouter.getInstance().getService(UserAccountSdk.class);
        initUser();
    }

    @Override
    public void onSplashEnd() {
        // A false return means the package name did not match and a blocking dialog is showing;
        // the permission step is skipped, isReady stays false, and the activity ends when that
        // dialog's button is tapped.
        if (!showUnsupportedDialog()) {
            return;
        }
        loadDailyQuote();
    }

    private boolean showUnsupportedDialog() {
        // 检查包名
        if (!StringUtils.equals(getPackageName(), "com.solvilix.speak")) {
            // The dialog cannot be dismissed except through its button, which opens the store
            // listing for the expected package and then finishes the activity.
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage("您当前使用的【示例应用】不是官方版本，为了您账号的安全，请前往正规应用商店下载")
                    .setPositiveButton("去下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Opening the store can throw when no app handles the market URI; the
                            // exception is swallowed so finish() below still runs.
                            try {
                                Uri uri = Uri.parse("market://details?id=" + "com.solvilix.speak");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                // ignore
                            }
                            finish();
                        }
                    })
                    .create()
                    .show();
            return false;
        }
        return true;
    }

    private void loadDailyQuote() {

        // 6.0 以前不需要动态申请权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before API 23 (M) permissions are granted at install time, so the flow goes straight
            // on.
            startSplashCountdown();
            return;
        }

        // Only permissions not yet granted are collected; for example, if storage is granted but
        // phone state and audio are not, the request asks for just those two.
        final List<String> permissions = new ArrayList<>();
        checkPermissionGranted(permissions, "android.permission.WRITE_EXTERNAL_STORAGE");
        checkPermissionGranted(permissions, "android.permission.READ_PHONE_STATE");
        checkPermissionGranted(permissions, "android.permission.RECORD_AUDIO");

        if (permissions.isEmpty()) {
            startSplashCountdown();
            return;
        }

        // The explanation dialog requests the missing permissions only after the user taps its
        // button; request code 1 here is the one matched in onRequestPermissionsResult.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.splash_permission_request_dialog_text)
                .setPositiveButton(R.string.splash_permission_request_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String[] requestPermissions = permissions.toArray(new String[permissions.size()]);
                                ActivityCompat.requestPermissions(SplashActivity.this, requestPermissions, 1);
                            }
                        }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Starts true, so a request code other than 1 goes straight to startSplashCountdown.
        boolean allGranted = true;

        switch (requestCode) {
            case 1:
                for (int i = 0; i < permissions.length; i++) {
                    // A permission with no matching entry in grantResults counts as denied, as
                    // does any explicit denial; one denial is enough to stop startup here.
                    if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // 申请失败
                        allGranted = false;
                    }
                }
                break;
        }

        if (allGranted) {
            startSplashCountdown();
            return;
        }

        // On any denial the flow does not continue: the dialog only offers the app's system
        // settings page, and isReady stays false.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.splash_permission_deny_dialog_text)
                .setPositiveButton(R.string.splash_permission_deny_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Launching the settings screen is guarded in case no activity
                                // handles that action.
                                try {
                                    Intent localIntent = new Intent(
                                            "android.settings.APPLICATION_DETAILS_SETTINGS");
                                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(localIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void startSplashCountdown() {
        // isReady is set before posting, so when the handler runs later on the same looper it sees
        // the flag together with whatever initState the lookup has reached.
        isReady = true;
        stateHandler.obtainMessage().sendToTarget();
    }

    /**
     * Appends the permission to the list when it is not granted, and returns whether it was
     * granted.
     */
    private boolean checkPermissionGranted(List<String> permissions, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);
            return false;
        }
        return true;
    }

    private void initUser() {
        // With no logged-in user the network is skipped and the login screen is chosen straight
        // away.
        if (!UserUtils.isLoggedIn(this)) {
            notifyAuthFail();
        } else {
            fetchUser();
        }
    }

    private void fetchUser() {
        // Fetches the user detail on an IO thread and delivers the outcome on the main thread to
        // the SBRespHandler below, whose callbacks call the notify methods unless the activity is
        // finishing.
        userManager.fetchUserDetail(this)
                .onErrorResumeNext(throwable -> {
                    // 401 时用保存的账号重新登录后再获取用户信息
                    Pair<String, String> sbAccount = userManager.loadAccount(SplashActivity.this);
                    // Without both parts of the saved account there is nothing to log in again
                    // with, so the original error passes on unchanged.
                    if (StringUtils.isEmpty(sbAccount.first) || StringUtils.isEmpty(sbAccount.second)) {
                        return Observable.error(throwable);
                    }
                    // Only a 401 triggers the silent login: it logs in with the saved account,
                    // then fetches the detail again. If either step fails, the saved account is
                    // cleared and the original 401 error, not the new one, is emitted again.
                    if (isUnauthorized(throwable)) {
                        return userManager.login(SplashActivity.this, sbAccount.first, sbAccount.second)
                                .flatMap(v3User -> userManager.fetchUserDetail(SplashActivity.this))
                                .onErrorResumeNext(t -> {
                                    userManager.clearAccount(SplashActivity.this);
                                    return Observable.error(throwable);
                                });
                    }
                    // Any other error passes through unchanged.
                    return Observable.error(throwable);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<UserDetail>() {

                    @Override
                    public void onSuccess(UserDetail userDetail) {
                        // The activity may have finished while the request was running, for
                        // example from the unsupported-package dialog; the result is then dropped
                        // so no screen is started.
                        if (isFinishing()) {
                            return;
                        }
                        // The detail is converted with toUser and stored before navigation, so the
                        // next screen can read the current user through UserUtils.
                        UserUtils.saveUser(getApplicationContext(),
                                userManager.toUser(userDetail));
                        notifySuccess();
                    }

                    @Override
                    public void onAuthenticationFailure() {
                        if (isFinishing()) {
                            return;
                        }
                        // The stored user and every persisted cookie are cleared so the login
                        // screen starts without the old session.
                        UserUtils.clearUser(SplashActivity.this);
                        PersistentCookieStore.getIntance(SplashActivity.this).removeAll();
                        notifyAuthFail();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        if (isFinishing()) {
                            return;
                        }
                        // Leads to retryFetch once isReady is true.
                        notifyNetworkFail();
                    }

                });
    }

    private static boolean isUnauthorized(Throwable e) {
        // True only for a Retrofit HttpException whose status is 401; other throwables and other
        // status codes give false.
        return e instanceof HttpException && ((HttpException) e).code() == 401;
    }

    private void notifySuccess() {
        initState = InitState.SUCCESS;
        stateHandler.obtainMessage().sendToTarget();
    }

    private void notifyAuthFail() {
        initState = InitState.AUTHFAIL;
        stateHandler.obtainMessage().sendToTarget();
    }

    private void notifyNetworkFail() {
        initState = InitState.NETWORKFAIL;
        stateHandler.obtainMessage().sendToTarget();
    }

    private void retryFetch() {
        // Example: the first fetch fails with retryCount 0, so fetchUser runs again 100 ms later
        // and the count becomes 1. Two more failures raise it to 3, and when that fourth fetch
        // fails this check sends the user to the login screen instead.
        if (retryCount >= 3) {
            notifyAuthFail();
            return;
        }
        retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchUser();
                // The count is raised right after fetchUser() returns; the fetch result is
                // delivered later on the main thread, so the check above already sees the new
                // count.
                retryCount++;
            }
        }, 100);
    }


}
