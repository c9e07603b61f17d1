/*
 * Finds its widgets in the activity's layout when made, so the layout must be set first.
 * setPresenter wires the next button to submit with the raw text. Both ways forward start the next
 * screen and finish this one, so back skips it.
 */
package com.solvilix.biz.account.forgetpassword.view.impl;

import android.view.View;
import android.widget.EditText;

import com.solvilix.R;
import com.solvilix.biz.account.forgetpassword.ResetPasswordSuccessActivity;
import com.solvilix.biz.account.forgetpassword.TelephoneVerificationActivity;
import com.solvilix.biz.account.forgetpassword.presenter.ForgetPasswordEntrancePresenter;
import com.solvilix.biz.common.BizActivity;

/**
 * One field for the phone number or mail address of the account, and a next button.
 */
public class ForgetPasswordEntranceViewImpl {

    private final BizActivity activity;
    private final EditText accountInput;

    public ForgetPasswordEntranceViewImpl(BizActivity activity) {
        this.activity = activity;
        accountInput = (EditText) activity.findViewById(R.id.account);
    }

    public void setPresenter(final ForgetPasswordEntrancePresenter presenter) {
        // The raw text goes through; trimming and checks belong to the presenter.
        activity.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submit(accountInput.getText().toString());
            }
        });
    }

    /**
     * Exposed so the presenter can get the account service with this activity.
     */
    public BizActivity getActivity() {
        return activity;
    }

    public void showMessage(String message) {
        activity.showToast(message);
    }

    public void showProgress(boolean show) {
        // show and hide map directly onto the activity's progress dialog.
        if (show) {
            activity.showProgressDialog();
        } else {
            activity.dismissProgressDialog();
        }
    }

    public void openTelephoneVerification(String phone) {
        activity.startActivity(TelephoneVerificationActivity.createIntent(activity, phone));
        // Finishing here leaves no entry screen behind the verification screen.
        activity.finish();
    }

    public void openEmailSent(String email) {
        activity.startActivity(ResetPasswordSuccessActivity.createEmailIntent(activity, email));
        activity.finish();
    }
}
