/*
 * Static entry that starts the common module; each init call runs a fresh CommonInitializer on the
 * given application.
 */
package com.solvilix.biz.common;

import android.app.Application;

/**
 * The biz common module's start, run by the app initializer: the saved or system night mode
 * (CommonInitializer).
 */
public final class BizCommon {
    private BizCommon() {
    }

    public static void init(Application application) {
        new CommonInitializer().init(application);
    }
}
