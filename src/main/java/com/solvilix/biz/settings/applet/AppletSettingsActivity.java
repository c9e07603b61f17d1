/*
 * Opens the settings screen for one applet. The applet arrives as JSON in the launch intent along
 * with a flag for Chinese definitions, and both are handed to a presenter that has been given a
 * view and a model. createIntent builds that intent, so its extra keys must match the ones
 * onCreate reads. The presenter is started after its view and model are attached, and stopped in
 * onDestroy.
 */
package com.solvilix.biz.settings.applet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvilix.R;
import com.solvilix.base.http.Model;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.api.market.model.Applet;
import com.solvilix.biz.settings.applet.presenter.AppletSettingsPresenter;
import com.solvilix.biz.settings.applet.presenter.AppletSettingsPresenterImpl;
import com.solvilix.biz.settings.applet.model.AppletModelImpl;
import com.solvilix.biz.settings.applet.view.AppletSettingsSettingsViewImpl;

public class AppletSettingsActivity extends BizActivity {

    private AppletSettingsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_activity_applet_setting);

        Applet applet = Model.fromJson(getIntent().getStringExtra("applet_data"), Applet.class);
        // Defaults to false when the extra is absent.
        boolean cnDefinitionStatus =
                getIntent().getBooleanExtra("cn_definition_status", false);

        if (getSupportActionBar() != null) {
            // Each known code name gets a fixed title; any other code name leaves the activity's
            // current title in place.
            switch (applet.codeName) {
                case "affixes":
                    setTitle("派生联想");
                    break;
                case "oxford":
                    setTitle("牛津英汉词典");
                    break;
                case "collins":
                    setTitle("柯林斯词典");
                    break;
                case "roots":
                    setTitle("智慧词根");
                    break;
                default:
                    // do nothing
                    break;
            }
        }

        presenter = new AppletSettingsPresenterImpl();
        // The view looks up its widgets in this activity when it is built, so it has to be created
        // after setContentView.
        presenter.attachView(new AppletSettingsSettingsViewImpl(this));
        presenter.attachModel(new AppletModelImpl());
        presenter.start();
        // The applet is loaded only after the view and model are attached and the presenter has
        // started.
        presenter.loadApplet(applet, cnDefinitionStatus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stop();
    }

    public static Intent createIntent(Context context, Applet applet, boolean cnDefStatus) {
        Intent intent = new Intent(context, AppletSettingsActivity.class);
        intent.putExtra("applet_data", Model.toJson(applet));
        intent.putExtra("cn_definition_status", cnDefStatus);
        return intent;
    }
}
