/*
 * Handles login with a username, a password and an optional two-factor token. When the username
 * field loses focus, checkUsername shows or hides the token field depending on whether the
 * two-factor check succeeds. Tapping login runs doLogin. After local blank checks it calls the
 * login API, then fetches the user, saves the user and the credentials, and opens the home screen.
 * Requests run on the IO scheduler, results return on the main thread, and both chains stop when
 * the activity is destroyed.
 */
package com.solvilix.biz.account.login;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import com.google.gson.JsonElement;
import com.solvilix.R;
import com.solvilix.api.account.AccountApiService;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.account.AccountRouter;
import com.solvilix.biz.account.PasswordInputHelper;
import com.solvilix.biz.account.LoginSaver;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.api.user.UserApi;
import com.solvilix.biz.common.model.User;
import com.trello.rxlifecycle.android.ActivityEvent;

import org.apache.commons.lang.StringUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginActivity extends BizActivity {

    private EditText usernameInput;
    private EditText passwordInput;
    private EditText tokenInput;
    /**
     * Wraps the token field; it becomes visible only after the two-factor check succeeds for the
     * entered username.
     */
    private TextInputLayout twoFactorAuthContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.biz_activity_login);

        this.passwordInput = (EditText) this.findViewById(R.id.password);
        PasswordInputHelper.setup(this.passwordInput, 0, 0);
        this.usernameInput = (EditText) this.findViewById(R.id.username);
        this.usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The check runs only when focus leaves the field, not on each keystroke, so there
                // is at most one request per focus loss.
                if (!hasFocus) {
                    checkUsername();
                }
            }
        });
        this.tokenInput = (EditText) this.findViewById(R.id.token);
        this.twoFactorAuthContainer = (TextInputLayout) this.findViewById(R.id.two_factor_auth_container);
        TextView forgetPassword = (TextView) this.findViewById(R.id.forget_password);
        // The null guard keeps a layout without this view from crashing here.
        if (forgetPassword != null) forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is named by a class string, not a class literal, so this string must
                // be updated if ForgetPasswordEntranceActivity is renamed or moved.
                Intent intent = new Intent().setClassName(LoginActivity.this, "com.solvilix.biz.account.forgetpassword.ForgetPasswordEntranceActivity");
                LoginActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) this.findViewById(R.id.toolbar);
    }

    /**
     * Public and taking a View, which is the signature Android needs if this method is bound
     * through android:onClick.
     */
    public void login(View view) {
        this.doLogin();
    }

    private void doLogin() {
        final String username = usernameInput.getText().toString();
        final String password = passwordInput.getText().toString();
        // Only the token is trimmed, and an empty token is still sent. The username and password
        // go out as typed, including any surrounding spaces.
        String token = StringUtils.trimToEmpty(tokenInput.getText().toString());
        // A whitespace-only value counts as blank, so a toast is shown and no request is made.
        if (StringUtils.isBlank(username)) {
            showToast("请输入用户名");
        } else if (StringUtils.isBlank(password)) {
            showToast("请输入密码");
        } else {
            // Both the success and failure handlers below dismiss this dialog.
            this.showProgressDialog();
            AccountApiService.getInstance(this)
                    .login(username, password, token)
                    .doOnNext(new Action1<Object>() {
                        @Override
                        public void call(Object resp) {
                            this.a((JsonElement) resp);
                        }

                        public void a(JsonElement json) {

                        }
                    })
                    .flatMap(new Func1<Object, Observable<User>>() {
                        @Override
                        public Observable<User> call(Object o) {
                            // Each login emission is replaced by a fetchUser request, so only the
                            // User reaches the subscriber. An error from either request ends the
                            // chain at the same handler.
                            return this.a((JsonElement) o);
                        }

                        public Observable<User> a(JsonElement json) {
                            return UserApi.getInstance(getApplicationContext()).fetchUser();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<User>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SBRespHandler<User>() {
                        @Override
                        public void onSuccess(User data) {
                            this.a(data);
                        }

                        public void a(User user) {
                            // The user and the credentials are saved before home starts. The
                            // dialog is dismissed last, and this activity is not finished, so it
                            // stays in the back stack beneath home.
                            UserUtils.saveUser(getApplicationContext(), user);
                            LoginSaver.save(LoginActivity.this, username, password);
                            LoginActivity.this.goToHome();
                            LoginActivity.this.dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(RespException error) {
                            LoginActivity.this.dismissProgressDialog();
                            // handleCommonException gets the error first. The message is shown in
                            // a dialog only when that call returns false.
                            if (!handleCommonException(error)) {
                                showErrorDialog(error.getMessage());
                            }
                        }

                    });
        }
    }

    private void checkUsername() {
        final String username = usernameInput.getText().toString();
        // A blank name skips the request, so the token field keeps its current visibility.
        if (!StringUtils.isBlank(username)) {
            UserApi.getInstance(this).checkTwoFactorAuth(username)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<JsonElement>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SBRespHandler<JsonElement>() {
                        @Override
                        public void onSuccess(JsonElement data) {
                            this.a(data);
                        }

                        public void a(JsonElement json) {
                            // Any successful response shows the token field; the JSON content is
                            // not inspected.
                            twoFactorAuthContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFailure(RespException error) {
                            // Any failure hides the field again, including one left visible from
                            // an earlier username.
                            twoFactorAuthContainer.setVisibility(View.GONE);
                        }
                    });
        }
    }

    private void showErrorDialog(String message) {
        // Shows nothing while the activity is finishing or when the message is null or blank, so a
        // blank error produces no visible feedback.
        if (!isFinishing() && StringUtils.isNotBlank(message)) {
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton("确认", null)
                    .show();
        }
    }

    /**
     * Opens the home intent built by AccountRouter without finishing this screen.
     */
    public void goToHome() {
        this.startActivity(AccountRouter.createHomeIntent(this));
    }
}
