/*
 * Lists word-selection layout ids as int literals instead of references to R, so they are inlined
 * into callers and nothing checks them against the resources. The fields are grouped by use, not
 * by value. For example, the word panel group runs 2131558839, 2131558842, 2131558841, 2131558843
 * and 2131558840, so sorting by value would break the grouping.
 */
package app.wordselect.ui;

/**
 * Layout resources.
 */
public final class LayoutIds {

  public static final int biz_ws_action_bar = 2131558830;
  public static final int biz_ws_indicator = 2131558831;
  public static final int biz_ws_layout_word_panel = 2131558839;
  public static final int biz_ws_layout_word_panel_issue = 2131558842;
  public static final int biz_ws_layout_word_panel_info = 2131558841;
  public static final int biz_ws_layout_word_panel_normal = 2131558843;
  public static final int biz_ws_layout_word_panel_collins = 2131558840;

  public static final int biz_ws_layout_error = 2131558836;
  public static final int biz_ws_layout_notebook = 2131558838;

  public static final int biz_ws_layout_example_panel = 2131558837;

  public static final int biz_ws_layout_default_word_searching = 2131558835;

  public static final int biz_ws_item_example = 2131558834;
  public static final int biz_ws_item_collins = 2131558832;
  public static final int biz_ws_item_en_def = 2131558833;

  private LayoutIds() {
  }
}
