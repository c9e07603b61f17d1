/*
 * Runs after a third-party sign-in and settles whether that identity already has an account,
 * creating one or binding an existing one as the user chooses. newIntent supplies the app name,
 * raw token string and login type as extras, and onCreate first asks loginWithPassword whether an
 * account exists: success finishes with RESULT_OK, while onTokenReceived stores a Token and leaves
 * the two choice buttons to the user. A new account is made through loginWithCode with that Token.
 * An existing one is bound by passing session cookies to loginWithCookies, taken either from the
 * login screen's result or from a one-click verify. The token field is the shared state: both
 * choices need it, and it survives recreation as JSON in the instance state bundle.
 */
package com.solvilix.biz.account.user.bayuser.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.account.AccountActions;
import app.account.AccountActionsImpl;
import app.account.ThirdPartyLogin;
import app.account.ThirdPartyLoginImpl;
import app.fenvelix.SensorsPlugin;
import app.fenvelix.VisualPlugin;
import app.res.ViewIds;
import app.res.LayoutIds;

import app.errors.ErrorMessages;

import com.solvilix.base.http.Model;
import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.base.http.cookiestore.SBCookie;
import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.biz.account.user.bayuser.login.BayLoginActivity;
import com.solvilix.biz.account.user.data.api.JVerifyAccountRequest;
import com.solvilix.biz.account.user.http.auth.model.Token;
import com.solvilix.biz.account.user.sdk.third.ThirdPartyLoginService;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;
import com.solvilix.core.screen.LayoutInflaterProvider;

import java.util.List;

import mr.FailureListener;
import mr.LoadingDialog;

import click.DebouncedClickListener;

import analytics.Analytics;

import logging.Logger;

/**
 * Most server error callbacks track an analytics event, toast a message from ErrorMessages and
 * finish with RESULT_CANCELED. The plain onFailure callbacks of the create, verify and bind
 * requests leave the screen open so the user can try again.
 */
public class BayThirdPartyBindAccountActivity extends BaseSocialActivity {

    /**
     * Request code for the regular login screen, used both by the fallback path and by the
     * FenveLix callbacks.
     */
    private static final int REQ_CODE_BAY_LOGIN = 521;

    /**
     * Tag for logInfo, logWarn and logError and for the critical messages logged when a token or
     * cookies are missing.
     */
    private static final String TAG = "3rdBind";

    /**
     * Read from the "app_name" extra and sent with the query, create and cookie-bind requests;
     * bindJVerifyAccount uses its own local appName instead.
     */
    private String appName;

    /**
     * Used only by updateHintText to pick the account label in the hint.
     */
    private int loginType;

    /**
     * Null until onTokenReceived delivers it or it is restored from saved state; once set,
     * queryAccount returns early and both choice buttons can act.
     */
    private Token token;

    /**
     * Built in onCreate before any request is sent; every network call in this activity goes
     * through it.
     */
    private AccountActions accountApi;

    private ThirdPartyLogin prefs;

    /**
     * The extra keys here must match the ones onCreate reads. tokenId is the raw string passed to
     * loginWithPassword, not the Token object that the query later returns.
     */
    public static Intent newIntent(Context context, String appName, String tokenId,
            int loginType) {
        Intent intent = new Intent(context, BayThirdPartyBindAccountActivity.class);
        intent.putExtra("token", tokenId);
        intent.putExtra("app_name", appName);
        intent.putExtra("login_type", loginType);
        return intent;
    }

    /**
     * The three helpers prefix every message with TAG.
     */
    private static void logInfo(String text) {
        Logger.info(TAG, text);
    }

    private static void logWarn(String text) {
        Logger.warn(TAG, text);
    }

    private static void logError(String text, Throwable t) {
        Logger.error(TAG, text, t);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new ThirdPartyLoginImpl(this);
        accountApi = new AccountActionsImpl(this);

        ViewGroup root = findViewById(android.R.id.content);
        // The layout is inflated with root only for its layout params and is not attached, because
        // setContentView attaches it. It must be set before updateHintText and the findViewById
        // calls below, which look up views inside it.
        setContentView(LayoutInflaterProvider.INSTANCE.inflaterFor(this)
                .inflate(LayoutIds.biz_account_user_activity_bay_third_party_bind, root, false));

        Intent intent = getIntent();
        // Each invalid-intent exit finishes without setResult, so the caller receives Android's
        // default RESULT_CANCELED. mLoader is still unassigned on these paths.
        if (intent == null) {
            finish();
            return;
        }

        appName = intent.getStringExtra("app_name");
        if (TextUtils.isEmpty(appName)) {
            finish();
            return;
        }

        final String tokenStr = intent.getStringExtra("token");
        if (TextUtils.isEmpty(tokenStr)) {
            finish();
            return;
        }

        // A missing extra defaults to 1, so it shows the same hint label as an explicit type 1.
        loginType = intent.getIntExtra("login_type", 1);
        updateHintText();

        logInfo("bind 3rd");

        // The first retry target re-runs the account query with the same token string. onResult
        // and the verify success handler later replace this listener with their own retries.
        mLoader = LoadingDialog.attach(this);
        mLoader.setFailureListener(new FailureListener() {
            @Override
            public void onRetry() {
                queryAccount(appName, tokenStr);
            }
        });

        View createBayAccountView = findViewById(ViewIds.new_user);
        View loginExistAccountView = findViewById(ViewIds.old_user);

        createBayAccountView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                createBayAccount();
            }
        });
        loginExistAccountView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                loginOldUser();
            }
        });

        // restore token
        if (savedInstanceState != null) {
            // Restoring the token here, before queryAccount runs, is what makes the query return
            // early after the activity is recreated.
            if (savedInstanceState.containsKey("token")) {
                logInfo("saved token, read");
                token = Model.fromJson(savedInstanceState.getString(
                        "token"), Token.class);
            }
        }

        // 已有账号则直接关闭，否则显示新老用户选择
        queryAccount(appName, tokenStr);
    }

    /**
     * Types 3, 2 and 1 each choose their own label, and any other value falls back to a generic
     * one. For example, an intent built without "login_type" gives 1 and the first label. Does
     * nothing if the layout has no tv_hint view.
     */
    private void updateHintText() {
        TextView hintView = findViewById(ViewIds.tv_hint);
        if (hintView == null) {
            return;
        }
        final String account;
        switch (loginType) {
            case 3:
                account = "QQ号";
                break;
            case 2:
                account = "微博号";
                break;
            case 1:
                account = "微信号";
                break;
            default:
                account = "账号";
                break;
        }
        hintView.setText("该" + account + "未注册蓝鲸账号\n是否现在注册？");
    }

    /**
     * Only REQ_CODE_BAY_LOGIN is handled; results for any other request code are ignored after the
     * super call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logInfo("on activity result: " + requestCode + " result code: " + resultCode);
        switch (requestCode) {
            case REQ_CODE_BAY_LOGIN:
                handleLoginResult(resultCode, data);
                break;
        }
    }

    /**
     * Opens the login screen with argument 1. loginWithFenveLix builds the same intent inline for
     * its fallback callbacks.
     */
    private void startBayLogin() {
        Intent intent = BayLoginActivity.createInternalIntent(this, 1);
        startActivityForResult(intent, REQ_CODE_BAY_LOGIN);
    }

    /**
     * A result other than RESULT_OK, such as the user backing out, leaves this screen open for
     * another choice. The cookies are not checked here because bindThirdPartyAccount rejects a
     * null or empty list.
     */
    private void handleLoginResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        final List<SBCookie> cookies = BayLoginActivity.getCookiesFromResult(data);
        bindThirdPartyAccount(cookies);
    }

    /**
     * Assigned in onCreate only after the intent checks pass, so it is still null when onCreate
     * finishes early; onDestroy guards for that.
     */
    private LoadingDialog mLoader;

    /**
     * If the query has not yet delivered a Token, a press only logs a critical message and nothing
     * else happens.
     */
    private void createBayAccount() {
        logInfo("select new user");
        if (token == null) {
            Logger.critical(TAG, "create if account failed. token is null");
            return;
        }

        // Logout runs before the loader is shown and the code login is sent.
        accountApi.logout();

        logInfo("create bay account");
        mLoader.showLoading();
        accountApi.loginWithCode(appName, token.token,
                new AccountActions.LoginCallback() {

                    @Override
                    public void onSuccess() {
                        logInfo("bind success");
                        mLoader.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Dismisses the loader and toasts, but does not finish, so both buttons
                        // stay usable.
                        Logger.warn("O_O", e.getMessage());
                        Analytics.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_THIRD_OTHER_ERROR");
                        logError("create account failed", e);
                        mLoader.dismiss();
                        showToast(ErrorMessages.of(e));
                    }

                    @Override
                    public void onForbidden(RespException e) {
                        Analytics.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_THIRD_BLOCKED");
                        setResult(RESULT_CANCELED);
                        String blockedMessage = ErrorMessages.of(e);
                        Toast.makeText(getApplicationContext(), blockedMessage, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onGone(RespException e) {
                        Analytics.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_THIRD_ACCOUNT_REMOVED");
                        setResult(RESULT_CANCELED);
                        String blockedMessage = ErrorMessages.of(e);
                        Toast.makeText(getApplicationContext(), blockedMessage, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    // Bad request, legal block, conflict and unauthorized responses are all
                    // tracked under one event name and handled the same way.
                    @Override
                    public void onBadRequest(RespException error) {
                        Analytics.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_THIRD_OTHER_HTTP_ERROR");
                        setResult(RESULT_CANCELED);
                        Toast.makeText(getApplicationContext(), ErrorMessages.of(error), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onUnavailableForLegalReasons(RespException error) {
                        Analytics.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_THIRD_OTHER_HTTP_ERROR");
                        setResult(RESULT_CANCELED);
                        Toast.makeText(getApplicationContext(), ErrorMessages.of(error), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onConflict(RespException error) {
                        Analytics.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_THIRD_OTHER_HTTP_ERROR");
                        setResult(RESULT_CANCELED);
                        Toast.makeText(getApplicationContext(), ErrorMessages.of(error), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onUnauthorized(RespException error) {
                        Analytics.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_THIRD_OTHER_HTTP_ERROR");
                        setResult(RESULT_CANCELED);
                        Toast.makeText(getApplicationContext(), ErrorMessages.of(error), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    private void loginOldUser() {
        // The provider is chosen by a gray-scale lookup: FenveLix or Shanyan run one-click login,
        // and an unsupported device falls back to the password login screen.
        logInfo("select old user, fetching gray scale");
        // Keeps the activity as a Context for use inside the anonymous callback, where this refers
        // to the callback.
        final Context that = this;
        ThirdPartyLoginService.OneClickCallback callback = new ThirdPartyLoginService.OneClickCallback() {
            @Override
            public void onProviderResolved(ThirdPartyLoginService.OneClickProvider result) {
                logInfo("gray scale result: " + result);
                switch (result) {
                    case FLY_VERIFY:
                        loginWithFenveLix(that);
                        break;
                    case SHANYAN:
                        loginWithShanyan(that);
                        break;
                    case NOT_SUPPORTED:
                        Analytics.track("LoginError", "LOGIN_ERROR_LOGIN_J_VERIFY_NOT_ENABLE");
                        logInfo("one click login not supported, go to bay auth");
                        // The password login result comes back through onActivityResult and on to
                        // handleLoginResult.
                        startBayLogin();
                        break;
                }
            }
        };
        ThirdPartyLoginService.getInstance().requestProvider(this, callback);
    }

    /**
     * Outcomes of the one-click flow: onError toasts and stays on screen, onFailure and onSuccess
     * both open the password login screen, onResult binds through bindJVerifyAccount, and
     * onCanceled only tracks the cancel.
     */
    private void loginWithFenveLix(final Context context) {
        logInfo("use FenveLix for old user login");
        ThirdPartyLoginService.getInstance().getFenveLixChecker().showHeatmap(this, new SensorsPlugin.ResultCallback() {
            @Override
            public void onError(int i, String s) {
                Analytics.track("LoginError", "LOGIN_ERROR_LOGIN_FLY_VERIFY_FAIL");
                logWarn("FenveLix login failed: " + s);
                showToast("一键登录失败");
            }

            @Override
            public void onFailure(int i, String s) {
                logInfo("FenveLix pre-verify failed: " + i + " , " + s);
                Intent intent = BayLoginActivity.createInternalIntent(context, 1);
                startActivityForResult(intent, REQ_CODE_BAY_LOGIN);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                logInfo("FenveLix other auth clicked");
                Intent intent = BayLoginActivity.createInternalIntent(context, 1);
                startActivityForResult(intent, REQ_CODE_BAY_LOGIN);
            }

            @Override
            public void onResult(final String token, final String appName, final String loginNonce) {
                logInfo("FenveLix login success");
                // The retry is re-pointed before the first attempt, so a failed verify offers a
                // retry of the same call with the same three values.
                mLoader.setFailureListener(new FailureListener() {
                    @Override
                    public void onRetry() {
                        bindJVerifyAccount(token, appName, loginNonce);
                    }
                });
                bindJVerifyAccount(token, appName, loginNonce);
            }

            @Override
            public void onCanceled() {
                Analytics.track("LoginError", "LOGIN_ERROR_LOGIN_FLY_VERIFY_CANCEL");
                logInfo("FenveLix login canceled");
            }
        });
    }

    private void loginWithShanyan(final Context context) {
        logInfo("use Shanyan for old user login");
        ThirdPartyLoginService.getInstance().getShanyanChecker().loadConfig(this, "其他方式登录 >",
                new VisualPlugin.ConfigListener() {

                });
    }

    /**
     * Verifies the one-click result and signs in with it. It then captures that session's cookies
     * and binds them to the stored third-party Token through bindThirdPartyAccount.
     */
    private void bindJVerifyAccount(final String token, final String jChuangLanAppKey, final String nonce) {
        logInfo("handle FenveLix success");
        accountApi.logout();
        mLoader.showLoading();
        // The app name sent here comes from the FenveLix checker, not the appName extra; the
        // fourth parameter name is kept as the request expects it.
        final String appName = ThirdPartyLoginService.getInstance().getFenveLixChecker().getAppName();
        logInfo("app name: " + appName);
        // The second parameter goes into the third argument slot of the request, after the
        // checker's app name and the token.
        JVerifyAccountRequest request = JVerifyAccountRequest.create(appName, token, jChuangLanAppKey, nonce);
        accountApi.verifyAccount(request, new AccountActions.VerifyAccountCallback() {
            @Override
            public void onFailure(Throwable error) {
                Logger.warn("O_O", error.getMessage());
                Analytics.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_ERROR");
                // showFailure is used here, unlike the create and bind failures, which dismiss;
                // the retry listener set in onResult is the one that applies to it.
                mLoader.showFailure();
                showToast(ErrorMessages.of(error));
            }

            @Override
            public void onForbidden(RespException error) {
                Analytics.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_BLOCKED");
                Logger.report("3rdBind quick login", error);
                Toast.makeText(getApplicationContext(), ErrorMessages.of(error), Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onGone(RespException error) {
                Analytics.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_ACCOUNT_REMOVED");
                Logger.report("3rdBind quick login", error);
                Toast.makeText(getApplicationContext(), ErrorMessages.of(error), Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onBadRequest(RespException error) {
                Analytics.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_HTTP_ERROR");
                Logger.report("3rdBind quick login", error);
                Toast.makeText(getApplicationContext(), ErrorMessages.of(error), Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onUnavailableForLegalReasons(RespException error) {
                Analytics.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_HTTP_ERROR");
                Logger.report("3rdBind quick login", error);
                Toast.makeText(getApplicationContext(), ErrorMessages.of(error), Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onConflict(RespException error) {
                Analytics.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_HTTP_ERROR");
                Logger.report("3rdBind quick login", error);
                Toast.makeText(getApplicationContext(), ErrorMessages.of(error), Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onSuccess(UserV3 user) {
                // The cookies are copied out before the second logout, so the list holds the
                // session that verifyAccount just created.
                final List<SBCookie> newOne = PersistentCookieStore.getIntance(BayThirdPartyBindAccountActivity.this).getCookies();
                accountApi.logout();
                // From here a retry repeats only the bind with the same cookie list, not the
                // verification.
                mLoader.setFailureListener(new FailureListener() {
                    @Override
                    public void onRetry() {
                        bindThirdPartyAccount(newOne);
                    }
                });
                bindThirdPartyAccount(newOne);
            }
        });
    }

    /**
     * Needs both the Token from the query and a non-empty cookie list; otherwise it logs a
     * critical message and returns without a request. The request uses the appName field and
     * token.token, not the values from the one-click flow.
     */
    private void bindThirdPartyAccount(List<SBCookie> cookies) {
        if (token == null || cookies == null || cookies.isEmpty()) {
            Logger.critical(TAG, "bind account failed. token is null");
            return;
        }

        logInfo("bind account");
        mLoader.showLoading();
        accountApi.loginWithCookies(appName, token.token, cookies,
                new AccountActions.CookieLoginCallback() {

                    @Override
                    public void onSuccess() {
                        logInfo("bind success");
                        mLoader.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Logger.warn("O_O", e.getMessage());
                        Analytics.track("LoginError", "LOGIN_ERROR_BIND_ACCOUNT_FOR_THIRD_OTHER_ERROR");
                        logError("bind failed", e);
                        mLoader.dismiss();
                        showToast(ErrorMessages.of(e));
                    }

                    @Override
                    public void onForbidden(RespException e) {
                        Analytics.track("LoginError", "LOGIN_ERROR_BIND_ACCOUNT_FOR_THIRD_BLOCKED");
                        setResult(RESULT_CANCELED);
                        String blockedMessage = ErrorMessages.of(e);
                        Toast.makeText(getApplicationContext(), blockedMessage, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onGone(RespException e) {
                        Analytics.track("LoginError", "LOGIN_ERROR_BIND_ACCOUNT_FOR_THIRD_ACCOUNT_REMOVED");
                        setResult(RESULT_CANCELED);
                        String blockedMessage = ErrorMessages.of(e);
                        Toast.makeText(getApplicationContext(), blockedMessage, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onBadRequest(RespException error) {
                        Analytics.track("LoginError", "LOGIN_ERROR_BIND_ACCOUNT_FOR_THIRD_OTHER_HTTP_ERROR");
                        // These three HTTP failures also log the status code and report the error
                        // before closing.
                        logWarn("catch http failure, http code: " + error.getHttpCode() + " msg: " + error.getMessage());
                        Logger.report("3rdBind old bind", error);
                        String msg = ErrorMessages.of(error);
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        setResult(RESULT_CANCELED);
                        finish();
                    }

                    @Override
                    public void onUnavailableForLegalReasons(RespException error) {
                        Analytics.track("LoginError", "LOGIN_ERROR_BIND_ACCOUNT_FOR_THIRD_OTHER_HTTP_ERROR");
                        logWarn("catch http failure, http code: " + error.getHttpCode() + " msg: " + error.getMessage());
                        Logger.report("3rdBind old bind", error);
                        String msg = ErrorMessages.of(error);
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        setResult(RESULT_CANCELED);
                        finish();
                    }

                    @Override
                    public void onConflict(RespException error) {
                        Analytics.track("LoginError", "LOGIN_ERROR_BIND_ACCOUNT_FOR_THIRD_OTHER_HTTP_ERROR");
                        logWarn("catch http failure, http code: " + error.getHttpCode() + " msg: " + error.getMessage());
                        Logger.report("3rdBind old bind", error);
                        String msg = ErrorMessages.of(error);
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        setResult(RESULT_CANCELED);
                        finish();
                    }

                    @Override
                    public void onUnauthorized(RespException error) {
                        Analytics.track("LoginError", "LOGIN_ERROR_BIND_ACCOUNT_FOR_THIRD_OTHER_HTTP_ERROR");
                        // This handler alone allows a null error, falling back to the fixed
                        // message when none is given.
                        String msg = "未知401错误";
                        if (error != null) {
                            msg = ErrorMessages.of(error);
                        }
                        logWarn("401 error, msg: " + msg);
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
    }

    /**
     * Shows the loader and asks loginWithPassword about the token string. If a Token is already
     * held, as after recreation, it returns at once without showing the loader or sending a
     * request.
     */
    private void queryAccount(String appName, String tokenStr) {
        if (token != null) {
            logInfo("has previous saved token");
            return;
        }

        logInfo("init");
        mLoader.showLoading();
        accountApi.loginWithPassword(appName, tokenStr,
                new AccountActions.SignInCallback() {

                    @Override
                    public void onSuccess() {
                        // Success means the identity already has an account, so the activity
                        // closes with RESULT_OK without showing the choice.
                        logInfo("has account");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Unlike the create and bind paths, a failed query closes the activity
                        // with RESULT_CANCELED.
                        Logger.warn("O_O", e.getMessage());
                        Analytics.track("LoginError", "LOGIN_ERROR_QUERY_ACCOUNT_FOR_THIRD_OTHER_ERROR");
                        logError("init failed", e);
                        setResult(RESULT_CANCELED);
                        Toast.makeText(getApplicationContext(), ErrorMessages.of(e), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onTokenReceived(Token token) {
                        saveToken(token);
                    }

                    @Override
                    public void onForbidden(RespException e) {
                        Analytics.track("LoginError", "LOGIN_ERROR_QUERY_ACCOUNT_FOR_THIRD_BLOCKED");
                        setResult(RESULT_CANCELED);
                        String blockedMessage = ErrorMessages.of(e);
                        Toast.makeText(getApplicationContext(), blockedMessage, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onGone(RespException e) {
                        Analytics.track("LoginError", "LOGIN_ERROR_QUERY_ACCOUNT_FOR_THIRD_ACCOUNT_REMOVED");
                        setResult(RESULT_CANCELED);
                        String blockedMessage = ErrorMessages.of(e);
                        Toast.makeText(getApplicationContext(), blockedMessage, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onBadRequest(RespException error) {
                        Analytics.track("LoginError", "LOGIN_ERROR_QUERY_ACCOUNT_FOR_THIRD_OTHER_HTTP_ERROR");
                        int code = error.getHttpCode();
                        String msg = ErrorMessages.of(error);
                        logWarn("catch post auth callback failure, http code: " + code + " msg: " + msg);
                        setResult(RESULT_CANCELED);
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onUnavailableForLegalReasons(RespException error) {
                        Analytics.track("LoginError", "LOGIN_ERROR_QUERY_ACCOUNT_FOR_THIRD_OTHER_HTTP_ERROR");
                        int code = error.getHttpCode();
                        String msg = ErrorMessages.of(error);
                        logWarn("catch post auth callback failure, http code: " + code + " msg: " + msg);
                        setResult(RESULT_CANCELED);
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    /**
     * Storing the Token and dismissing the loader is what hands control to the two choice buttons.
     */
    private void saveToken(Token token) {
        logInfo("bind account");
        this.token = token;
        mLoader.dismiss();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the early finishes in onCreate, which run before mLoader is
        // attached.
        if (mLoader != null) {
            mLoader.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey("token")) {
            token = Model.fromJson(savedInstanceState.getString(
                    "token"), Token.class);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The Token is saved as JSON only when present, so if the activity is recreated before the
        // query answers, the query runs again.
        super.onSaveInstanceState(outState);

        if (token != null) {
            outState.putString("token", Model.toJson(token));
        }
    }

    @Override
    protected Toolbar findToolbarById() {
        return (Toolbar) findViewById(ViewIds.toolbar_base);
    }
}
