/*
 * Gives layout resources fixed int IDs as public static fields, so code can pass a layout by field
 * name wherever a layout ID is expected. The class holds nothing but these constants. All of them
 * except one are literals, so each is correct only while its literal equals the ID the resource
 * build assigns to that name.
 */
package app.res;

/**
 * Holds layout resource IDs as compile-time constants. Java inlines each value into every class
 * that reads it, so a changed value takes effect only after those callers are recompiled as well.
 * Each value follows the Android packed ID layout 0xPPTTEEEE. For example, 2131558556 is
 * 0x7F0D009C: package 0x7F, type 0x0D, entry 0x009C. Every constant here shares the type byte
 * 0x0D, so moving an entry to another class without changing its value keeps it a layout ID.
 */
public final class LayoutIds {
    /**
     * Entries are in name order, and their values rise with that order. Values are not contiguous,
     * because skipped entries, such as 2131558573 and 2131558576, have no field here. A new field
     * must take the exact ID from the generated table rather than the next free integer.
     */
    public static final int base_layout_item_no_data = 2131558556;
    /**
     * This value is 2131558556 + 1; inside a dense run like this one, each field is its
     * predecessor plus one.
     */
    public static final int base_layout_toolbar = 2131558557;
    public static final int biz_account_user_activity_bay_bind_phone = 2131558558;
    public static final int biz_account_user_activity_bay_login = 2131558559;
    public static final int biz_account_user_activity_bay_login_account = 2131558560;
    public static final int biz_account_user_activity_bay_login_quick = 2131558561;
    public static final int biz_account_user_activity_bay_login_third = 2131558562;
    public static final int biz_account_user_activity_bay_third_party_bind = 2131558563;
    public static final int biz_account_user_activity_login_main = 2131558564;
    public static final int biz_account_user_activity_solvilix_intro = 2131558565;
    public static final int biz_account_user_dialog_other_login = 2131558566;
    public static final int biz_account_user_notify_protocal = 2131558567;
    public static final int biz_account_user_third_party_login = 2131558568;
    public static final int biz_activity_applet_setting = 2131558569;
    public static final int biz_activity_debug = 2131558570;
    public static final int biz_activity_graffiti = 2131558571;
    /**
     * At 2131558572 this ends the first dense run of 17 fields, which started at 2131558556.
     */
    public static final int biz_activity_hivoice_debug = 2131558572;
    /**
     * The step from 2131558572 to 2131558574 is intentional. The entry between them has no field
     * here, and filling the gap would point at a different layout.
     */
    public static final int biz_activity_learning_settings = 2131558574;
    public static final int biz_activity_notification = 2131558575;
    /**
     * The 2131558576 gap falls here: the value steps from 2131558575 to 2131558577, so adding one
     * to the previous field would give the wrong layout.
     */
    public static final int biz_activity_other_setting = 2131558577;
    public static final int biz_activity_react_debug = 2131558578;
    public static final int biz_activity_solvilix_family = 2131558579;
    public static final int biz_activity_time_zone = 2131558580;
    /**
     * 2131558581 is skipped, so 2131558580 is followed by 2131558582.
     */
    public static final int biz_activity_vocabulary_detail = 2131558582;
    public static final int biz_activity_vocabulary_list = 2131558583;
    public static final int biz_activity_webview_debug = 2131558584;
    public static final int biz_activity_word_issue = 2131558585;
    public static final int biz_activity_word_searching = 2131558586;
    /**
     * The values jump here from 2131558586 to 2131558624. Any name inserted between these two
     * fields needs its real generated ID, not a value from this range.
     */
    public static final int biz_common_item_load_more = 2131558624;
    /**
     * The run continues densely from 2131558624 up to biz_dialog_upgrade at 2131558636, thirteen
     * fields with no gap.
     */
    public static final int biz_common_solvilix_progress_dialog = 2131558625;
    public static final int biz_core_activity_network_detect = 2131558626;
    public static final int biz_core_activity_network_detect_txc = 2131558627;
    public static final int biz_core_layout_appupdate_dialog = 2131558628;
    public static final int biz_core_layout_appupdate_notification = 2131558629;
    public static final int biz_core_layout_settings_area = 2131558630;
    public static final int biz_core_layout_settings_item_clickable = 2131558631;
    public static final int biz_core_layout_settings_item_long_text = 2131558632;
    public static final int biz_core_layout_settings_item_toggle = 2131558633;
    public static final int biz_core_layout_webview_refresh_button = 2131558634;
    public static final int biz_core_network_detect_item = 2131558635;
    public static final int biz_dialog_upgrade = 2131558636;
    /**
     * The value jumps from 2131558636 to 2131558642, and the five IDs in between have no field in
     * this class.
     */
    public static final int biz_http_debug_view = 2131558642;
    public static final int biz_item_coins_history_record = 2131558643;
    public static final int biz_item_custom_setting_menu = 2131558644;
    public static final int biz_item_family = 2131558645;
    public static final int biz_item_hivoice_debug = 2131558646;
    public static final int biz_item_notification = 2131558647;
    /**
     * 2131558648 is skipped, so this field is 2131558649 and not 2131558648.
     */
    public static final int biz_item_reply_topic = 2131558649;
    public static final int biz_item_upload_image = 2131558650;
    public static final int biz_item_vocabulary_list = 2131558651;
    public static final int biz_law_activity_native_privacy_activity = 2131558652;
    public static final int biz_law_activity_teenager_forget_password = 2131558653;
    public static final int biz_law_activity_teenager_lock = 2131558654;
    public static final int biz_law_base_layout_pop_privacy = 2131558655;
    public static final int biz_layout_app_router_multi_dialog = 2131558656;
    public static final int biz_layout_coins_home_campaign_item = 2131558657;
    public static final int biz_layout_coins_home_campaign_row = 2131558658;
    public static final int biz_layout_coins_home_footer = 2131558659;
    public static final int biz_layout_coins_home_header = 2131558660;
    public static final int biz_layout_common_word_search_panel = 2131558661;
    public static final int biz_layout_debug_webview = 2131558662;
    public static final int biz_layout_default_web_view = 2131558663;
    public static final int biz_layout_en_definition = 2131558664;
    public static final int biz_layout_feedback_bottom_tip = 2131558665;
    public static final int biz_layout_indicator_state_empty = 2131558666;
    public static final int biz_layout_indicator_state_error = 2131558667;
    public static final int biz_layout_indicator_state_loading = 2131558668;
    public static final int biz_layout_issue_btn = 2131558669;
    public static final int biz_layout_issue_example = 2131558670;
    public static final int biz_layout_issue_report = 2131558671;
    public static final int biz_layout_issue_smart_translation_sort = 2131558672;
    public static final int biz_layout_issue_submit_failed = 2131558673;
    public static final int biz_layout_issue_submit_success = 2131558674;
    public static final int biz_layout_issue_vocabulary = 2131558675;
    public static final int biz_layout_item_collins = 2131558676;
    public static final int biz_layout_network_failure = 2131558677;
    public static final int biz_layout_note = 2131558678;
    public static final int biz_layout_notification_broadcast = 2131558679;
    public static final int biz_layout_notification_broadcast_header = 2131558680;
    public static final int biz_layout_notification_empty = 2131558681;
    public static final int biz_layout_panel_item_collins = 2131558682;
    /**
     * 2131558683 lies between biz_layout_panel_item_collins and this entry and has no field.
     */
    public static final int biz_layout_popup = 2131558684;
    public static final int biz_layout_popup_item_img_tv = 2131558685;
    public static final int biz_layout_popup_item_tv = 2131558686;
    public static final int biz_layout_search_panel_en_definition = 2131558687;
    public static final int biz_layout_solvilix_search_view = 2131558688;
    public static final int biz_layout_snapshot_webview = 2131558689;
    public static final int biz_layout_tab_view_pager = 2131558690;
    public static final int biz_layout_toolbar_white = 2131558691;
    public static final int biz_layout_word = 2131558692;
    public static final int biz_layout_word_detail_state = 2131558693;
    public static final int biz_layout_word_detail_word = 2131558694;
    public static final int biz_layout_word_search_panel = 2131558695;
    public static final int biz_layout_word_searching_word_content_container = 2131558696;
    /**
     * The value jumps from 2131558696 to 2131558711, leaving 14 IDs without a field here.
     */
    public static final int biz_payment_activity_charge = 2131558711;
    public static final int biz_payment_activity_payment = 2131558712;
    public static final int biz_payment_fragment_coins_purchase_success = 2131558713;
    public static final int biz_payment_fragment_purchase_dialog = 2131558714;
    public static final int biz_payment_fragment_purchase_process = 2131558715;
    public static final int biz_payment_item_charge = 2131558716;
    public static final int biz_payment_item_purchase_dialog = 2131558717;
    public static final int biz_payment_layout_cannot_refund = 2131558718;
    public static final int biz_payment_layout_payment_common_dialog = 2131558719;
    /**
     * Unlike every other field, this value is read from R.layout instead of a literal, so it
     * follows whatever ID the build gives that layout. It stands outside the rising literal
     * sequence, which resumes on the next line at 2131558720, one above 2131558719.
     */
    public static final int biz_tp_words_pg_dialog_words_tip = com.solvilix.speak.R.layout.biz_tp_words_pg_dialog_words_tip;
    public static final int biz_payment_layout_purchase_price = 2131558720;
    public static final int biz_payment_layout_purchase_price_single = 2131558721;
    public static final int biz_payment_layout_wx_pay_entry = 2131558722;
    public static final int biz_payment_purchase_dialog = 2131558723;
    /**
     * The value jumps from 2131558723 to 2131558730, six IDs without a field.
     */
    public static final int biz_sharing_layout_popup = 2131558730;
    public static final int biz_sharing_layout_popup_item_img_tv = 2131558731;
    public static final int biz_sharing_layout_solvilix_share_dialog = 2131558732;
    public static final int biz_sharing_layout_solvilix_share_dialog_item = 2131558733;
    public static final int biz_text_input_content = 2131558734;
    public static final int biz_text_input_content_editable_false = 2131558735;
    public static final int biz_time_zone_setting_warning_dialog = 2131558736;
    public static final int biz_toolbar_spinner_item_actionbar = 2131558737;
    public static final int biz_toolbar_spinner_item_dropdown = 2131558738;
    /**
     * The longest skip among the biz fields runs from 2131558738 to 2131558803, leaving 64 IDs
     * with no name here.
     */
    public static final int biz_vocabulary_book_detail_example_item = 2131558803;
    public static final int biz_vocabulary_book_detail_source_item = 2131558804;
    public static final int biz_vocabulary_list_header_view = 2131558805;
    public static final int biz_webview_activity_pdf_preview = 2131558806;
    public static final int biz_webview_activity_web_snapshot = 2131558807;
    public static final int biz_webview_layout_debug = 2131558808;
    public static final int biz_webview_layout_pdf_footer = 2131558809;
    public static final int biz_webview_layout_pdf_item = 2131558810;
    public static final int biz_webview_layout_shortcut_tip_dialog = 2131558811;
    public static final int biz_webview_pure_activity = 2131558812;
    public static final int biz_webview_rec = 2131558813;
    /**
     * The value jumps from 2131558813 to 2131558846, leaving 32 IDs unnamed.
     */
    public static final int common_item_tab_menu = 2131558846;
    public static final int common_solvilix_progress_dialog = 2131558847;
    /**
     * 2131558848 is skipped between common_solvilix_progress_dialog and this entry.
     */
    public static final int cview_layout_rv_loading_failure = 2131558849;
    public static final int cview_layout_rv_refresh_container = 2131558850;
    public static final int cview_pager_navigator_layout = 2131558851;
    public static final int cview_pager_navigator_layout_no_scroll = 2131558852;
    public static final int cview_tab_item = 2131558853;
    public static final int cview_view_indicator = 2131558854;
    /**
     * From here the fields are sparse: 2131558854 jumps to 2131558870, then to 2131558896 and
     * 2131558915.
     */
    public static final int dialog_age_confirm = 2131558870;
    public static final int dialog_guardian_consent = 2131558896;
    public static final int dialog_permission_explain = 2131558915;
    /**
     * Through the packing above, 2131559132 is 2131558556 + 576; 0x009C + 0x240 gives entry
     * 0x02DC, so the ID is 0x7F0D02DC with the same type byte.
     */
    public static final int item_learning_settings = 2131559132;
    public static final int layout_comment_widget = 2131559256;
    public static final int layout_issue_input_area = 2131559328;
    /**
     * Code reads the field name exactly as written here. Renaming it breaks every reference to it,
     * even though the ID value stays the same.
     */
    public static final int layut_footer_loading = 2131559434;
    /**
     * Two IDs, 2131559435 and 2131559436, separate this field from layut_footer_loading.
     */
    public static final int lib_bay_webview_layout_error = 2131559437;
    public static final int lib_settings_item_clickable = 2131559438;
    public static final int lib_settings_item_toggle = 2131559439;
    /**
     * The value jumps from 2131559439 to 2131559541, and the last five fields then run
     * consecutively.
     */
    public static final int tools_logger_lib_logger_debug_view = 2131559541;
    public static final int tools_media_biz_item_playback_control_view = 2131559542;
    public static final int tools_media_layout_curtation = 2131559543;
    public static final int tools_media_layout_gesture_indicator = 2131559544;
    /**
     * This is the highest value here. 2131559545 is 989 above the first field, so 0x009C + 0x3DD
     * gives entry 0x0479 and the full ID 0x7F0D0479, still with type byte 0x0D.
     */
    public static final int tools_media_layout_mobile_tip_dialog = 2131559545;

    /**
     * The private constructor blocks instantiation, so the class is only a namespace for the
     * static IDs.
     */
    private LayoutIds() {
    }
}
