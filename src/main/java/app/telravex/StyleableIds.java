/*
 * Pairs two int arrays of attribute values with int constants whose values, 0 and 1, lie within
 * those arrays' bounds.
 */
package app.telravex;

public final class StyleableIds {

  public static final int biz_checkin_TimeMachineView_biz_checkin_enable = 0;
  public static final int TimePickerView_endValue;
  public static final int TimePickerView_startValue;
  public static final int[] TimePickerView;
  public static final int[] biz_checkin_TimeMachineView;

  static {
    TimePickerView_endValue = 0;
    TimePickerView_startValue = 1;
    // Built once during class initialization, so every reader shares this same two-element array.
    TimePickerView = new int[] { 
        2130969127,
        2130969851
    };
    biz_checkin_TimeMachineView = new int[] { 
        2130968690 //0x7f040072
    };
  }

  private StyleableIds() {
  }
}
