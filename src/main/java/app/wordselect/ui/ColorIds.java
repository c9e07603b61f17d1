/*
 * Holds one color id as an int literal, unchecked against the resource table.
 */
package app.wordselect.ui;

/**
 * Color resources.
 */
public final class ColorIds {

  public static final int biz_ws_selection_background_color = 2131099991;

  private ColorIds() {
  }
}
