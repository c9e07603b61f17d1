/*
 * Holds int identifiers for views as public static final fields in a final class that is never
 * instantiated. Fourteen fields take inline values and are compile-time constants, copied into
 * callers when those callers compile. The rest are blank finals that the static initializer
 * assigns once, in declaration order, when the class first initializes. Across both kinds the
 * values are distinct and ascend with field order, from 2131361884 for add to 2131365144 for
 * wechat_remind_disable.
 */
package app.telravex;

public final class ViewIds {

  /**
   * Blank final whose value comes from the static block. Another class that reads it does so at
   * run time, so that class needs no recompiling when the value changes. However, the field cannot
   * be a switch case label or an annotation element value.
   */
  public static final int add;
  public static final int author;
  public static final int back;
  public static final int biz_checkin_share_detail;
  public static final int biz_checkin_share_iv_link_icon;
  public static final int biz_checkin_share_iv_snapshot;
  public static final int biz_checkin_share_qzone;
  public static final int biz_checkin_share_tv_link_summary;
  public static final int biz_checkin_share_wechat;
  public static final int biz_checkin_share_wechat_moments;
  public static final int biz_checkin_share_weibo;
  public static final int biz_checkin_tablayout;
  public static final int biz_checkin_viewpager;
  public static final int btn_checkin_need_help_more;
  public static final int btn_checkin_need_help_quit;
  public static final int btn_save_time;
  public static final int cb_first_show;
  public static final int check_pop_close;
  public static final int checkin_all_diary;
  public static final int checkin_avatar;
  public static final int checkin_box;
  public static final int checkin_box_title;
  public static final int checkin_list;
  public static final int checkin_list_edit;
  public static final int checkin_makeup_empty;
  public static final int checkin_makeup_indicator_wrapper;
  public static final int checkin_makeup_list;
  public static final int checkin_name;
  /**
   * Inline constant 2131362330, between checkin_name (2131362328) and checkin_pop_contaner
   * (2131362331). Other classes get this number copied in when they compile, so changing it here
   * without recompiling them leaves them holding the old value.
   */
  public static final int checkin_pop = 2131362330;
  public static final int checkin_pop_contaner;
  public static final int checkin_soup;
  public static final int checkin_title;
  /**
   * Inline 2131362343, after checkin_title (2131362334) and before cn (2131362371). Because it is
   * a constant expression, it may appear as a switch case label, which the static-block fields may
   * not.
   */
  public static final int choice_container = 2131362343;
  public static final int cn;
  public static final int confirm;
  public static final int container_header;
  public static final int container_top;
  public static final int date;
  public static final int diary;
  /**
   * Inline 2131362739 falls between diary at 2131362725 and en at 2131362778, so a replacement
   * value must stay in that range to keep the ascending order.
   */
  public static final int divider_message_detail_new = 2131362739;
  public static final int en;
  public static final int go_checkin;
  public static final int hour;
  public static final int image;
  public static final int img_share_dialog_qzone;
  public static final int img_share_dialog_wechat;
  public static final int img_share_dialog_wechat_moments;
  public static final int img_share_dialog_weibo;
  public static final int indicator_wrapper;
  public static final int info;
  public static final int iv_category_icon;
  public static final int iv_message_item_arrow;
  public static final int iv_message_item_image;
  public static final int layout_category_content;
  /**
   * Inline 2131363368, one below layout_daily_task (2131363369) and above layout_category_content
   * (2131363358).
   */
  public static final int layout_control = 2131363368;
  public static final int layout_daily_task;
  public static final int layout_empty;
  public static final int layout_message_item_image_container;
  public static final int layout_message_item_text_content;
  public static final int layout_message_list_empty;
  public static final int layout_setting;
  public static final int layout_time_row;
  public static final int layout_wechat_section;
  /**
   * Inline 2131363443, between layout_wechat_section (2131363406) and
   * ll_message_center_hint_arrow_1 (2131363550).
   */
  public static final int line = 2131363443;
  public static final int ll_message_center_hint_arrow_1;
  public static final int ll_message_center_hint_arrow_2;
  public static final int ll_message_center_hint_arrow_3;
  public static final int ll_message_center_hint_arrow_4;
  public static final int ll_message_center_hint_fake_menu;
  public static final int ll_message_settings_list;
  public static final int more;
  public static final int no_diary_container;
  public static final int nomal_avatar;
  public static final int nomal_bg;
  public static final int nomal_content;
  public static final int nomal_date;
  public static final int nomal_days;
  public static final int nomal_info;
  public static final int nomal_name;
  public static final int note;
  public static final int notification_disable;
  public static final int notification_name;
  public static final int notification_setting_container;
  public static final int np_hour;
  public static final int np_minute;
  public static final int panel;
  public static final int picker;
  /**
   * Inline 2131363944, between picker (2131363867) and root (2131364081).
   */
  public static final int pull_to_refresh_progress = 2131363944;
  public static final int root;
  public static final int rv_message_category;
  public static final int rv_message_list;
  public static final int send_diary;
  public static final int setting;
  /**
   * The four setting_ constants form the consecutive run 2131364212 to 2131364215, right after
   * setting (2131364211). All four are inline, so the whole run is compile-time constant while
   * setting itself is assigned in the static block.
   */
  public static final int setting_0s = 2131364212;
  public static final int setting_3s = 2131364213;
  public static final int setting_4s = 2131364214;
  public static final int setting_5s = 2131364215;
  public static final int share;
  public static final int slide_cell;
  public static final int substract;
  public static final int swipe_refresh_category;
  public static final int swipe_refresh_message_list;
  public static final int switch_setting;
  public static final int switch_wechat_reminder;
  public static final int today_bg;
  public static final int today_content;
  public static final int today_info;
  public static final int tv_audit;
  public static final int tv_cancel;
  public static final int tv_category_summary;
  public static final int tv_category_time;
  public static final int tv_category_title;
  /**
   * Inline 2131364734, between tv_category_title (2131364678) and tv_first_show (2131364758).
   */
  public static final int tv_empty = 2131364734;
  public static final int tv_first_show;
  public static final int tv_message_center_hint_content;
  public static final int tv_message_center_hint_ok;
  public static final int tv_message_center_more_menu_mark_all_read;
  public static final int tv_message_center_more_menu_setting;
  public static final int tv_message_detail_new_content;
  public static final int tv_message_detail_new_time;
  public static final int tv_message_detail_new_title;
  public static final int tv_message_item_summary;
  public static final int tv_message_item_time;
  public static final int tv_message_item_title;
  public static final int tv_message_list_more_menu_mark_all_read;
  public static final int tv_message_list_more_menu_setting;
  public static final int tv_reminder_time;
  public static final int tv_second;
  public static final int tv_setting_title;
  public static final int tv_sure;
  public static final int tv_tab_label;
  public static final int tv_text_count;
  /**
   * Inline 2131364976, two above tv_text_count (2131364974) and below tv_unread_badge
   * (2131364996).
   */
  public static final int tv_time_header = 2131364976;
  public static final int tv_unread_badge;
  public static final int v_divider;
  public static final int v_hint_divider;
  public static final int v_hint_setting;
  public static final int v_message_list_divider;
  public static final int view_category_divider;
  public static final int view_guide_overlay;
  /**
   * Inline 2131365096, one above view_guide_overlay (2131365095), which comes from the static
   * block.
   */
  public static final int view_hour_highlight = 2131365096;
  public static final int view_loading;
  public static final int view_message_center_hint_arrow_stub;
  public static final int view_message_item_unread_dot;
  /**
   * Inline 2131365106, one above view_message_item_unread_dot (2131365105) and two below
   * view_pager (2131365108), both of which are assigned at run time.
   */
  public static final int view_minute_highlight = 2131365106;
  public static final int view_pager;
  public static final int web_view;
  public static final int wechat_notification_container;
  public static final int wechat_notify_time;
  public static final int wechat_remind_disable;

  static {
    // Each line here sets a blank final exactly once. The compiler rejects the class if any
    // declared blank final is left unassigned or assigned twice, so a new blank field above needs
    // a matching line here.
    add = 2131361884;
    author = 2131361982;
    back = 2131361999;
    biz_checkin_share_detail = 2131362050;
    biz_checkin_share_iv_link_icon = 2131362051;
    biz_checkin_share_iv_snapshot = 2131362052;
    biz_checkin_share_qzone = 2131362053;
    biz_checkin_share_tv_link_summary = 2131362054;
    biz_checkin_share_wechat = 2131362055;
    biz_checkin_share_wechat_moments = 2131362056;
    biz_checkin_share_weibo = 2131362057;
    biz_checkin_tablayout = 2131362058;
    biz_checkin_viewpager = 2131362059;
    btn_checkin_need_help_more = 2131362176;
    btn_checkin_need_help_quit = 2131362177;
    btn_save_time = 2131362212;
    cb_first_show = 2131362259;
    check_pop_close = 2131362311;
    checkin_all_diary = 2131362316;
    checkin_avatar = 2131362317;
    checkin_box = 2131362318;
    checkin_box_title = 2131362319;
    checkin_list = 2131362321;
    checkin_list_edit = 2131362322;
    checkin_makeup_empty = 2131362325;
    checkin_makeup_indicator_wrapper = 2131362326;
    checkin_makeup_list = 2131362327;
    checkin_name = 2131362328;
    checkin_pop_contaner = 2131362331;
    checkin_soup = 2131362332;
    checkin_title = 2131362334;
    cn = 2131362371;
    confirm = 2131362414;
    container_header = 2131362498;
    container_top = 2131362587;
    date = 2131362677;
    diary = 2131362725;
    en = 2131362778;
    go_checkin = 2131362985;
    hour = 2131363068;
    image = 2131363112;
    img_share_dialog_qzone = 2131363134;
    img_share_dialog_wechat = 2131363135;
    img_share_dialog_wechat_moments = 2131363136;
    img_share_dialog_weibo = 2131363137;
    indicator_wrapper = 2131363150;
    info = 2131363151;
    iv_category_icon = 2131363198;
    iv_message_item_arrow = 2131363256;
    iv_message_item_image = 2131363257;
    layout_category_content = 2131363358;
    layout_daily_task = 2131363369;
    layout_empty = 2131363372;
    layout_message_item_image_container = 2131363382;
    layout_message_item_text_content = 2131363383;
    layout_message_list_empty = 2131363384;
    layout_setting = 2131363394;
    layout_time_row = 2131363400;
    layout_wechat_section = 2131363406;
    // The four hint arrows, the fake menu and the settings list take the consecutive values
    // 2131363550 to 2131363555.
    ll_message_center_hint_arrow_1 = 2131363550;
    ll_message_center_hint_arrow_2 = 2131363551;
    ll_message_center_hint_arrow_3 = 2131363552;
    ll_message_center_hint_arrow_4 = 2131363553;
    ll_message_center_hint_fake_menu = 2131363554;
    ll_message_settings_list = 2131363555;
    more = 2131363680;
    no_diary_container = 2131363746;
    nomal_avatar = 2131363749;
    nomal_bg = 2131363750;
    nomal_content = 2131363751;
    nomal_date = 2131363752;
    nomal_days = 2131363753;
    nomal_info = 2131363754;
    nomal_name = 2131363755;
    note = 2131363761;
    notification_disable = 2131363778;
    notification_name = 2131363781;
    notification_setting_container = 2131363784;
    np_hour = 2131363786;
    np_minute = 2131363787;
    panel = 2131363815;
    picker = 2131363867;
    root = 2131364081;
    rv_message_category = 2131364097;
    rv_message_list = 2131364098;
    send_diary = 2131364174;
    // At 2131364211, setting sits just below the inline setting_0s (2131364212), so this stretch
    // mixes run-time and compile-time fields.
    setting = 2131364211;
    share = 2131364245;
    slide_cell = 2131364263;
    substract = 2131364401;
    swipe_refresh_category = 2131364421;
    swipe_refresh_message_list = 2131364423;
    switch_setting = 2131364437;
    switch_wechat_reminder = 2131364439;
    today_bg = 2131364546;
    today_content = 2131364547;
    today_info = 2131364549;
    tv_audit = 2131364653;
    tv_cancel = 2131364674;
    tv_category_summary = 2131364676;
    tv_category_time = 2131364677;
    tv_category_title = 2131364678;
    tv_first_show = 2131364758;
    // From tv_message_center_hint_content through tv_message_list_more_menu_setting, twelve fields
    // occupy the consecutive run 2131364817 to 2131364828.
    tv_message_center_hint_content = 2131364817;
    tv_message_center_hint_ok = 2131364818;
    tv_message_center_more_menu_mark_all_read = 2131364819;
    tv_message_center_more_menu_setting = 2131364820;
    tv_message_detail_new_content = 2131364821;
    tv_message_detail_new_time = 2131364822;
    tv_message_detail_new_title = 2131364823;
    tv_message_item_summary = 2131364824;
    tv_message_item_time = 2131364825;
    tv_message_item_title = 2131364826;
    tv_message_list_more_menu_mark_all_read = 2131364827;
    tv_message_list_more_menu_setting = 2131364828;
    tv_reminder_time = 2131364899;
    tv_second = 2131364911;
    tv_setting_title = 2131364918;
    tv_sure = 2131364944;
    tv_tab_label = 2131364950;
    tv_text_count = 2131364974;
    tv_unread_badge = 2131364996;
    v_divider = 2131365050;
    v_hint_divider = 2131365052;
    v_hint_setting = 2131365053;
    v_message_list_divider = 2131365054;
    view_category_divider = 2131365091;
    view_guide_overlay = 2131365095;
    view_loading = 2131365102;
    view_message_center_hint_arrow_stub = 2131365104;
    view_message_item_unread_dot = 2131365105;
    view_pager = 2131365108;
    web_view = 2131365139;
    // The last three values, 2131365142 to 2131365144, end the ascending sequence, and
    // wechat_remind_disable holds the largest value in the class.
    wechat_notification_container = 2131365142;
    wechat_notify_time = 2131365143;
    wechat_remind_disable = 2131365144;
  }

  /**
   * No instance is ever made, and because the class is final, no subclass can be declared either.
   */
  private ViewIds() {
  }
}
