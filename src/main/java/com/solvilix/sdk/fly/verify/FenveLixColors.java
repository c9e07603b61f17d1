/*
 * Holds color resource ids for the verification screen as literal int constants, which resolve to
 * the intended colors only while the built resource table assigns these same numbers; the private
 * constructor blocks instances.
 */
package com.solvilix.sdk.fly.verify;

/**
 * Color resources for Fly Verify UI.
 */
public final class FenveLixColors {

    // Primary colors
    public static final int fly_verify_primary = 2131100982;
    public static final int fly_verify_primary_light = 2131100983;

    // Text colors
    public static final int fly_verify_text_primary = 2131100984;
    public static final int fly_verify_text_secondary = 2131100985;
    public static final int fly_verify_text_tertiary = 2131100986;
    public static final int fly_verify_link = 2131100981;

    // Button colors
    public static final int fly_verify_button_text = 2131100979;
    public static final int fly_verify_disabled = 2131100980;
    public static final int fly_verify_white = 2131100987;

    private FenveLixColors() {
    }
}
