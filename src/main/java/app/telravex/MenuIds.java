/*
 * Holds three menu identifiers, 2131623951 to 2131623953, all assigned in the static initializer
 * rather than inline, so readers fetch them at run time instead of having them compiled in.
 */
package app.telravex;

public final class MenuIds {

  public static final int biz_checkin_actionbar_checkin_diary;
  public static final int biz_message_menu_message_center;
  public static final int biz_message_menu_message_list;

  static {
    biz_checkin_actionbar_checkin_diary = 2131623951;
    biz_message_menu_message_center = 2131623952;
    biz_message_menu_message_list = 2131623953;
  }

  private MenuIds() {
  }
}
