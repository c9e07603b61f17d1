/*
 * Completes email signup for the values gathered by the email signup screen: the four strings
 * arrive as intent extras, the address is shown for confirmation, and the signup button sends
 * them. A successful signup is chained into a user fetch, and the result is handled on the main
 * thread. On success the user and the login name and password are stored before the home screen
 * opens. Failures go first to the shared exception handler and otherwise to a message dialog.
 */
package com.solvilix.biz.account.signup.email;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.solvilix.R;
import com.solvilix.api.account.AccountApiService;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.account.AccountRouter;
import com.solvilix.biz.account.LoginSaver;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.api.user.UserApi;
import com.solvilix.biz.common.model.User;
import com.solvilix.ui.cview.AutoResizeTextView;
import com.trello.rxlifecycle.android.ActivityEvent;

import org.apache.commons.lang.StringUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ConfirmEmailActivity extends BizActivity {

    private String email;
    private String username;
    private String firstPassword;
    private String secondPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_activity_confirm_email);
        // The keys read here must match the ones createIntent writes; a missing extra leaves the
        // field null.
        email = getIntent().getStringExtra("email");
        username = getIntent().getStringExtra("username");
        firstPassword = getIntent().getStringExtra("password1");
        secondPassword = getIntent().getStringExtra("password2");
        AutoResizeTextView emailText = (AutoResizeTextView) findViewById(R.id.email);
        emailText.setText(email);
        Button button = (Button) findViewById(R.id.signup);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the values read from the intent in onCreate.
                submitSignup(username, email, firstPassword, secondPassword);
            }
        });

        TextView backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Pairs with onCreate: each value goes under the key it is read back from, so renaming a key
     * means changing both places.
     */
    public static Intent createIntent(Context context, String username, String email, String password1,
                                      String password2) {
        Intent intent = new Intent(context, ConfirmEmailActivity.class);
        intent.putExtra("username", username);
        intent.putExtra("email", email);
        intent.putExtra("password1", password1);
        intent.putExtra("password2", password2);
        return intent;
    }

    private void submitSignup(final String username, final String email, final String password,
                              final String passwordAgain) {

        // The signup reply is only cast to JsonElement and not otherwise used. The user is loaded
        // by a separate UserApi call that runs only once signup has emitted, so a failed signup
        // never reaches the fetch. The chain runs on an IO thread, delivers on the main thread,
        // and is dropped when the activity reaches DESTROY, so no handler runs against a destroyed
        // screen.
        AccountApiService.getInstance(this).signup(username, email, password, passwordAgain)
                .flatMap(new Func1<Object, Observable<User>>() {
                    @Override
                    public Observable<User> call(Object token) {
                        return fetchUser((JsonElement) token);
                    }

                    public Observable<User> fetchUser(JsonElement token) {
                        return UserApi.getInstance(getApplicationContext()).fetchUser();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ConfirmEmailActivity.this.<User>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<User>() {
                    @Override
                    public void onSuccess(User user) {
                        onUserReceived(user);
                    }

                    public void onUserReceived(User user) {
                        // Both the user and the username and password are stored before openHome
                        // starts the home screen.
                        UserUtils.saveUser(getApplicationContext(), user);
                        LoginSaver.save(ConfirmEmailActivity.this, username, password);
                        openHome();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        // The shared handler gets first chance at the error; only when it returns
                        // false is the message shown here.
                        if (!handleCommonException(e)) {
                            showMessageDialog(e.getMessage());
                        }
                    }
                });


    }

    private void showMessageDialog(String title) {
        // No dialog is built while the activity is finishing or when the message is blank, so a
        // null or whitespace-only exception message shows nothing.
        if (!isFinishing() && StringUtils.isNotBlank(title)) {
            new AlertDialog.Builder(this)
                    .setMessage(title)
                    .setPositiveButton("确认", null)
                    .show();
        }
    }

    protected void openHome() {
        startActivity(AccountRouter.createHomeIntent(this));
    }

}
