/*
 * Boot stages a module can take part in: init at start, initWhenPrivacyAccepted after consent,
 * initWhenOAIDReady with the device's OAID, and runChecks.
 */
package com.solvilix.biz.skeleton.boot.module;

import android.content.Context;

import init.api.Initializer;

/**
 * A unit of the boot that BootLoader loads in registration order. Every stage has an empty default,
 * so a module overrides only the stages it needs; runChecks is the part a module runs in a process
 * that loads no modules (the MemMan process).
 */
public interface BootModule extends Initializer {
    @Override
    default void init(Context context) {
    }

    /**
     * Receives the OAID that CommonModule obtains and hands to BootLoader.
     */
    @Override
    default void initWhenOAIDReady(Context context, String oaid) {
    }

    @Override
    default void initWhenPrivacyAccepted(Context context) {
    }

    default void runChecks(Context context) {
    }
}
