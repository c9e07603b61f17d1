/*
 * init starts night mode; initWhenPrivacyAccepted starts the OAID SDK and forwards its result to
 * BootLoader.onOaidReady.
 */
package com.solvilix.biz.skeleton.boot.module;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import com.solvilix.biz.skeleton.boot.BootLoader;

import app.oaid.OaidSdk;
import night.mode.NightMode;

/**
 * The common layer's start: night mode reads whether it follows the system, and the system's mode.
 * Once the privacy notice is accepted it reads the device's OAID and hands it to the boot loader,
 * which passes it on to the modules.
 */
public final class CommonModule implements BootModule {
    @Override
    public void init(Context context) {
        NightMode.init();
    }

    @Override
    public void initWhenPrivacyAccepted(Context context) {
        // The callback holds the application rather than the given context, because it may run
        // long after this call returns.
        Application app = (Application) context.getApplicationContext();
        OaidSdk.init(app, new OaidSdk.OaidCallback() {
            @Override
            public void onSuccess(String oaid) {
                BootLoader.getInstance().onOaidReady(app, oaid);
            }

            @Override
            public void onFailure(@Nullable String oaid) {
                // A failure still reports to BootLoader, with whatever oaid the SDK has (possibly
                // null), so the OAID stage is reached either way.
                BootLoader.getInstance().onOaidReady(app, oaid);
            }
        });
    }
}
