/*
 * Declares a fixed table of named int constants inside a holder class that cannot be instantiated.
 * Each name maps to one distinct value, and no two names share a value. The members are listed in
 * ASCII name order, and the values rise strictly from the first entry to the last. No method reads
 * or changes any of them, so the class keeps no state and needs no call order. Every entry is a
 * compile-time constant, so Java copies each value into any class compiled against it.
 */
package app.res2;

/**
 * Marked final and given only a private constructor, so it can neither be subclassed nor
 * instantiated from outside; members are reached as ViewIds.name.
 */
public final class ViewIds {
    /**
     * Empty on purpose: nothing needs setting up, and keeping it private leaves static access as
     * the only way in.
     */
    private ViewIds() {
    }

    /**
     * Each field is static, final and set from an int literal, which makes it a constant
     * expression. Code compiled against it holds a copy of the literal rather than a reference to
     * this field. Changing a value here therefore needs every dependent class recompiled, or the
     * old and new numbers will mismatch at run time.
     */
    public static final int accent = 2131361815;
    public static final int advice = 2131361892;
    public static final int advice_line = 2131361893;
    public static final int ai = 2131361894;
    public static final int ai_tip = 2131361895;
    /**
     * Values are not packed contiguously, so no arithmetic links neighbouring names. For example,
     * anim is 2131361913 and answer_content is 2131361952, a gap of 39, while ai (2131361894) and
     * ai_tip (2131361895) happen to differ by 1.
     */
    public static final int anim = 2131361913;
    public static final int answer_content = 2131361952;
    public static final int appbar_layout = 2131361962;
    public static final int audio = 2131361978;
    public static final int auto_render_first_en_msg_label = 2131361988;
    public static final int auto_render_first_en_msg_switch = 2131361989;
    public static final int avatar = 2131361991;
    public static final int back = 2131361999;
    public static final int bg = 2131362035;
    public static final int btn_dismiss = 2131362186;
    public static final int btn_left = 2131362190;
    public static final int btn_next = 2131362195;
    public static final int btn_purchase = 2131362202;
    public static final int btn_rating = 2131362205;
    public static final int btn_right = 2131362211;
    public static final int cancel = 2131362246;
    public static final int cancel_how_todo = 2131362249;
    public static final int card = 2131362250;
    public static final int card_rv = 2131362252;
    public static final int chat_guide_translate_v2 = 2131362292;
    public static final int check_container = 2131362305;
    public static final int choice_title = 2131362346;
    public static final int cl_dialog_root = 2131362356;
    public static final int cl_task_card = 2131362358;
    public static final int close = 2131362366;
    public static final int cn = 2131362371;
    /**
     * Many names start with container_. Their values rise with the name order (container
     * 2131362420, container_action 2131362427, container_action_loading 2131362428) but share
     * nothing that marks them as a group, so a prefix cannot be tested numerically.
     */
    public static final int container = 2131362420;
    public static final int container_action = 2131362427;
    public static final int container_action_loading = 2131362428;
    public static final int container_audio = 2131362434;
    public static final int container_avatar = 2131362437;
    public static final int container_blur = 2131362442;
    public static final int container_cancel = 2131362449;
    public static final int container_card = 2131362450;
    public static final int container_choice = 2131362459;
    public static final int container_dialog = 2131362476;
    public static final int container_end = 2131362483;
    public static final int container_entrance = 2131362484;
    public static final int container_func = 2131362496;
    public static final int container_idle = 2131362501;
    public static final int container_loading = 2131362513;
    public static final int container_misc = 2131362516;
    public static final int container_msg = 2131362520;
    public static final int container_points = 2131362537;
    public static final int container_reason = 2131362546;
    /**
     * container_rec (2131362547) and rec_container (2131364017) are separate entries with
     * different values, even though they use the same words. Swapping one for the other compiles
     * without complaint and yields the other number.
     */
    public static final int container_rec = 2131362547;
    public static final int container_recording = 2131362549;
    public static final int container_root = 2131362554;
    public static final int container_scenarios = 2131362556;
    public static final int container_score = 2131362557;
    public static final int container_settings = 2131362564;
    public static final int container_spam = 2131362566;
    public static final int container_speak = 2131362567;
    public static final int container_stage = 2131362573;
    public static final int container_state = 2131362576;
    public static final int container_tags = 2131362580;
    public static final int container_task_tips = 2131362581;
    public static final int container_toolbar = 2131362585;
    public static final int container_tools = 2131362586;
    public static final int container_topic = 2131362588;
    public static final int container_user_audio = 2131362591;
    public static final int container_video = 2131362592;
    public static final int container_vocab_detail = 2131362597;
    public static final int container_voice = 2131362599;
    /**
     * content (2131362605) and content_container (2131362607) differ by 2, and container
     * (2131362420) is a third value again. Each near-synonym stands for its own number.
     */
    public static final int content = 2131362605;
    public static final int content_container = 2131362607;
    public static final int control_btn = 2131362615;
    public static final int csa_indicator = 2131362647;
    public static final int desc = 2131362704;
    public static final int description = 2131362708;
    public static final int detail = 2131362715;
    public static final int detail_cn = 2131362716;
    public static final int detail_en = 2131362717;
    public static final int diff_pad = 2131362726;
    public static final int disable = 2131362729;
    public static final int drop = 2131362756;
    public static final int edit = 2131362764;
    public static final int emoji = 2131362772;
    public static final int empty = 2131362773;
    public static final int en = 2131362778;
    public static final int end_container = 2131362790;
    public static final int end_title = 2131362793;
    public static final int error = 2131362811;
    public static final int et_input = 2131362818;
    public static final int example = 2131362838;
    public static final int exit = 2131362846;
    public static final int finish = 2131362926;
    public static final int finished_chapter = 2131362931;
    public static final int fluency = 2131362961;
    public static final int fluency_detail = 2131362962;
    public static final int follow_me_check_container = 2131362963;
    public static final int from = 2131362977;
    public static final int grammar = 2131362994;
    public static final int grammar_detail = 2131362995;
    public static final int grammar_state = 2131362996;
    public static final int header = 2131363033;
    public static final int header_gradient = 2131363038;
    public static final int how_to_do_container = 2131363069;
    public static final int ignore = 2131363109;
    public static final int indicator = 2131363146;
    public static final int indicator_container = 2131363148;
    /**
     * ivImage sorts before iv_back because upper-case I (code 73) is below underscore (code 95) in
     * ASCII. Its value 2131363182 is accordingly lower than iv_back's 2131363190. A new entry
     * placed by case-insensitive order would break the rising pattern.
     */
    public static final int ivImage = 2131363182;
    public static final int iv_back = 2131363190;
    public static final int iv_close = 2131363202;
    public static final int iv_content = 2131363207;
    public static final int iv_expand_arrow = 2131363220;
    /**
     * The iv_feature_ run holds 2131363223, 2131363224 and 2131363225, three consecutive values.
     * That run is a fact of these literals only, so code should not step from one to the next by
     * adding 1.
     */
    public static final int iv_favorite = 2131363222;
    public static final int iv_feature_grammar = 2131363223;
    public static final int iv_feature_scenes = 2131363224;
    public static final int iv_feature_unlimited = 2131363225;
    public static final int iv_head = 2131363231;
    public static final int iv_head_ai = 2131363232;
    public static final int iv_illustration = 2131363239;
    public static final int iv_loading = 2131363250;
    public static final int iv_paste = 2131363276;
    public static final int iv_selected = 2131363294;
    public static final int iv_speak_gif = 2131363298;
    public static final int iv_speaker = 2131363301;
    public static final int iv_task = 2131363308;
    public static final int iv_task_check = 2131363309;
    public static final int iv_task_lock = 2131363310;
    public static final int iv_to_text_loading = 2131363318;
    public static final int iv_translation_loading = 2131363319;
    public static final int iv_voice = 2131363324;
    public static final int iv_voice_like = 2131363325;
    public static final int iv_voice_translation = 2131363326;
    public static final int later = 2131363344;
    public static final int learn = 2131363409;
    public static final int lhs_btn = 2131363438;
    public static final int line = 2131363443;
    public static final int ll_btns = 2131363523;
    public static final int ll_chat_voice = 2131363527;
    public static final int ll_content = 2131363530;
    public static final int ll_expand = 2131363538;
    public static final int ll_features = 2131363539;
    public static final int ll_voice_content = 2131363584;
    public static final int loading = 2131363588;
    public static final int loading_indicator = 2131363595;
    public static final int lock = 2131363598;
    public static final int logo = 2131363600;
    /**
     * message_container (2131363654) and msg_container (2131363684) are distinct, like the
     * container_rec and rec_container pair. The abbreviated and full spellings do not share a
     * value.
     */
    public static final int message_container = 2131363654;
    public static final int msg_container = 2131363684;
    public static final int name = 2131363717;
    public static final int navi_home = 2131363718;
    public static final int navi_mine = 2131363719;
    public static final int negative = 2131363725;
    public static final int next = 2131363733;
    public static final int next_topic_tips = 2131363740;
    public static final int overall_score = 2131363810;
    public static final int point = 2131363891;
    public static final int point_title = 2131363892;
    public static final int positive = 2131363901;
    public static final int prev = 2131363909;
    public static final int process = 2131363914;
    public static final int progress = 2131363922;
    public static final int progress_bar = 2131363924;
    public static final int progress_indicator = 2131363932;
    public static final int purchase = 2131363945;
    public static final int question = 2131363986;
    public static final int real_container = 2131364013;
    public static final int reason_title = 2131364015;
    /**
     * reborn through rec_how_todo take the four consecutive values 2131364016 to 2131364019, and
     * reason_title sits just below at 2131364015.
     */
    public static final int reborn = 2131364016;
    public static final int rec_container = 2131364017;
    public static final int rec_countdown_indicator = 2131364018;
    public static final int rec_how_todo = 2131364019;
    public static final int recording_container = 2131364026;
    public static final int recording_indicator = 2131364027;
    public static final int restart = 2131364058;
    public static final int retry = 2131364060;
    public static final int rhs_btn = 2131364066;
    public static final int rv = 2131364092;
    public static final int rv_tasks = 2131364107;
    public static final int save = 2131364112;
    public static final int score = 2131364117;
    public static final int send = 2131364173;
    public static final int sense = 2131364176;
    public static final int sentence = 2131364204;
    public static final int settings = 2131364217;
    public static final int share = 2131364245;
    public static final int space = 2131364285;
    public static final int stage_background = 2131364342;
    public static final int start = 2131364347;
    public static final int start_rec = 2131364351;
    public static final int state = 2131364352;
    public static final int stop = 2131364368;
    public static final int stop_rec = 2131364369;
    public static final int subtitle = 2131364402;
    /**
     * switch_partner_label (2131364434) and switch_partner_label_btn (2131364435) are adjacent
     * values, but so is switch_cue_visibility's distance from them only by chance of ordering
     * (2131364428). Pair membership cannot be inferred from the numbers.
     */
    public static final int switch_cue_visibility = 2131364428;
    public static final int switch_partner_label = 2131364434;
    public static final int switch_partner_label_btn = 2131364435;
    public static final int tab_category = 2131364443;
    public static final int tag = 2131364455;
    public static final int task_detail = 2131364476;
    public static final int task_detail_en = 2131364477;
    public static final int task_name = 2131364479;
    public static final int task_state = 2131364481;
    public static final int text = 2131364487;
    public static final int timeline = 2131364523;
    public static final int tip = 2131364526;
    public static final int title = 2131364533;
    public static final int toast = 2131364545;
    public static final int toolbar = 2131364557;
    /**
     * tvMsg precedes every tv_ entry for the same ASCII reason as ivImage. Its value 2131364641 is
     * below tv_buy_vip's 2131364671.
     */
    public static final int tvMsg = 2131364641;
    public static final int tv_buy_vip = 2131364671;
    public static final int tv_cancel = 2131364674;
    public static final int tv_confetti = 2131364709;
    public static final int tv_content = 2131364711;
    public static final int tv_expand = 2131364747;
    public static final int tv_give_up = 2131364763;
    public static final int tv_go_to_report = 2131364765;
    public static final int tv_how_to = 2131364779;
    public static final int tv_recognize_loading_indicator = 2131364892;
    public static final int tv_selecte_sure = 2131364913;
    public static final int tv_send = 2131364914;
    public static final int tv_speak_mode = 2131364922;
    public static final int tv_subtitle = 2131364941;
    /**
     * tv_task_content through tv_teach_speak_en form an unbroken run of ten values, 2131364956 to
     * 2131364965. Every entry in this table is a constant expression, so any of them can serve as
     * a case label in a switch on an int. The values are pairwise distinct, so such labels never
     * collide.
     */
    public static final int tv_task_content = 2131364956;
    public static final int tv_task_finish = 2131364957;
    public static final int tv_task_finished_title = 2131364958;
    public static final int tv_task_level = 2131364959;
    public static final int tv_task_progress = 2131364960;
    public static final int tv_task_submit = 2131364961;
    public static final int tv_task_tip = 2131364962;
    public static final int tv_task_title = 2131364963;
    public static final int tv_teach_speak_cn = 2131364964;
    public static final int tv_teach_speak_en = 2131364965;
    public static final int tv_title = 2131364982;
    /**
     * tv_voice_content to tv_voice_to_text again run consecutively, 2131365007 to 2131365011.
     * tv_voice_content_cn_line sits between tv_voice_content_cn and tv_voice_duration in both name
     * order and value.
     */
    public static final int tv_voice_content = 2131365007;
    public static final int tv_voice_content_cn = 2131365008;
    public static final int tv_voice_content_cn_line = 2131365009;
    public static final int tv_voice_duration = 2131365010;
    public static final int tv_voice_to_text = 2131365011;
    public static final int unit_title = 2131365027;
    public static final int upgrade = 2131365036;
    public static final int usage = 2131365040;
    public static final int user = 2131365043;
    public static final int video = 2131365060;
    public static final int view_line = 2131365101;
    public static final int vocab = 2131365126;
    public static final int vocab_detail_background = 2131365127;
    public static final int vocabulary = 2131365131;
    /**
     * vocabulary_detail holds the highest value, 2131365133, and accent the lowest, 2131361815.
     * Every other entry lies strictly between the two.
     */
    public static final int vocabulary_detail = 2131365133;
}
