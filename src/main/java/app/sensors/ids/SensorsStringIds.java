/*
 * Maps string resource names to integer ids as public static final fields, grouped by name prefix:
 * ad, common, debug, encrypt, heatmap, remote and visual. Reading down the declarations, each id
 * is one more than the one before, running from 2131887529 to 2131887623. Most fields take their
 * value where declared, but every ad field after the first is a blank final filled in the static
 * block, and the class is never instantiated.
 */
package app.sensors.ids;

public final class SensorsStringIds {
  /**
   * Lowest id in the table; the blank ad fields that follow continue the run at 2131887530 through
   * their assignments in the static block.
   */
  public static final int sensors_analytics_ad_channel = 2131887529;

  /**
   * Blank final, so it is not a constant variable: other classes read it from this class at run
   * time instead of inlining the number, and it cannot be a case label in a switch, unlike the
   * fields initialized at declaration.
   */
  public static final int sensors_analytics_ad_create_link_callback_missing;

  public static final int sensors_analytics_ad_create_link_channel_name_missing;

  public static final int sensors_analytics_ad_create_link_common_redirect_url_missing;

  public static final int sensors_analytics_ad_create_link_custom_url_error;

  public static final int sensors_analytics_ad_create_link_no_network;

  public static final int sensors_analytics_ad_create_link_response_data_error;

  /**
   * Example of the run: callback_missing is 2131887530, so create_link_success, the seventh blank
   * field, gets 2131887536 in the static block.
   */
  public static final int sensors_analytics_ad_create_link_success;

  public static final int sensors_analytics_ad_create_link_template_id_missing;

  public static final int sensors_analytics_ad_create_link_token_missing;

  public static final int sensors_analytics_ad_dialog_activate;

  public static final int sensors_analytics_ad_dialog_cancel;

  public static final int sensors_analytics_ad_dialog_content;

  public static final int sensors_analytics_ad_dialog_ok;

  public static final int sensors_analytics_ad_dialog_starting;

  public static final int sensors_analytics_ad_dialog_title;

  public static final int sensors_analytics_ad_error_debug_fail_content;

  public static final int sensors_analytics_ad_error_debug_fail_title;

  public static final int sensors_analytics_ad_error_network;

  public static final int sensors_analytics_ad_error_project;

  public static final int sensors_analytics_ad_error_request;

  public static final int sensors_analytics_ad_error_retry;

  public static final int sensors_analytics_ad_error_url;

  public static final int sensors_analytics_ad_error_whitelist;

  public static final int sensors_analytics_ad_listener;

  public static final int sensors_analytics_ad_whitelist_platform_error;

  public static final int sensors_analytics_ad_whitelist_project_error;

  public static final int sensors_analytics_ad_whitelist_request_falied;

  /**
   * Last blank field; it ends the run at 2131887557, directly below
   * sensors_analytics_common_cancel.
   */
  public static final int sensors_analytics_ad_whitelist_request_success;

  /**
   * Initialized at declaration from here on; 2131887558 is one past the static block's final
   * value, so the 28 blank ad fields exactly fill 2131887530 to 2131887557 with no id shared or
   * skipped.
   */
  public static final int sensors_analytics_common_cancel = 2131887558;

  public static final int sensors_analytics_common_continue = 2131887559;

  public static final int sensors_analytics_common_no = 2131887560;

  public static final int sensors_analytics_common_ok = 2131887561;

  public static final int sensors_analytics_common_title = 2131887562;

  /**
   * The debug names occupy 2131887563 to 2131887571, right after the five common entries ending at
   * 2131887562.
   */
  public static final int sensors_analytics_debug_and_track = 2131887563;

  public static final int sensors_analytics_debug_name_default = 2131887564;

  public static final int sensors_analytics_debug_name_only = 2131887565;

  public static final int sensors_analytics_debug_name_track = 2131887566;

  public static final int sensors_analytics_debug_only = 2131887567;

  public static final int sensors_analytics_debug_tip_off = 2131887568;

  public static final int sensors_analytics_debug_tip_only = 2131887569;

  public static final int sensors_analytics_debug_tip_track = 2131887570;

  public static final int sensors_analytics_debug_view_title = 2131887571;

  /**
   * The encrypt entries take the seven ids 2131887572 to 2131887578.
   */
  public static final int sensors_analytics_encrypt_disable = 2131887572;

  public static final int sensors_analytics_encrypt_fail = 2131887573;

  public static final int sensors_analytics_encrypt_key_null = 2131887574;

  public static final int sensors_analytics_encrypt_pass = 2131887575;

  public static final int sensors_analytics_encrypt_sdk_fail = 2131887576;

  public static final int sensors_analytics_encrypt_verify_fail_type = 2131887577;

  public static final int sensors_analytics_encrypt_verify_fail_version = 2131887578;

  /**
   * The heatmap entries use 2131887579 to 2131887584, followed by popwindow_fail at 2131887585
   * before the remote entries.
   */
  public static final int sensors_analytics_heatmap = 2131887579;

  public static final int sensors_analytics_heatmap_dialog_error = 2131887580;

  public static final int sensors_analytics_heatmap_mobile_name = 2131887581;

  public static final int sensors_analytics_heatmap_network_fail = 2131887582;

  public static final int sensors_analytics_heatmap_sdk_fail = 2131887583;

  public static final int sensors_analytics_heatmap_wifi_name = 2131887584;

  public static final int sensors_analytics_popwindow_fail = 2131887585;

  /**
   * The remote-config entries span 2131887586 to 2131887598, with the tip_error ones at 2131887590
   * to 2131887596 and remote_version_tip as the highest.
   */
  public static final int sensors_analytics_remote_config = 2131887586;

  public static final int sensors_analytics_remote_fail = 2131887587;

  public static final int sensors_analytics_remote_other_error = 2131887588;

  public static final int sensors_analytics_remote_succeed = 2131887589;

  public static final int sensors_analytics_remote_tip_error_appid = 2131887590;

  public static final int sensors_analytics_remote_tip_error_disable_network = 2131887591;

  public static final int sensors_analytics_remote_tip_error_disable_remote = 2131887592;

  public static final int sensors_analytics_remote_tip_error_network = 2131887593;

  public static final int sensors_analytics_remote_tip_error_os = 2131887594;

  public static final int sensors_analytics_remote_tip_error_project = 2131887595;

  public static final int sensors_analytics_remote_tip_error_qrcode = 2131887596;

  public static final int sensors_analytics_remote_version_error = 2131887597;

  public static final int sensors_analytics_remote_version_tip = 2131887598;

  /**
   * The visual entries, from 2131887599 to the final id 2131887623, close the table;
   * visual_wifi_name is 94 above the first id, sensors_analytics_ad_channel.
   */
  public static final int sensors_analytics_visual = 2131887599;

  public static final int sensors_analytics_visual_appid_error = 2131887600;

  public static final int sensors_analytics_visual_cache_error = 2131887601;

  public static final int sensors_analytics_visual_cache_no_property_error = 2131887602;

  public static final int sensors_analytics_visual_code_loading = 2131887603;

  public static final int sensors_analytics_visual_code_title = 2131887604;

  public static final int sensors_analytics_visual_config_error = 2131887605;

  public static final int sensors_analytics_visual_dialog_error = 2131887606;

  public static final int sensors_analytics_visual_event_error = 2131887607;

  public static final int sensors_analytics_visual_getProperty_error = 2131887608;

  /**
   * Despite the heatmap in its name, this field sits in the visual range at 2131887609, not in the
   * heatmap run 2131887579 to 2131887584.
   */
  public static final int sensors_analytics_visual_heatmap_sdk_fail = 2131887609;

  /**
   * The visual mobile and wifi names, 2131887610 and 2131887623, are ids separate from the heatmap
   * ones at 2131887581 and 2131887584.
   */
  public static final int sensors_analytics_visual_mobile_name = 2131887610;

  public static final int sensors_analytics_visual_network_fail = 2131887611;

  public static final int sensors_analytics_visual_other_error = 2131887612;

  public static final int sensors_analytics_visual_parseProperty_error = 2131887613;

  public static final int sensors_analytics_visual_property_error = 2131887614;

  public static final int sensors_analytics_visual_property_switch_error = 2131887615;

  public static final int sensors_analytics_visual_regex_error = 2131887616;

  public static final int sensors_analytics_visual_sa_flutter_error = 2131887617;

  public static final int sensors_analytics_visual_sa_h5 = 2131887618;

  public static final int sensors_analytics_visual_sa_h5_error = 2131887619;

  public static final int sensors_analytics_visual_sa_h5_error_link = 2131887620;

  public static final int sensors_analytics_visual_sdk_fail = 2131887621;

  public static final int sensors_analytics_visual_switch_error = 2131887622;

  public static final int sensors_analytics_visual_wifi_name = 2131887623;

  static {
    // Runs once when the class is initialized, before any of these blank fields can be read. It
    // assigns them in declaration order, each line one above the previous, starting right after
    // ad_channel's 2131887529.
    sensors_analytics_ad_create_link_callback_missing = 2131887530;
    sensors_analytics_ad_create_link_channel_name_missing = 2131887531;
    sensors_analytics_ad_create_link_common_redirect_url_missing = 2131887532;
    sensors_analytics_ad_create_link_custom_url_error = 2131887533;
    sensors_analytics_ad_create_link_no_network = 2131887534;
    sensors_analytics_ad_create_link_response_data_error = 2131887535;
    sensors_analytics_ad_create_link_success = 2131887536;
    sensors_analytics_ad_create_link_template_id_missing = 2131887537;
    sensors_analytics_ad_create_link_token_missing = 2131887538;
    sensors_analytics_ad_dialog_activate = 2131887539;
    sensors_analytics_ad_dialog_cancel = 2131887540;
    sensors_analytics_ad_dialog_content = 2131887541;
    sensors_analytics_ad_dialog_ok = 2131887542;
    sensors_analytics_ad_dialog_starting = 2131887543;
    sensors_analytics_ad_dialog_title = 2131887544;
    sensors_analytics_ad_error_debug_fail_content = 2131887545;
    sensors_analytics_ad_error_debug_fail_title = 2131887546;
    sensors_analytics_ad_error_network = 2131887547;
    sensors_analytics_ad_error_project = 2131887548;
    sensors_analytics_ad_error_request = 2131887549;
    sensors_analytics_ad_error_retry = 2131887550;
    sensors_analytics_ad_error_url = 2131887551;
    sensors_analytics_ad_error_whitelist = 2131887552;
    sensors_analytics_ad_listener = 2131887553;
    sensors_analytics_ad_whitelist_platform_error = 2131887554;
    sensors_analytics_ad_whitelist_project_error = 2131887555;
    sensors_analytics_ad_whitelist_request_falied = 2131887556;
    // The block's last value, 2131887557, is one below common_cancel's 2131887558, so the two
    // halves of the table meet without a gap.
    sensors_analytics_ad_whitelist_request_success = 2131887557;
  }

  /**
   * The private constructor, together with the final modifier, means the class has no instances or
   * subclasses and serves only as a holder of its static ids.
   */
  private SensorsStringIds() {
  }
}
