package com.solvilix.biz.skeleton.boot.module;

import android.content.Context;

import night.mode.NightMode;

/**
 * The common layer's start: night mode reads whether it follows the system, and the system's mode.
 */
public final class CommonModule implements BootModule {
    @Override
    public void init(Context context) {
        NightMode.init();
    }
}
