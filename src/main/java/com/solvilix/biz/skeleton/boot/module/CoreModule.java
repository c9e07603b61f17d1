/*
 * Singleton module whose init records PlatformState.isLimited for the context; later code reads
 * the result through isStartedLimited.
 */
package com.solvilix.biz.skeleton.boot.module;

import android.content.Context;

import platform.PlatformState;

/**
 * The last module of the minimal core that safe mode loads: after it, the app can show its first
 * screen. It records whether the start had a usable network, for the modules after it to read.
 */
public final class CoreModule implements BootModule {
    public static final CoreModule INSTANCE = new CoreModule();

    /**
     * volatile, so readers on other threads see the value; it stays false until init runs.
     */
    private volatile boolean startedLimited;

    private CoreModule() {
    }

    public boolean isStartedLimited() {
        return startedLimited;
    }

    @Override
    public void init(Context context) {
        startedLimited = PlatformState.isLimited(context);
    }
}
