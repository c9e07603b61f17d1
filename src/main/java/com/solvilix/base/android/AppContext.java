/*
 * Keeps the Application in a static field written by init. get, getInstance and getContext all
 * return that same object, and each returns null before init.
 */
package com.solvilix.base.android;

import android.app.Application;
import android.content.Context;

import androidx.annotation.DimenRes;

/**
 * Process-wide Application holder, set once by the app initializer.
 */
public class AppContext {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application get() {
        return sApplication;
    }

    public static Application getInstance() {
        return sApplication;
    }

    public static Context getContext() {
        return sApplication;
    }

    /**
     * Throws NullPointerException if called before init.
     */
    public static int getDimenPixelSize(@DimenRes int id) {
        return sApplication.getResources().getDimensionPixelSize(id);
    }
}
