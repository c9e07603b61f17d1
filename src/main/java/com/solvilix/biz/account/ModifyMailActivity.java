/*
 * Screen for changing the account email address. onCreate wires the new-address and
 * current-password fields and the confirm button, and onClick routes confirm to submit. submit
 * checks both inputs locally, then calls UserApi.modifyMail off the main thread and passes the
 * resulting Account to ModifyMailSubscriber.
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

public class ModifyMailActivity extends BizActivity implements View.OnClickListener {

    private EditText newMailInput;
    private EditText currentPasswordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_activity_modify_mail);
        newMailInput = (EditText) findViewById(R.id.new_mail);
        currentPasswordInput = (EditText) findViewById(R.id.current_password);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            this.submit();
        }
    }

    private void submit() {
        final String newMail = newMailInput.getText().toString();
        final String currentPassword = currentPasswordInput.getText().toString();
        // The password is checked before the address, so with both blank only the password prompt
        // appears. isBlank also rejects input that is only spaces.
        if (StringUtils.isBlank(currentPassword)) {
            showToast("请输入密码!");
            return;
        }
        if (StringUtils.isBlank(newMail)) {
            showToast("请输入新邮箱!");
            return;
        }
        // The dialog is not dismissed anywhere in this class; the outcome goes to the subscriber.
        showProgressDialog();
        // The arguments go password first, then address. The call runs on the io scheduler and
        // results arrive on the main thread. bindUntilEvent(DESTROY) drops the subscription if the
        // screen is destroyed before the reply comes back.
        UserApi.getInstance(this)
                .modifyMail(currentPassword, newMail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Account>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ModifyMailSubscriber(this));
    }

}
