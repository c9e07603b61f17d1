package com.solvilix.lib.rn.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.facebook.react.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.shell.MainReactPackage;
import com.solvilix.base.react.AppReactPackage;

/**
 * A React root view that can be laid out in XML and starts a component of the app's bundle, with
 * the same packages as SolvilixReactActivity.
 */
public class BayReactRootView extends ReactRootView {

    private ReactInstanceManager reactInstanceManager;

    public BayReactRootView(Context context) {
        super(context);
    }

    public BayReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts moduleName with appInfo under "appInfo" in its initial properties. */
    public void loadApp(String appInfo, String moduleName, Bundle args) {
        if (reactInstanceManager == null) {
            reactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(((Activity) getContext()).getApplication())
                    .setBundleAssetName("index.android.bundle")
                    .setJSMainModuleName("index.android")
                    .addPackage(new MainReactPackage())
                    .addPackage(new AppReactPackage())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.RESUMED)
                    .build();
        }
        Bundle props = args == null ? new Bundle() : args;
        props.putString("appInfo", appInfo);
        startReactApplication(reactInstanceManager, moduleName, props);
    }

    /** Off the window the root view detaches the app; the instance this view built is destroyed with it. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (reactInstanceManager != null) {
            reactInstanceManager.onDestroy();
            reactInstanceManager = null;
        }
    }
}
