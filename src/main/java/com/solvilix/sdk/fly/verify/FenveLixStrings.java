/*
 * Holds string resource ids for the verification screen as literal int constants, grouped by where
 * the text is used: agreement wording, buttons, titles, labels, statuses, errors and a few single
 * entries. Several groups hold paired login and bind variants of the same text, namely protocol
 * prefix, button, title and description. Each value must match the id the built resources assign,
 * or a lookup returns other text or throws.
 */
package com.solvilix.sdk.fly.verify;

/**
 * String resources for Fly Verify UI.
 */
public final class FenveLixStrings {

    // Protocol
    public static final int fly_verify_protocol_prefix_login = 2131886533;
    public static final int fly_verify_protocol_prefix_bind = 2131886532;
    public static final int fly_verify_privacy_policy = 2131886529;
    public static final int fly_verify_user_agreement = 2131886550;
    public static final int fly_verify_protocol_and = 2131886530;
    public static final int fly_verify_protocol_suffix = 2131886534;

    // Buttons
    public static final int fly_verify_button_login = 2131886520;
    public static final int fly_verify_button_bind = 2131886519;
    public static final int fly_verify_button_verifying = 2131886521;
    public static final int fly_verify_skip = 2131886536;
    public static final int fly_verify_switch_method = 2131886547;

    // Titles
    public static final int fly_verify_title_login = 2131886549;
    public static final int fly_verify_title_bind = 2131886548;
    public static final int fly_verify_description_login = 2131886524;
    public static final int fly_verify_description_bind = 2131886523;

    // Labels
    public static final int fly_verify_phone_number = 2131886528;

    // Status strings
    public static final int fly_verify_status_ready = 2131886543;
    /**
     * Status strings come in three stages, pre-verify, verify and bind, each with a start or ready
     * entry, a success entry and a failed entry, after the one general ready status above.
     */
    public static final int fly_verify_status_pre_verify_start = 2131886541;
    public static final int fly_verify_status_pre_verify_success = 2131886542;
    public static final int fly_verify_status_pre_verify_failed = 2131886540;
    public static final int fly_verify_status_verify_ready = 2131886545;
    public static final int fly_verify_status_verify_success = 2131886546;
    public static final int fly_verify_status_verify_failed = 2131886544;
    public static final int fly_verify_status_bind_ready = 2131886538;
    public static final int fly_verify_status_bind_success = 2131886539;
    public static final int fly_verify_status_bind_failed = 2131886537;

    // App logo
    public static final int fly_verify_app_logo = 2131886514;

    // Button texts
    public static final int fly_verify_btn_pre_verify = 2131886517;
    public static final int fly_verify_btn_verify = 2131886518;
    public static final int fly_verify_btn_bind_phone = 2131886515;
    public static final int fly_verify_btn_close = 2131886516;

    // Error messages
    public static final int fly_verify_error_service_unavailable = 2131886526;
    public static final int fly_verify_error_pre_verify_failed = 2131886525;

    // Protocol text
    public static final int fly_verify_protocol_text = 2131886535;
    /**
     * Kept apart from the pieces of the Protocol group at the top of the class.
     */
    public static final int fly_verify_protocol_checkbox = 2131886531;

    // Debug hint
    public static final int fly_verify_debug_hint = 2131886522;

    // Operator slogan
    public static final int fly_verify_operator_slogan = 2131886527;

    // Activity title
    public static final int fly_verify_activity_title = 2131886513;

    /**
     * Private so the class serves only as a holder of constants.
     */
    private FenveLixStrings() {
    }
}
