/*
 * Collects the account features other code depends on. It covers intents for the login,
 * phone-binding, settings, main, web, profile, share and home screens. It also covers the current
 * token, user detail, user list and account lookups as Observables, and JSON fetches for status,
 * config and paged records. The rest are a Provider, an account-settings ActivityTask, a
 * UserDetail to User conversion and logout.
 */
package user.api;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.solvilix.api.coins.model.UserAccount;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3List;
import com.solvilix.biz.common.model.User;

import provider.Provider;
import rx.Observable;
import app.task.ActivityTask;

public interface UserApi {

    Intent createLoginIntent(Context context);

    /** The screen that binds a phone number to the signed-in account. */
    Intent createBindPhoneIntent(Context context);

    String getToken(Context context);

    Observable<UserDetail> getUserDetail(Context context);

    Intent createSettingsIntent(Context context, String defaultSection);

    Observable<JsonElement> fetchStatus(Context context);

    Observable<JsonElement> fetchConfig(Context context, String accessToken);

    Intent createMainIntent(Context context);

    Intent createWebIntent(Context context, String config);

    @NonNull
    Provider getProvider();

    ActivityTask getAccountSettings();

    User toUser(UserDetail userDetail);

    Observable<JsonElement> fetchRecord(Context context, String type, int page);

    Intent createProfileIntent(Context context, String username);

    Intent createShareIntent(Context context, String type, String id);

    Observable<UserV3List> getUserList(Context context, String userId);

    Intent createHomeIntent(Context context);

    Observable<UserAccount> getUserAccount(Context context);

    void logout(Context context);
}
