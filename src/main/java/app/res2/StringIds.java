/*
 * Names fixed integer identifiers, one public constant each, in a final class whose private
 * constructor blocks instances. Values rise strictly in declaration order, so each is unique, but
 * the runs have gaps and cannot be stepped through by arithmetic. As compile-time constants the
 * values are copied into every reading class, so a changed value reaches callers only after they
 * are recompiled.
 */
package app.res2;

public final class StringIds {

  /**
   * all and all_tasks_completed are adjacent, 2131886221 and 2131886222, while the next,
   * assessment_in_progress_2, jumps to 2131886227.
   */
  public static final int all = 2131886221;

  public static final int all_tasks_completed = 2131886222;

  public static final int assessment_in_progress_2 = 2131886227;

  public static final int awesome_finish_chat_turn = 2131886248;

  public static final int cancel = 2131886307;

  /**
   * Four challenge_ names run consecutively from 2131886310 to 2131886313; after a gap, six
   * chat_purchase_ names and chat_task_progress continue from 2131886317 to 2131886324, with
   * check_report at 2131886325.
   */
  public static final int challenge_all_completed_done = 2131886310;

  public static final int challenge_all_completed_title = 2131886311;

  public static final int challenge_finished_confetti = 2131886312;

  public static final int challenge_finished_subtitle = 2131886313;

  public static final int chat_purchase_btn_dismiss = 2131886317;

  public static final int chat_purchase_btn_primary = 2131886318;

  public static final int chat_purchase_feature_grammar = 2131886319;

  public static final int chat_purchase_feature_scenes = 2131886320;

  public static final int chat_purchase_feature_unlimited = 2131886321;

  public static final int chat_purchase_subtitle = 2131886322;

  public static final int chat_purchase_title = 2131886323;

  public static final int chat_task_progress = 2131886324;

  public static final int check_report = 2131886325;

  public static final int congratulations_complete_this_task_2 = 2131886391;

  public static final int connection_error_notification = 2131886396;

  public static final int continue_n_turn_to_finish_chat = 2131886397;

  public static final int continue_to_chat = 2131886398;

  public static final int customized_ai_interviewer = 2131886405;

  public static final int edit = 2131886413;

  public static final int english_literature_major_student = 2131886415;

  public static final int exit = 2131886450;

  public static final int exit_directly = 2131886451;

  public static final int favorites = 2131886510;

  public static final int food_lover = 2131886551;

  public static final int hello_blank_fragment = 2131886691;

  public static final int interviewer = 2131886830;

  /**
   * loading and loading_2 are 2131887106 and 2131887108, two apart, so the _2 suffix does not mean
   * the next value.
   */
  public static final int loading = 2131887106;

  public static final int loading_2 = 2131887108;

  /**
   * Fourteen market_rating_ names take the consecutive values 2131887124 to 2131887137, in the
   * same order as they are declared.
   */
  public static final int market_rating_chat_choice_grammar = 2131887124;

  public static final int market_rating_chat_choice_less_intelligent = 2131887125;

  public static final int market_rating_chat_choice_positive = 2131887126;

  public static final int market_rating_chat_choice_title = 2131887127;

  public static final int market_rating_chat_reason_recognition = 2131887128;

  public static final int market_rating_dialog_not_now = 2131887129;

  public static final int market_rating_dialog_rate = 2131887130;

  public static final int market_rating_dialog_subtitle = 2131887131;

  public static final int market_rating_dialog_title = 2131887132;

  public static final int market_rating_exam_choice_negative = 2131887133;

  public static final int market_rating_exam_end = 2131887134;

  public static final int market_rating_exam_reason_bug = 2131887135;

  public static final int market_rating_exam_reason_others = 2131887136;

  public static final int market_rating_exam_reason_title = 2131887137;

  public static final int me = 2131887158;

  /**
   * The three talvobex_listen_ names hold 2131887173 to 2131887175, between me at 2131887158 and
   * my_profile at 2131887212, so the rising order still holds across them.
   */
  public static final int talvobex_listen_request_audio_permission_desc = 2131887173;

  public static final int talvobex_listen_request_write_permission_desc_save = 2131887174;

  public static final int talvobex_listen_request_write_permission_desc_share = 2131887175;

  public static final int my_profile = 2131887212;

  public static final int not_grant_record_permission = 2131887216;

  public static final int oops_task_is_not_completed = 2131887225;

  public static final int partner = 2131887240;

  public static final int personalized_scenarios = 2131887264;

  public static final int product_manager = 2131887495;

  public static final int quit_chat = 2131887504;

  public static final int remove_favorites = 2131887508;

  public static final int save = 2131887512;

  public static final int scenario = 2131887516;

  public static final int see_assessment_report = 2131887519;

  public static final int see_assessment_report_simple = 2131887520;

  public static final int select_partner_sure = 2131887523;

  public static final int send = 2131887528;

  public static final int share = 2131887633;

  public static final int skip = 2131887635;

  /**
   * speaking_countdown_2, start_chat_over and start_customizing are consecutive, 2131887636 to
   * 2131887638, right after skip at 2131887635.
   */
  public static final int speaking_countdown_2 = 2131887636;

  public static final int start_chat_over = 2131887637;

  public static final int start_customizing = 2131887638;

  public static final int submit_task = 2131887668;

  public static final int task_completed = 2131887672;

  public static final int to_text = 2131887724;

  public static final int try_to_read = 2131887730;

  /**
   * unkown_issue_2 and unkown_network_error_2 hold adjacent values, 2131887735 and 2131887736.
   */
  public static final int unkown_issue_2 = 2131887735;

  public static final int unkown_network_error_2 = 2131887736;

  public static final int user = 2131887739;

  public static final int would_review_assessment_report = 2131887745;

  public static final int you_havent_add_any_favorites_yet = 2131887746;

  /**
   * Last and highest value in the class, 2131887747, directly after
   * you_havent_add_any_favorites_yet.
   */
  public static final int your_personalized_sceniarios_is_below_with_emoji = 2131887747;

  /**
   * Private constructor: the class is never instantiated, and every value is read through its
   * static field.
   */
  private StringIds() {
  }
}
