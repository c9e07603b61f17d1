/*
 * Hands the application to AppContextHolder at init, and does the same in runChecks.
 */
package com.solvilix.biz.skeleton.boot.module;

import android.app.Application;
import android.content.Context;

import com.solvilix.base.android.AppContextHolder;

/**
 * First module: makes the application reachable from code that has no context of its own.
 */
public final class InitialModule implements BootModule {
    @Override
    public void init(Context context) {
        AppContextHolder.init((Application) context.getApplicationContext());
    }

    @Override
    public void runChecks(Context context) {
        // Processes that load no modules still get the application holder through runChecks.
        init(context);
    }
}
