/*
 * Runs a WeChat, Weibo or QQ sign-in, chosen by the "type" extra of the launching intent. It
 * starts that platform's authorization and sends the returned token to a bind-account screen. It
 * then loads the user's detail, caches it, records the login type and opens a bind-phone screen,
 * whose return ends the login. Child-screen results come back through onActivityResult under two
 * request codes, and any other request code is passed to the platform wrapper. An auth state
 * field, kept across recreation in the instance bundle, lets a stopped-then-resumed page with no
 * callback time out after five seconds and return to the main login screen.
 */
package com.solvilix.biz.account.user.bayuser.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import app.errors.ErrorMessages;
import accounthelper.Navigation;

import app.res.LayoutIds;

import app.account.AccountActions;
import app.account.AccountActionsImpl;
import app.account.ThirdPartyLogin;
import app.account.ThirdPartyLoginImpl;

import app.registry.ObjectRegistry;

import user.api.UserApi;

import usercache.UserCache;

import analytics.Analytics;

import loginrecord.LoginRecord;

import logging.Logger;

import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.biz.account.user.bridge.BayLoginMainActivity;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;

import mr.FailureListener;
import mr.LoadingDialog;

public final class BayThirdPartyLoginActivity extends BaseSocialActivity {

    /**
     * Request code for the bind-account screen; onActivityResult routes results carrying it to
     * onBindAccountResult.
     */
    private static final int REQ_BIND_ACCOUNT = 521;

    /**
     * Request code for the bind-phone screen; any result under it ends the login, whatever the
     * result code.
     */
    private static final int REQ_BIND_PHONE = 525;

    /**
     * The what-value of the delayed timeout message, so onResume can use hasMessages to keep at
     * most one queued.
     */
    private static final int AUTH_TIMEOUT_MESSAGE_WHAT = 1313;

    /**
     * No authorization requested yet.
     */
    private static final int AUTH_STATE_INIT = 0;

    /**
     * Authorization requested by init, and no platform callback has arrived.
     */
    private static final int AUTH_STATE_START = 1;
    // 授权已发起且页面已停止，等待回调
    private static final int AUTH_STATE_ON_STOP = 2;

    /**
     * A platform callback (success, error or cancel) has arrived; the timeout runnable returns
     * early once it sees this.
     */
    private static final int AUTH_STATE_FINISH = 3;

    /**
     * Holds the listeners registered in onCreate, starts authorization in init, receives forwarded
     * activity results and is released in onDestroy.
     */
    private ThirdPartyLogin thirdPartyAuth;

    private AccountActions userFetcher;

    /**
     * 1 is WeChat, 2 Weibo and 3 QQ, matching the listeners and analytics below; a missing extra
     * reads as -1 and finishes at once.
     */
    private int loginType;

    private LoadingDialog progressDialog;

    /**
     * Main-looper handler that carries only the auth timeout message; onDestroy clears it so a
     * pending timeout is dropped.
     */
    private Handler handler;

    /**
     * Written by SDK callbacks and lifecycle methods and read by the timeout runnable; volatile
     * makes each write visible to later reads on any thread.
     */
    private volatile int authState = AUTH_STATE_INIT;

    /**
     * Both log helpers use the same "3rdAuth" tag, so the whole flow can be filtered together.
     */
    private static void logInfo(String msg) {
        Logger.info("3rdAuth", msg);
    }

    private static void logAuthError(String error) {
        Logger.error("3rdAuth", error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thirdPartyAuth = new ThirdPartyLoginImpl(this);
        userFetcher = new AccountActionsImpl(this);
        setContentView(LayoutIds.biz_account_user_third_party_login);
        // A new instance starts in INIT; onRestoreInstanceState runs after onCreate and may
        // overwrite this with the saved value.
        authState = AUTH_STATE_INIT;

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // The early finish paths return before handler and progressDialog are assigned, which is
        // why onDestroy null-checks them.
        loginType = intent.getIntExtra("type", -1);
        if (loginType == -1) {
            finish();
            return;
        }

        handler = new Handler(Looper.getMainLooper());

        logInfo("init, type: " + loginType);

        // Each listener is registered here, before init starts authorization further down, so the
        // platform callback has a handler when it arrives.
        if (loginType == 1) {
            thirdPartyAuth.loginWechat(new ThirdPartyLogin.WechatLoginListener() {
                @Override
                public void onError() {
                    Analytics.logEvent("LoginError", "LOGIN_ERROR_WECHAT_LOGIN_FAIL");
                    // On error the activity stays open with the loading dialog dismissed, whereas
                    // cancel finishes the activity.
                    authState = AUTH_STATE_FINISH;
                    logAuthError("wx failure");
                    showToast("授权失败");
                    progressDialog.dismiss();
                }

                @Override
                public void onNotInstalled() {
                    // The not-installed path finishes without changing authState or logging an
                    // analytics event.
                    Toast.makeText(getApplicationContext(), "请先安装微信", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onCancel() {
                    Analytics.logEvent("LoginError", "LOGIN_ERROR_WECHAT_LOGIN_CANCEL");
                    authState = AUTH_STATE_FINISH;
                    logInfo("wx cancel");
                    showToast("授权取消!");
                    finish();
                }

                @Override
                public void onSuccess(String token) {
                    // Setting FINISH before binding makes a pending timeout runnable see a changed
                    // state and return without acting.
                    authState = AUTH_STATE_FINISH;
                    logInfo("wx success");
                    bindWechatAccount(token);
                }
            });
        } else if (loginType == 3) {
            thirdPartyAuth.loginQq(new ThirdPartyLogin.QqLoginListener() {
                @Override
                public void onError(int ret, String msg, String detail) {
                    Analytics.logEvent("LoginError", "LOGIN_ERROR_QQ_LOGIN_FAIL");
                    authState = AUTH_STATE_FINISH;
                    logAuthError("qq failure, error code: "+ret+" error msg: "+msg+" detail: "+detail);
                    showToast("授权失败: "+ret+" errorCode "+msg+" "+detail);
                    progressDialog.dismiss();
                }

                @Override
                public void onNotInstalled() {
                    Toast.makeText(getApplicationContext(), "请先安装QQ", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onCancel() {
                    Analytics.logEvent("LoginError", "LOGIN_ERROR_QQ_LOGIN_CANCEL");
                    authState = AUTH_STATE_FINISH;
                    logInfo("qq cancel");
                    showToast("授权取消!");
                    finish();
                }

                @Override
                public void onSuccess(String token) {
                    authState = AUTH_STATE_FINISH;
                    logInfo("qq success");
                    bindQqAccount(token);
                }
            });
        } else if (loginType == 2) {
            thirdPartyAuth.loginWeibo(new ThirdPartyLogin.WeiboLoginListener() {
                @Override
                public void onAuthorized(String accessToken, String uid) {
                    // The uid is received but only the access token is passed on to the bind
                    // screen.
                    authState = AUTH_STATE_FINISH;
                    logInfo("wb success");
                    bindWeiboAccount(accessToken);
                }

                @Override
                public void onNotInstalled() {
                    Toast.makeText(getApplicationContext(), "请先安装微博", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onError(String msg, String code) {
                    Analytics.logEvent("LoginError", "LOGIN_ERROR_WEIBO_LOGIN_FAIL");
                    authState = AUTH_STATE_FINISH;
                    logAuthError("wb failure, msg: " + msg + " code: " + code);
                    showToast("授权失败: " + msg + "/" + code);
                    progressDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    Analytics.logEvent("LoginError", "LOGIN_ERROR_WEIBO_LOGIN_CANCEL");
                    authState = AUTH_STATE_FINISH;
                    logInfo("wb cancel");
                    showToast("授权取消!");
                    finish();
                }
            });
        }

        // Its retry re-runs init, which restarts authorization; onBindAccountResult later replaces
        // this listener once binding succeeds.
        progressDialog = LoadingDialog.create(this);
        progressDialog.setFailureListener(new FailureListener() {
            @Override
            public void onRetry() {
                init();
            }
        });

        // Only the three known types show the dialog; any other value shows an unknown-type toast
        // and finishes.
        if (loginType == 1
                || loginType == 2
                || loginType == 3) {
            progressDialog.show();
            // A recreated activity does not restart authorization; it keeps the restored authState
            // and waits for the platform's callback.
            if (savedInstanceState == null) {
                logInfo("has no previous instance");
                init();
            } else {
                logInfo("has previous instance");
            }
        } else {
            Toast.makeText(getApplicationContext(), "未知三方登录类型", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Reports the feedback action as disabled for this screen.
     */
    protected boolean isFeedbackActionEnable() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logInfo("on activity result, code: " + requestCode + " result" + resultCode);
        // The two bind screens are told apart by request code; everything else is treated as a
        // platform SDK result.
        if (requestCode == REQ_BIND_ACCOUNT) {
            logInfo("bind account finished");
            onBindAccountResult(resultCode);
        } else if (requestCode == REQ_BIND_PHONE) {
            onBindPhoneFinished();
        } else {
            logInfo("share auth result");
            // 各个第三方库里走自己的登录逻辑
            thirdPartyAuth.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        logInfo("restore state");
        // A saved START means authorization was still pending when the old instance went away;
        // turning it into ON_STOP lets onResume arm the timeout.
        if (savedInstanceState != null && savedInstanceState.containsKey("auth_state")) {
            authState = savedInstanceState.getInt("auth_state");
            if (authState == AUTH_STATE_START) {
                logInfo("reset auth state to waiting callback");
                authState = AUTH_STATE_ON_STOP;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        logInfo("save state");
        // Stored under "auth_state", the key onRestoreInstanceState reads back.
        outState.putInt("auth_state", authState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        logInfo("destroy");
        if (handler != null) {
            // A null token removes every pending message and callback, including the queued
            // timeout.
            handler.removeCallbacksAndMessages(null);
        }
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        if (thirdPartyAuth != null) {
            thirdPartyAuth.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        logInfo("third login resume");

        // Example: the user leaves for the WeChat app, so onStop turns START into ON_STOP; on
        // return with no callback this queues the timeout, and if the state is still ON_STOP 5000
        // ms later the user is sent to the main login screen.
        if (handler != null && authState == AUTH_STATE_ON_STOP &&
                !handler.hasMessages(AUTH_TIMEOUT_MESSAGE_WHAT)) {
            logInfo("register auth timeout callback");
            final Message message = Message.obtain(handler, new Runnable() {
                @Override
                public void run() {
                    // Checked again when it fires, because a platform callback may have set FINISH
                    // during the delay.
                    if (authState != AUTH_STATE_ON_STOP) {
                        logInfo("auth timeout track, but state has changed, current: " + authState);
                        return;
                    }
                    // Skips navigation when this instance is already destroyed, so no activity is
                    // started from it.
                    if (!isDestroyed() && Looper.myLooper() != null) {
                        logInfo("auth timeout, cancel auth");
                        showToast("请求超时，请重试");
                        Intent intent = BayLoginMainActivity.newIntent(BayThirdPartyLoginActivity.this);
                        // CLEAR_TOP together with NEW_TASK brings an existing main login instance
                        // forward and removes the activities above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        logInfo("auth timeout, something was wrong");
                    }
                }
            });
            message.what = AUTH_TIMEOUT_MESSAGE_WHAT;
            // 5 * 1000 = 5000 ms, that is five seconds of waiting after resume.
            handler.sendMessageDelayed(message, 5 * 1000);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        logInfo("on stop");
        // Only START becomes ON_STOP; a stop in INIT or FINISH leaves the state alone, so onResume
        // arms no timeout for it.
        if (authState == AUTH_STATE_START) {
            authState = AUTH_STATE_ON_STOP;
        }
        super.onStop();
    }

    /**
     * Runs after a successful bind; every failure path dismisses the dialog and shows the error
     * text, leaving the activity open.
     */
    private void fetchThirdPartyUser() {
        progressDialog.show();
        userFetcher.fetchUserDetail(new AccountActions.UserDetailCallback() {
            @Override
            public void onGone(RespException ex) {
                Analytics.logEvent("LoginError", "LOGIN_ERROR_GET_USER_FOR_THIRD_FAIL");
                progressDialog.dismiss();
                showToast(ErrorMessages.getMessage(ex));
            }

            @Override
            public void onUnavailableForLegalReasons(RespException exception) {
                Analytics.logEvent("LoginError", "LOGIN_ERROR_GET_USER_FOR_THIRD_FAIL");
                progressDialog.dismiss();
                showToast(ErrorMessages.getMessage(exception));
            }

            @Override
            public void onUserDetailLoaded(UserDetail user) {
                // Turns loginType into the name kept by LoginRecord; "unknown" is unreachable in
                // practice because onCreate already finishes other types.
                String LastLoginType = "unknown";
                if (loginType == 1) {
                    LastLoginType = "wechat";
                } else if (loginType == 2) {
                    LastLoginType = "weibo";
                } else if (loginType == 3) {
                    LastLoginType = "qq";
                } else {
                    LastLoginType = "unknown";
                }
                // The user is cached and the login type recorded before the bind-phone screen
                // opens.
                UserCache.save(BayThirdPartyLoginActivity.this, user);
                LoginRecord.saveLoginType(LastLoginType);
                logInfo("go to bind phone");
                Intent intent = BayBindPhoneActivity.createIntent(BayThirdPartyLoginActivity.this);
                startActivityForResult(intent, REQ_BIND_PHONE);
            }

            @Override
            public void onFailure(Throwable th) {
                Logger.error("O_O", th.getMessage());
                Analytics.logEvent("LoginError", "LOGIN_ERROR_GET_USER_FOR_THIRD_FAIL");
                progressDialog.dismiss();
                showToast(ErrorMessages.getMessage(th));
            }
        });
    }

    /**
     * Any result other than RESULT_OK finishes the activity; on OK the retry is switched so it
     * repeats the user fetch rather than the authorization.
     */
    private void onBindAccountResult(int binded) {
        if (binded != RESULT_OK) {
            finish();
            return;
        }
        progressDialog.setFailureListener(new FailureListener() {
            @Override
            public void onRetry() {
                fetchThirdPartyUser();
            }
        });
        fetchThirdPartyUser();
    }

    /**
     * Starts authorization for the current type and marks START; an unknown type leaves authState
     * unchanged.
     */
    private void init() {
        if (loginType == 1) {
            logInfo("init wx");
            thirdPartyAuth.authorizeWechat();
            authState = AUTH_STATE_START;
        } else if (loginType == 2) {
            logInfo("init wb");
            thirdPartyAuth.authorizeWeibo();
            authState = AUTH_STATE_START;
        } else if (loginType == 3) {
            logInfo("init qq");
            thirdPartyAuth.authorizeQq();
            authState = AUTH_STATE_START;
        }
    }

    /**
     * Called for any bind-phone result code, so returning from that screen always ends the login
     * through Navigation.
     */
    private void onBindPhoneFinished() {
        logInfo("bind phone finished");
        Navigation.finishLogin(this);
    }

    /**
     * Each platform's token goes to the bind screen with that platform's app name and login type.
     * All of their results come back under REQ_BIND_ACCOUNT.
     */
    private void bindQqAccount(String accessToken) {
        // The app name comes from the provider of the registered UserApi, and the trailing 3
        // matches the loginType for QQ; the Weibo and WeChat variants pass 2 and 1.
        Intent intent = BayThirdPartyBindAccountActivity.newIntent(this,
                ObjectRegistry.getInstance().get(UserApi.class).getProvider().getQqAppName(), accessToken, 3);
        startActivityForResult(intent, REQ_BIND_ACCOUNT);
    }

    private void bindWeiboAccount(String accessToken) {
        Intent intent = BayThirdPartyBindAccountActivity.newIntent(this,
                ObjectRegistry.getInstance().get(UserApi.class).getProvider().getWeiboAppName(), accessToken, 2);
        startActivityForResult(intent, REQ_BIND_ACCOUNT);
    }

    private void bindWechatAccount(String accessToken) {
        Intent intent = BayThirdPartyBindAccountActivity.newIntent(this,
                ObjectRegistry.getInstance().get(UserApi.class).getProvider().getWechatAppName(), accessToken, 1);
        startActivityForResult(intent, REQ_BIND_ACCOUNT);
    }

    /**
     * The type should be 1, 2 or 3; the activity finishes on any other value, after a toast unless
     * the value is -1.
     */
    public static Intent newIntent(Context context, int type) {
        final Intent intent = new Intent(context, BayThirdPartyLoginActivity.class);
        intent.putExtra("type", type);
        return intent;
    }
}
