/*
 * Shows the phone when made and builds a one-minute timer on the resend button. setPresenter wires
 * resend to requestCode and next to verify with the raw code. The countdown has three ends:
 * finishCountdown hands the button back at once, stopCountdown only stops the ticks, and
 * openResetPassword moves on and finishes this screen.
 */
package com.solvilix.biz.account.forgetpassword.view.impl;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvilix.R;
import com.solvilix.biz.account.VerifyCodeTimer;
import com.solvilix.biz.account.forgetpassword.ResetPasswordActivity;
import com.solvilix.biz.account.forgetpassword.presenter.TelephoneVerificationPresenter;
import com.solvilix.biz.common.BizActivity;

/**
 * Shows the phone the code went to, the code field, the resend button with its countdown and the
 * next button.
 */
public class TelephoneVerificationViewImpl {

    private final BizActivity activity;
    private final String phoneNumber;
    private final EditText codeInput;
    private final Button resendButton;
    private final VerifyCodeTimer timer;

    public TelephoneVerificationViewImpl(BizActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        ((TextView) activity.findViewById(R.id.phone_number)).setText(phoneNumber);
        codeInput = (EditText) activity.findViewById(R.id.verification_code);
        resendButton = (Button) activity.findViewById(R.id.get_verification_code);
        // One minute in one-second ticks; each tick shows the whole seconds left.
        timer = new VerifyCodeTimer(60 * 1000, 1000, resendButton, activity);
    }

    public void setPresenter(final TelephoneVerificationPresenter presenter) {
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestCode();
            }
        });
        activity.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.verify(codeInput.getText().toString());
            }
        });
    }

    public BizActivity getActivity() {
        return activity;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void startCountdown() {
        // Disabled at once, because start only posts the first tick.
        resendButton.setEnabled(false);
        timer.start();
    }

    public void finishCountdown() {
        // cancel alone would leave the button off, so onFinish is called by hand to re-enable it.
        timer.cancel();
        timer.onFinish();
    }

    public void stopCountdown() {
        // Only stops the ticks and leaves the button as it is, which suits a screen that is
        // closing.
        timer.cancel();
    }

    public void showMessage(String message) {
        activity.showToast(message);
    }

    public void showProgress(boolean show) {
        if (show) {
            activity.showProgressDialog();
        } else {
            activity.dismissProgressDialog();
        }
    }

    public void openResetPassword(String key) {
        activity.startActivity(ResetPasswordActivity.createIntent(activity, phoneNumber, key));
        // The phone and key go on, and finishing drops this screen from the back stack.
        activity.finish();
    }
}
