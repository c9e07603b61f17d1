/*
 * Holds int identifiers for layouts as public static final fields in a final class that is never
 * instantiated. Four fields get their values inline and are compile-time constants, so their
 * numbers are copied into any class that reads them when that class compiles. The other thirty-six
 * are blank finals that the static initializer fills in when the class first initializes, and they
 * are read from this class at run time. Across both kinds the values are distinct and rise with
 * declaration order, from 2131558576 to 2131558729.
 */
package app.telravex;

public final class LayoutIds {

  /**
   * Blank final: the static block must assign it exactly once or compilation fails, and since it
   * is not a constant expression it cannot be used as a switch case label.
   */
  public static final int biz_activity_notification_setting;
  public static final int biz_checkin_activity_checkin;
  public static final int biz_checkin_activity_checkin_detail;
  public static final int biz_checkin_activity_checkin_diary;
  public static final int biz_checkin_activity_checkin_list;
  public static final int biz_checkin_activity_checkin_makeup_list;
  public static final int biz_checkin_activity_describe_checkin;
  public static final int biz_checkin_activity_share;
  public static final int biz_checkin_common_item_load_more;
  public static final int biz_checkin_fragment_checked;
  public static final int biz_checkin_item_checkin;
  public static final int biz_checkin_item_checkin_make_up;
  public static final int biz_checkin_layout_diary_toast;
  public static final int biz_checkin_layout_link;
  public static final int biz_checkin_layout_need_help_dialog;
  public static final int biz_checkin_layout_snapshot;
  public static final int biz_checkin_layout_tab_item;
  public static final int biz_fragment_checkin_remind_modify;
  public static final int biz_item_notification_setting;
  public static final int biz_layout_picker;
  public static final int biz_message_activity_message_category;
  public static final int biz_message_activity_message_detail_new;
  public static final int biz_message_activity_message_list;
  public static final int biz_message_activity_message_settings;
  public static final int biz_message_dialog_time_picker;
  public static final int biz_message_item_category;
  public static final int biz_message_item_message;
  public static final int biz_message_item_setting;
  /**
   * These three inline values, 2131558705 to 2131558707, fill the gap between
   * biz_message_item_setting (2131558704) and biz_message_layout_message_center_hint (2131558708).
   * Together they complete the run 2131558697 to 2131558710. Any class that uses them must be
   * recompiled when they change, because their numbers are copied in.
   */
  public static final int biz_message_item_setting_time = 2131558705;
  public static final int biz_message_item_setting_wechat = 2131558706;
  public static final int biz_message_item_time_header = 2131558707;
  public static final int biz_message_layout_message_center_hint;
  public static final int biz_message_layout_message_center_more_menu;
  public static final int biz_message_layout_message_list_more_menu;
  public static final int biz_quote_activity_daily_quote;
  public static final int biz_quote_item_daily_quote;
  public static final int biz_quote_item_setting;
  /**
   * Sits between biz_quote_item_setting at 2131558726 and biz_quote_layout_daily_quote_setting_new
   * at 2131558728, completing the run 2131558724 to 2131558729.
   */
  public static final int biz_quote_layout_daily_quote_setting = 2131558727;
  public static final int biz_quote_layout_daily_quote_setting_new;
  public static final int biz_quote_layout_daily_quote_share;

  static {
    // Assignments follow field order, and each blank final gets its one value here during class
    // initialization.
    biz_activity_notification_setting = 2131558576;
    biz_checkin_activity_checkin = 2131558608;
    biz_checkin_activity_checkin_detail = 2131558609;
    biz_checkin_activity_checkin_diary = 2131558610;
    biz_checkin_activity_checkin_list = 2131558611;
    biz_checkin_activity_checkin_makeup_list = 2131558612;
    biz_checkin_activity_describe_checkin = 2131558613;
    biz_checkin_activity_share = 2131558614;
    biz_checkin_common_item_load_more = 2131558615;
    biz_checkin_fragment_checked = 2131558616;
    biz_checkin_item_checkin = 2131558617;
    biz_checkin_item_checkin_make_up = 2131558618;
    biz_checkin_layout_diary_toast = 2131558619;
    biz_checkin_layout_link = 2131558620;
    biz_checkin_layout_need_help_dialog = 2131558621;
    biz_checkin_layout_snapshot = 2131558622;
    biz_checkin_layout_tab_item = 2131558623;
    biz_fragment_checkin_remind_modify = 2131558640;
    biz_item_notification_setting = 2131558648;
    biz_layout_picker = 2131558683;
    biz_message_activity_message_category = 2131558697;
    biz_message_activity_message_detail_new = 2131558698;
    biz_message_activity_message_list = 2131558699;
    biz_message_activity_message_settings = 2131558700;
    biz_message_dialog_time_picker = 2131558701;
    biz_message_item_category = 2131558702;
    biz_message_item_message = 2131558703;
    biz_message_item_setting = 2131558704;
    biz_message_layout_message_center_hint = 2131558708;
    biz_message_layout_message_center_more_menu = 2131558709;
    biz_message_layout_message_list_more_menu = 2131558710;
    biz_quote_activity_daily_quote = 2131558724;
    biz_quote_item_daily_quote = 2131558725;
    biz_quote_item_setting = 2131558726;
    biz_quote_layout_daily_quote_setting_new = 2131558728;
    biz_quote_layout_daily_quote_share = 2131558729;
  }

  /**
   * Only a holder of static values, so construction is blocked.
   */
  private LayoutIds() {
  }
}
