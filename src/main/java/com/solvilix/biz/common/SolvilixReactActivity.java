/*
 * Runs a React Native component as a full screen. createIntent stores the component name and its
 * argument bundle as extras. onCreate builds a ReactInstanceManager that loads the JS bundle from
 * assets with developer support off, then starts that component in a new root view. Every activity
 * instance builds its own manager, and the resume, pause, destroy, activity-result and back
 * callbacks are all forwarded to it.
 */
package com.solvilix.biz.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.solvilix.base.react.AppReactPackage;

/**
 * Hosts one React Native component, with the app's native modules (AppReactPackage), as a screen.
 */
public class SolvilixReactActivity extends BizActivity implements DefaultHardwareBackBtnHandler {

    private static final String EXTRA_MODULE_NAME = "module_name";
    private static final String EXTRA_ARGS = "args";

    private ReactInstanceManager mReactInstanceManager;

    public static Intent createIntent(Context context, String moduleName, Bundle args) {
        Intent intent = new Intent(context, SolvilixReactActivity.class);
        intent.putExtra(EXTRA_MODULE_NAME, moduleName);
        intent.putExtra(EXTRA_ARGS, args);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setBundleAssetName("index.android.bundle")
                .setJSMainModuleName("index.android")
                .addPackage(new MainReactPackage())
                .addPackage(new AppReactPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                .build();
        ReactRootView rootView = new ReactRootView(this);
        rootView.startReactApplication(mReactInstanceManager,
                getIntent().getStringExtra(EXTRA_MODULE_NAME), getIntent().getBundleExtra(EXTRA_ARGS));
        setContentView(rootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing this twice gives React the current activity and the handler it calls back when
        // JS does not consume a back press. The manager starts in BEFORE_RESUME, so this is its
        // first resume.
        mReactInstanceManager.onResume(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mReactInstanceManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the manager releases the JS instance that this screen created for itself.
        mReactInstanceManager.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that native modules which started an activity receive its result.
        mReactInstanceManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // There is no super call here: React gets the back press first and, if JS leaves it, calls
        // invokeDefaultOnBackPressed below.
        mReactInstanceManager.onBackPressed();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Runs the activity's normal back handling only when React hands the press back.
        super.onBackPressed();
    }
}
