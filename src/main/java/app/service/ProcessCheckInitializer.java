/*
 * Implements the three Initializer hooks: init compares the process name with the package name,
 * and the OAID and privacy hooks pass this instance to the shared defaults.
 */
package app.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.solvilix.kit.BayUtilMisc;

import init.api.Initializer;
import init.api.InitializerDefaultsKt;

public class ProcessCheckInitializer implements Initializer {

    @Override
    public void init(@NonNull Context appContext) {
        // 比较结果未被使用
        TextUtils.equals(BayUtilMisc.getProcessName(appContext), appContext.getPackageName());
    }

    @Override
    public void initWhenOAIDReady(Context context, String oaid) {
        // Forwards unchanged, so the OAID step for this initializer is exactly the shared default.
        InitializerDefaultsKt.initWhenOAIDReady(this, context, oaid);
    }

    @Override
    public void initWhenPrivacyAccepted(Context context) {
        InitializerDefaultsKt.initWhenPrivacyAccepted(this, context);
    }
}
