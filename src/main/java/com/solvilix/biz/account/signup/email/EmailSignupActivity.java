/*
 * Collects an email, a username and two password entries, checks them locally, then asks the
 * server whether the email is already registered. A successful check reply means the address is
 * taken, and a dialog says so. A failed check is treated as not registered and opens the confirm
 * screen with all four values, where the account is actually created. A link switches to telephone
 * signup and closes this screen.
 */
package com.solvilix.biz.account.signup.email;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvilix.R;
import com.solvilix.api.account.AccountApiService;
import com.solvilix.api.account.model.TelephoneVerificationKey;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.account.PasswordInputHelper;
import com.solvilix.biz.account.signup.telephone.activity.TelephoneSignupActivity;
import com.solvilix.biz.common.BizActivity;

import org.apache.commons.lang.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EmailSignupActivity extends BizActivity {

    private EditText emailInput;
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText repeatPasswordInput;
    private TextView phoneSignupLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_activity_signup);
        emailInput = (EditText) findViewById(R.id.email);
        usernameInput = (EditText) findViewById(R.id.username);
        passwordInput = (EditText) findViewById(R.id.password1);
        repeatPasswordInput = (EditText) findViewById(R.id.password2);
        phoneSignupLink = (TextView) findViewById(R.id.signup_phone);

        phoneSignupLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The telephone screen replaces this one, so going back from it does not return
                // here.
                startActivity(TelephoneSignupActivity.createIntent(EmailSignupActivity.this));
                finish();
            }
        });

        // Both password fields get the same helper setup and differ only in the third argument.
        PasswordInputHelper.setup(passwordInput, 0, 0);
        PasswordInputHelper.setup(repeatPasswordInput, 0, 1);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Public and taking a View, which is the shape a layout onClick attribute needs; nothing in
     * this class calls it.
     */
    public void signup(View view) {
        attemptSignup();
    }

    private void attemptSignup() {
        final String inputEmail = emailInput.getText().toString();
        final String inputUsername = usernameInput.getText().toString();
        final String inputPassword = passwordInput.getText().toString();
        final String inputPasswordAgain = repeatPasswordInput.getText().toString();

        // Checks run in order and only the first failure is reported. For example, with the email
        // filled and the username blank, the username toast shows and the passwords are not
        // examined.
        if (StringUtils.isBlank(inputEmail)) {
            showToast("请输入你的邮箱");
        } else if (StringUtils.isBlank(inputUsername)) {
            showToast("请输入你的用户名");
        } else if (StringUtils.isBlank(inputPassword)) {
            showToast("请输入你的密码");
        } else if (StringUtils.isBlank(inputPasswordAgain)) {
            showToast("请再次输入你的密码");
        } else if (!StringUtils.equals(inputPassword, inputPasswordAgain)) {
            showToast("抱歉，你两次输入的密码不一致");
        } else {
            // 检查邮箱是否注册
            showProgressDialog();
            // Success here means the address is already taken, so the success and failure paths
            // run opposite to their usual sense.
            AccountApiService.getInstance(this).checkRegistered(inputEmail)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SBRespHandler<TelephoneVerificationKey>() {
                        @Override
                        public void onSuccess(TelephoneVerificationKey object) {
                            onRegistered(object);
                        }

                        public void onRegistered(TelephoneVerificationKey object) {
                            dismissProgressDialog();
                            showMessageDialog("邮箱已经注册");
                        }

                        @Override
                        public void onFailure(RespException e) {
                            // 邮箱未注册，进入确认页面
                            dismissProgressDialog();
                            // Any RespException lands here, so an error from the check request
                            // itself also leads on to the confirm screen.
                            Intent intent = ConfirmEmailActivity.createIntent(EmailSignupActivity.this,
                                    inputUsername, inputEmail, inputPassword, inputPasswordAgain);
                            startActivity(intent);
                        }
                    });
        }
    }

    private void showMessageDialog(String title) {
        // Skipped when the activity is finishing or the message is blank; the button has no
        // listener, so it only closes the dialog.
        if (!isFinishing() && StringUtils.isNotBlank(title)) {
            new AlertDialog.Builder(this)
                    .setMessage(title)
                    .setPositiveButton("确认", null)
                    .show();
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, EmailSignupActivity.class);
    }

}
