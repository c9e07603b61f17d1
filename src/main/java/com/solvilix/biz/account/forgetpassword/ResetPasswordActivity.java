/*
 * Shows the reset-password screen for a phone number and key passed as intent extras. createIntent
 * writes those extras and onCreate reads them back. The values go into the view, which a presenter
 * drives from onCreate until onDestroy. The back button is handed to the view instead of closing
 * the activity directly.
 */
package com.solvilix.biz.account.forgetpassword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvilix.R;
import com.solvilix.biz.account.forgetpassword.presenter.ResetPasswordPresenter;
import com.solvilix.biz.account.forgetpassword.presenter.impl.ResetPasswordPresenterImpl;
import com.solvilix.biz.account.forgetpassword.view.ResetPasswordView;
import com.solvilix.biz.account.forgetpassword.view.impl.ResetPasswordViewImpl;
import com.solvilix.biz.common.BizActivity;

/**
 *
 * 重置密码页面
 */

public class ResetPasswordActivity extends BizActivity {

    private ResetPasswordPresenter presenter;
    /**
     * Kept as a field, unlike on the entrance screen, because onBackPressed needs it after
     * onCreate returns.
     */
    private ResetPasswordView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.biz_activity_reset_password);

        Intent intent = getIntent();
        // The keys must match the ones written in createIntent. A missing extra yields null, which
        // is passed to the view unchanged.
        String phoneNum = intent.getStringExtra("phone_num");
        String phoneKey = intent.getStringExtra("phone_key");

        view = new ResetPasswordViewImpl(this, phoneNum, phoneKey);

        presenter = new ResetPasswordPresenterImpl();
        presenter.attachView(view);
        presenter.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.destroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity closes only if handleBack chooses to close it.
        view.handleBack();
    }

    public static Intent createIntent(Context context, String phoneNum, String phoneKey) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        intent.putExtra("phone_num", phoneNum);
        intent.putExtra("phone_key", phoneKey);
        return intent;
    }

}
