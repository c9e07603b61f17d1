package com.solvilix.sdk.fly.verify;

/**
 * View ids for Fly Verify UI.
 */
public final class FenveLixIds {

    // Main layout elements
    public static final int titleText = 2131364536;
    public static final int descriptionText = 2131362709;

    // Phone number section
    public static final int logoImage = 2131363601;
    public static final int phoneNumberText = 2131363864;
    public static final int operatorSloganText = 2131363801;

    // Primary button
    public static final int primaryButton = 2131363913;

    // Skip and switch method
    public static final int skipButton = 2131364259;
    public static final int switchMethodText = 2131364424;

    // User agreement section
    public static final int protocolContainer = 2131363939;
    public static final int protocolCheckbox = 2131363938;
    public static final int protocolText = 2131363940;

    /**
     * Holds constants only.
     */
    private FenveLixIds() {
    }
}
