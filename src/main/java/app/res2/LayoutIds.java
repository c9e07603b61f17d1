/*
 * Gives fixed integer identifiers readable names, one public constant each, grouped by name prefix
 * (activity_, dialog_, item_, layout_, plus two others near the end). Values rise strictly in
 * declaration order, so no two names share a value. They come in separate runs with gaps, so one
 * id cannot be worked out from another by adding an offset. Every field is a compile-time
 * constant, so Java copies its value into each class that reads it, and callers keep the old
 * number until they are recompiled.
 */
package app.res2;

/**
 * Final, and with the private constructor below it is never instantiated, so the class holds no
 * state and serves only as a namespace for static reads.
 */
public final class LayoutIds {

  /**
   * Starts a run of eight consecutive values, 2131558428 through 2131558435, for the
   * activity_ai_speak_ names; the next constant, activity_chat_history, jumps to 2131558441, a gap
   * of six.
   */
  public static final int activity_ai_speak_chapter = 2131558428;

  public static final int activity_ai_speak_congratulate = 2131558429;

  public static final int activity_ai_speak_explain = 2131558430;

  public static final int activity_ai_speak_follow = 2131558431;

  public static final int activity_ai_speak_simulation_review = 2131558432;

  public static final int activity_ai_speak_simulation_task = 2131558433;

  public static final int activity_ai_speak_unit = 2131558434;

  public static final int activity_ai_speak_video_scene = 2131558435;

  public static final int activity_chat_history = 2131558441;

  public static final int activity_chat_review2 = 2131558442;

  public static final int activity_exam_review = 2131558451;

  public static final int activity_exam_topic = 2131558452;

  public static final int activity_favorites = 2131558468;

  public static final int activity_paterner = 2131558522;

  public static final int activity_personalized_scenarios_home = 2131558523;

  /**
   * The dialog_ names begin here at 2131558871, far above the last activity_ value 2131558523, and
   * run without gaps to 2131558878 before dialog_exam_review_save skips to 2131558884.
   */
  public static final int dialog_ai_speak_buy_vip = 2131558871;

  public static final int dialog_ai_speak_video_scene_exit = 2131558872;

  public static final int dialog_bottom_challenge_finished = 2131558873;

  public static final int dialog_bottom_chat_out_of_time = 2131558874;

  public static final int dialog_bottom_exit_chat = 2131558875;

  public static final int dialog_bottom_task = 2131558876;

  public static final int dialog_center_loading = 2131558877;

  public static final int dialog_chat_purchase = 2131558878;

  public static final int dialog_exam_review_save = 2131558884;

  public static final int dialog_score = 2131558921;

  public static final int dialog_simulation_review_restart = 2131558922;

  public static final int dialog_upgrade = 2131558927;

  /**
   * Twenty item_ai_speak_ names follow with consecutive values from 2131558987 to 2131559006, so
   * each value is one more than the line before it; that holds only within this run, not across
   * the class.
   */
  public static final int item_ai_speak_chapter = 2131558987;

  public static final int item_ai_speak_chapter_known_points_preview = 2131558988;

  public static final int item_ai_speak_chapter_stage = 2131558989;

  public static final int item_ai_speak_explain_vocab_detail = 2131558990;

  public static final int item_ai_speak_lhs_message = 2131558991;

  public static final int item_ai_speak_rhs_message = 2131558992;

  public static final int item_ai_speak_rhs_text_message = 2131558993;

  public static final int item_ai_speak_sentence_speech = 2131558994;

  /**
   * The idle, loading and recording entries each come in a plain and a _v2 form with adjacent but
   * distinct values, so the two forms never match by value.
   */
  public static final int item_ai_speak_sentence_speech_idle = 2131558995;

  public static final int item_ai_speak_sentence_speech_idle_v2 = 2131558996;

  public static final int item_ai_speak_sentence_speech_loading = 2131558997;

  public static final int item_ai_speak_sentence_speech_loading_v2 = 2131558998;

  public static final int item_ai_speak_sentence_speech_recording = 2131558999;

  public static final int item_ai_speak_sentence_speech_recording_v2 = 2131559000;

  public static final int item_ai_speak_simulation_review_progress = 2131559001;

  public static final int item_ai_speak_simulation_review_tag = 2131559002;

  public static final int item_ai_speak_simulation_task = 2131559003;

  public static final int item_ai_speak_simulation_task_point_detail = 2131559004;

  public static final int item_ai_speak_unit = 2131559005;

  public static final int item_ai_speak_video_scene_cue = 2131559006;

  /**
   * Because every value here is a constant expression, these names can serve as case labels in a
   * switch, and the strict ordering means no two labels would clash.
   */
  public static final int item_chat_error = 2131559027;

  public static final int item_chat_finish_and_report = 2131559028;

  public static final int item_chat_key_point_card = 2131559029;

  public static final int item_chat_reivew_how_todo = 2131559030;

  public static final int item_chat_review_how_todo_loading = 2131559031;

  public static final int item_chat_task_finish2 = 2131559032;

  public static final int item_exam_lhs_message_response = 2131559042;

  public static final int item_exam_lhs_message_response2 = 2131559043;

  public static final int item_exam_lhs_revise_error = 2131559044;

  public static final int item_exam_lhs_speak_cn = 2131559045;

  public static final int item_exam_review_how_todo = 2131559046;

  public static final int item_exam_review_lhs_loading = 2131559047;

  public static final int item_exam_review_lhs_text_message = 2131559048;

  public static final int item_exam_review_logo = 2131559049;

  public static final int item_exam_review_market_rating = 2131559050;

  public static final int item_exam_review_market_rating_reason = 2131559051;

  public static final int item_exam_review_rhs_loading = 2131559052;

  public static final int item_exam_review_rhs_message = 2131559053;

  public static final int item_exam_review_rhs_message2 = 2131559054;

  public static final int item_exam_review_rhs_text_message2 = 2131559055;

  public static final int item_exam_review_score = 2131559056;

  public static final int item_exam_topic_header = 2131559057;

  public static final int item_exam_topic_question = 2131559058;

  public static final int item_favorites_msg = 2131559081;

  public static final int item_home_tab = 2131559122;

  public static final int item_job_desc = 2131559129;

  public static final int item_partner_info = 2131559162;

  public static final int item_partner_speed_info = 2131559163;

  public static final int item_personalized_scenarios = 2131559164;

  public static final int item_sense_tab = 2131559185;

  public static final int item_task = 2131559205;

  public static final int item_teach_speak = 2131559206;

  public static final int item_welcome_image = 2131559230;

  /**
   * Eight layout_ai_speak_ names take consecutive values 2131559239 to 2131559246, then six
   * layout_chat_ names take 2131559250 to 2131559255 after a gap of three.
   */
  public static final int layout_ai_speak_congratulate_card = 2131559239;

  public static final int layout_ai_speak_congratulate_topic = 2131559240;

  public static final int layout_ai_speak_explain_end = 2131559241;

  public static final int layout_ai_speak_rec_idle = 2131559242;

  public static final int layout_ai_speak_recording = 2131559243;

  public static final int layout_ai_speak_simulation_review_end = 2131559244;

  public static final int layout_ai_speak_simulation_review_idle = 2131559245;

  public static final int layout_ai_speak_video = 2131559246;

  public static final int layout_chat_check = 2131559250;

  public static final int layout_chat_controller = 2131559251;

  public static final int layout_chat_follow_me_check = 2131559252;

  public static final int layout_chat_how_to_do = 2131559253;

  public static final int layout_chat_recording = 2131559254;

  public static final int layout_chat_review_task_tips = 2131559255;

  public static final int layout_exam_review_speak = 2131559264;

  /**
   * Sits at 2131559440, well apart from the dialog_ run; its position follows its name prefix, not
   * the word dialog in its name.
   */
  public static final int market_rating_cutey_dialog = 2131559440;

  public static final int view_speak_speed_mode = 2131559587;

  /**
   * Highest value in the class, 2131559588, one above view_speak_speed_mode.
   */
  public static final int view_translate_input = 2131559588;

  /**
   * Private so no instance can be made from outside; all access goes through the static fields.
   */
  private LayoutIds() {
  }
}
