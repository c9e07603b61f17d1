/*
 * Screen for changing the password. onCreate binds three fields: the current password, the new
 * password and its repeat. submit validates these locally in a fixed order, then sends them
 * through UserApi.modifyPassword on the io scheduler. The Account result is delivered to
 * ModifyPwdSubscriber on the main thread until the activity is destroyed.
 */
package com.solvilix.biz.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solvilix.R;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.api.user.UserApi;

import com.solvilix.api.account.model.Account;
import com.trello.rxlifecycle.android.ActivityEvent;

import org.apache.commons.lang.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyPwdActivity extends BizActivity implements View.OnClickListener {
    private EditText currentPasswordInput;
    private EditText newPasswordInput;
    private EditText newPasswordAgainInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_activity_modify_pwd);
        currentPasswordInput = (EditText) findViewById(R.id.current_password);
        newPasswordInput = (EditText) findViewById(R.id.new_password);
        newPasswordAgainInput = (EditText) findViewById(R.id.new_password_again);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            submit();
        }
    }

    private void submit() {
        final String currentPassword = currentPasswordInput.getText().toString();
        final String newPassword = newPasswordInput.getText().toString();
        final String newPasswordAgain = newPasswordAgainInput.getText().toString();
        // Checks run in order and stop at the first failure, with one toast each: blank current
        // password, then blank new password, then a mismatch.
        if (StringUtils.isBlank(currentPassword)) {
            showToast("原密码不能为空!");
            return;
        }
        if (StringUtils.isBlank(newPassword)) {
            showToast("新密码不能为空!");
            return;
        }
        // The comparison is exact and case-sensitive, so "abc" and "abc " differ. A blank repeat
        // of a non-blank new password fails here.
        if (!StringUtils.equals(newPassword, newPasswordAgain)) {
            showToast("两次密码输入不一致!");
            return;
        }

        showProgressDialog();
        // The argument order is new, repeat, current, which differs from the order of the fields
        // on screen.
        UserApi.getInstance(this)
                .modifyPassword(newPassword, newPasswordAgain, currentPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Account>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ModifyPwdSubscriber(this));
    }

}
