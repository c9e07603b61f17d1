/*
 * Presenter for the first forgot-password screen: attachView first, then init to wire the view,
 * and destroy to drop pending requests.
 */
package com.solvilix.biz.account.forgetpassword.presenter;

import com.solvilix.biz.account.forgetpassword.view.impl.ForgetPasswordEntranceViewImpl;

public interface ForgetPasswordEntrancePresenter {

    void attachView(ForgetPasswordEntranceViewImpl view);

    void init();

    void destroy();

    /** account is the phone number or mail address the user typed. */
    void submit(String account);
}
