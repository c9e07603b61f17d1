/*
 * Account calls for the signed-in user. One lazily built singleton creates two Retrofit services
 * from the same SBClient client. Api fetches the user and runs the two-factor check, while
 * AccountApi changes the mail, nickname, password and username. Every call goes through unwrap,
 * which hands each SBResponse to the inherited toObservable, so subscribers receive the data
 * itself.
 */
package com.solvilix.biz.common.api.user;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.api.account.AccountApi;
import com.solvilix.api.account.model.Account;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;
import com.solvilix.biz.common.model.User;

import response.ResponseHelper;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.functions.Func1;

/**
 * The signed-in user's calls over SBClient, each answering with the data of a successful response.
 */
public class UserApi extends ResponseHelper {

    interface Api {
        @GET("api/v1/account/user/")
        Observable<SBResponse<User>> fetchUser();

        @GET("api/v1/account/two_factor_auth/")
        Observable<SBResponse<JsonElement>> checkTwoFactorAuth(@Query("username") String username);
    }

    private static UserApi instance;
    private final Api api;
    private final AccountApi accountApi;

    private UserApi(Api api, AccountApi accountApi) {
        this.api = api;
        this.accountApi = accountApi;
    }

    public static synchronized UserApi getInstance(Context context) {
        if (instance == null) {
            // Both services are created from one Retrofit client, so they share its base URL and
            // configuration.
            retrofit2.Retrofit client = SBClient.getInstance(context).getClient();
            instance = new UserApi(client.create(Api.class), client.create(AccountApi.class));
        }
        return instance;
    }

    public Observable<User> fetchUser() {
        return unwrap(api.fetchUser());
    }

    /**
     * Succeeds only when the account needs a two-factor token to sign in.
     */
    public Observable<JsonElement> checkTwoFactorAuth(String username) {
        return unwrap(api.checkTwoFactorAuth(username));
    }

    public Observable<Account> modifyMail(String currentPassword, String mail) {
        return unwrap(accountApi.modifyMail(currentPassword, mail));
    }

    public Observable<Account> modifyNickname(String nickname) {
        return unwrap(accountApi.modifyNickname(nickname));
    }

    public Observable<Account> modifyPassword(String newPassword, String passwordAgain, String currentPassword) {
        // Argument order matters: AccountApi.modifyPassword takes the new password, its repeat and
        // then the current one, exactly as passed here.
        return unwrap(accountApi.modifyPassword(newPassword, passwordAgain, currentPassword));
    }

    public Observable<Account> modifyUsername(String username) {
        return unwrap(accountApi.modifyUserName(username));
    }

    /**
     * Generic helper that lets each call be one line; the anonymous Func1 does the same job as a
     * this::toObservable reference.
     */
    private <T> Observable<T> unwrap(Observable<SBResponse<T>> call) {
        return call.flatMap(new Func1<SBResponse<T>, Observable<T>>() {
            @Override
            public Observable<T> call(SBResponse<T> response) {
                return toObservable(response);
            }
        });
    }
}
