/*
 * Screen for changing the username. onCreate shows the stored username as a hint and wires the
 * confirm button. submit rejects blank input, then calls UserApi.modifyUsername off the main
 * thread and hands the Account result to ModifyUserNameSubscriber, bound to the activity's
 * lifetime.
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

public class ModifyUserNameActivity extends BizActivity implements View.OnClickListener {

    private EditText usernameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_activity_modify_user_name);
        // The view with id current_username is where the new name is typed. Its hint shows the
        // stored username when a user exists.
        usernameInput = (EditText) findViewById(R.id.current_username);
        User user = UserUtils.getUser(this);
        if (null != user)
            usernameInput.setHint(user.username);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            submit();
        }
    }

    private void submit() {
        final String username = usernameInput.getText().toString();
        // isBlank treats whitespace-only input as empty, so such input never reaches the server.
        if (StringUtils.isBlank(username)) {
            showToast("请输入新的用户名");
            return;
        }
        showProgressDialog();
        // The subscription ends on DESTROY, so a reply arriving after the screen closes is
        // dropped.
        UserApi.getInstance(this)
                .modifyUsername(username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Account>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ModifyUserNameSubscriber(this));
    }

}
