/*
 * View side of the reset screen: it holds the phone and key for the presenter and reports
 * progress, messages and success.
 */
package com.solvilix.biz.account.forgetpassword.view;

import com.solvilix.biz.account.forgetpassword.presenter.ResetPasswordPresenter;

public interface ResetPasswordView {

    void setPresenter(ResetPasswordPresenter presenter);

    String getPhoneNumber();

    String getPhoneKey();

    void showProgress(boolean show);

    void showMessage(String message);

    void onResetSuccess();

    /** Back pressed: leaves unless a reset is being sent. */
    void handleBack();
}
