/*
 * Holds dimension resource ids for the verification screen as literal int constants, grouped by
 * use: spacing, button, skip and switch padding, logo, text size and margin. The private
 * constructor allows no instances. Like the other resource tables here, each value must equal the
 * id the built resources give that dimension, or lookups return a different resource or fail.
 */
package com.solvilix.sdk.fly.verify;

/**
 * Dimension resources for Fly Verify UI.
 */
public final class FenveLixDimens {

    // Spacing
    public static final int fly_verify_screen_padding = 2131166279;
    public static final int fly_verify_subtitle_margin_top = 2131166281;
    public static final int fly_verify_title_margin_top = 2131166289;

    // Button
    public static final int fly_verify_button_height = 2131166269;
    public static final int fly_verify_button_margin_horizontal = 2131166270;
    public static final int fly_verify_button_corner_radius = 2131166268;

    // Skip / switch entry
    public static final int fly_verify_skip_padding = 2131166280;
    public static final int fly_verify_switch_padding = 2131166282;

    // Logo
    public static final int fly_verify_logo_size = 2131166273;
    public static final int fly_verify_logo_corner_radius = 2131166272;

    // Protocol
    public static final int fly_verify_button_padding_small = 2131166271;

    // Text size
    public static final int fly_verify_text_size_phone = 2131166285;
    public static final int fly_verify_text_size_title = 2131166288;
    public static final int fly_verify_text_size_button = 2131166283;
    public static final int fly_verify_text_size_normal = 2131166284;
    public static final int fly_verify_text_size_small = 2131166287;
    public static final int fly_verify_text_size_skip = 2131166286;

    // Margin
    public static final int fly_verify_margin_small = 2131166276;
    /**
     * Id order does not follow the size names: large has the lowest id of the margin group and
     * xsmall the highest, so neighbouring ids say nothing about relative size.
     */
    public static final int fly_verify_margin_medium = 2131166275;
    public static final int fly_verify_margin_large = 2131166274;
    public static final int fly_verify_margin_xlarge = 2131166277;
    public static final int fly_verify_margin_xsmall = 2131166278;

    private FenveLixDimens() {
    }
}
