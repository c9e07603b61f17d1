/*
 * Checks the two passwords locally, then sends the phone and key held by the view, with both
 * passwords, to resetPassword. The request runs on the io scheduler and answers on the main
 * thread. Progress shows while it runs and clears on either outcome. destroy clears the composite
 * so a late answer is not delivered.
 */
package com.solvilix.biz.account.forgetpassword.presenter.impl;

import com.solvilix.api.account.AccountApiService;
import com.solvilix.api.account.model.TelephoneVerificationKey;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.account.forgetpassword.presenter.ResetPasswordPresenter;
import com.solvilix.biz.account.forgetpassword.view.ResetPasswordView;

import org.apache.commons.lang.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Sets the new password with the phone and the key of its code check.
 */
public class ResetPasswordPresenterImpl implements ResetPasswordPresenter {

    private ResetPasswordView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(ResetPasswordView view) {
        this.view = view;
    }

    @Override
    public void init() {
        view.setPresenter(this);
    }

    @Override
    public void destroy() {
        subscriptions.clear();
    }

    @Override
    public void submit(String password, String passwordAgain) {
        // Blank means null, empty or only whitespace; such a password is refused before the match
        // test.
        if (StringUtils.isBlank(password)) {
            view.showMessage("请输入新密码");
            return;
        }
        // StringUtils.equals is null-safe, and no trimming happens, so "abc" and "abc " differ.
        if (!StringUtils.equals(password, passwordAgain)) {
            view.showMessage("两次密码输入不一致");
            return;
        }
        view.showProgress(true);
        // Gets the service with the application context rather than the view's activity.
        subscriptions.add(AccountApiService.getInstance(AppContextHolder.getContext())
                .resetPassword(view.getPhoneNumber(), view.getPhoneKey(), password, passwordAgain)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<TelephoneVerificationKey>() {
                    @Override
                    public void onSuccess(TelephoneVerificationKey key) {
                        // In ResetPasswordViewImpl this also clears the sending flag, so back
                        // works again.
                        view.showProgress(false);
                        view.onResetSuccess();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        view.showProgress(false);
                        view.showMessage(e.getMessage());
                    }
                }));
    }
}
