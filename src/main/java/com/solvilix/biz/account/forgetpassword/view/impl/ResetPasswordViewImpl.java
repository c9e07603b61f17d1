/*
 * Holds the phone and key handed over from the code check and gives them to the presenter on
 * submit. Both fields become password fields when made, and submit sends their raw text.
 * showProgress sets the sending flag that handleBack reads, so back is ignored while a reset is in
 * flight.
 */
package com.solvilix.biz.account.forgetpassword.view.impl;

import android.view.View;
import android.widget.EditText;

import com.solvilix.R;
import com.solvilix.biz.account.PasswordInputHelper;
import com.solvilix.biz.account.forgetpassword.ResetPasswordSuccessActivity;
import com.solvilix.biz.account.forgetpassword.presenter.ResetPasswordPresenter;
import com.solvilix.biz.account.forgetpassword.view.ResetPasswordView;
import com.solvilix.biz.common.BizActivity;

/**
 * The new password twice and a submit button.
 */
public class ResetPasswordViewImpl implements ResetPasswordView {

    private final BizActivity activity;
    private final String phoneNumber;
    private final String phoneKey;
    private final EditText passwordInput;
    private final EditText passwordAgainInput;
    /**
     * True between showProgress(true) and showProgress(false); only handleBack reads it.
     */
    private boolean sending;

    public ResetPasswordViewImpl(BizActivity activity, String phoneNumber, String phoneKey) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.phoneKey = phoneKey;
        passwordInput = (EditText) activity.findViewById(R.id.password1);
        passwordAgainInput = (EditText) activity.findViewById(R.id.password2);
        PasswordInputHelper.setup(passwordInput, 0, 0);
        PasswordInputHelper.setup(passwordAgainInput, 0, 1);
    }

    @Override
    public void setPresenter(final ResetPasswordPresenter presenter) {
        activity.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raw text goes through; the blank and match checks belong to the presenter.
                presenter.submit(passwordInput.getText().toString(), passwordAgainInput.getText().toString());
            }
        });
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String getPhoneKey() {
        return phoneKey;
    }

    @Override
    public void showProgress(boolean show) {
        sending = show;
        if (show) {
            activity.showProgressDialog();
        } else {
            activity.dismissProgressDialog();
        }
    }

    @Override
    public void showMessage(String message) {
        activity.showToast(message);
    }

    @Override
    public void onResetSuccess() {
        // Finishing after the start leaves only the success screen, so back cannot return to the
        // form.
        activity.startActivity(ResetPasswordSuccessActivity.createPhoneIntent(activity));
        activity.finish();
    }

    @Override
    public void handleBack() {
        // While sending, back does nothing, and the dialog and request stay.
        if (!sending) {
            activity.finish();
        }
    }
}
