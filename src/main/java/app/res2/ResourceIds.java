/*
 * Gives other code one fixed int per named drawable. Callers read the fields statically, as in
 * ResourceIds.bg_cs_tag. No method, state or call order links the fields, so each is read on its
 * own. The values rise strictly in declaration order, from 2131230816 in the first field to
 * 2131233180 in the last.
 */
package app.res2;

/**
 * Drawable resource ids of the application module, kept as plain int constants.
 */
public final class ResourceIds {
    /**
     * Each field is a public static final int set from an int literal, which makes it a
     * compile-time constant. Java copies such a value into every class that reads it. If a number
     * here changes, any class compiled against the old value keeps that value until it is
     * recompiled.
     */
    public static final int anim_ai_speak_wave_green = 2131230816;
    public static final int anim_ai_speak_wave_green_v2 = 2131230817;
    public static final int anim_ai_speak_wave_white = 2131230818;
    public static final int anim_grammar_loading = 2131230822;
    /**
     * Each value here is larger than the one above it, down to the last field, so no two names
     * share an id. That matters when the fields serve as switch case labels: Java allows only
     * constant expressions there and rejects duplicate labels at compile time.
     */
    public static final int bg_99000000_w6 = 2131230848;
    public static final int bg_ai_speak_14cca7_14b191_btn = 2131230851;
    public static final int bg_ai_speak_1a000000_stroke_btn = 2131230852;
    public static final int bg_ai_speak_buy_vip_btn = 2131230853;
    public static final int bg_ai_speak_congratulate = 2131230854;
    public static final int bg_ai_speak_explain = 2131230855;
    public static final int bg_ai_speak_explain_bottom = 2131230856;
    public static final int bg_ai_speak_f2f5f4_262626_btn = 2131230857;
    public static final int bg_ai_speak_f3f5f5_323434_btn = 2131230858;
    public static final int bg_ai_speak_ffffff_202020_round = 2131230859;
    /**
     * Names that differ only in a trailing part are separate entries with separate values. Here
     * the three lines give 2131230860, 2131230861 and 2131230862, so choosing one by name yields a
     * distinct int rather than a variant of one id.
     */
    public static final int bg_ai_speak_ffffff_202020_w10 = 2131230860;
    public static final int bg_ai_speak_ffffff_202020_w6 = 2131230861;
    public static final int bg_ai_speak_ffffff_202020_w8 = 2131230862;
    public static final int bg_ai_speak_simulation_review_tag = 2131230863;
    public static final int bg_ai_speak_timeline = 2131230864;
    public static final int bg_ai_speak_unit_bottom = 2131230865;
    public static final int bg_ai_speak_unit_header = 2131230866;
    public static final int bg_ai_speak_unit_point = 2131230867;
    public static final int bg_btn_666666_w6 = 2131230870;
    public static final int bg_btn_black_w6 = 2131230871;
    public static final int bg_btn_exam_review_save_w6 = 2131230873;
    public static final int bg_chat_purchase_btn_primary = 2131230878;
    public static final int bg_chat_purchase_feature_card = 2131230879;
    public static final int bg_chat_purchase_header_gradient = 2131230880;
    public static final int bg_chat_task_banner = 2131230881;
    public static final int bg_chat_task_card = 2131230882;
    public static final int bg_chat_task_completed_outline = 2131230883;
    public static final int bg_cs_tag = 2131230909;
    public static final int bg_dialog_bottom_exit = 2131230911;
    public static final int bg_dialog_bottom_task = 2131230912;
    public static final int bg_dialog_exit_btn_left = 2131230913;
    public static final int bg_dialog_exit_btn_right = 2131230914;
    public static final int bg_dialog_exit_progress = 2131230915;
    public static final int bg_exam_activity_linear_gradient = 2131230921;
    public static final int bg_exam_how_todo = 2131230922;
    public static final int bg_exam_review_score_pad_detail = 2131230923;
    public static final int bg_exam_review_speak_dialog_score = 2131230924;
    public static final int bg_icon_ai_speak_chapter_disable = 2131231050;
    public static final int bg_icon_ps_edit = 2131231051;
    public static final int bg_icon_ps_title = 2131231052;
    public static final int bg_item_partner_speed_info = 2131231075;
    public static final int bg_review_speak = 2131231225;
    public static final int bg_selector_common_btn_w4 = 2131231233;
    public static final int bg_selector_common_btn_w6 = 2131231234;
    public static final int bg_selector_negative_btn_w6 = 2131231235;
    public static final int bg_selector_sense_tag = 2131231236;
    public static final int bg_selector_speak_speed = 2131231237;
    public static final int bg_selector_teach_speak = 2131231238;
    public static final int bg_shape_chat_advice = 2131231239;
    public static final int bg_shape_chat_finish_report_btn = 2131231240;
    public static final int bg_shape_chat_finish_report_bubble = 2131231241;
    public static final int bg_shape_chat_overall_score_bg = 2131231242;
    public static final int bg_shape_chat_rhs_voice_msg = 2131231243;
    public static final int bg_shape_chat_task_level_bg = 2131231244;
    public static final int bg_shape_chat_text_bg_blue = 2131231245;
    public static final int bg_shape_chat_text_bg_dark = 2131231246;
    public static final int bg_shape_chat_text_bg_dark_w4 = 2131231247;
    public static final int bg_shape_chat_text_bg_dark_w8 = 2131231248;
    public static final int bg_shape_chat_text_bg_green = 2131231249;
    public static final int bg_shape_chat_text_bg_yellow = 2131231250;
    public static final int bg_shape_chat_voice_to_text = 2131231251;
    public static final int bg_shape_common_btn_disable_w4 = 2131231252;
    /**
     * The disable and enable forms of a name get separate ids. bg_shape_common_btn_disable_w6 is
     * 2131231253 and bg_shape_common_btn_enable_w6 is 2131231255, so code that switches between
     * the two states must pass the matching constant, not adjust one value by a fixed amount.
     */
    public static final int bg_shape_common_btn_disable_w6 = 2131231253;
    public static final int bg_shape_common_btn_enable_w4 = 2131231254;
    public static final int bg_shape_common_btn_enable_w6 = 2131231255;
    public static final int bg_shape_cursor_yellow = 2131231258;
    public static final int bg_shape_dialog_head_tip = 2131231259;
    public static final int bg_shape_key_point_card = 2131231260;
    public static final int bg_shape_key_point_expand = 2131231261;
    public static final int bg_shape_lhs_message = 2131231262;
    public static final int bg_shape_login_input = 2131231263;
    public static final int bg_shape_mine_open_button = 2131231264;
    public static final int bg_shape_mine_reopen_button = 2131231265;
    public static final int bg_shape_mine_vip_bg = 2131231266;
    public static final int bg_shape_negative_btn_disable_w4 = 2131231267;
    public static final int bg_shape_negative_btn_disable_w6 = 2131231268;
    public static final int bg_shape_negative_btn_enable_w4 = 2131231269;
    public static final int bg_shape_negative_btn_enable_w6 = 2131231270;
    public static final int bg_shape_overall_score_detail = 2131231271;
    public static final int bg_shape_overall_score_loading = 2131231272;
    public static final int bg_shape_overall_score_pad = 2131231273;
    public static final int bg_shape_record_tip = 2131231274;
    public static final int bg_shape_round_rect_yellow = 2131231275;
    public static final int bg_shape_select_partner_tip = 2131231276;
    public static final int bg_shape_sense_tag = 2131231277;
    public static final int bg_shape_speak_speed_selected = 2131231278;
    public static final int bg_shape_speak_speed_unselected = 2131231279;
    public static final int bg_shape_translate_input = 2131231280;
    public static final int bg_topic_question = 2131231299;
    public static final int bg_upgrade_dialog = 2131231302;
    public static final int biz_exam_review_lhs_msg_bg = 2131231481;
    public static final int biz_exam_review_rhs_msg_bg = 2131231482;
    public static final int biz_exam_review_score_bg = 2131231483;
    public static final int biz_exam_review_score_dialog_close = 2131231484;
    public static final int biz_exam_review_settings = 2131231485;
    public static final int btn_chat_review_cancel_rec = 2131231905;
    public static final int btn_chat_review_finish_rec = 2131231906;
    public static final int btn_chat_review_rec = 2131231907;
    public static final int btn_chat_review_send = 2131231908;
    public static final int btn_chat_review_speak_chinese_with_bg = 2131231909;
    public static final int btn_chat_review_translate = 2131231910;
    public static final int btn_exam_review_cancel_rec = 2131231915;
    public static final int btn_exam_review_check_content = 2131231916;
    public static final int btn_exam_review_finish_rec = 2131231917;
    public static final int btn_exam_review_rec = 2131231918;
    public static final int btn_exam_review_rec_normal = 2131231919;
    public static final int btn_exam_review_rec_pressed = 2131231920;
    public static final int btn_exam_review_send = 2131231921;
    public static final int btn_exam_review_translate = 2131231922;
    /**
     * The three guide ids are consecutive, 2131231932 to 2131231934. Nothing in this class binds
     * them together. Code that reaches guide 2 by adding 1 to chat_guide_1 depends on that spacing
     * surviving every later change here.
     */
    public static final int chat_guide_1 = 2131231932;
    public static final int chat_guide_2 = 2131231933;
    public static final int chat_guide_3 = 2131231934;
    public static final int chat_how_to_loading_skeleton = 2131231935;
    public static final int dialog_center_loading_bg = 2131231997;
    public static final int et_indicator = 2131231998;
    public static final int how_to_do_hint_title = 2131232121;
    public static final int ic_play_circle_filled_green = 2131232137;
    public static final int icon_ai_chat_error = 2131232143;
    public static final int icon_ai_speak_arrow_down = 2131232144;
    public static final int icon_ai_speak_arrow_up = 2131232145;
    public static final int icon_ai_speak_back = 2131232146;
    public static final int icon_ai_speak_cancel_rec = 2131232147;
    public static final int icon_ai_speak_chapter_disable = 2131232148;
    public static final int icon_ai_speak_chapter_ready = 2131232149;
    /**
     * Stages 1 to 4 run consecutively from 2131232150 to 2131232153. Stage n therefore equals
     * icon_ai_speak_chapter_stage_1 + n - 1 only for n from 1 to 4; for example, stage 3 gives
     * 2131232150 + 2 = 2131232152. n = 5 would land on icon_ai_speak_chapter_stage_checked at
     * 2131232154, not on a stage icon.
     */
    public static final int icon_ai_speak_chapter_stage_1 = 2131232150;
    public static final int icon_ai_speak_chapter_stage_2 = 2131232151;
    public static final int icon_ai_speak_chapter_stage_3 = 2131232152;
    public static final int icon_ai_speak_chapter_stage_4 = 2131232153;
    public static final int icon_ai_speak_chapter_stage_checked = 2131232154;
    public static final int icon_ai_speak_chapter_stage_unchecked = 2131232155;
    public static final int icon_ai_speak_chapter_trial = 2131232156;
    public static final int icon_ai_speak_congratulate = 2131232157;
    public static final int icon_ai_speak_cue_off = 2131232158;
    public static final int icon_ai_speak_cue_on = 2131232159;
    public static final int icon_ai_speak_error = 2131232160;
    public static final int icon_ai_speak_grammar_right = 2131232161;
    public static final int icon_ai_speak_lhs_msg_avatar = 2131232162;
    public static final int icon_ai_speak_microphone = 2131232163;
    public static final int icon_ai_speak_msg_paste = 2131232164;
    public static final int icon_ai_speak_msg_speaker = 2131232165;
    public static final int icon_ai_speak_msg_translate_off = 2131232166;
    public static final int icon_ai_speak_msg_translate_on = 2131232167;
    public static final int icon_ai_speak_play = 2131232168;
    public static final int icon_ai_speak_replay = 2131232169;
    public static final int icon_ai_speak_restart = 2131232170;
    public static final int icon_ai_speak_rhs_msg_avatar = 2131232171;
    /**
     * The v2 entries sit between the plain ones. wave_1 is 2131232172, wave_1_v2 is 2131232173 and
     * wave_2 is 2131232174. Adding 1 to wave_1 therefore yields its v2 form, not wave_2, and any
     * step through these waves must name each constant.
     */
    public static final int icon_ai_speak_sentence_speech_green_wave_1 = 2131232172;
    public static final int icon_ai_speak_sentence_speech_green_wave_1_v2 = 2131232173;
    public static final int icon_ai_speak_sentence_speech_green_wave_2 = 2131232174;
    public static final int icon_ai_speak_sentence_speech_green_wave_2_v2 = 2131232175;
    public static final int icon_ai_speak_sentence_speech_start = 2131232176;
    public static final int icon_ai_speak_sentence_speech_stop = 2131232177;
    /**
     * Only the stop entry has a v2 form in this run. icon_ai_speak_sentence_speech_start at
     * 2131232176 has no v2 partner, so code that picks v1 or v2 by a flag has a plain value for
     * start but two for stop.
     */
    public static final int icon_ai_speak_sentence_speech_stop_v2 = 2131232178;
    public static final int icon_ai_speak_sentence_speech_white_wave_1 = 2131232179;
    public static final int icon_ai_speak_sentence_speech_white_wave_2 = 2131232180;
    public static final int icon_ai_speak_simulation_dot = 2131232181;
    public static final int icon_ai_speak_simulation_review_tag_checked = 2131232182;
    public static final int icon_ai_speak_simulation_task_finished = 2131232183;
    public static final int icon_ai_speak_simulation_task_not_finished = 2131232184;
    public static final int icon_ai_speak_stop_rec = 2131232185;
    public static final int icon_ai_speak_vip_purchase = 2131232186;
    public static final int icon_auto_render_first_en_msg_switch_disable = 2131232200;
    public static final int icon_auto_render_first_en_msg_switch_enable = 2131232201;
    public static final int icon_back_white = 2131232206;
    public static final int icon_chat_audio_play_white = 2131232213;
    public static final int icon_chat_dialog_center_loading = 2131232214;
    public static final int icon_chat_error = 2131232215;
    public static final int icon_chat_out_of_time = 2131232216;
    public static final int icon_chat_review_follow_me_retry = 2131232217;
    public static final int icon_chat_teach_me = 2131232218;
    public static final int icon_chat_translation = 2131232219;
    public static final int icon_chat_translation2 = 2131232220;
    public static final int icon_chat_vip_purchase = 2131232221;
    public static final int icon_close_dialog = 2131232226;
    public static final int icon_cs_entrance = 2131232252;
    public static final int icon_dialog_center_loading = 2131232257;
    public static final int icon_dialog_score = 2131232259;
    public static final int icon_dialog_task = 2131232260;
    /**
     * icon_dialog_task at 2131232260 comes directly before task1 to task3 at 2131232261 to
     * 2131232263. Adding n to icon_dialog_task gives icon_dialog_taskn for n from 1 to 3. n = 0
     * gives the unnumbered entry, and n = 4 leaves the run and hits icon_exam_review_logo's
     * neighbour gap rather than any task icon.
     */
    public static final int icon_dialog_task1 = 2131232261;
    public static final int icon_dialog_task2 = 2131232262;
    public static final int icon_dialog_task3 = 2131232263;
    public static final int icon_exam_review_logo = 2131232271;
    public static final int icon_expand_more = 2131232272;
    public static final int icon_favorites_cancel = 2131232407;
    public static final int icon_favorites_empty = 2131232408;
    public static final int icon_goal_empty = 2131232414;
    public static final int icon_goal_solid = 2131232415;
    public static final int icon_grammar_check_loading = 2131232424;
    public static final int icon_guide_task = 2131232504;
    /**
     * Each bottom tab pair puts the selected id just before the unselected one: home is 2131232514
     * and 2131232515, mine is 2131232672 and 2131232673. Callers that switch tab state choose
     * between these two fields.
     */
    public static final int icon_home_bottom_selected = 2131232514;
    public static final int icon_home_bottom_unselected = 2131232515;
    public static final int icon_home_tab_logo = 2131232540;
    public static final int icon_left_back = 2131232566;
    public static final int icon_mine_bottom_selected = 2131232672;
    public static final int icon_mine_bottom_unselected = 2131232673;
    public static final int icon_mine_right_arrow = 2131232674;
    public static final int icon_mine_vip_tip_six_beer = 2131232677;
    /**
     * These four entries follow icon_mine_vip_tip_six_beer at 2131232677 and take 2131232678 to
     * 2131232681. That keeps the rising order of values even though the names break from the
     * alphabetical run around them.
     */
    public static final int icon_talvobex_score_detail = 2131232678;
    public static final int icon_talvobex_speak_dialog_play = 2131232679;
    public static final int icon_talvobex_speak_dialog_start_rec = 2131232680;
    public static final int icon_talvobex_speak_dialog_user_disable = 2131232681;
    public static final int icon_partner_head_talvobex = 2131232725;
    public static final int icon_partner_head_talvobex_exchange = 2131232726;
    public static final int icon_partner_select_tip = 2131232727;
    public static final int icon_ps_title = 2131232777;
    public static final int icon_retry_revise = 2131232788;
    public static final int icon_right_yellow = 2131232791;
    public static final int icon_settings_switch_partner = 2131232806;
    public static final int icon_speak_black_gif = 2131232814;
    public static final int icon_speak_green = 2131232819;
    public static final int icon_speak_white_gif = 2131232829;
    public static final int icon_speak_yellow_wave = 2131232830;
    public static final int icon_switch_partner = 2131232856;
    public static final int icon_tabar_task = 2131232861;
    public static final int icon_tabar_task2 = 2131232862;
    public static final int icon_task_finish_grate = 2131232863;
    public static final int icon_task_lock = 2131232864;
    public static final int icon_teach_speak_enable = 2131232865;
    public static final int icon_teach_speak_unable = 2131232866;
    public static final int icon_topic_question_checked = 2131232870;
    public static final int icon_topic_question_next = 2131232871;
    public static final int icon_translate_cn = 2131232873;
    public static final int icon_upgrade_dialog_close = 2131232877;
    public static final int icon_upgrade_dialog_logo = 2131232878;
    public static final int icon_voice_loading_gif = 2131232902;
    public static final int iv_voice_like = 2131232943;
    public static final int iv_voice_unlike = 2131232944;
    /**
     * The login entries fill a consecutive block from 2131232968 to 2131232972, and the two market
     * rating entries continue it at 2131232973 and 2131232974. Seven ids in a row therefore cover
     * two name groups, so a range check on the numbers alone cannot tell the groups apart.
     */
    public static final int login_google = 2131232968;
    public static final int login_last_login = 2131232969;
    public static final int login_logo_1 = 2131232970;
    public static final int login_logo_2 = 2131232971;
    public static final int login_wechat = 2131232972;
    public static final int market_rating_cutey_icon = 2131232973;
    public static final int market_rating_cutey_rating_bg = 2131232974;
    public static final int media_seek_bar_dot = 2131233060;
    public static final int media_seek_bar_indicator_background = 2131233061;
    public static final int navi_home_selector = 2131233073;
    public static final int navi_mine_selector = 2131233074;
    public static final int selector_market_rating_choice = 2131233163;
    /**
     * This is the largest value in the class, 2131233180. Any value a caller gets from a field
     * here lies between 2131230816 and this number.
     */
    public static final int selector_task_goal_rating = 2131233180;

    /**
     * This private constructor is the class's only constructor, so no code outside the class can
     * create an instance. Together with the final class it leaves static access as the only way
     * in, which suits a holder whose fields are all static.
     */
    private ResourceIds() {
    }
}
