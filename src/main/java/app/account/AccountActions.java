/*
 * Declares the account operations an Android screen can start (password, SMS-code and cookie
 * sign-in, registration and verification, SMS and account binding, user-detail loading, password
 * change and multi-factor lookup), each reporting through its own callback interface. All twelve
 * callback interfaces are annotated @MainThread, and each has an onFailure(Throwable) fallback.
 * Most also have status-specific methods that receive the RespException. In AccountActionsImpl
 * each operation issues one request and ends in exactly one of these callback methods, unless the
 * request is cancelled or the activity is destroyed first.
 */
package app.account;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.solvilix.base.http.cookiestore.SBCookie;
import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.biz.account.user.data.api.JVerifyAccountRequest;
import com.solvilix.biz.account.user.http.auth.model.Token;
import com.solvilix.biz.account.user.http.v3bay.model.MultiFactorAuthRequired;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;

import java.util.List;

public interface AccountActions {
    /**
     * Outcome of password sign-in: AccountActionsImpl calls onSuccess when the response carries no
     * Token and onTokenReceived when it carries one, so a caller must handle both as successful
     * paths.
     */
    @MainThread
    interface SignInCallback {
        void onSuccess();

        void onTokenReceived(Token token);

        void onGone(RespException e);

        void onBadRequest(RespException e);

        void onForbidden(RespException e);

        void onUnavailableForLegalReasons(RespException e);

        void onFailure(Throwable t);
    }

    @MainThread
    interface LoginCallback {
        void onSuccess();

        void onGone(RespException e);

        void onBadRequest(RespException e);

        void onForbidden(RespException e);

        void onConflict(RespException e);

        void onUnavailableForLegalReasons(RespException e);

        void onUnauthorized(RespException e);

        void onFailure(Throwable t);

    }

    @MainThread
    interface CookieLoginCallback {
        void onSuccess();

        void onGone(RespException e);

        void onBadRequest(RespException e);

        void onForbidden(RespException e);

        void onConflict(RespException e);

        void onUnavailableForLegalReasons(RespException e);

        void onUnauthorized(RespException e);

        void onFailure(Throwable t);
    }

    @MainThread
    interface SmsCodeCallback {
        void onSuccess();

        void onBadRequest(RespException e);

        void onForbidden(RespException e);

        void onFailure(Throwable t);
    }

    @MainThread
    interface RegisterCallback {
        void onSuccess(UserV3 user);

        void onGone(RespException e);

        void onBadRequest(RespException e);

        void onForbidden(RespException e);

        void onUnavailableForLegalReasons(RespException e);

        void onConflict(RespException e);

        void onFailure(Throwable t);
    }

    @MainThread
    interface VerifyAccountCallback {
        void onSuccess(UserV3 user);

        void onGone(RespException e);

        void onBadRequest(RespException e);

        void onForbidden(RespException e);

        void onUnavailableForLegalReasons(RespException e);

        void onConflict(RespException e);

        void onFailure(Throwable t);
    }

    @MainThread
    interface AccountBindCallback {
        void onSuccess(UserV3 user);

        void onBadRequest(RespException e);

        void onForbidden(RespException e);

        void onUnavailableForLegalReasons(RespException e);

        void onGone(RespException e);

        void onConflict(RespException e);

        void onFailure(Throwable t);
    }

    @MainThread
    interface SmsBindCallback {
        void onSuccess(UserV3 user);

        void onBadRequest(RespException e);

        void onForbidden(RespException e);

        void onUnavailableForLegalReasons(RespException e);

        void onGone(RespException e);

        void onConflict(RespException e);

        void onFailure(Throwable t);
    }

    @MainThread
    interface UserDetailCallback {
        void onUserDetailLoaded(UserDetail userDetail);

        void onGone(RespException e);

        void onUnavailableForLegalReasons(RespException e);

        void onFailure(Throwable t);
    }

    @MainThread
    interface UserDetailFetchCallback {
        void onUserDetailLoaded(UserDetail userDetail);

        void onGone(RespException e);

        void onUnavailableForLegalReasons(RespException e);

        void onFailure(Throwable t);
    }

    @MainThread
    interface PasswordChangeCallback {
        void onSuccess(UserV3 user);

        void onBadRequest(RespException e);

        void onForbidden(RespException e);

        /**
         * Called for the non-standard HTTP status 444; other unmapped statuses go to onFailure.
         */
        void onNoResponse(RespException e);

        void onGone(RespException e);

        void onUnavailableForLegalReasons(RespException e);

        void onFailure(Throwable t);
    }

    @MainThread
    interface MultiFactorCallback {
        void onMultiFactorRequired(MultiFactorAuthRequired response);

        void onFailure(Throwable t);
    }

    /**
     * The string is passed unchanged to AccountV3Api.fetchMultiFactorAuth; the callback has no
     * status-specific methods, so any error reaches onFailure.
     */
    void requestMultiFactorAuth(String phone, @NonNull MultiFactorCallback callback);

    /**
     * Cancels the verifyAccount request still in flight, if any: its callback will not run.
     */
    void cancel();

    /**
     * Takes no callback: the implementation hands the activity to the registry's UserApi and
     * returns.
     */
    void logout();

    void verifyAccount(@NonNull JVerifyAccountRequest request, @NonNull VerifyAccountCallback callback);

    void loginWithPassword(String account, String password, @NonNull SignInCallback callback);

    void register(@NonNull JVerifyAccountRequest request, @NonNull RegisterCallback callback);

    void loginWithCode(String phone, String code, @NonNull LoginCallback callback);

    void bindSmsPhone(String phone, String code, @NonNull SmsBindCallback callback);

    /**
     * The openId, access token and cookie list are forwarded together to LoginApi.loginWithCookies
     * in one request.
     */
    void loginWithCookies(String openId, String accessToken, List<SBCookie> cookies, @NonNull CookieLoginCallback callback);

    void sendSmsCode(String phone, @NonNull SmsCodeCallback callback);

    void bindAccount(String username, String password, @NonNull AccountBindCallback callback);

    void fetchUserDetail(@NonNull UserDetailCallback callback);

    void refreshUserDetail(@NonNull UserDetailFetchCallback callback);

    /**
     * The implementation stores the returned user on success and records every failure under the
     * "password" channel.
     */
    void changePassword(String bbstoken, String oldPwd, String newPwd, @NonNull PasswordChangeCallback callback);
}
