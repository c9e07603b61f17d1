/*
 * Hosts the forgot-password entry screen. It inflates the layout, wraps this activity in a view
 * implementation and hands that view to a presenter. The presenter is created in onCreate and
 * destroyed in onDestroy, so it lives exactly as long as the activity.
 */
package com.solvilix.biz.account.forgetpassword;

import android.os.Bundle;

import com.solvilix.R;
import com.solvilix.biz.account.forgetpassword.presenter.ForgetPasswordEntrancePresenter;
import com.solvilix.biz.account.forgetpassword.presenter.impl.ForgetPasswordEntrancePresenterImpl;
import com.solvilix.biz.account.forgetpassword.view.impl.ForgetPasswordEntranceViewImpl;
import com.solvilix.biz.common.BizActivity;

/**
 *
 * 忘记密码入口页面
 */

public class ForgetPasswordEntranceActivity extends BizActivity {

    private ForgetPasswordEntrancePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.biz_activity_forget_password_entrance);

        // Built after setContentView so the inflated layout already exists when the view wraps
        // this activity.
        ForgetPasswordEntranceViewImpl view = new ForgetPasswordEntranceViewImpl(this);

        presenter = new ForgetPasswordEntrancePresenterImpl();
        // The view is attached before init, the same order the other screens in this flow use.
        presenter.attachView(view);
        presenter.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.destroy();
    }

}
