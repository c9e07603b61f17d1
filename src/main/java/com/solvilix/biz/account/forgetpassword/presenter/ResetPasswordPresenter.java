/*
 * Presenter for setting the new password; submit gets both passwords exactly as typed.
 */
package com.solvilix.biz.account.forgetpassword.presenter;

import com.solvilix.biz.account.forgetpassword.view.ResetPasswordView;

public interface ResetPasswordPresenter {

    void attachView(ResetPasswordView view);

    void init();

    void destroy();

    void submit(String password, String passwordAgain);
}
