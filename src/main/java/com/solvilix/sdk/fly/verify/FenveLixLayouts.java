package com.solvilix.sdk.fly.verify;

/**
 * Layout resources for Fly Verify UI.
 */
public final class FenveLixLayouts {

    /**
     * Layout inflated by ActivityFenveLixBinding.inflate.
     */
    public static final int activity_fly_verify = 2131558470;

    /**
     * Holds constants only.
     */
    private FenveLixLayouts() {
    }
}
