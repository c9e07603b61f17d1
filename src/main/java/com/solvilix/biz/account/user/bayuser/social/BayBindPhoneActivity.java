/*
 * Makes sure the signed-in account has a phone number linked, using one-click verification first
 * and an SMS code form as the fallback. onCreate builds the views and calls init, which refreshes
 * the user detail and ends the activity with RESULT_OK if a "phone" social entry already exists.
 * Otherwise an A/B plan decides whether back and skip are offered, renderByProvider picks a
 * one-click provider, and a returned token goes to createAccountForJVerify. Failures or opting out
 * call fallbackToSmsBind, which reveals the form handled by sendSmsCode and bindPhone.
 * loadingHelper's single retry listener is replaced at each stage, so a retry repeats the latest
 * step.
 */
package com.solvilix.biz.account.user.bayuser.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import c8.AgreementDialog;
import app.errors.ErrorMessages;
import c8.InputStyler;
import c8.PhoneNumberWatcher;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.account.VerifyCodeTimer;
import com.solvilix.biz.account.user.data.api.JVerifyAccountRequest;
import com.solvilix.biz.account.user.http.abtest.model.WordsAbTestPlan;
import com.solvilix.biz.account.user.sdk.third.ThirdPartyLoginService;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserSocial;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import app.fenvelix.SensorsPlugin;
import app.fenvelix.VisualPlugin;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.res.LayoutIds;
import mr.FailureListener;
import mr.LoadingDialog;
import rx.Observable;
import rx.schedulers.Schedulers;
import analytics.Analytics;
import tracker.LoginTracker;
import app.account.AccountActions;
import app.account.AccountActionsImpl;
import app.account.ThirdPartyLogin;
import app.account.ThirdPartyLoginImpl;
import logging.Logger;
import y7.AbTestClient;

/**
 * Acts as the click listener for the skip, enter, send-SMS and back views, and as a text watcher
 * on both input fields to keep the enter button's enabled state current.
 */
public class BayBindPhoneActivity extends BaseSocialActivity
        implements View.OnClickListener, TextWatcher {

    /**
     * Starts true, so the back key works until a plan arrives. It is set from the plan in
     * fetchAbTestPlan and read by onBackPressed and by the FenveLix onCanceled callback.
     */
    private boolean testPlanVisible = true;
    /**
     * Created in onCreate before init runs; every network call here (refresh, register, bind, send
     * SMS) goes through it.
     */
    private AccountActions accountApi;
    private ThirdPartyLogin authHelper;

    private static void logInfo(String info) {
        Logger.info("BindPhone", info);
    }

    /**
     * Shows the loading state and refreshes the user detail. The first social entry whose
     * providerName is "phone" ends the activity as already linked, so the A/B and provider steps
     * never run. Called from onCreate and from the first retry listener; each failure callback
     * leaves the error state up, so a retry runs init again.
     */
    private void init() {
        logInfo("init");
        loadingHelper.showLoading();
        accountApi.refreshUserDetail(new AccountActions.UserDetailFetchCallback() {
            @Override
            public void onUserDetailLoaded(UserDetail userDetail) {
                for (UserSocial social : userDetail.socials) {
                    if (TextUtils.equals(social.providerName, "phone")) {
                        logInfo("find phone");
                        // RESULT_OK is set before finish so the caller learns the account already
                        // has a phone.
                        setResult(Activity.RESULT_OK);
                        finish();
                        return;
                    }
                }
                // No phone entry found, including when socials is empty, so the flow moves on to
                // the A/B plan with the same user detail.
                fetchAbTestPlan(userDetail);
            }

            @Override
            public void onGone(com.solvilix.base.http.resp.v3.RespException e) {
                // The three failure callbacks log the same event and leave the retry listener from
                // onCreate in place.
                Analytics.logEvent("LoginError", "LOGIN_ERROR_GET_USER_FOR_BIND_PHONE_FAIL");
                loadingHelper.showError();
                showToast(ErrorMessages.messageOf(e));
            }

            @Override
            public void onUnavailableForLegalReasons(com.solvilix.base.http.resp.v3.RespException e) {
                Analytics.logEvent("LoginError", "LOGIN_ERROR_GET_USER_FOR_BIND_PHONE_FAIL");
                loadingHelper.showError();
                showToast(ErrorMessages.messageOf(e));
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.error("O_O", throwable.getMessage());
                Analytics.logEvent("LoginError", "LOGIN_ERROR_GET_USER_FOR_BIND_PHONE_FAIL");
                loadingHelper.showError();
                showToast(ErrorMessages.messageOf(throwable));
            }
        });
    }

    /**
     * 仅在 com.solvilix.sentence 中拉取 A/B 测试方案，其余应用使用默认方案
     */
    private void fetchAbTestPlan(final UserDetail userDetail) {
        // Error and unknown values are turned into the default plan before the subscriber sees
        // them, so its onSuccess runs with a usable plan in most cases.
        Observable<WordsAbTestPlan> abTestPlanObservable;

        if (TextUtils.equals(getPackageName(), "com.solvilix.sentence")) {
            abTestPlanObservable = AbTestClient.getInstance(this).fetchPlan("ocebu")
                    .onErrorReturn(new Func1<Throwable, WordsAbTestPlan>() {
                        @Override
                        public WordsAbTestPlan call(Throwable throwable) {
                            return WordsAbTestPlan.createDefault();
                        }
                    })
                    .map(new Func1<WordsAbTestPlan, WordsAbTestPlan>() {
                        @Override
                        public WordsAbTestPlan call(WordsAbTestPlan wordsAbTestPlan) {
                            if (wordsAbTestPlan == null) {
                                return WordsAbTestPlan.createDefault();
                            }

                            // Only "visible" and "invisible" are kept; for example "" or "hidden"
                            // is replaced by WordsAbTestPlan.createDefault(). A null plan is
                            // replaced as well.
                            if (!TextUtils.equals(wordsAbTestPlan.userTestPlan, "visible")
                                    && !TextUtils.equals(wordsAbTestPlan.userTestPlan, "invisible")) {
                                return WordsAbTestPlan.createDefault();
                            }
                            return wordsAbTestPlan;
                        }
                    });
        } else {
            // Other packages make no network call and use the default plan straight away.
            abTestPlanObservable = Observable.just(WordsAbTestPlan.createDefault());
        }

        // The fetch runs on the io scheduler, results come back on the main thread because
        // onSuccess touches views, and bindUntilEvent(DESTROY) unsubscribes once the activity is
        // destroyed.
        abTestPlanObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<WordsAbTestPlan>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<WordsAbTestPlan>() {

                    @Override
                    public void onSuccess(WordsAbTestPlan wordsAbTestPlan) {
                        final AbTestState state = new AbTestState(userDetail, wordsAbTestPlan.userTestPlan);
                        // Any value other than "visible" hides back and skip and makes
                        // onBackPressed ignore the back key. For example "invisible" gives
                        // testPlanVisible false and both views GONE.
                        testPlanVisible = TextUtils.equals(state.testPlan, "visible");
                        backView.setVisibility(testPlanVisible ? View.VISIBLE : View.GONE);
                        skipView.setVisibility(testPlanVisible ? View.VISIBLE : View.GONE);

                        // Replaces the init retry, so from here on a retry reruns provider
                        // resolution with the same plan instead of refreshing the user again.
                        loadingHelper.setRetryListener(new FailureListener() {
                            @Override
                            public void onRetry() {
                                renderByProvider(state.testPlan);
                            }
                        });
                        renderByProvider(state.testPlan);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        Analytics.logEvent("LoginError", "LOGIN_ERROR_GET_USER_FOR_BIND_PHONE_FAIL");
                        loadingHelper.showError();
                        // handleCommonException comes from the base class; the raw message is
                        // toasted only when it returns false.
                        if (!handleCommonException(e)) {
                            showToast(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Shows loading, then asks ThirdPartyLoginService which one-click provider to use. FLY_VERIFY
     * goes to the FenveLix flow and SHANYAN to the Shanyan flow. NOT_SUPPORTED logs an error and
     * goes straight to the SMS form.
     */
    private void renderByProvider(final String testPlan) {
        logInfo("render, fetching gray scale");
        loadingHelper.showLoading();
        ThirdPartyLoginService.getInstance().requestProvider(this, new ThirdPartyLoginService.OneClickCallback() {
            @Override
            public void onProviderResolved(ThirdPartyLoginService.OneClickProvider provider) {
                logInfo("gray scale result: " + provider);
                switch (provider) {
                    case FLY_VERIFY:
                        renderWithFenveLix(testPlan);
                        break;
                    case SHANYAN:
                        renderWithShanyan(testPlan);
                        break;
                    case NOT_SUPPORTED:
                        Analytics.logEvent("LoginError", "LOGIN_ERROR_BIND_J_VERIFY_NOT_ENABLE");
                        fallbackToSmsBind();
                        break;
                }
            }
        });
    }

    /**
     * tryPre is true only for the "visible" plan and is passed through unchanged to
     * requestRemoteConfig. The listener ends the activity on onFinish, registers on onResult, and
     * shows the SMS form from onError, onFailure and onSuccess.
     */
    private void renderWithFenveLix(String testPlan) {
        logInfo("renderWithFenveLix");
        final boolean tryPre = TextUtils.equals(testPlan, "visible");
        ThirdPartyLoginService.getInstance().getFenveLixChecker().requestRemoteConfig(this, tryPre, new SensorsPlugin.ResultListener() {
            @Override
            public void onStart() {
                LoginTracker.trackStart("mob");
            }

            // Treated as the user skipping binding: the activity ends with RESULT_CANCELED.
            @Override
            public void onFinish() {
                logInfo("FenveLix skip clicked");
                LoginTracker.trackSkip("mob");
                setResult(RESULT_CANCELED);
                finish();
            }

            // With the visible plan, cancelling counts as a skip and ends the activity through
            // onFinish. With the invisible plan the user may not skip, so the SMS form is shown
            // instead.
            @Override
            public void onCanceled() {
                logInfo("FenveLix canceled");
                if (testPlanVisible) {
                    onFinish();
                } else {
                    fallbackToSmsBind();
                }
            }

            @Override
            public void onError(int i, String s) {
                Analytics.logEvent("LoginError", "LOGIN_ERROR_BIND_J_VERIFY_FAIL");
                logInfo("FenveLix bind failed: reason=" + i + ", msg=" + s);
                fallbackToSmsBind();
            }

            @Override
            public void onFailure(int i, String s) {
                logInfo("FenveLix pre verify failed: reason=" + i + ", msg=" + s);
                fallbackToSmsBind();
            }

            // onSuccess does not register an account; it shows the SMS form like the error paths.
            // Account creation starts only from onResult.
            @Override
            public void onSuccess() {
                logInfo("FenveLix other auth clicked");
                fallbackToSmsBind();
            }

            @Override
            public void onResult(String token, String code, String msg) {
                // Builds the request from the checker's app name plus the token, code and message.
                // The retry listener is set before the first attempt so a failed register can be
                // retried with the same request without restarting verification.
                final JVerifyAccountRequest request = JVerifyAccountRequest.create(ThirdPartyLoginService.getInstance().getFenveLixChecker().getAppName(), token, code, msg);
                loadingHelper.setRetryListener(new FailureListener() {
                    @Override
                    public void onRetry() {
                        createAccountForJVerify(request);
                    }
                });
                createAccountForJVerify(request);
            }
        });
    }

    /**
     * Same role as renderWithFenveLix for the Shanyan checker, with tryPre derived the same way.
     * Each call creates a new listener with its own handled flag.
     */
    private void renderWithShanyan(String testPlan) {
        logInfo("renderWithShanyan");
        final boolean tryPre = TextUtils.equals(testPlan, "visible");
        ThirdPartyLoginService.getInstance().getShanyanChecker().checkVersion(this, tryPre, new VisualPlugin.StateListener() {
            // Set once a token arrives, so a later onFinish does not end the activity as a skip
            // while the account is being created.
            private boolean handled = false;

            @Override
            public void onStart() {
                LoginTracker.trackStart("shanyan");
            }

            @Override
            public void onFinish() {
                logInfo("shanyan onFinish");
                if (!handled) {
                    LoginTracker.trackSkip("shanyan");
                    logInfo("Shanyan skip clicked");
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            }

            // The error state is always shown. Only code 1000 logs the failure and switches to the
            // SMS form; other codes stay on the error view, whose retry repeats whatever step last
            // set the listener.
            @Override
            public void onError(int i, String s) {
                logInfo("shanyan onError: i=" + i + ", s=" + s);
                loadingHelper.showError();
                if (i == 1000) {
                    Analytics.logEvent("LoginError", "LOGIN_ERROR_BIND_J_VERIFY_FAIL");
                    fallbackToSmsBind();
                }
            }

            @Override
            public void onSuccess(String token) {
                handled = true;
                // Unlike the FenveLix request, this one carries only the fixed type "shanyan" and
                // the token.
                final JVerifyAccountRequest request = JVerifyAccountRequest.create("shanyan", token);
                loadingHelper.setRetryListener(new FailureListener() {
                    @Override
                    public void onRetry() {
                        createAccountForJVerify(request);
                    }
                });
                createAccountForJVerify(request);
            }

            @Override
            public void onOtherWay() {
                logInfo("shanyan onOtherWay");
                // showError is immediately followed by fallbackToSmsBind, whose showContent leaves
                // the SMS form visible.
                loadingHelper.showError();
                fallbackToSmsBind();
            }
        });
    }

    /**
     * Shows loading and registers with the verification request. Success ends with RESULT_OK. Gone
     * and legal-block responses toast and finish without calling setResult. Forbidden switches to
     * the SMS form, and the other failures show the error view, whose retry listener (set by the
     * caller) resends the same request.
     */
    private void createAccountForJVerify(final JVerifyAccountRequest request) {
        logInfo("app name: " + request.getAppKey() + " provider: " + request.getType());
        loadingHelper.showLoading();

        // Picks the tracking key for success: a MOB request gives "mob", and any other type gives
        // "shanyan".
        final String providerKey = request.getType() == JVerifyAccountRequest.Type.MOB ? "mob" : "shanyan";
        accountApi.register(request, new AccountActions.RegisterCallback() {
            @Override
            public void onSuccess(UserV3 userV3) {
                LoginTracker.trackSuccess(providerKey);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onGone(com.solvilix.base.http.resp.v3.RespException e) {
                Analytics.logEvent("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_ACCOUNT_REMOVED");
                showToast(ErrorMessages.messageOf(e));
                finish();
            }

            @Override
            public void onUnavailableForLegalReasons(com.solvilix.base.http.resp.v3.RespException e) {
                Analytics.logEvent("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_BLOCKED");
                showToast(ErrorMessages.messageOf(e));
                finish();
            }

            @Override
            public void onForbidden(com.solvilix.base.http.resp.v3.RespException e) {
                Analytics.logEvent("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_HTTP_ERROR");
                // The SMS form is revealed before the toast, so the user can bind by code after
                // this rejection.
                fallbackToSmsBind();
                showToast(ErrorMessages.messageOf(e));
            }

            @Override
            public void onConflict(com.solvilix.base.http.resp.v3.RespException e) {
                Analytics.logEvent("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_HTTP_ERROR");
                loadingHelper.showError();
                showToast(ErrorMessages.messageOf(e));
            }

            @Override
            public void onBadRequest(com.solvilix.base.http.resp.v3.RespException e) {
                Analytics.logEvent("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_HTTP_ERROR");
                loadingHelper.showError();
                showToast(ErrorMessages.messageOf(e));
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.error("O_O", throwable.getMessage());
                Analytics.logEvent("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_ERROR");
                loadingHelper.showError();
                showToast(ErrorMessages.messageOf(throwable));
            }
        });
    }

    /**
     * Records the start of the verification_code flow and switches loadingHelper to its content,
     * which is the SMS form. Several paths call it, and each call records a new start.
     */
    private void fallbackToSmsBind() {
        LoginTracker.trackStart("verification_code");
        loadingHelper.showContent();
    }

    /**
     * Accepts only text exactly 13 characters long, the same length afterTextChanged requires,
     * then strips Unicode separator characters. For example "123 4567 8901" has 13 characters and
     * becomes "12345678901"; any other length returns null, which the callers treat as empty.
     */
    private String getPhoneNumber() {
        Editable editable = phoneEditText.getText();
        if (editable != null && editable.toString().length() == 13) {
            return editable.toString().replaceAll("\\p{Z}+", "");
        }
        return null;
    }

    /**
     * Returns the code when non-empty, otherwise null; length and characters are not checked here.
     */
    private String getSmsCode() {
        Editable editable = smsCodeEditText.getText();
        if (editable != null && editable.toString().length() != 0) {
            return editable.toString();
        }
        return null;
    }

    /**
     * All view fields are looked up in onCreate before any listener can fire.
     */
    private EditText phoneEditText, smsCodeEditText;
    private Button sendSmsButton, enterButton;
    private View skipView, backView;
    /**
     * Counts down on sendSmsButton once a code is requested and is reset when sending fails.
     */
    private VerifyCodeTimer countDownTimer;
    /**
     * Switches between loading, error and content states. It holds one retry listener, which each
     * stage replaces.
     */
    private LoadingDialog loadingHelper;
    private CheckBox protocolCheckBox;

    public static Intent createIntent(Context context) {
        return new Intent(context, BayBindPhoneActivity.class);
    }

    /**
     * Dispatches by view identity. Skip finishes without calling setResult; back goes through
     * onBackPressed, so it obeys the same plan check. Every click is reported to the analytics
     * helper at the end, whichever branch ran.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == skipView) {
            logInfo("on skip clicked");
            // finish only schedules the activity to close, so the skip tracking after it still
            // runs.
            finish();
            LoginTracker.trackSkip("verification_code");
        } else if (v == enterButton) {
            logInfo("enter");
            bindPhone();
        } else if (v == sendSmsButton) {
            logInfo("send sms");
            sendSmsCode();
        } else if (v == backView) {
            onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Checks the phone, then the code, then the agreement, stopping at the first failure with a
     * toast or dialog. Only success sets RESULT_OK and finishes; every failure dismisses the
     * progress dialog and leaves the user on the form to try again.
     */
    private void bindPhone() {
        String phone = getPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入11位的手机号码哦！");
            return;
        }
        String smsCode = getSmsCode();
        if (TextUtils.isEmpty(smsCode)) {
            showToast("请输入验证码哦！");
            return;
        }
        if (!protocolCheckBox.isChecked()) {
            // Agreeing ticks the box and calls bindPhone again, which now passes the agreement
            // check and sends the request. Dismissing does nothing, so the user stays on the form.
            AgreementDialog.show(this, new AgreementDialog.Callback() {
                @Override
                public void onAgreed() {
                    protocolCheckBox.setChecked(true);
                    bindPhone();
                }

                @Override
                public void onDismissed() { }
            });
            return;
        }
        logInfo("start bind");
        // A progress dialog is used here rather than loadingHelper, so the form stays in place
        // behind it.
        showProgressDialog();
        // All six failure callbacks behave the same: log, dismiss the dialog and toast the server
        // or error message.
        accountApi.bindAccount(phone, smsCode, new AccountActions.AccountBindCallback() {
            @Override
            public void onSuccess(UserV3 userV3) {
                logInfo("bind success");
                LoginTracker.trackSuccess("verification_code");
                dismissProgressDialog();
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onGone(com.solvilix.base.http.resp.v3.RespException e) {
                Analytics.logEvent("LoginError", "LOGIN_ERROR_BIND_PHONE_FAIL");
                logInfo("bind failure");
                dismissProgressDialog();
                showToast(ErrorMessages.messageOf(e));
            }

            @Override
            public void onUnavailableForLegalReasons(com.solvilix.base.http.resp.v3.RespException e) {
                Analytics.logEvent("LoginError", "LOGIN_ERROR_BIND_PHONE_FAIL");
                logInfo("bind failure");
                dismissProgressDialog();
                showToast(ErrorMessages.messageOf(e));
            }

            @Override
            public void onForbidden(com.solvilix.base.http.resp.v3.RespException e) {
                Analytics.logEvent("LoginError", "LOGIN_ERROR_BIND_PHONE_FAIL");
                logInfo("bind failure");
                dismissProgressDialog();
                showToast(ErrorMessages.messageOf(e));
            }

            @Override
            public void onConflict(com.solvilix.base.http.resp.v3.RespException e) {
                Analytics.logEvent("LoginError", "LOGIN_ERROR_BIND_PHONE_FAIL");
                logInfo("bind failure");
                dismissProgressDialog();
                showToast(ErrorMessages.messageOf(e));
            }

            @Override
            public void onBadRequest(com.solvilix.base.http.resp.v3.RespException e) {
                Analytics.logEvent("LoginError", "LOGIN_ERROR_BIND_PHONE_FAIL");
                logInfo("bind failure");
                dismissProgressDialog();
                showToast(ErrorMessages.messageOf(e));
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.error("O_O", throwable.getMessage());
                Analytics.logEvent("LoginError", "LOGIN_ERROR_BIND_PHONE_FAIL");
                logInfo("bind failure");
                dismissProgressDialog();
                showToast(ErrorMessages.messageOf(throwable));
            }
        });
    }

    /**
     * Unlike bindPhone, the agreement is checked before the phone number. On agreeing, the method
     * runs again from the top.
     */
    private void sendSmsCode() {
        if (!protocolCheckBox.isChecked()) {
            AgreementDialog.show(this, new AgreementDialog.Callback() {
                @Override
                public void onAgreed() {
                    protocolCheckBox.setChecked(true);
                    sendSmsCode();
                }

                @Override
                public void onDismissed() {
                }
            });
            return;
        }
        String phone = getPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入11位的手机号码哦！");
            return;
        }
        // The countdown starts before the request goes out, so the button is blocked at once. Each
        // failure callback resets it so the user can request another code; success only logs.
        countDownTimer.start();
        accountApi.sendSmsCode(phone, new AccountActions.SmsCodeCallback() {
            @Override
            public void onSuccess() {
                logInfo("send sms success");
            }

            @Override
            public void onForbidden(com.solvilix.base.http.resp.v3.RespException e) {
                Analytics.logEvent("LoginError", "LOGIN_ERROR_SEND_SMS_FAIL");
                logInfo("send sms failure");
                countDownTimer.reset();
                showToast(ErrorMessages.messageOf(e));
            }

            @Override
            public void onBadRequest(com.solvilix.base.http.resp.v3.RespException e) {
                Analytics.logEvent("LoginError", "LOGIN_ERROR_SEND_SMS_FAIL");
                logInfo("send sms failure");
                countDownTimer.reset();
                showToast(ErrorMessages.messageOf(e));
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.error("O_O", throwable.getMessage());
                Analytics.logEvent("LoginError", "LOGIN_ERROR_SEND_SMS_FAIL");
                logInfo("send sms failure");
                countDownTimer.reset();
                showToast(ErrorMessages.messageOf(throwable));
            }
        });
    }

    /**
     * accountApi, the views and loadingHelper are all set up before init is called last, since
     * init and its callbacks use each of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        authHelper = new ThirdPartyLoginImpl(this);
        accountApi = new AccountActionsImpl(this);

        setContentView(LayoutIds.biz_account_user_activity_bay_bind_phone);
        skipView = findViewById(ViewIds.skip);
        enterButton = (Button) findViewById(ViewIds.enter);
        phoneEditText = (EditText) findViewById(ViewIds.et_phone_number);
        smsCodeEditText = (EditText) findViewById(ViewIds.et_sms_code);
        sendSmsButton = (Button) findViewById(ViewIds.btn_send_sms_code);
        backView = findViewById(ViewIds.back);

        skipView.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        backView.setOnClickListener(this);

        // Registering this watcher on both fields recomputes the enter button after either field
        // changes.
        phoneEditText.addTextChangedListener(this);
        phoneEditText.addTextChangedListener(new PhoneNumberWatcher(phoneEditText));
        smsCodeEditText.addTextChangedListener(this);

        // The accessibility text for each field is replaced with a fixed hint rather than the
        // field's content.
        phoneEditText.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setText("输入中国大陆手机号");
            }
        });

        smsCodeEditText.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setText("输入6位验证码");
            }
        });

        // 60000 ms in total, with a tick every 1000 ms.
        countDownTimer = new VerifyCodeTimer(60000, 1000, sendSmsButton, this);
        loadingHelper = LoadingDialog.create(this);
        // The first retry listener reruns init; later stages replace it.
        loadingHelper.setRetryListener(new FailureListener() {
            @Override
            public void onRetry() {
                init();
            }
        });
        protocolCheckBox = (CheckBox) findViewById(ViewIds.cb_protocol);
        protocolCheckBox.setButtonDrawable(DrawableIds.biz_account_user_icon_checkbox);

        InputStyler.applyClearIcon(phoneEditText, ContextCompat.getDrawable(this, DrawableIds.biz_account_user_icon_bay_signup_delete));
        InputStyler.applyClearIcon(smsCodeEditText, ContextCompat.getDrawable(this, DrawableIds.biz_account_user_icon_bay_signup_delete));

        TextView protocolTextView = (TextView) findViewById(ViewIds.tv_protocol);
        InputStyler.applyProtocolLink(this, protocolTextView);
        init();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so it stops counting down on the button once the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Enables enter only when the code is non-empty and the phone text is exactly 13 characters,
     * matching getPhoneNumber. For example a 13-character phone with an empty code leaves it
     * disabled. The agreement box is not part of this check; bindPhone handles it on click. The
     * content description tells screen readers why the button is disabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        CharSequence smsEditText = smsCodeEditText.getText();
        CharSequence phoneNumberEditText = phoneEditText.getText();
        boolean shouldEnabled = smsEditText != null &&
                phoneNumberEditText != null &&
                smsEditText.length() > 0 &&
                phoneNumberEditText.length() == 13;
        enterButton.setEnabled(shouldEnabled);
        enterButton.setContentDescription(shouldEnabled ? "同意协议并绑定" : "同意协议并绑定，已停用，先输入手机和验证码");
    }

    /**
     * Under the invisible plan the back key is ignored, and so is backView, which calls this
     * method. Since testPlanVisible starts true, back works until the plan has been applied.
     */
    @Override
    public void onBackPressed() {
        if (!testPlanVisible) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Captured by the retry listener in fetchAbTestPlan, so every retry reuses the plan chosen
     * when the activity first loaded.
     */
    private static class AbTestState {
        UserDetail userDetail;
        String testPlan;

        public AbTestState(UserDetail userDetail, String testPlan) {
            this.userDetail = userDetail;
            this.testPlan = testPlan;
        }
    }
}
