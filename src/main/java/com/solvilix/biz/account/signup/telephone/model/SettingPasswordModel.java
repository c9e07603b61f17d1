/*
 * The two network steps of the phone sign-up's password screen: setting the password, which yields
 * a TelephoneVerificationKey, then fetching the user.
 */
package com.solvilix.biz.account.signup.telephone.model;

import com.solvilix.api.account.model.TelephoneVerificationKey;
import com.solvilix.biz.common.model.User;

import rx.Observable;

public interface SettingPasswordModel {

    Observable<TelephoneVerificationKey> setPassword(String mobile, String verificationCode, String password, String passwordConfirm);

    Observable<User> fetchUser();
}
