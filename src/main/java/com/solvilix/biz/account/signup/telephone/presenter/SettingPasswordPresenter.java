/*
 * The contract of the password step's presenter: wire it with setView, setModel and setLifecycle,
 * call start before submit, and call stop to end pending requests.
 */
package com.solvilix.biz.account.signup.telephone.presenter;

import com.solvilix.biz.account.signup.telephone.model.SettingPasswordModel;
import com.solvilix.biz.account.signup.telephone.view.SettingPasswordView;
import com.solvilix.tools.mvp.MvpEventListener;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Observable;

public interface SettingPasswordPresenter extends MvpEventListener {

    void setView(SettingPasswordView view);

    void setModel(SettingPasswordModel model);

    void setLifecycle(Observable<ActivityEvent> lifecycle);

    void start();

    void stop();

    void submit(String mobile, String verificationCode, String password, String passwordConfirm);
}
