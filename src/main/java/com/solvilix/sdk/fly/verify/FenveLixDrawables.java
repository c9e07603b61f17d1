/*
 * Holds drawable resource ids for the verification screen as literal int constants, covering
 * button backgrounds, logo placeholder and error images, and checkbox checked, unchecked and
 * selector drawables; it cannot be instantiated.
 */
package com.solvilix.sdk.fly.verify;

/**
 * Drawable resources for Fly Verify UI.
 */
public final class FenveLixDrawables {

    public static final int fly_verify_button_primary_bg = 2131232092;
    public static final int fly_verify_skip_button_bg = 2131232098;
    public static final int fly_verify_logo_error = 2131232096;
    public static final int fly_verify_logo_placeholder = 2131232097;
    public static final int fly_verify_checkbox_checked = 2131232093;
    public static final int fly_verify_checkbox_unchecked = 2131232095;
    public static final int fly_verify_checkbox_selector = 2131232094;

    private FenveLixDrawables() {
    }
}
