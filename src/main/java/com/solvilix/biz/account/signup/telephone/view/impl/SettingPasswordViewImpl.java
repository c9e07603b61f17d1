/*
 * Screen view for choosing a password after phone verification. The constructor binds the two
 * password fields and the submit button, and a click hands the presenter the mobile number and
 * verification code the view was built with, plus both typed passwords. The presenter answers with
 * onSignupSuccess to store the account and move on, or with a focus method to point the user at a
 * field.
 */
package com.solvilix.biz.account.signup.telephone.view.impl;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solvilix.R;
import com.solvilix.biz.account.AccountRouter;
import com.solvilix.biz.account.LoginSaver;
import com.solvilix.biz.account.PasswordInputHelper;
import com.solvilix.biz.account.signup.telephone.presenter.SettingPasswordPresenter;
import com.solvilix.biz.account.signup.telephone.view.SettingPasswordView;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;
import com.solvilix.biz.common.mvp3.SBMvpView;

public class SettingPasswordViewImpl extends SBMvpView<SettingPasswordPresenter> implements SettingPasswordView {
    private EditText password;
    private EditText confirmPassword;

    /**
     * The mobile number and code are captured once here and reused for every click.
     */
    public SettingPasswordViewImpl(final Activity activity, final String mobile, final String verificationCode) {
        super(activity);

        password = (EditText) activity.findViewById(R.id.password);
        confirmPassword = (EditText) activity.findViewById(R.id.confirm_password);
        Button submit = (Button) activity.findViewById(R.id.submit);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before a presenter is attached are ignored rather than failing.
                if (getPresenter() != null) {
                    String pwd = password.getText().toString();
                    String confirmPwd = confirmPassword.getText().toString();
                    getPresenter().submit(mobile, verificationCode, pwd, confirmPwd);
                }
            }
        });

        PasswordInputHelper.setup(password, 0, 0);
        PasswordInputHelper.setup(confirmPassword, 1, 1);
    }

    @Override
    public void onSignupSuccess(User user, String mobile, String password) {
        // The user and the login are both saved before the next screen is started.
        UserUtils.saveUser(this.getActivity().getApplicationContext(), user);
        LoginSaver.save(this.getActivity(), mobile, password);
        this.getActivity().startActivity(AccountRouter.createStartIntent(this.getActivity()));
    }


    @Override
    public void focusPassword() {
        password.requestFocus();
    }

    @Override
    public void focusConfirmPassword() {
        confirmPassword.requestFocus();
    }
}
