/*
 * Hosts the password step of telephone signup with a presenter, a view and a model. The
 * verification key and phone number from the code screen are passed to the view. The presenter
 * gets its view, model and lifecycle before start is called, and onDestroy calls stop.
 */
package com.solvilix.biz.account.signup.telephone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvilix.R;
import com.solvilix.biz.account.signup.telephone.model.impl.SettingPasswordModelImpl;
import com.solvilix.biz.account.signup.telephone.presenter.SettingPasswordPresenter;
import com.solvilix.biz.account.signup.telephone.presenter.impl.SettingPasswordPresenterImpl;
import com.solvilix.biz.account.signup.telephone.view.impl.SettingPasswordViewImpl;
import com.solvilix.biz.common.BizActivity;

public class SettingPasswordActivity extends BizActivity {

    private SettingPasswordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_activity_setting_password);
        String key = getIntent().getStringExtra("key");
        String phone = getIntent().getStringExtra("phone");
        presenter = new SettingPasswordPresenterImpl();
        // The view takes the activity, then the phone and the key in that order, while
        // createIntent takes the key first.
        presenter.setView(new SettingPasswordViewImpl(this, phone, key));
        presenter.setModel(new SettingPasswordModelImpl());
        presenter.setLifecycle(lifecycle());
        presenter.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stop();
    }

    /**
     * Extras are looked up by key, so the order they are put in does not matter.
     */
    public static Intent createIntent(Context context, String key, String phone) {
        Intent intent = new Intent(context, SettingPasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("key", key);
        return intent;
    }

}
