/*
 * Names eight fixed integer identifiers in an uninstantiable final class; seven Theme_Talvobex
 * names run consecutively from 2131952239 to 2131952245, while Center_Loading_Dialog sits lower at
 * 2131951850.
 */
package app.res2;

public final class StyleIds {

  public static final int Center_Loading_Dialog = 2131951850;

  public static final int Theme_Talvobex = 2131952239;

  public static final int Theme_Talvobex_ActionBar = 2131952240;

  public static final int Theme_Talvobex_SelvoDex = 2131952241;

  public static final int Theme_Talvobex_SelvoDex_ActionBar = 2131952242;

  public static final int Theme_Talvobex_BottomDialog = 2131952243;

  public static final int Theme_Talvobex_Chat = 2131952244;

  public static final int Theme_Talvobex_Compat = 2131952245;

  private StyleIds() {
  }
}
