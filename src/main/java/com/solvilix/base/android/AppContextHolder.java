/*
 * Every method delegates to AppContext, so initializing either class sets the Application that
 * both return.
 */
package com.solvilix.base.android;

import android.app.Application;
import android.content.Context;

/**
 * The Application as the biz modules read it; shares AppContext's one holder.
 */
public class AppContextHolder {

    public static void init(Application application) {
        AppContext.init(application);
    }

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static Application get() {
        return AppContext.get();
    }
}
