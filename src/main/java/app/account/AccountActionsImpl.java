/*
 * Runs the account operations against LoginApi, AccountV3Api and UserApi on behalf of one
 * BaseActivity. Each request method builds the same RxJava 1 chain: the call is subscribed on the
 * IO scheduler, and results are observed on the Android main thread to match the @MainThread
 * callbacks. The chain is bound to the activity until DESTROY through RxLifecycle, and is
 * subscribed with an SBRespController wrapping a handler. Handlers turn a RespException's HTTP
 * code into the matching callback method and send everything else to onFailure. Some successes
 * persist the user through UserUtils.saveUser, and some failures are recorded in LoginMonitor. The
 * only mutable state is verifySubscription, shared between verifyAccount and cancel.
 */
package app.account;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.solvilix.base.android.BaseActivity;
import com.solvilix.base.http.cookiestore.SBCookie;
import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.account.user.data.api.JVerifyAccountRequest;
import com.solvilix.biz.account.user.http.auth.model.Token;
import com.solvilix.biz.account.user.http.v3bay.model.MultiFactorAuthRequired;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;
import com.solvilix.biz.common.UserUtils;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import account.AccountV3Api;
import accountv3.UserConverter;
import account.LoginApi;
import login.monitor.LoginMonitor;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import app.registry.ObjectRegistry;
import user.api.UserApi;

public class AccountActionsImpl implements AccountActions {
    /**
     * Supplies the Context for the API singletons, the lifecycle transformer, SBRespController,
     * UserUtils and LoginMonitor; it is kept for the lifetime of this object.
     */
    private BaseActivity activity;
    /**
     * Set only by verifyAccount and cleared only by cancel; a second verifyAccount call overwrites
     * it, so cancel then stops only the newest request. The field is not cleared when a request
     * completes.
     */
    private Subscription verifySubscription;

    public AccountActionsImpl(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestMultiFactorAuth(String token, @NonNull final MultiFactorCallback callback) {
        AccountV3Api.getInstance(activity).fetchMultiFactorAuth(token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<MultiFactorAuthRequired>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(activity, new SBRespHandler<MultiFactorAuthRequired>() {
                    @Override
                    public void onSuccess(MultiFactorAuthRequired response) {
                        callback.onMultiFactorRequired(response);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        callback.onFailure(t);
                    }
                }));
    }

    @Override
    public void cancel() {
        // The null check and reset make repeated cancel calls harmless no-ops; requests from
        // register and the other methods are not tracked and cannot be cancelled here.
        if (verifySubscription != null) {
            verifySubscription.unsubscribe();
            verifySubscription = null;
        }
    }

    @Override
    public void logout() {
        // Nothing is subscribed and no callback runs, so logout has no completion signal for the
        // caller.
        ObjectRegistry.getInstance().get(UserApi.class).logout(activity);
    }

    @Override
    public void verifyAccount(@NonNull JVerifyAccountRequest request, @NonNull final VerifyAccountCallback callback) {
        // The Subscription returned by subscribe is stored so cancel can unsubscribe it; after
        // unsubscribing, neither onSuccess nor onFailure runs.
        verifySubscription = LoginApi.getInstance(activity).verifyAccount(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<UserV3>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(activity, new SBRespHandler<UserV3>() {
                    @Override
                    public void onSuccess(UserV3 user) {
                        // The user is converted to the stored form and saved before the callback,
                        // so the save has happened by the time the caller's onSuccess runs.
                        UserUtils.saveUser(activity, UserConverter.fromUserV3(user));
                        callback.onSuccess(user);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (t instanceof RespException) {
                            RespException e = (RespException) t;
                            // Mapping: 400 goes to onBadRequest, 403 to onForbidden, 409 to
                            // onConflict, 410 to onGone and 451 to onUnavailableForLegalReasons.
                            // Any other code, for example 500, goes to onFailure with the same
                            // throwable, as does a non-RespException such as a network
                            // IOException.
                            if (e.getHttpCode() == 400) {
                                callback.onBadRequest(e);
                            } else if (e.getHttpCode() == 403) {
                                callback.onForbidden(e);
                            } else if (e.getHttpCode() == 409) {
                                callback.onConflict(e);
                            } else if (e.getHttpCode() == 410) {
                                callback.onGone(e);
                            } else if (e.getHttpCode() == 451) {
                                callback.onUnavailableForLegalReasons(e);
                            } else {
                                callback.onFailure(t);
                            }
                        } else {
                            callback.onFailure(t);
                        }
                    }
                }));
    }

    @Override
    public void loginWithPassword(String username, String password, @NonNull final SignInCallback callback) {
        LoginApi.getInstance(activity).requestToken(username, password).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<Token>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(activity, new SBRespHandler<Token>() {
                    @Override
                    public void onSuccess(Token token) {
                        // A null token means the request succeeded without a token to hand on, so
                        // onSuccess() runs. A non-null token goes to onTokenReceived instead, so
                        // exactly one of the two success methods fires.
                        if (token == null) {
                            callback.onSuccess();
                        } else {
                            callback.onTokenReceived(token);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (t instanceof RespException) {
                            RespException e = (RespException) t;
                            // This chain has no 409 branch, unlike verifyAccount, so a 409 here
                            // falls through to onFailure.
                            if (e.getHttpCode() == 400) {
                                callback.onBadRequest(e);
                            } else if (e.getHttpCode() == 403) {
                                callback.onForbidden(e);
                            } else if (e.getHttpCode() == 410) {
                                callback.onGone(e);
                            } else if (e.getHttpCode() == 451) {
                                callback.onUnavailableForLegalReasons(e);
                            } else {
                                callback.onFailure(t);
                            }
                        } else {
                            callback.onFailure(t);
                        }
                    }
                }));
    }

    @Override
    public void register(@NonNull JVerifyAccountRequest request, @NonNull final RegisterCallback callback) {
        // Uses the same LoginApi.verifyAccount request as verifyAccount, but the user is not saved
        // and the subscription is not kept, so cancel does not affect it.
        LoginApi.getInstance(activity).verifyAccount(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<UserV3>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(activity, new SBRespHandler<UserV3>() {
                    @Override
                    public void onSuccess(UserV3 user) {
                        callback.onSuccess(user);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (t instanceof RespException) {
                            RespException e = (RespException) t;
                            if (e.getHttpCode() == 400) {
                                callback.onBadRequest(e);
                            } else if (e.getHttpCode() == 403) {
                                callback.onForbidden(e);
                            } else if (e.getHttpCode() == 409) {
                                callback.onConflict(e);
                            } else if (e.getHttpCode() == 410) {
                                callback.onGone(e);
                            } else if (e.getHttpCode() == 451) {
                                callback.onUnavailableForLegalReasons(e);
                            } else {
                                callback.onFailure(t);
                            }
                        } else {
                            callback.onFailure(t);
                        }
                    }
                }));
    }

    @Override
    public void loginWithCode(String phone, String code, @NonNull final LoginCallback callback) {
        LoginApi.getInstance(activity).loginWithCode(phone, code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<JsonElement>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(activity, new SBRespHandler<JsonElement>() {
                    // The response body is ignored; only the fact of success is reported.
                    @Override
                    public void onSuccess(JsonElement response) {
                        callback.onSuccess();
                    }

                    @Override
                    public boolean on401(RespException e) {
                        callback.onUnauthorized(e);
                        return true;
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (t instanceof RespException) {
                            RespException e = (RespException) t;
                            if (e.getHttpCode() == 400) {
                                callback.onBadRequest(e);
                            } else if (e.getHttpCode() == 403) {
                                callback.onForbidden(e);
                            } else if (e.getHttpCode() == 409) {
                                callback.onConflict(e);
                            } else if (e.getHttpCode() == 410) {
                                callback.onGone(e);
                            } else if (e.getHttpCode() == 451) {
                                callback.onUnavailableForLegalReasons(e);
                            } else {
                                callback.onFailure(t);
                            }
                        } else {
                            callback.onFailure(t);
                        }
                    }
                }));
    }

    @Override
    public void bindSmsPhone(String phone, String authCode, @NonNull final SmsBindCallback callback) {
        // On success the user is saved before the callback runs. Every failure is also recorded in
        // LoginMonitor under the "sms" channel.
        AccountV3Api.getInstance(activity).loginWithSmsCode(activity, phone, authCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<UserV3>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(activity, new SBRespHandler<UserV3>() {
                    @Override
                    public void onSuccess(UserV3 user) {
                        UserUtils.saveUser(activity, UserConverter.fromUserV3(user));

                        callback.onSuccess(user);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (t instanceof RespException) {
                            RespException e = (RespException) t;
                            if (e.getHttpCode() == 400) {
                                callback.onBadRequest(e);
                            } else if (e.getHttpCode() == 403) {
                                callback.onForbidden(e);
                            } else if (e.getHttpCode() == 409) {
                                callback.onConflict(e);
                            } else if (e.getHttpCode() == 410) {
                                callback.onGone(e);
                            } else if (e.getHttpCode() == 451) {
                                callback.onUnavailableForLegalReasons(e);
                            } else {
                                callback.onFailure(t);
                            }
                            // Recorded after the callback for every RespException, mapped or not.
                            // For example, a 403 first calls onForbidden and then
                            // recordFailureDetails with "sms", "403" and the exception message.
                            LoginMonitor.getInstance().recordFailureDetails(activity, "sms", String.valueOf(e.getHttpCode()), e.getMessage());
                        } else {
                            // Without an HTTP code only a plain failure is recorded, and here it
                            // is recorded before the callback.
                            LoginMonitor.getInstance().recordFailure(activity, "sms");
                            callback.onFailure(t);
                        }
                    }
                }));
    }

    @Override
    public void loginWithCookies(String openId, String accessToken, List<SBCookie> cookies, @NonNull final CookieLoginCallback callback) {
        // Same outcome mapping as loginWithCode, including the on401 hook. No user is saved here.
        LoginApi.getInstance(activity).loginWithCookies(openId, accessToken, cookies).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<JsonElement>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(activity, new SBRespHandler<JsonElement>() {
                    // As in loginWithCode, the JSON body is discarded.
                    @Override
                    public void onSuccess(JsonElement response) {
                        callback.onSuccess();
                    }

                    @Override
                    public boolean on401(RespException e) {
                        callback.onUnauthorized(e);
                        return true;
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (t instanceof RespException) {
                            RespException e = (RespException) t;
                            if (e.getHttpCode() == 400) {
                                callback.onBadRequest(e);
                            } else if (e.getHttpCode() == 403) {
                                callback.onForbidden(e);
                            } else if (e.getHttpCode() == 409) {
                                callback.onConflict(e);
                            } else if (e.getHttpCode() == 410) {
                                callback.onGone(e);
                            } else if (e.getHttpCode() == 451) {
                                callback.onUnavailableForLegalReasons(e);
                            } else {
                                callback.onFailure(t);
                            }
                        } else {
                            callback.onFailure(t);
                        }
                    }
                }));
    }

    @Override
    public void sendSmsCode(String phone, @NonNull final SmsCodeCallback callback) {
        // Only 400 and 403 are mapped; a 410 or 451, for example, goes to onFailure. In both
        // branches the LoginMonitor record for "sms" is made after the callback.
        AccountV3Api.getInstance(activity).sendSmsCode(activity, phone).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<JsonElement>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(activity, new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement response) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (t instanceof RespException) {
                            RespException e = (RespException) t;
                            if (e.getHttpCode() == 400) {
                                callback.onBadRequest(e);
                            } else if (e.getHttpCode() == 403) {
                                callback.onForbidden(e);
                            } else {
                                callback.onFailure(t);
                            }
                            LoginMonitor.getInstance().recordFailureDetails(activity, "sms", String.valueOf(e.getHttpCode()), e.getMessage());
                        } else {
                            callback.onFailure(t);
                            LoginMonitor.getInstance().recordFailure(activity, "sms");
                        }
                    }
                }));
    }

    @Override
    public void bindAccount(String username, String password, @NonNull final AccountBindCallback callback) {
        // Sends username and password through AccountV3Api.loginWithSmsCode. Unlike bindSmsPhone,
        // it neither saves the user nor records failures.
        AccountV3Api.getInstance(activity).loginWithSmsCode(activity, username, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<UserV3>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(activity, new SBRespHandler<UserV3>() {
                    @Override
                    public void onSuccess(UserV3 user) {
                        callback.onSuccess(user);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (t instanceof RespException) {
                            RespException e = (RespException) t;
                            if (e.getHttpCode() == 400) {
                                callback.onBadRequest(e);
                            } else if (e.getHttpCode() == 403) {
                                callback.onForbidden(e);
                            } else if (e.getHttpCode() == 409) {
                                callback.onConflict(e);
                            } else if (e.getHttpCode() == 410) {
                                callback.onGone(e);
                            } else if (e.getHttpCode() == 451) {
                                callback.onUnavailableForLegalReasons(e);
                            } else {
                                callback.onFailure(t);
                            }
                        } else {
                            callback.onFailure(t);
                        }
                    }
                }));
    }

    @Override
    public void fetchUserDetail(@NonNull final UserDetailCallback callback) {
        // Success stores the detail converted with UserConverter.fromUserDetail before delivering
        // it. Only 410 and 451 are mapped, so a 400 or 403 reaches onFailure.
        AccountV3Api.getInstance(activity).fetchUserDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<UserDetail>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(activity, new SBRespHandler<UserDetail>() {
                    @Override
                    public void onSuccess(UserDetail response) {
                        UserUtils.saveUser(activity, UserConverter.fromUserDetail(response));

                        callback.onUserDetailLoaded(response);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (t instanceof RespException) {
                            RespException e = (RespException) t;
                            if (e.getHttpCode() == 410) {
                                callback.onGone(e);
                            } else if (e.getHttpCode() == 451) {
                                callback.onUnavailableForLegalReasons(e);
                            } else {
                                callback.onFailure(t);
                            }
                        } else {
                            callback.onFailure(t);
                        }
                    }
                }));
    }

    @Override
    public void refreshUserDetail(@NonNull final UserDetailFetchCallback callback) {
        // Same request and mapping as fetchUserDetail, but the loaded detail is only handed to the
        // callback and nothing is stored.
        AccountV3Api.getInstance(activity).fetchUserDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<UserDetail>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(activity, new SBRespHandler<UserDetail>() {
                    @Override
                    public void onSuccess(UserDetail response) {
                        callback.onUserDetailLoaded(response);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (t instanceof RespException) {
                            RespException e = (RespException) t;
                            if (e.getHttpCode() == 410) {
                                callback.onGone(e);
                            } else if (e.getHttpCode() == 451) {
                                callback.onUnavailableForLegalReasons(e);
                            } else {
                                callback.onFailure(t);
                            }
                        } else {
                            callback.onFailure(t);
                        }
                    }
                }));
    }

    @Override
    public void changePassword(String token, String oldPassword, String newPassword, @NonNull final PasswordChangeCallback callback) {
        // The token, old password and new password go to AccountV3Api.loginWithPassword. The
        // returned user is saved before onSuccess.
        AccountV3Api.getInstance(activity).loginWithPassword(activity, token, oldPassword, newPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<UserV3>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(activity, new SBRespHandler<UserV3>() {
                    @Override
                    public void onSuccess(UserV3 user) {
                        UserUtils.saveUser(activity, UserConverter.fromUserV3(user));
                        callback.onSuccess(user);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (t instanceof RespException) {
                            RespException e = (RespException) t;
                            if (e.getHttpCode() == 400) {
                                callback.onBadRequest(e);
                            } else if (e.getHttpCode() == 403) {
                                callback.onForbidden(e);
                            } else if (e.getHttpCode() == 444) {
                                // 444 goes to onNoResponse; a 409, for example, has no branch and
                                // goes to onFailure.
                                callback.onNoResponse(e);
                            } else if (e.getHttpCode() == 410) {
                                callback.onGone(e);
                            } else if (e.getHttpCode() == 451) {
                                callback.onUnavailableForLegalReasons(e);
                            } else {
                                callback.onFailure(t);
                            }
                            // As in bindSmsPhone, a RespException is recorded after the callback
                            // with its code and message, while a non-HTTP failure is recorded
                            // before it, here under "password".
                            LoginMonitor.getInstance().recordFailureDetails(activity, "password", String.valueOf(e.getHttpCode()), e.getMessage());
                        } else {
                            LoginMonitor.getInstance().recordFailure(activity, "password");
                            callback.onFailure(t);
                        }
                    }
                }));
    }
}
