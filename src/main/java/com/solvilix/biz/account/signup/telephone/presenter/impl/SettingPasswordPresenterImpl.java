/*
 * Drives the phone sign-up's password step between SettingPasswordView and SettingPasswordModel.
 * setView also makes this the view's event listener, so the view's events reach this presenter.
 * submit checks the two password fields locally, then chains setPassword and fetchUser on an io
 * thread and hands the result to the view on the main thread. Each request is held in the
 * subscriptions made by start, and both stop and the activity's DESTROY event end it.
 */
package com.solvilix.biz.account.signup.telephone.presenter.impl;

import com.solvilix.api.account.model.TelephoneVerificationKey;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.account.signup.telephone.model.SettingPasswordModel;
import com.solvilix.biz.account.signup.telephone.presenter.SettingPasswordPresenter;
import com.solvilix.biz.account.signup.telephone.view.SettingPasswordView;
import com.solvilix.biz.common.model.User;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;

import org.apache.commons.lang.StringUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Sets the new account's password with the key of the code check, then signs it in: the user is
 * fetched with the session the server set.
 */
public class SettingPasswordPresenterImpl implements SettingPasswordPresenter {

    private SettingPasswordView view;
    private SettingPasswordModel model;
    private Observable<ActivityEvent> lifecycle;
    /**
     * Null until start, so submit and stop need start to run first; each start makes a new one.
     */
    private CompositeSubscription subscriptions;

    @Override
    public void setView(SettingPasswordView view) {
        this.view = view;
        view.setEventListener(this);
    }

    @Override
    public void setModel(SettingPasswordModel model) {
        this.model = model;
    }

    @Override
    public void setLifecycle(Observable<ActivityEvent> lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void start() {
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void stop() {
        // Ends every pending request; per RxJava 1 a request added afterwards to this same
        // composite is unsubscribed at once, until start makes a new one.
        subscriptions.unsubscribe();
    }

    @Override
    public void submit(final String mobile, String verificationCode, final String password, String passwordConfirm) {
        // A null, empty or whitespace-only password stops here, with focus moved to the password
        // field.
        if (StringUtils.isBlank(password)) {
            view.showToast("请输入密码");
            view.focusPassword();
            return;
        }
        // StringUtils.equals is null-safe; any mismatch, such as "abc" against "abd", stops here
        // and focuses the confirm field.
        if (!StringUtils.equals(password, passwordConfirm)) {
            view.showToast("两次密码输入不一致");
            view.focusConfirmPassword();
            return;
        }
        view.showProgressDialog();
        // fetchUser starts only after setPassword emits; the key itself is not used.
        subscriptions.add(model.setPassword(mobile, verificationCode, password, passwordConfirm)
                .flatMap(new Func1<TelephoneVerificationKey, Observable<User>>() {
                    @Override
                    public Observable<User> call(TelephoneVerificationKey key) {
                        return model.fetchUser();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.<User, ActivityEvent>bindUntilEvent(lifecycle, ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<User>() {
                    @Override
                    public void onSuccess(User user) {
                        // The dialog is dismissed on both outcomes before the view is told.
                        view.dismissProgressDialog();
                        // mobile and password are final so this callback can hand them on to the
                        // view.
                        view.onSignupSuccess(user, mobile, password);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        view.dismissProgressDialog();
                        view.showToast(e.getMessage());
                    }
                }));
    }
}
