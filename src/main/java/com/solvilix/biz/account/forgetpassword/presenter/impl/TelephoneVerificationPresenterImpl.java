/*
 * start sends the first code, the resend button calls requestCode again, and the next button calls
 * verify. Both requests carry VERIFY_SCENE and the phone from the view, run on the io scheduler,
 * and answer on the main thread. They sit in one composite, which destroy clears along with the
 * countdown. A good check passes its key to openResetPassword, the only way on to the next screen.
 */
package com.solvilix.biz.account.forgetpassword.presenter.impl;

import com.solvilix.api.account.AccountApiService;
import com.solvilix.api.account.model.TelephoneVerificationKey;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.account.forgetpassword.presenter.TelephoneVerificationPresenter;
import com.solvilix.biz.account.forgetpassword.view.impl.TelephoneVerificationViewImpl;

import org.apache.commons.lang.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Sends a reset code to the phone and checks the code typed; the key the check answers with lets
 * the next screen set the new password.
 */
public class TelephoneVerificationPresenterImpl implements TelephoneVerificationPresenter {

    /**
     * The same scene goes with both the code request and the check.
     */
    static final String VERIFY_SCENE = "solvilix_verify_reset_password";

    private TelephoneVerificationViewImpl view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(TelephoneVerificationViewImpl view) {
        this.view = view;
    }

    @Override
    public void init() {
        view.setPresenter(this);
    }

    @Override
    public void start() {
        requestCode();
    }

    @Override
    public void destroy() {
        subscriptions.clear();
        // Stops the timer too, so it does not keep ticking on a closed screen's button.
        view.stopCountdown();
    }

    @Override
    public void requestCode() {
        // The countdown starts before the request, so the button is off even while sending; a
        // failure hands it back early.
        view.startCountdown();
        subscriptions.add(AccountApiService.getInstance(view.getActivity()).requestCode(view.getPhoneNumber(), VERIFY_SCENE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<TelephoneVerificationKey>() {
                    // A sent code needs nothing more; the countdown keeps running.
                    @Override
                    public void onSuccess(TelephoneVerificationKey key) {
                    }

                    @Override
                    public void onFailure(RespException e) {
                        view.finishCountdown();
                        view.showMessage(e.getMessage());
                    }
                }));
    }

    @Override
    public void verify(String code) {
        // A blank code is refused before any request.
        if (StringUtils.isBlank(code)) {
            view.showMessage("请输入验证码");
            return;
        }
        view.showProgress(true);
        subscriptions.add(AccountApiService.getInstance(view.getActivity()).verifyCode(view.getPhoneNumber(), code, VERIFY_SCENE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<TelephoneVerificationKey>() {
                    @Override
                    public void onSuccess(TelephoneVerificationKey key) {
                        view.showProgress(false);
                        // This key is what ResetPasswordPresenterImpl later sends with the new
                        // password.
                        view.openResetPassword(key.getKey());
                    }

                    @Override
                    public void onFailure(RespException e) {
                        view.showProgress(false);
                        view.showMessage(e.getMessage());
                    }
                }));
    }
}
