/*
 * Routes the trimmed entry. Anything with an @ counts as mail and goes to the reset-by-mail call;
 * anything else opens phone verification with no request. The mail request runs on the io
 * scheduler and answers on the main thread. It is held in a composite so that destroy cancels it.
 * The view must be attached before init or submit.
 */
package com.solvilix.biz.account.forgetpassword.presenter.impl;

import com.solvilix.api.account.AccountApiService;
import com.solvilix.api.account.model.TelephoneVerificationKey;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.account.forgetpassword.presenter.ForgetPasswordEntrancePresenter;
import com.solvilix.biz.account.forgetpassword.view.impl.ForgetPasswordEntranceViewImpl;

import org.apache.commons.lang.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * A mail address gets a reset mail; a phone number goes on to the code check.
 */
public class ForgetPasswordEntrancePresenterImpl implements ForgetPasswordEntrancePresenter {

    private ForgetPasswordEntranceViewImpl view;
    /**
     * clear, unlike unsubscribe, leaves the composite able to take requests added after destroy.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(ForgetPasswordEntranceViewImpl view) {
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
    public void submit(final String account) {
        // Null becomes empty and surrounding spaces are removed, so "  " counts as empty.
        final String input = StringUtils.trimToEmpty(account);
        if (input.isEmpty()) {
            view.showMessage("请输入手机号或邮箱");
            return;
        }
        // The only test is for an @, so "abc" goes to phone verification as if it were a number.
        if (!input.contains("@")) {
            view.openTelephoneVerification(input);
            return;
        }
        view.showProgress(true);
        subscriptions.add(AccountApiService.getInstance(view.getActivity()).resetPasswordByEmail(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<TelephoneVerificationKey>() {
                    @Override
                    public void onSuccess(TelephoneVerificationKey key) {
                        view.showProgress(false);
                        // The reply's key goes unused; success alone opens the mail-sent screen.
                        view.openEmailSent(input);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        view.showProgress(false);
                        view.showMessage(e.getMessage());
                    }
                }));
    }
}
