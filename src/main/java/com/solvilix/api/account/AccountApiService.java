/*
 * Keeps one lazily built AccountApi client in a static singleton, and every public call maps to
 * one AccountApi request routed through unwrap. The phone flows run in order: requestCode sends a
 * code, verifyCode checks it and answers with a key, and setPassword or resetPassword need that
 * key. signup is the only call that reads local state, the privacy notice answer, through the
 * stored application context.
 */
package com.solvilix.api.account;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.api.account.model.TelephoneVerificationKey;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;

import privacy.PrivacyPrefs;
import response.ResponseHelper;

import rx.Observable;
import rx.functions.Func1;

/**
 * The account calls of the sign-up and login screens over AccountApi, each answering with the data of
 * a successful response and failing with the server's status otherwise.
 */
public class AccountApiService extends ResponseHelper {

    private static AccountApiService instance;

    /**
     * Not final, because getInstance replaces it on every call; only signup reads it.
     */
    private Context context;
    private final AccountApi api;

    private AccountApiService(AccountApi api) {
        this.api = api;
    }

    /**
     * Only the first call's context builds the client; the privacy answer is read through the latest.
     */
    public static synchronized AccountApiService getInstance(Context context) {
        if (instance == null) {
            instance = new AccountApiService(SBClient.getInstance(context).getClient().create(AccountApi.class));
        }
        // The application context is stored instead of the caller's, so the singleton never holds
        // on to an Activity that was passed in.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public Observable<JsonElement> login(String username, String password, String token) {
        return unwrap(api.login(username, password, token));
    }

    /**
     * agree tells whether the user accepted the app's privacy notice and terms.
     */
    public Observable<JsonElement> signup(String username, String email, String password, String passwordAgain) {
        // String.valueOf turns the stored answer into text for the form field.
        String agree = String.valueOf(PrivacyPrefs.isPrivacyNotice(context));
        return unwrap(api.signup(username, email, password, passwordAgain, agree));
    }

    public Observable<TelephoneVerificationKey> checkRegistered(String account) {
        return unwrap(api.verifyAccount(account));
    }

    public Observable<TelephoneVerificationKey> requestCode(String mobile, String verifyEvent) {
        return unwrap(api.getTelephoneVerificationCode(mobile, verifyEvent));
    }

    public Observable<TelephoneVerificationKey> verifyCode(String mobile, String code, String verifyEvent) {
        return unwrap(api.checkTelephoneVerificationCode(mobile, code, verifyEvent));
    }

    /**
     * key is the one verifyCode answered with.
     */
    public Observable<TelephoneVerificationKey> setPassword(String mobile, String key, String password, String passwordConfirm) {
        return unwrap(api.registerUserInfo(mobile, key, password, passwordConfirm));
    }

    /**
     * key is the one verifyCode answered with for the reset event.
     */
    public Observable<TelephoneVerificationKey> resetPassword(String mobile, String key, String password, String passwordConfirm) {
        return unwrap(api.resetPasswordByTelephone(mobile, key, password, passwordConfirm));
    }

    /**
     * The server mails the address a link to set a new password.
     */
    public Observable<TelephoneVerificationKey> resetPasswordByEmail(String email) {
        return unwrap(api.resetUserPasswordByEmail(email));
    }

    /**
     * Chains each raw envelope into toObservable, so callers see only the data of type T. Errors
     * raised by the call itself pass straight through flatMap.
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
