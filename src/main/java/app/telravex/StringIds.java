/*
 * Holds twelve string identifiers forming the consecutive run 2131886253 to 2131886264. Eleven of
 * them are inline compile-time constants and one is set in the static initializer.
 */
package app.telravex;

public final class StringIds {

  public static final int biz_checkin_label_checkin = 2131886253;
  public static final int biz_checkin_label_checkin_all_diary = 2131886254;
  public static final int biz_checkin_label_checkin_detail = 2131886255;
  public static final int biz_checkin_label_checkin_diary = 2131886256;
  public static final int biz_checkin_label_checkin_makeup = 2131886257;
  public static final int biz_checkin_label_share_achievement = 2131886258;
  public static final int biz_checkin_text_checkin_diary_notice_hint = 2131886259;
  /**
   * The only blank final here, set to 2131886260 below to fill the slot between 2131886259 and
   * 2131886261. Unlike its neighbours, it is read at run time and cannot be a switch case label.
   */
  public static final int biz_checkin_text_checkin_diary_unchanged;
  public static final int biz_checkin_text_checkin_list_no_diary = 2131886261;
  public static final int biz_checkin_text_checkin_pop = 2131886262;
  public static final int biz_checkin_text_diary_toast = 2131886263;
  public static final int biz_checkin_text_loading_more = 2131886264;

  static {
    biz_checkin_text_checkin_diary_unchanged = 2131886260;
  }

  private StringIds() {
  }
}
