/*
 * The screen side of the password step; besides LoadingView's progress and toasts, it takes over
 * after a sign-up and moves focus to whichever field failed its check.
 */
package com.solvilix.biz.account.signup.telephone.view;

import com.solvilix.biz.account.signup.telephone.presenter.SettingPasswordPresenter;
import com.solvilix.biz.common.model.User;

import mvp.base.LoadingView;

public interface SettingPasswordView extends LoadingView<SettingPasswordPresenter> {

    void onSignupSuccess(User user, String mobile, String password);

    void focusPassword();

    void focusConfirmPassword();
}
