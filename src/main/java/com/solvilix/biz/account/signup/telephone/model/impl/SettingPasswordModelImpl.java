/*
 * Model for the phone sign-up password step: each method looks up its API singleton with the
 * application context and returns that call's Observable unchanged, leaving subscription,
 * threading and error handling to the caller.
 */
package com.solvilix.biz.account.signup.telephone.model.impl;

import com.solvilix.api.account.AccountApiService;
import com.solvilix.api.account.model.TelephoneVerificationKey;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.biz.account.signup.telephone.model.SettingPasswordModel;
import com.solvilix.biz.common.api.user.UserApi;
import com.solvilix.biz.common.model.User;
import com.solvilix.biz.common.mvp3.SBMvpModel;

import rx.Observable;

public class SettingPasswordModelImpl extends SBMvpModel implements SettingPasswordModel {
    @Override
    public Observable<TelephoneVerificationKey> setPassword(String mobile, String verificationCode, String password, String passwordConfirm) {
        // All four arguments, including both password entries, go to the server as given; the two
        // entries are not compared here.
        return AccountApiService.getInstance(AppContextHolder.getContext()).setPassword(mobile, verificationCode, password, passwordConfirm);
    }

    @Override
    public Observable<User> fetchUser() {
        return UserApi.getInstance(AppContextHolder.getContext()).fetchUser();
    }
}
