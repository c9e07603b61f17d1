/*
 * Screen for changing the nickname. onCreate shows the stored nickname as the field's hint and
 * hooks up the confirm button. submit rejects a blank entry, then sends the new name through
 * UserApi.modifyNickname on a background thread and hands the Account result to
 * ModifyNickNameSubscriber.
 */
package com.solvilix.biz.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solvilix.R;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.api.user.UserApi;
import com.solvilix.biz.common.model.User;

import com.solvilix.api.account.model.Account;
import com.trello.rxlifecycle.android.ActivityEvent;

import org.apache.commons.lang.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyNickNameAcitivity extends BizActivity implements View.OnClickListener {

    private EditText nicknameInput;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_activity_modify_nick_name);
        nicknameInput = (EditText) findViewById(R.id.nickname);
        // If no user is stored, the hint stays as the layout defines it. The hint is only a
        // placeholder and is never submitted.
        User user = UserUtils.getUser(this);
        if (null != user)
            nicknameInput.setHint(user.nickname);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            submit();
        }
    }

    private void submit() {
        final String nickname = nicknameInput.getText().toString();
        // Whitespace-only input counts as blank, so "   " shows the toast and sends nothing.
        if (StringUtils.isBlank(nickname)) {
            showToast("请输入新昵称!");
            return;
        }
        showProgressDialog();
        // The request is unsubscribed when the activity is destroyed, so the subscriber never gets
        // a late reply.
        UserApi.getInstance(this)
                .modifyNickname(nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Account>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ModifyNickNameSubscriber(this));
    }

}
