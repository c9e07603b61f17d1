/*
 * Holds int drawable ids as public static final fields of a class that cannot be instantiated, so
 * callers read them as DrawableIds.name. Most fields carry their number inline and are
 * compile-time constants. The rest are blank finals that the static block at the end assigns when
 * the class initializes. Values run in groups that rise by one in declaration order, but the
 * groups are not listed in numeric order and some numbers in between belong to no field. No method
 * here reads or checks the values; the class only holds numbers for other code to pass on.
 */
package app.res;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {
  /**
   * The private constructor is the only one, so no instance can be made; every member is static
   * and is read through the class name.
   */
  private DrawableIds() {}

  /**
   * The four base_ ids are consecutive, 2131230839 to 2131230842, in the order declared.
   */
  public static final int base_bg_toolbar_shadow = 2131230839;

  public static final int base_bg_white_toolbar = 2131230840;

  public static final int base_icon_back = 2131230841;

  public static final int base_icon_back_dark = 2131230842;


  /**
   * The biz_account_user group spans 2131231321 to 2131231344 with no gaps once the static block
   * fills its four blank entries; the two biz_anim ids continue at 2131231345 and 2131231346.
   */
  public static final int biz_account_user_bg_bay_login_button_login = 2131231321;

  public static final int biz_account_user_bg_bay_login_button_sms_code = 2131231322;

  public static final int biz_account_user_bg_last_login = 2131231323;

  public static final int biz_account_user_bg_login_third = 2131231324;

  public static final int biz_account_user_bg_other_login_dialog = 2131231325;

  public static final int biz_account_user_bg_shape_round_3dffffff_22 = 2131231326;

  public static final int biz_account_user_bg_user_protocal_remind_btn_agree = 2131231327;

  public static final int biz_account_user_bg_user_protocal_remind_btn_disagree = 2131231328;

  public static final int biz_account_user_bg_user_protocol_remind = 2131231329;

  public static final int biz_account_user_icon_86 = 2131231330;

  /**
   * Blank final: its value, 2131231331, comes from the static block and fills the gap between
   * 2131231330 above and 2131231332 below. Another class reading it gets the value at run time
   * after class initialization, rather than a copy made at compile time.
   */
  public static final int biz_account_user_icon_bay_signup_delete;

  public static final int biz_account_user_icon_bay_signup_phone = 2131231332;

  public static final int biz_account_user_icon_bay_signup_qq = 2131231333;

  public static final int biz_account_user_icon_bay_signup_verification_code = 2131231334;

  public static final int biz_account_user_icon_bay_signup_wechat = 2131231335;

  public static final int biz_account_user_icon_bay_signup_weibo = 2131231336;

  /**
   * Assigned 2131231337 in the static block, between its neighbours 2131231336 and 2131231338.
   * Like every blank final here it cannot be a case label in a switch, because Java requires a
   * constant expression there.
   */
  public static final int biz_account_user_icon_checkbox;

  public static final int biz_account_user_icon_checkbox_checked = 2131231338;

  public static final int biz_account_user_icon_checkbox_unchecked = 2131231339;

  public static final int biz_account_user_icon_login_other_solvilix = 2131231340;

  public static final int biz_account_user_icon_login_other_weibo = 2131231341;

  /**
   * These two protocol icons get 2131231342 and 2131231343 from the static block. Adding an inline
   * initializer here as well would not compile, because a final field may be assigned only once.
   */
  public static final int biz_account_user_icon_login_protocol_checked;

  public static final int biz_account_user_icon_login_protocol_unchecked;

  public static final int biz_account_user_login_protocol = 2131231344;

  public static final int biz_anim_icon_play_audio = 2131231345;

  public static final int biz_anim_word_sound = 2131231346;


  /**
   * biz_bg ids start at 2131231418, not right after the 2131231346 above, so neighbouring names in
   * this file do not imply neighbouring numbers.
   */
  public static final int biz_bg_ab_popup = 2131231418;

  public static final int biz_bg_coins_home_charge = 2131231419;

  public static final int biz_bg_coins_home_deduction = 2131231420;

  public static final int biz_bg_comment_widget_input = 2131231421;

  public static final int biz_bg_feedback_next = 2131231422;

  public static final int biz_bg_green_1 = 2131231423;

  public static final int biz_bg_issue_btn = 2131231424;

  public static final int biz_bg_issue_input_area = 2131231425;

  public static final int biz_bg_issue_submit = 2131231426;

  public static final int biz_bg_issue_submit_dialog = 2131231427;

  /**
   * Static-block value 2131231428 sits between biz_bg_issue_submit_dialog at 2131231427 and
   * biz_bg_panel_search at 2131231429.
   */
  public static final int biz_bg_notification_count;

  public static final int biz_bg_panel_search = 2131231429;

  public static final int biz_bg_panel_shadow_top = 2131231430;

  public static final int biz_bg_toolbar_shadow = 2131231431;

  public static final int biz_bg_upgrade_dialog = 2131231432;

  public static final int biz_bg_white_1 = 2131231433;


  /**
   * biz_btn_pronounce, 2131231434, follows biz_bg_white_1 directly, while biz_ic_pronounce below
   * jumps to 2131231490.
   */
  public static final int biz_btn_pronounce = 2131231434;

  public static final int biz_ic_pronounce = 2131231490;

  public static final int biz_ic_pronounce_pressed = 2131231491;

  public static final int biz_ic_spinner = 2131231492;

  public static final int biz_icon_add_photo = 2131231493;

  public static final int biz_icon_add_photo_rectangle = 2131231494;

  public static final int biz_icon_arrow_right = 2131231495;

  public static final int biz_icon_arrows = 2131231496;

  public static final int biz_icon_back = 2131231497;

  public static final int biz_icon_camera = 2131231498;

  public static final int biz_icon_choice = 2131231499;

  public static final int biz_icon_close = 2131231500;

  public static final int biz_icon_coins_detail = 2131231501;

  public static final int biz_icon_coins_home_arrow = 2131231502;

  public static final int biz_icon_coins_redeem = 2131231503;

  public static final int biz_icon_collins_mark = 2131231504;

  public static final int biz_icon_collins_orange = 2131231505;

  public static final int biz_icon_collins_stick_top = 2131231506;

  public static final int biz_icon_delete = 2131231507;

  public static final int biz_icon_detail_word_audio = 2131231508;

  public static final int biz_icon_feedback_clear = 2131231509;

  public static final int biz_icon_feedback_close = 2131231510;

  /**
   * Set to 2131231512 in the static block; 2131231511, between biz_icon_feedback_close and this
   * field, belongs to no field in this class.
   */
  public static final int biz_icon_home_notification;

  public static final int biz_icon_hook = 2131231513;


  /**
   * The biz_icon_issue ids, 2131231514 to 2131231520, run on from biz_icon_hook at 2131231513.
   */
  public static final int biz_icon_issue_active = 2131231514;

  public static final int biz_icon_issue_arrow_down = 2131231515;

  public static final int biz_icon_issue_arrow_up = 2131231516;

  public static final int biz_icon_issue_inactive = 2131231517;

  public static final int biz_icon_issue_submit_dialog_close = 2131231518;

  public static final int biz_icon_issue_submit_dialog_failed = 2131231519;

  public static final int biz_icon_issue_submit_dialog_success = 2131231520;

  /**
   * Filled in by the static block with 2131231521, just before biz_icon_market_checkin at
   * 2131231522.
   */
  public static final int biz_icon_link_green;

  public static final int biz_icon_market_checkin = 2131231522;

  public static final int biz_icon_market_coins = 2131231523;

  public static final int biz_icon_market_collapse = 2131231524;

  public static final int biz_icon_market_expand = 2131231525;

  public static final int biz_icon_market_service_num = 2131231526;

  public static final int biz_icon_menu_arrow_down = 2131231527;

  public static final int biz_icon_menu_close = 2131231528;

  public static final int biz_icon_menu_done = 2131231529;

  public static final int biz_icon_menu_search = 2131231530;

  public static final int biz_icon_menu_send = 2131231531;

  public static final int biz_icon_menu_share = 2131231532;

  /**
   * biz_icon_no_network is 2131231534, two above biz_icon_menu_share at 2131231532; 2131231533
   * belongs to no field in this class.
   */
  public static final int biz_icon_no_network = 2131231534;

  public static final int biz_icon_no_network_2 = 2131231535;

  public static final int biz_icon_notification_right_arrow = 2131231536;

  public static final int biz_icon_ok_post = 2131231537;

  public static final int biz_icon_oxford_mark = 2131231538;

  public static final int biz_icon_panel_check = 2131231539;

  public static final int biz_icon_panel_collins_more_normal = 2131231540;

  public static final int biz_icon_panel_collins_more_pressed = 2131231541;

  public static final int biz_icon_panel_search = 2131231542;

  public static final int biz_icon_payment_alipay = 2131231543;

  public static final int biz_icon_payment_wechat = 2131231544;

  /**
   * The four play_audio frames are consecutive, 2131231545 to 2131231548; the next declared id,
   * biz_icon_pull, is 2131231550.
   */
  public static final int biz_icon_play_audio_01 = 2131231545;

  public static final int biz_icon_play_audio_02 = 2131231546;

  public static final int biz_icon_play_audio_03 = 2131231547;

  public static final int biz_icon_play_audio_04 = 2131231548;


  public static final int biz_icon_pull = 2131231550;

  public static final int biz_icon_pull_down = 2131231551;

  public static final int biz_icon_pull_up = 2131231552;

  public static final int biz_icon_redeem_qrcode = 2131231553;

  public static final int biz_icon_send_disable = 2131231554;

  public static final int biz_icon_send_enable = 2131231555;

  /**
   * The biz_icon_solvilix_share_dialog group has eight entries, 2131231556 to 2131231563, and ends
   * at weibo with no weibo_gray entry, unlike the biz_sharing group further down.
   */
  public static final int biz_icon_solvilix_share_dialog_copy_url = 2131231556;

  public static final int biz_icon_solvilix_share_dialog_qzone = 2131231557;

  public static final int biz_icon_solvilix_share_dialog_qzone_gray = 2131231558;

  public static final int biz_icon_solvilix_share_dialog_wechat_friends = 2131231559;

  public static final int biz_icon_solvilix_share_dialog_wechat_friends_gray = 2131231560;

  public static final int biz_icon_solvilix_share_dialog_wechat_moments = 2131231561;

  public static final int biz_icon_solvilix_share_dialog_wechat_moments_gray = 2131231562;

  public static final int biz_icon_solvilix_share_dialog_weibo = 2131231563;


  public static final int biz_icon_share_checkin_detail = 2131231564;

  public static final int biz_icon_share_copy = 2131231565;

  public static final int biz_icon_share_more = 2131231566;

  /**
   * Four of the green share icons here are blank finals, given 2131231567, 2131231569, 2131231573
   * and 2131231574 in the static block. They interleave with the inline ids 2131231568 and
   * 2131231570 to 2131231572.
   */
  public static final int biz_icon_share_pengyouquan_green;

  public static final int biz_icon_share_qzone = 2131231568;

  public static final int biz_icon_share_qzone_green;

  public static final int biz_icon_share_wechat_session = 2131231570;

  public static final int biz_icon_share_wechat_timeline = 2131231571;

  public static final int biz_icon_share_weibo = 2131231572;

  public static final int biz_icon_share_weibo_green;

  public static final int biz_icon_share_weixin_green;

  public static final int biz_icon_sofa = 2131231575;

  public static final int biz_icon_upgrade_decor = 2131231576;

  public static final int biz_icon_upgrade_header = 2131231577;

  public static final int biz_icon_upgrade_title = 2131231578;


  /**
   * biz_law ids run 2131231579 to 2131231587 and continue straight on from biz_icon_upgrade_title
   * at 2131231578.
   */
  public static final int biz_law_bg_green_1 = 2131231579;

  public static final int biz_law_bg_policy_dialog = 2131231580;

  public static final int biz_law_bg_teenager_cursor = 2131231581;

  public static final int biz_law_bg_upgrade_dialog_step_2_top = 2131231582;

  public static final int biz_law_bg_upgrade_dialog_top = 2131231583;

  public static final int biz_law_bg_white_1 = 2131231584;

  public static final int biz_law_icon_teenager_cover_password = 2131231585;

  public static final int biz_law_icon_teenager_cover_unlock = 2131231586;

  public static final int biz_law_prvacy_button_active = 2131231587;

  /**
   * biz_payment ids restart at 2131231608 and run without gaps to 2131231617.
   */
  public static final int biz_payment_bg_purchase_dialog = 2131231608;

  public static final int biz_payment_bg_purchase_recharge = 2131231609;

  public static final int biz_payment_ic_purchase_item_checked = 2131231610;

  public static final int biz_payment_ic_purchase_item_unchecked = 2131231611;

  public static final int biz_payment_icon_charge_success = 2131231612;

  public static final int biz_payment_icon_coins_refund = 2131231613;

  public static final int biz_payment_icon_market_coins_small = 2131231614;

  public static final int biz_payment_icon_payment_alipay = 2131231615;

  public static final int biz_payment_icon_payment_wechat = 2131231616;

  public static final int biz_payment_icon_rmb = 2131231617;

  /**
   * The eight biz_selector ids occupy 2131231634 to 2131231641. The three fields after them
   * continue to 2131231644, one below the first biz_sharing dialog id.
   */
  public static final int biz_selector_btn_base_gray = 2131231634;

  public static final int biz_selector_btn_base_green = 2131231635;

  public static final int biz_selector_btn_base_green_theme = 2131231636;

  public static final int biz_selector_btn_issue_submit = 2131231637;

  public static final int biz_selector_icon_panel_collins_more = 2131231638;

  public static final int biz_selector_issue_arrow = 2131231639;

  public static final int biz_selector_pull_down_and_up = 2131231640;

  public static final int biz_selector_send_reply = 2131231641;


  public static final int biz_shape_upload_image_selected = 2131231642;

  public static final int biz_sharing_bg_ab_popup = 2131231643;

  public static final int biz_sharing_icon_menu_share = 2131231644;

  /**
   * All the biz_sharing dialog icons are blank finals, set to 2131231645 through 2131231653 in the
   * static block. They are the same nine names as the biz_icon_solvilix_share_dialog entries, but
   * they use different numbers, so one set cannot stand in for the other.
   */
  public static final int biz_sharing_icon_solvilix_share_dialog_copy_url;

  /**
   * The static block gives this 2131231646. biz_icon_solvilix_share_dialog_qzone, at 2131231557,
   * has the same suffix but a different number.
   */
  public static final int biz_sharing_icon_solvilix_share_dialog_qzone;

  public static final int biz_sharing_icon_solvilix_share_dialog_qzone_gray;

  public static final int biz_sharing_icon_solvilix_share_dialog_wechat_friends;

  public static final int biz_sharing_icon_solvilix_share_dialog_wechat_friends_gray;

  public static final int biz_sharing_icon_solvilix_share_dialog_wechat_moments;


  public static final int biz_sharing_icon_solvilix_share_dialog_wechat_moments_gray;

  public static final int biz_sharing_icon_solvilix_share_dialog_weibo;

  /**
   * weibo_gray, 2131231653, is the last biz_sharing dialog id and has no counterpart in the
   * biz_icon_solvilix_share_dialog group.
   */
  public static final int biz_sharing_icon_solvilix_share_dialog_weibo_gray;

  /**
   * The three biz_webview ids, 2131231825 to 2131231827, are far from the numbers of the fields
   * declared around them.
   */
  public static final int biz_webview_rec_dialog = 2131231825;

  public static final int biz_webview_shortcut_dialog_bg = 2131231826;

  public static final int biz_webview_video_dialog_cancel = 2131231827;


  /**
   * Set to 2131231962 in the static block, one below common_icon_spinner at 2131231963, so the
   * common group runs 2131231962 to 2131231978.
   */
  public static final int common_icon_loading_failure;

  public static final int common_icon_spinner = 2131231963;

  public static final int common_line_input_indicator = 2131231964;

  public static final int common_selector_btn_base_gray = 2131231965;

  public static final int common_selector_btn_base_hollow = 2131231966;

  public static final int common_selector_btn_base_red = 2131231967;

  public static final int common_selector_btn_border_base_green = 2131231968;

  public static final int common_selector_btn_border_base_green_new = 2131231969;

  public static final int common_selector_btn_oval_base_green = 2131231970;

  public static final int common_selector_btn_round_base_green = 2131231971;

  public static final int common_selector_btn_round_base_green_small_radius = 2131231972;

  public static final int common_selector_btn_round_base_hollow = 2131231973;

  public static final int common_selector_btn_round_base_white_gray = 2131231974;

  public static final int common_selector_btn_round_base_white_green = 2131231975;

  public static final int common_selector_btn_word_searching = 2131231976;

  public static final int common_shape_bg_loading = 2131231977;


  public static final int common_shape_img_red = 2131231978;

  /**
   * tools_media ids run 2131233194 to 2131233219. The static block fills in brightness,
   * loading_failure, volume and volume_off.
   */
  public static final int tools_media_bg_button_enable = 2131233194;

  public static final int tools_media_bg_dialog_white = 2131233195;

  public static final int tools_media_bg_gesture_panel = 2131233196;

  public static final int tools_media_bg_video_subtitle_menu = 2131233197;

  public static final int tools_media_bg_video_top = 2131233198;

  public static final int tools_media_icon_brightness;

  public static final int tools_media_icon_check = 2131233200;

  public static final int tools_media_icon_check_box = 2131233201;

  public static final int tools_media_icon_expand = 2131233202;

  public static final int tools_media_icon_loading_failure;

  public static final int tools_media_icon_network_tip_dialog_close = 2131233204;

  public static final int tools_media_icon_network_tip_dialog_icon = 2131233205;

  public static final int tools_media_icon_pause = 2131233206;

  public static final int tools_media_icon_play = 2131233207;

  public static final int tools_media_icon_seekbar_thumb = 2131233208;

  public static final int tools_media_icon_shrink = 2131233209;

  public static final int tools_media_icon_spinner = 2131233210;

  public static final int tools_media_icon_subtitle = 2131233211;

  public static final int tools_media_icon_uncheck = 2131233212;

  public static final int tools_media_icon_video_failure = 2131233213;

  /**
   * volume and volume_off take 2131233214 and 2131233215 from the static block, just before the
   * inline 2131233216.
   */
  public static final int tools_media_icon_volume;

  public static final int tools_media_icon_volume_off;

  public static final int tools_media_selector_video_fullscreen = 2131233216;

  public static final int tools_media_shape_divider = 2131233217;

  public static final int tools_media_video_controller_progress_bar_layers = 2131233218;

  public static final int tools_media_video_progress_bar_layers = 2131233219;


  /**
   * All six com_solvilix corner ids are blank finals, set to 2131231937 through 2131231942 in the
   * static block, in the order declared here.
   */
  public static final int com_solvilix_listen_cornor;

  public static final int com_solvilix_news_cornor;

  public static final int com_solvilix_reader_cornor;

  public static final int com_solvilix_sentence_cornor;

  public static final int com_solvilix_speak_cornor;

  public static final int com_solvilix_words_cornor;

  /**
   * icon_arrow and icon_delete, 2131232193 and 2131232254, stand alone and are not consecutive
   * with each other.
   */
  public static final int icon_arrow = 2131232193;

  public static final int icon_delete = 2131232254;


  /**
   * The cview ids drop back down to 2131231983 to 2131231987, so numeric order does not follow the
   * order of declaration.
   */
  public static final int cview_ic_rv_no_net_work = 2131231983;

  public static final int cview_icon_loading_failure = 2131231984;

  public static final int cview_icon_spinner = 2131231985;

  public static final int cview_star_solid = 2131231986;

  public static final int cview_star_stoke = 2131231987;

  /**
   * lib_settings, at 2131232965 and 2131232966, is declared before lib_bay_webview, at 2131232963
   * and 2131232964, though its numbers are higher.
   */
  public static final int lib_settings_icon_arrow_right = 2131232965;

  public static final int lib_settings_selector_pressable_item = 2131232966;

  public static final int lib_bay_webview_icon_error = 2131232963;

  public static final int lib_bay_webview_refresh_bg = 2131232964;


  /**
   * The two bg_permission ids are consecutive, 2131231156 and 2131231157.
   */
  public static final int bg_permission_button = 2131231156;

  public static final int bg_permission_dialog = 2131231157;

  /**
   * The three voc_icon_pron states are consecutive, 2131233331 to 2131233333.
   */
  public static final int voc_icon_pron = 2131233331;

  public static final int voc_icon_pron_focused = 2131233332;

  public static final int voc_icon_pron_pressed = 2131233333;

  public static final int ic_refresh_green = 2131232138;

  /**
   * biz_common_shape_bg_loading, 2131231463, comes just before the biz_core ids, which run from
   * 2131231464 to 2131231480 without gaps.
   */
  public static final int biz_common_shape_bg_loading = 2131231463;

  public static final int biz_core_appupdate_dialog_bg = 2131231464;

  public static final int biz_core_appupdate_dialog_header = 2131231465;

  public static final int biz_core_appupdate_progress_notification = 2131231466;

  public static final int biz_core_appupdate_scrollbar = 2131231467;

  public static final int biz_core_cview_permission_dialog_notification = 2131231468;

  public static final int biz_core_login_3rd_bind_avatar = 2131231469;

  public static final int biz_core_login_bg_bind_new_user = 2131231470;

  public static final int biz_core_login_bg_bind_old_user = 2131231471;

  public static final int biz_core_login_button_phone_landscape = 2131231472;

  public static final int biz_core_login_button_wechat_landscape = 2131231473;

  public static final int biz_core_login_icon_other = 2131231474;

  public static final int biz_core_login_icon_phone = 2131231475;

  public static final int biz_core_login_icon_qq = 2131231476;

  public static final int biz_core_login_icon_wechat = 2131231477;

  public static final int biz_core_settings_arrow_right = 2131231478;

  public static final int biz_core_settings_item_clickable_bg = 2131231479;

  public static final int biz_core_webview_blank_refresh_button_bg = 2131231480;

  // Assigned here rather than inline, so these ids are not compile-time constants.
  static {
    // Java runs this block once, when the class initializes. Each blank final declared above must
    // be assigned exactly once here or the class does not compile. The order of the assignments
    // does not matter, since none of them reads another field.
    biz_account_user_icon_bay_signup_delete = 2131231331;
    biz_account_user_icon_checkbox = 2131231337;
    biz_account_user_icon_login_protocol_checked = 2131231342;
    biz_account_user_icon_login_protocol_unchecked = 2131231343;
    biz_bg_notification_count = 2131231428;
    biz_icon_home_notification = 2131231512;
    biz_icon_link_green = 2131231521;
    biz_icon_share_pengyouquan_green = 2131231567;
    biz_icon_share_qzone_green = 2131231569;
    biz_icon_share_weibo_green = 2131231573;
    biz_icon_share_weixin_green = 2131231574;
    // These values are not inlined into callers, so changing a number here takes effect without
    // recompiling the classes that read it. An inline constant, by contrast, is copied into each
    // caller when that caller is compiled.
    biz_sharing_icon_solvilix_share_dialog_copy_url = 2131231645;
    biz_sharing_icon_solvilix_share_dialog_qzone = 2131231646;
    biz_sharing_icon_solvilix_share_dialog_qzone_gray = 2131231647;
    biz_sharing_icon_solvilix_share_dialog_wechat_friends = 2131231648;
    biz_sharing_icon_solvilix_share_dialog_wechat_friends_gray = 2131231649;
    biz_sharing_icon_solvilix_share_dialog_wechat_moments = 2131231650;
    biz_sharing_icon_solvilix_share_dialog_wechat_moments_gray = 2131231651;
    biz_sharing_icon_solvilix_share_dialog_weibo = 2131231652;
    biz_sharing_icon_solvilix_share_dialog_weibo_gray = 2131231653;
    // The com_solvilix assignments climb from 2131231937 to 2131231942, listen through words, in
    // the same order as the declarations.
    com_solvilix_listen_cornor = 2131231937;
    com_solvilix_news_cornor = 2131231938;
    com_solvilix_reader_cornor = 2131231939;
    com_solvilix_sentence_cornor = 2131231940;
    com_solvilix_speak_cornor = 2131231941;
    com_solvilix_words_cornor = 2131231942;
    common_icon_loading_failure = 2131231962;
    // The last four tools_media values fill the numbers that the inline ids leave open:
    // 2131233199, 2131233203, 2131233214 and 2131233215.
    tools_media_icon_brightness = 2131233199;
    tools_media_icon_loading_failure = 2131233203;
    tools_media_icon_volume = 2131233214;
    tools_media_icon_volume_off = 2131233215;
  }
}
