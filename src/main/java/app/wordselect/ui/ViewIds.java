/*
 * Holds view ids as int literals in blank-line groups. None is tied to R, so each value has to be
 * kept in step with the resource table by hand. All but the last two are constant expressions that
 * are copied into the code that reads them.
 */
package app.wordselect.ui;

/**
 * Id resources.
 */
public final class ViewIds {

  public static final int container_content = 2131362466;
  public static final int biz_panel_view_drag = 2131362112;

  public static final int container_word_panel = 2131362603;
  public static final int container_word_info = 2131362601;
  public static final int prompt = 2131363935;
  public static final int audio = 2131361978;
  public static final int collins_status = 2131362396;
  public static final int enable_applet = 2131362785;
  public static final int pron = 2131363936;
  public static final int definition_content = 2131362697;
  public static final int en_definition = 2131362779;
  public static final int cn_def = 2131362372;
  public static final int collins_def_more = 2131362391;
  public static final int collins_def_top = 2131362392;
  public static final int container_more_collins_def = 2131362518;
  public static final int container_added = 2131362429;
  public static final int label = 2131363339;
  public static final int label_added = 2131363340;
  public static final int add = 2131361884;

  public static final int indicator = 2131363146;
  public static final int biz_ws_indicator_text = 2131362120;

  public static final int container_error = 2131362485;
  public static final int container_issue = 2131362507;

  public static final int container_notebook = 2131362525;

  public static final int container_example_panel = 2131362487;
  public static final int biz_example_panel_layout_list = 2131362070;
  public static final int biz_empty_panel_search_content = 2131362068;
  public static final int biz_empty_panel_tv_label = 2131362069;

  public static final int tv_example_cn = 2131364744;
  public static final int tv_example_en = 2131364745;

  public static final int container_en_def = 2131362482;
  public static final int container_collins_def = 2131362463;
  public static final int container_normal_def = 2131362524;
  public static final int content = 2131362605;
  public static final int toggle_en = 2131364554;

  /**
   * These two are assigned in the static block rather than inline, so they are not compile-time
   * constants and are read at run time.
   */
  public static final int biz_ws_indicator_failure;
  /**
   * Neither indicator field is a constant expression, so neither can label a switch case, while
   * every literal field above can.
   */
  public static final int biz_ws_indicator_loading;

  private ViewIds() {
  }

  static {
    // Runs once when the class is initialised. Reading either of these two fields triggers that
    // initialisation, while reading a literal field does not, because that value is already
    // compiled into the caller.
    biz_ws_indicator_failure = 2131362118;
    biz_ws_indicator_loading = 2131362119;
  }
}
