/*
 * Holds the styleable attribute arrays of two custom views and the index of each view's single
 * attribute within its array.
 */
package app.wordselect.ui;

public final class StyleableRes {

  public static final int biz_ws_IndicateFrameLayout_biz_ws_indicate_fg = 0;
  public static final int biz_ws_WordSelectionView_biz_ws_selectedBgColor = 0;
  public static final int[] biz_ws_IndicateFrameLayout = new int[]{
      2130968741
  };
  public static final int[] biz_ws_WordSelectionView = new int[]{
      2130968742
  };

  private StyleableRes() {}
}
