/*
 * Runs telephone signup in three steps: it checks a phone number against the server, requests a
 * registration code, and verifies the entered code. After verification it moves to the password
 * step with the returned key. Each request shows a progress dialog, runs on an IO thread, reports
 * on the main thread and is dropped once the activity is destroyed. One countdown timer tied to
 * the code button is started after a code is sent, forced to its finished state on bad input or a
 * failed request, and cancelled in onDestroy. Links lead to email signup, the intro page, account
 * login, and WeChat or Weibo login through the base class.
 */
package com.solvilix.biz.account.signup.telephone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvilix.R;
import com.solvilix.api.account.AccountApiService;
import com.solvilix.api.account.model.TelephoneVerificationKey;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.account.VerifyCodeTimer;
import com.solvilix.biz.account.login.LoginActivity;
import com.solvilix.biz.account.login.LoginBaseActivity;
import com.solvilix.biz.account.signup.email.EmailSignupActivity;
import com.solvilix.biz.sns.SnsHelper;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TelephoneSignupActivity extends LoginBaseActivity {

    public TelephoneSignupActivity() {
        // Field initializers run before this body, so verifyScene is set once here. The same value
        // goes to both requestCode and verifyCode, which ties the sent code to its check.
        verifyScene = "solvilix_verify_registration";
    }

    private EditText phoneInput;
    private EditText codeInput;
    private Button codeButton;
    /**
     * Nothing in this class changes it, so while it stays true the code button follows the phone
     * length alone.
     */
    private boolean codeButtonEnabled = true;
    /**
     * Allows an optional leading - or +, then digits only: "+123" matches and "12a" does not. The
     * empty string also matches, but blank input is rejected before this is used.
     */
    private Pattern phonePattern = Pattern.compile("^[-\\+]?[\\d]*$");
    private VerifyCodeTimer countDownTimer;
    private final String verifyScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_activity_telephone_signup);
        phoneInput = (EditText) findViewById(R.id.telephone_number);
        codeInput = (EditText) findViewById(R.id.verification_code);
        codeButton = (Button) findViewById(R.id.get_verification_code);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only at exactly 11 characters; at 10 or 12 it is disabled
                // again. It counts characters rather than digits, so the pattern check still runs
                // on click.
                if (!codeButtonEnabled || s.length() != 11) {
                    setCodeButtonEnabled(false);
                } else {
                    setCodeButtonEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneInput.getText().toString();
                requestVerificationCode(phone);
            }
        });

        Button button = (Button) findViewById(R.id.signup);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String telephone = phoneInput.getText().toString();
                String code = codeInput.getText().toString();
                verifyCodeAndProceed(telephone, code);
            }
        });

        TextView emailSignupLink = (TextView) findViewById(R.id.signup_email);
        emailSignupLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the email screen's phone link, this does not finish, so going back
                // returns here.
                startActivity(EmailSignupActivity.createIntent(TelephoneSignupActivity.this));
            }
        });

        TextView aboutLink = (TextView) findViewById(R.id.about_solvilix);
        aboutLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TelephoneSignupActivity.this, SolvilixIntroActivty.class);
                startActivity(intent);
            }
        });

        View wechatLoginContainer = findViewById(R.id.wechat_container);
        View weiboLoginContainer = findViewById(R.id.weibo_container);

        // Weibo is hidden when it is not installed, while WeChat stays visible and shows a toast
        // on click instead.
        if (!isWeiboInstalled()) {
            weiboLoginContainer.setVisibility(View.GONE);
        }

        wechatLoginContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SnsHelper.getInstance(TelephoneSignupActivity.this).isWechatInstalled()) {
                    showToast("请先安装微信");
                } else {
                    loginWithWechat();
                }
            }
        });

        weiboLoginContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithWeibo();
            }
        });

        View solvilixLoginContainer = findViewById(R.id.solvilix_container);
        solvilixLoginContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TelephoneSignupActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        // The button starts disabled until the watcher sees 11 characters.
        setCodeButtonEnabled(false);
        // Built with 60 * 1000, 1000 and the code button; the countdown helpers below and
        // onDestroy all use this single instance.
        countDownTimer = new VerifyCodeTimer(60 * 1000, 1000, codeButton, this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so it does not outlive the activity.
        cancelCountdown();
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, TelephoneSignupActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an instance already in the task is reused and the
        // activities above it are removed, instead of a new one being stacked. The intro and email
        // screens both open it this way.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private void requestVerificationCode(final String phone) {
        if (StringUtils.isBlank(phone)) {
            showToast("请输入手机号");
            phoneInput.requestFocus();
            return;
        }

        // Fails on letters or spaces, and the countdown is forced to its finished state before
        // returning.
        if (!phonePattern.matcher(phone).matches()) {
            showToast(" 手机号码不正确");
            finishCountdown();
            return;
        }

        showProgressDialog();
        // As on the email screen, a success reply means the number is taken. Any failure,
        // including a failed check request, is treated as free and leads on to requesting a code.
        AccountApiService.getInstance(this).checkRegistered(phone)
                .compose(TelephoneSignupActivity.this.<TelephoneVerificationKey>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<TelephoneVerificationKey>() {
                    @Override
                    public void onSuccess(TelephoneVerificationKey object) {
                        onPhoneRegistered(object);
                    }

                    public void onPhoneRegistered(TelephoneVerificationKey object) {
                        dismissProgressDialog();
                        showMessageDialog("手机号已经注册");
                    }

                    @Override
                    public void onFailure(RespException e) {
                        // 手机号未注册，请求验证码
                        requestRegistrationCode(phone);
                    }
                });
    }

    private void requestRegistrationCode(String phone) {
        showProgressDialog();
        AccountApiService.getInstance(this).requestCode(phone, verifyScene)
            .compose(TelephoneSignupActivity.this.<TelephoneVerificationKey>bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SBRespHandler<TelephoneVerificationKey>() {
                @Override
                public void onSuccess(TelephoneVerificationKey object) {
                    onRegistrationCodeSent(object);
                }

                public void onRegistrationCodeSent(TelephoneVerificationKey object) {
                    dismissProgressDialog();
                    // Only a successfully sent code starts the countdown, which first disables the
                    // code button.
                    startCountdown();
                }

                @Override
                public void onFailure(RespException e) {
                    // A failed request puts the timer in its finished state. The shared handler
                    // then gets first chance at the error before a dialog is shown.
                    finishCountdown();
                    if (!handleCommonException(e)) {
                        showMessageDialog(e.getMessage());
                    }
                }
            });
    }

    private void verifyCodeAndProceed(final String phone, String code) {
        // Only blankness is checked here: neither the phone pattern nor the 11-character rule is
        // applied on this path, and the server decides whether the code is right.
        if (StringUtils.isBlank(phone)) {
            showToast("请输入手机号");
            phoneInput.requestFocus();
            return;
        }
        if (StringUtils.isBlank(code)) {
            showToast("请输入验证码");
            codeInput.requestFocus();
            return;
        }

        showProgressDialog();
        // Here subscribeOn comes before compose, unlike the other two requests; subscribeOn
        // applies wherever it sits in the chain, so the threading is the same.
        AccountApiService.getInstance(this).verifyCode(phone, code, verifyScene)
                .subscribeOn(Schedulers.io())
                .compose(TelephoneSignupActivity.this.<TelephoneVerificationKey>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<TelephoneVerificationKey>() {
                    @Override
                    public void onSuccess(TelephoneVerificationKey object) {
                        onVerificationPassed(object);
                    }

                    public void onVerificationPassed(TelephoneVerificationKey object) {
                        dismissProgressDialog();
                        // The password screen receives only the key returned by the server and the
                        // phone number.
                        startActivity(SettingPasswordActivity.createIntent(getApplicationContext(), object.getKey(), phone));
                    }

                    @Override
                    public void onFailure(RespException e) {
                        if (!handleCommonException(e)) {
                            showMessageDialog(e.getMessage());
                        }
                    }
                });
    }

    private void setCodeButtonEnabled(boolean enabled) {
        // Enabled state and text color always change together, and each state has its own color.
        if (enabled) {
            codeButton.setEnabled(true);
            codeButton.setTextColor(getResources().getColor(R.color.color_298_green_165_green));
        } else {
            codeButton.setEnabled(false);
            codeButton.setTextColor(getResources().getColor(R.color.color_bbb_gray));
        }
    }

    private void finishCountdown() {
        // Calls the timer's onFinish hook directly without cancelling it, which applies the
        // finished state at once.
        countDownTimer.onFinish();
    }

    private void cancelCountdown() {
        countDownTimer.cancel();
    }

    private void startCountdown() {
        setCodeButtonEnabled(false);
        countDownTimer.start();
    }

    private void showMessageDialog(String title) {
        // Skipped when the activity is finishing or the message is blank; the single button only
        // closes the dialog.
        if (!isFinishing() && StringUtils.isNotBlank(title)) {
            new AlertDialog.Builder(this)
                    .setMessage(title)
                    .setPositiveButton("确认", null)
                    .show();
        }
    }

}
