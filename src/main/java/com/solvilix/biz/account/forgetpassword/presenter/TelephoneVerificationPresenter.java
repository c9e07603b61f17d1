/*
 * Presenter for the phone code screen: start sends the first code, requestCode resends it, and
 * verify checks a typed code.
 */
package com.solvilix.biz.account.forgetpassword.presenter;

import com.solvilix.biz.account.forgetpassword.view.impl.TelephoneVerificationViewImpl;

public interface TelephoneVerificationPresenter {

    void attachView(TelephoneVerificationViewImpl view);

    void init();

    /** Sends a code to the phone. */
    void start();

    void destroy();

    void requestCode();

    void verify(String code);
}
