/*
 * Runs the phone verification step of the forgot-password flow for a number passed in the
 * phone_number extra. It builds a view around that number, attaches a presenter, and calls init
 * and then start. Back navigation returns to the entrance screen rather than to whatever lies
 * below in the stack.
 */
package com.solvilix.biz.account.forgetpassword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvilix.R;
import com.solvilix.biz.account.forgetpassword.presenter.TelephoneVerificationPresenter;
import com.solvilix.biz.account.forgetpassword.presenter.impl.TelephoneVerificationPresenterImpl;
import com.solvilix.biz.account.forgetpassword.view.impl.TelephoneVerificationViewImpl;
import com.solvilix.biz.common.BizActivity;

/**
 *
 * 忘记密码 - 手机验证页
 */

public class TelephoneVerificationActivity extends BizActivity {

    private TelephoneVerificationPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.biz_activity_telephone_verification);

        // Read with the same key that createIntent writes; the value is null if the screen is
        // started without it.
        String phoneNumber = getIntent().getStringExtra("phone_number");

        TelephoneVerificationViewImpl view = new TelephoneVerificationViewImpl(this, phoneNumber);

        presenter = new TelephoneVerificationPresenterImpl();
        presenter.attachView(view);
        presenter.init();
        // Unlike the other screens in this flow, this one also calls start, right after init and
        // still inside onCreate.
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.destroy();
    }

    @Override
    public void onBackPressed() {
        // Starts a new entrance screen and finishes this one instead of calling super. Back
        // therefore always lands on the entrance page, even if that page is not beneath this one
        // in the stack.
        startActivity(new Intent(this, ForgetPasswordEntranceActivity.class));
        finish();
    }

    public static Intent createIntent(Context context, String phoneNumber) {
        Intent intent = new Intent(context, TelephoneVerificationActivity.class);
        intent.putExtra("phone_number", phoneNumber);
        return intent;
    }

}
