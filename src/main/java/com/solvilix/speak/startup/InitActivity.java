/*
 * Launch screen that decides where the user goes next. A non-empty URL in the extra is first
 * offered to NativeUrlHandler, and if it is handled the whole task finishes. Otherwise, unless
 * UserProfileChecker already records a check, it fetches the listen user profile on an IO thread.
 * Success leads to HomeActivity, a 404 leads to profile creation, and other failures show a
 * failure view with retry. Every navigation goes through navigateOrDefer. It starts the target at
 * once only while resumed; otherwise it stores the target in pendingNavigation, and onResume runs
 * it.
 */
package com.solvilix.speak.startup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.google.gson.JsonElement;
import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.web.NativeUrlHandler;
import com.solvilix.speak.home.thiz.activity.HomeActivity;
import com.solvilix.speak.profile.activity.ProfileCreateActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.android.schedulers.AndroidSchedulers;

import mr.FailureListener;
import mr.LoadingDialog;

import pj.UserProfileChecker;

import rx.schedulers.Schedulers;

public class InitActivity extends ListenActivity {

    private LoadingDialog pageController;
    // 用于标记当前running状态，1为resume，2为pause
    private int resumeState = 0;
    /**
     * Holds at most one deferred navigation. A later deferral overwrites an earlier one, and
     * onResume runs it and then clears it.
     */
    private Runnable pendingNavigation = null;

    @Override
    protected boolean isFeedbackActionEnable() {
        return false;
    }

    /**
     * Each call, including retries from the failure listener, starts a new request and shows
     * loading again. bindUntilEvent drops the result if the activity is destroyed first, so
     * neither handler runs then.
     */
    private void fetchListenUserProfile() {
        pageController.showLoading();
        ListenService.getInstance(this)
                .fetchListenUserProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<JsonElement>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(this, new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement entities) {
                        UserProfileChecker.markChecked(InitActivity.this);
                        logDebug("fetch listen user profile success");
                        goToHome();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        logDebug("fetch listen user profile failure");
                        // A 404 from the server means no profile exists yet. The check is marked
                        // done just as on success, and the user is sent to profile creation
                        // instead of the failure view.
                        if (error instanceof RespException) {
                            RespException respException = (RespException) error;
                            int httpResp = respException.getHttpCode();
                            logDebug("http resp: " + httpResp);
                            if (httpResp == 404) {
                                UserProfileChecker.markChecked(InitActivity.this);
                                goToProfileCreate();
                                return;
                            }
                        }
                        // Any other outcome ends here, including other HTTP codes and errors that
                        // are not a RespException. The user stays on this screen, and the failure
                        // view's retry was wired in onCreate.
                        pageController.showFailure();
                    }
                }));
    }

    // 不在resume状态时，推迟到onResume再跳转
    private void navigateOrDefer(final Intent intent) {
        // resumeState is still 0 during onCreate, so a navigation requested there is always
        // deferred. For example, goToHome called from onCreate for an already-checked user waits
        // for the first onResume.
        if (resumeState == 1) {
            logDebug("current state is resume, go to activity immediately");
            startActivity(intent);
            // finishAffinity closes this activity and the activities below it with the same
            // affinity, so pressing back from the target does not return here.
            ActivityCompat.finishAffinity(InitActivity.this);
        } else {
            logDebug("go to activity later");
            pendingNavigation = new Runnable() {
                @Override
                public void run() {
                    startActivity(intent);
                    ActivityCompat.finishAffinity(InitActivity.this);
                }
            };
        }
    }

    private void goToHome() {
        Intent intent = new Intent(InitActivity.this, HomeActivity.class);
        navigateOrDefer(intent);
    }

    private void goToProfileCreate() {
        Intent intent = ProfileCreateActivity.createIntent(InitActivity.this);
        navigateOrDefer(intent);
    }

    /**
     * The string goes under the extra_web_url key, which onCreate reads back.
     */
    public static Intent createIntent(Context context, String string) {
        Intent intent = new Intent(context, InitActivity.class);
        intent.putExtra("extra_web_url", string);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageController = LoadingDialog.create(this);
        pageController.showLoading();

        final Intent intent = getIntent();
        String string = null;
        if (intent != null) {
            string = intent.getStringExtra("extra_web_url");
        }
        // Only a non-empty URL is offered to the handler. If it reports true, the task is finished
        // and neither the profile check nor navigation happens; if false, the normal flow
        // continues.
        if (!TextUtils.isEmpty(string)) {
            logDebug("intercept url:" + string);
            boolean result = NativeUrlHandler.handleNativeUrl(this, string);
            if (result) {
                ActivityCompat.finishAffinity(this);
                return;
            }
        }
        // The retry listener is set before the first fetch so the failure view can re-run it.
        if (!UserProfileChecker.isChecked(this)) {
            logDebug("on create fetch user profile");
            pageController.setFailureListener(new FailureListener() {
                @Override
                public void onRetry() {
                    fetchListenUserProfile();
                }
            });
            fetchListenUserProfile();
        } else {
            logDebug("on create go to home");
            goToHome();
        }
    }

    @Override
    protected void onPause() {
        logDebug("on pause");
        // Marking the pause first means any result that arrives after this point is deferred
        // instead of starting an activity while not resumed.
        resumeState = 2;
        super.onPause();
    }

    // 执行被推迟的跳转
    @Override
    protected void onResume() {
        super.onResume();
        logDebug("on resume");
        resumeState = 1;
        // The state is set to 1 before the task runs. The task starts the target and finishes the
        // task's activities, and it is cleared so it runs only once.
        if (pendingNavigation != null) {
            logDebug("on resume task run");
            pendingNavigation.run();
            pendingNavigation = null;
        }
    }
}
