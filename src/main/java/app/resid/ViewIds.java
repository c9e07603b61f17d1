/*
 * Publishes named int constants and nothing else: there is no state that changes and no logic, so
 * callers simply read a value by name, such as ViewIds.webview. Every field is a public static
 * final int set from a literal. That makes each one a compile-time constant whose value Java
 * inlines into every class that reads it, so a changed value only reaches a caller once that
 * caller is recompiled. The declarations form two runs, the second beginning at audio, and the
 * second run's values fall inside the span of the first. Position in the source therefore says
 * nothing about numeric order, although many related names do take consecutive values.
 */
package app.resid;

/**
 * Only silences compiler and IDE warnings for members that nothing reads; removing it changes no
 * value or behavior, it just lets tools report constants with no reader.
 */
@SuppressWarnings("unused")
public final class ViewIds {

    /**
     * Declaring this constructor suppresses the implicit public one, and because it is private a
     * subclass constructor could not call it either, which backs up the final modifier; the body
     * is empty since there is no instance state to set up.
     */
    private ViewIds() {
    }

    /**
     * BOTTOM_END and BOTTOM_START hold the adjacent values 2131361793 and 2131361794; the all-caps
     * TOP_END and TOP_START further down pair the same way at 2131361810 and 2131361811.
     */
    public static final int BOTTOM_END = 2131361793;

    public static final int BOTTOM_START = 2131361794;

    public static final int NO_DEBUG = 2131361798;

    /**
     * SHAPE_CIRCLE (2131361799) and SHAPE_ROUND (2131361800) are separate from the lowercase
     * circle (2131362349) and round (2131364084); Java names are case-sensitive, so picking the
     * wrong case still compiles but yields a different number.
     */
    public static final int SHAPE_CIRCLE = 2131361799;

    public static final int SHAPE_ROUND = 2131361800;

    /**
     * The three SHOW_ constants run 2131361802, 2131361803 and 2131361804 in name order, and none
     * shares a value with the lowercase all (2131361901), path (2131363826) or progress
     * (2131363922).
     */
    public static final int SHOW_ALL = 2131361802;

    public static final int SHOW_PATH = 2131361803;

    public static final int SHOW_PROGRESS = 2131361804;

    /**
     * The four SlideMode constants take 2131361806 to 2131361809 in alphabetical order of their
     * suffixes (Both, Bottom, None, Top), so SlideModeTop minus SlideModeBoth is 3; that spacing
     * comes only from the literals written here, and callers must spell these camel-case names
     * exactly as declared.
     */
    public static final int SlideModeBoth = 2131361806;

    public static final int SlideModeBottom = 2131361807;

    public static final int SlideModeNone = 2131361808;

    public static final int SlideModeTop = 2131361809;

    /**
     * TOP_END and TOP_START (2131361810, 2131361811) are distinct from the lowercase top
     * (2131364586), end (2131362788) and start (2131364347), matching the split already seen
     * between the BOTTOM_ pair and the lowercase names.
     */
    public static final int TOP_END = 2131361810;

    public static final int TOP_START = 2131361811;

    /**
     * accelerate (2131361814) has no numeric tie to decelerate (2131362690) or
     * decelerateAndComplete (2131362691); only the latter two are adjacent.
     */
    public static final int accelerate = 2131361814;

    /**
     * accessibility_action_clickable_span is 2131361816, one below accessibility_custom_action_0,
     * so the 33 accessibility_ constants here occupy 2131361816 to 2131361848 without a gap.
     */
    public static final int accessibility_action_clickable_span = 2131361816;

    /**
     * The 32 accessibility_custom_action_ constants fill 2131361817 to 2131361848 in string order
     * of the suffix (0, 1, 10 to 19, 2, 20 to 29, 3, 30, 31, 4 to 9), not numeric order, so a
     * value cannot be computed as 2131361817 plus n: accessibility_custom_action_2 is 2131361829,
     * twelve above _0, while accessibility_custom_action_10 is only 2131361819.
     */
    public static final int accessibility_custom_action_0 = 2131361817;

    public static final int accessibility_custom_action_1 = 2131361818;

    /**
     * accessibility_custom_action_10 at 2131361819 sits directly after _1, so a table indexed by
     * action number has to name each constant rather than add an offset to _0.
     */
    public static final int accessibility_custom_action_10 = 2131361819;

    public static final int accessibility_custom_action_11 = 2131361820;

    public static final int accessibility_custom_action_12 = 2131361821;

    public static final int accessibility_custom_action_13 = 2131361822;

    public static final int accessibility_custom_action_14 = 2131361823;

    public static final int accessibility_custom_action_15 = 2131361824;

    public static final int accessibility_custom_action_16 = 2131361825;

    public static final int accessibility_custom_action_17 = 2131361826;

    public static final int accessibility_custom_action_18 = 2131361827;

    public static final int accessibility_custom_action_19 = 2131361828;

    /**
     * accessibility_custom_action_2 is 2131361829, one above _19 at 2131361828.
     */
    public static final int accessibility_custom_action_2 = 2131361829;

    public static final int accessibility_custom_action_20 = 2131361830;

    public static final int accessibility_custom_action_21 = 2131361831;

    public static final int accessibility_custom_action_22 = 2131361832;

    public static final int accessibility_custom_action_23 = 2131361833;

    public static final int accessibility_custom_action_24 = 2131361834;

    public static final int accessibility_custom_action_25 = 2131361835;

    public static final int accessibility_custom_action_26 = 2131361836;

    public static final int accessibility_custom_action_27 = 2131361837;

    public static final int accessibility_custom_action_28 = 2131361838;

    public static final int accessibility_custom_action_29 = 2131361839;

    /**
     * accessibility_custom_action_3 (2131361840) follows _20 to _29 (2131361830 to 2131361839),
     * and _30 and _31 come right after it at 2131361841 and 2131361842.
     */
    public static final int accessibility_custom_action_3 = 2131361840;

    public static final int accessibility_custom_action_30 = 2131361841;

    public static final int accessibility_custom_action_31 = 2131361842;

    /**
     * _4 through _9 close the block at 2131361843 to 2131361848, so _9, not _31, holds the highest
     * custom action value.
     */
    public static final int accessibility_custom_action_4 = 2131361843;

    public static final int accessibility_custom_action_5 = 2131361844;

    public static final int accessibility_custom_action_6 = 2131361845;

    public static final int accessibility_custom_action_7 = 2131361846;

    public static final int accessibility_custom_action_8 = 2131361847;

    public static final int accessibility_custom_action_9 = 2131361848;

    /**
     * account_balance (2131361849) directly follows the last accessibility value;
     * purchase_dialog_account_balance further down is a separate constant at 2131363947.
     */
    public static final int account_balance = 2131361849;

    public static final int action0 = 2131361850;

    /**
     * The seven action_bar constants run consecutively from 2131361854 to 2131361860 in name
     * order, ending with action_bar_title, so action_bar_subtitle is action_bar_title minus 1.
     */
    public static final int action_bar = 2131361854;

    public static final int action_bar_activity_content = 2131361855;

    public static final int action_bar_container = 2131361856;

    public static final int action_bar_root = 2131361857;

    public static final int action_bar_spinner = 2131361858;

    public static final int action_bar_subtitle = 2131361859;

    public static final int action_bar_title = 2131361860;

    /**
     * The light and night mode action constants are adjacent at 2131361861 and 2131361862.
     */
    public static final int action_change_light_mode = 2131361861;

    public static final int action_change_night_mode = 2131361862;

    public static final int action_container = 2131361863;

    public static final int action_context_bar = 2131361864;

    public static final int action_divider = 2131361865;

    public static final int action_empty_btn = 2131361866;

    public static final int action_image = 2131361867;

    public static final int action_menu_divider = 2131361868;

    public static final int action_menu_presenter = 2131361869;

    /**
     * action_mode_bar, action_mode_bar_stub and action_mode_close_button take 2131361870,
     * 2131361871 and 2131361872, so the stub's value is the bar's plus one.
     */
    public static final int action_mode_bar = 2131361870;

    public static final int action_mode_bar_stub = 2131361871;

    public static final int action_mode_close_button = 2131361872;

    public static final int action_text = 2131361874;

    public static final int action_up_btn = 2131361875;

    public static final int actions = 2131361878;

    public static final int activity_chooser_view_content = 2131361880;

    /**
     * add (2131361884), add_more_photo (2131361885) and add_photo (2131361887) are close but not
     * contiguous, and btn_add at 2131362167 is a distinct constant; code comparing against one of
     * these will not match the others.
     */
    public static final int add = 2131361884;

    public static final int add_more_photo = 2131361885;

    public static final int add_photo = 2131361887;

    public static final int added_container = 2131361888;

    public static final int alertTitle = 2131361897;

    public static final int aligned = 2131361900;

    public static final int all = 2131361901;

    public static final int alphabet = 2131361903;

    public static final int always = 2131361904;

    public static final int anchor = 2131361911;

    public static final int anim_speed = 2131361935;

    public static final int animateToEnd = 2131361936;

    public static final int animateToStart = 2131361937;

    public static final int announcement_iv_close = 2131361940;

    public static final int announcement_tv_text = 2131361941;

    /**
     * The three announcement_ constants are 2131361940, 2131361941 and 2131361942, with the root
     * last.
     */
    public static final int announcement_view_root = 2131361942;

    /**
     * The answer constants interleave with their chosen_percent partners: answer_n is 2131361944 +
     * 2 × (n − 1) and its percent constant is one above, so answer_3 is 2131361948 and
     * answer_3_chosen_percent is 2131361949; the formula holds for n = 1 to 4.
     */
    public static final int answer_1 = 2131361944;

    public static final int answer_1_chosen_percent = 2131361945;

    public static final int answer_2 = 2131361946;

    public static final int answer_2_chosen_percent = 2131361947;

    public static final int answer_3 = 2131361948;

    public static final int answer_3_chosen_percent = 2131361949;

    public static final int answer_4 = 2131361950;

    public static final int answer_4_chosen_percent = 2131361951;

    public static final int any = 2131361956;

    /**
     * api_base_url (2131361957) and apiv3_base_url (2131361958) are adjacent, while web_base_url
     * sits far away at 2131365138.
     */
    public static final int api_base_url = 2131361957;

    public static final int apiv3_base_url = 2131361958;

    /**
     * app_router_news and app_router_reading are 2131361960 and 2131361961.
     */
    public static final int app_router_news = 2131361960;

    public static final int app_router_reading = 2131361961;

    /**
     * applet_setting_switch and its container are adjacent (2131361963, 2131361964), while
     * enable_applet is 2131362785.
     */
    public static final int applet_setting_switch = 2131361963;

    public static final int applet_setting_switch_container = 2131361964;

    public static final int arc = 2131361965;

    public static final int asConfigured = 2131361976;

    public static final int async = 2131361977;

    public static final int auto = 2131361983;

    /**
     * autoComplete, autoCompleteToEnd and autoCompleteToStart are 2131361984, 2131361985 and
     * 2131361986, with the base name first.
     */
    public static final int autoComplete = 2131361984;

    public static final int autoCompleteToEnd = 2131361985;

    public static final int autoCompleteToStart = 2131361986;

    public static final int automatic = 2131361990;

    public static final int back = 2131361999;

    public static final int backgroundView = 2131362002;

    public static final int banner = 2131362014;

    /**
     * bar_view_root (2131362024) lies inside the bar_ run declared near the end of the class,
     * between bar_todo_num (2131362023) and bar_wrong (2131362025), so the nine bar_ values there
     * plus this one form the unbroken span 2131362018 to 2131362027.
     */
    public static final int bar_view_root = 2131362024;

    public static final int barrier = 2131362028;

    public static final int baseline = 2131362030;

    public static final int beginning = 2131362033;

    public static final int bgImage = 2131362036;

    public static final int bgVideo = 2131362037;

    /**
     * biz_empty_panel_search_content (2131362068) is followed in value by biz_empty_panel_tv_label
     * (2131362069), which is declared in the later run, and then by biz_example_panel_layout_list
     * (2131362070).
     */
    public static final int biz_empty_panel_search_content = 2131362068;

    public static final int biz_example_panel_layout_list = 2131362070;

    /**
     * The four biz_graffiti_ constants run 2131362071 to 2131362074 in the order bottom, canvas,
     * clear, next.
     */
    public static final int biz_graffiti_bottom = 2131362071;

    public static final int biz_graffiti_canvas = 2131362072;

    public static final int biz_graffiti_clear = 2131362073;

    public static final int biz_graffiti_next = 2131362074;

    public static final int biz_layout_word_container = 2131362103;

    public static final int biz_notification_content = 2131362104;

    public static final int biz_notification_list = 2131362105;

    /**
     * The nine biz_panel_ constants take 2131362106 through 2131362114 without a gap; the next
     * value, 2131362115, belongs to biz_pg_ws_panel_iv_indicator in the later run, and 2131362116
     * to biz_sharing_actionbar_item_share.
     */
    public static final int biz_panel_layout_container = 2131362106;

    public static final int biz_panel_layout_content = 2131362107;

    public static final int biz_panel_layout_forget = 2131362108;

    public static final int biz_panel_text_add = 2131362109;

    public static final int biz_panel_text_app = 2131362110;

    public static final int biz_panel_view_divider = 2131362111;

    public static final int biz_panel_view_drag = 2131362112;

    public static final int biz_panel_view_img = 2131362113;

    public static final int biz_panel_view_top = 2131362114;

    public static final int biz_sharing_actionbar_item_share = 2131362116;

    public static final int biz_webview_snapshot_webview = 2131362117;

    /**
     * biz_ws_indicator_failure, loading and text (2131362118 to 2131362120) parallel
     * view_indicator_failure, loading and text (2131365098 to 2131365100); the two trios share
     * suffixes but no values.
     */
    public static final int biz_ws_indicator_failure = 2131362118;

    public static final int biz_ws_indicator_loading = 2131362119;

    public static final int biz_ws_indicator_text = 2131362120;

    public static final int blocking = 2131362130;

    /**
     * The book_dialog_ trio is 2131362135 to 2131362137 in the order content, image, title.
     */
    public static final int book_dialog_content = 2131362135;

    public static final int book_dialog_image = 2131362136;

    public static final int book_dialog_title = 2131362137;

    /**
     * book_tip_container_go_to_my_word_book (2131362143) is immediately followed by
     * book_tip_tv_change_book_tip (2131362144) from the later run.
     */
    public static final int book_tip_container_go_to_my_word_book = 2131362143;

    public static final int border = 2131362146;

    public static final int bottom = 2131362147;

    public static final int bounce = 2131362154;

    public static final int btn_add = 2131362167;

    public static final int btn_agree = 2131362168;

    public static final int btn_back = 2131362169;

    public static final int btn_copy_result = 2131362180;

    public static final int btn_detail = 2131362185;

    public static final int btn_other_login = 2131362197;

    public static final int btn_password_login = 2131362199;

    public static final int btn_permission_confirm = 2131362200;

    public static final int btn_qq_login = 2131362203;

    public static final int btn_quit_app = 2131362204;

    public static final int btn_refuse = 2131362207;

    public static final int btn_send_sms_code = 2131362217;

    public static final int btn_show_again = 2131362220;

    public static final int btn_sms_login = 2131362221;

    /**
     * btn_sound, btn_sound_in_word and btn_sound_in_word_container run 2131362222 to 2131362224.
     */
    public static final int btn_sound = 2131362222;

    public static final int btn_sound_in_word = 2131362223;

    public static final int btn_sound_in_word_container = 2131362224;

    public static final int btn_start_detect = 2131362226;

    public static final int btn_switch = 2131362230;

    public static final int btn_txc = 2131362234;

    public static final int buttonPanel = 2131362236;

    public static final int cancel = 2131362246;

    public static final int cancel_action = 2131362247;

    public static final int cancel_button = 2131362248;

    /**
     * cb_protocol, cb_protocol_1 and cb_protocol_2 are 2131362264 to 2131362266, mirrored by
     * tv_protocol, tv_protocol_1 and tv_protocol_2 at 2131364885 to 2131364887; in both trios _1
     * is the base plus 1 and _2 the base plus 2.
     */
    public static final int cb_protocol = 2131362264;

    public static final int cb_protocol_1 = 2131362265;

    public static final int cb_protocol_2 = 2131362266;

    /**
     * cellular_assist_setting_container and cellular_assist_switch are adjacent (2131362273,
     * 2131362274), the same container-then-switch pattern as player_compat_setting_container and
     * player_compat_switch (2131363889, 2131363890).
     */
    public static final int cellular_assist_setting_container = 2131362273;

    public static final int cellular_assist_switch = 2131362274;

    /**
     * center (2131362275) and center_vertical (2131362277) are two apart;
     * cet_words_review_view_root from the later run (2131362278) and chain (2131362279) follow.
     */
    public static final int center = 2131362275;

    public static final int center_vertical = 2131362277;

    public static final int chain = 2131362279;

    public static final int chanel_text = 2131362284;

    public static final int change_coins = 2131362286;

    /**
     * channel_img and channel_list are adjacent at 2131362287 and 2131362288.
     */
    public static final int channel_img = 2131362287;

    public static final int channel_list = 2131362288;

    public static final int check_collins = 2131362304;

    public static final int checkbox = 2131362313;

    public static final int checked = 2131362314;

    public static final int checkin = 2131362315;

    /**
     * chip through chip_group form the five-value block 2131362335 to 2131362339, so chipN equals
     * chip + N for N = 1 to 3; zero_corner_chip is unrelated at 2131365211.
     */
    public static final int chip = 2131362335;

    public static final int chip1 = 2131362336;

    public static final int chip2 = 2131362337;

    public static final int chip3 = 2131362338;

    public static final int chip_group = 2131362339;

    public static final int chronometer = 2131362348;

    public static final int circle = 2131362349;

    public static final int circle_center = 2131362353;

    public static final int clean_cache_container = 2131362359;

    public static final int clear_text = 2131362361;

    public static final int clockwise = 2131362365;

    public static final int close = 2131362366;

    public static final int close_feedback_bottom_tip = 2131362368;

    /**
     * The cn_ definition constants run 2131362372 to 2131362377 and the en_definition ones
     * 2131362779 to 2131362783; both list checked, container and label in that order, so
     * cn_en_definition_label is cn_en_definition_checked + 2 and en_definition_label is
     * en_definition_checked + 2.
     */
    public static final int cn_def = 2131362372;

    public static final int cn_definition = 2131362373;

    public static final int cn_definition_container = 2131362374;

    public static final int cn_en_definition_checked = 2131362375;

    public static final int cn_en_definition_container = 2131362376;

    public static final int cn_en_definition_label = 2131362377;

    /**
     * coins, coins_detail and coins_home_count take 2131362380 to 2131362382.
     */
    public static final int coins = 2131362380;

    public static final int coins_detail = 2131362381;

    public static final int coins_home_count = 2131362382;

    public static final int collapseActionView = 2131362383;

    public static final int collins_arrow = 2131362385;

    public static final int collins_cn_definition_top = 2131362386;

    public static final int collins_def_more = 2131362391;

    public static final int collins_def_top = 2131362392;

    public static final int collins_definition_container = 2131362393;

    public static final int collins_definition_top = 2131362394;

    public static final int collins_sign_container = 2131362395;

    public static final int collins_status = 2131362396;

    public static final int colloins_definition_container = 2131362400;

    /**
     * column (2131362401) and column_reverse (2131362402) are adjacent, whereas row (2131364088)
     * and row_reverse (2131364090) are split by row_index_key at 2131364089.
     */
    public static final int column = 2131362401;

    public static final int column_reverse = 2131362402;

    public static final int common_panel_container = 2131362408;

    public static final int confirm = 2131362414;

    public static final int confirm_button = 2131362415;

    /**
     * The three confirm_dialog_ constants are 2131362416 to 2131362418, and confirm (2131362414)
     * and confirm_button (2131362415) come right before them.
     */
    public static final int confirm_dialog_left_btn = 2131362416;

    public static final int confirm_dialog_right_btn = 2131362417;

    public static final int confirm_dialog_root = 2131362418;

    /**
     * Several container names differ only by word order or prefix: container_added is 2131362429
     * while added_container is 2131361888 and word_added_container is 2131365159, so each spelling
     * must be used exactly as declared.
     */
    public static final int container = 2131362420;

    public static final int container_added = 2131362429;

    public static final int container_collins_def = 2131362463;

    public static final int container_confirm = 2131362465;

    /**
     * container_current_card (2131362473) sits one above container_current_book (2131362472),
     * which is declared in the later run.
     */
    public static final int container_current_card = 2131362473;

    public static final int container_en_def = 2131362482;

    public static final int container_image = 2131362502;

    public static final int container_image_frame = 2131362503;

    public static final int container_more_collins_def = 2131362518;

    public static final int container_normal_def = 2131362524;

    public static final int container_notebook = 2131362525;

    public static final int container_notification = 2131362526;

    /**
     * The two container_payment_ constants are 2131362532 and 2131362533; the later-run
     * container_part_1 and container_part_2 take the two values just below, 2131362530 and
     * 2131362531.
     */
    public static final int container_payment_alipay = 2131362532;

    public static final int container_payment_wechat = 2131362533;

    /**
     * container_word_info (2131362601) is followed by container_word_new_panel and
     * container_word_panel (2131362602, 2131362603) from the later run.
     */
    public static final int container_word_info = 2131362601;

    /**
     * contentPanel (2131362606) differs from content (2131362605) and content_layout (2131362609).
     */
    public static final int contentPanel = 2131362606;

    public static final int content_layout = 2131362609;

    public static final int content_rv = 2131362610;

    public static final int contiguous = 2131362613;

    public static final int coordinator = 2131362620;

    public static final int cos = 2131362623;

    /**
     * count_timer_view (2131362631) directly follows the five count_timer_tv_ constants from the
     * later run, 2131362626 to 2131362630.
     */
    public static final int count_timer_view = 2131362631;

    public static final int counterclockwise = 2131362634;

    public static final int cur_time_zone = 2131362652;

    public static final int curve = 2131362657;

    public static final int custom = 2131362658;

    public static final int customPanel = 2131362659;

    public static final int custom_menu_container = 2131362661;

    public static final int cut = 2131362662;

    /**
     * The five cview_ constants run 2131362666 to 2131362670; the loading_footer_ constants
     * further down reuse several of the same suffixes at 2131363589 to 2131363593 without sharing
     * any values.
     */
    public static final int cview_loading_footer_progress = 2131362666;

    public static final int cview_loading_footer_reload_btn = 2131362667;

    public static final int cview_loading_footer_reload_no_network = 2131362668;

    public static final int cview_recycler_view = 2131362669;

    public static final int cview_swipe_refresh = 2131362670;

    public static final int danger = 2131362673;

    public static final int date = 2131362677;

    public static final int date_picker_actions = 2131362678;

    public static final int debug_container = 2131362685;

    /**
     * The four debug_webview_ constants are 2131362686 to 2131362689 in the order bridge_doc,
     * entrance, log, protocols.
     */
    public static final int debug_webview_bridge_doc = 2131362686;

    public static final int debug_webview_entrance = 2131362687;

    public static final int debug_webview_log = 2131362688;

    public static final int debug_webview_protocols = 2131362689;

    public static final int decelerate = 2131362690;

    public static final int decelerateAndComplete = 2131362691;

    public static final int decor_content_parent = 2131362692;

    public static final int default_activity_button = 2131362694;

    public static final int definition = 2131362695;

    public static final int definition_cn_issue = 2131362696;

    public static final int definition_content = 2131362697;

    public static final int definition_en_issue = 2131362698;

    public static final int delete = 2131362701;

    public static final int deltaRelative = 2131362702;

    /**
     * The five design_ constants are consecutive, 2131362710 to 2131362714.
     */
    public static final int design_bottom_sheet = 2131362710;

    public static final int design_menu_item_action_area = 2131362711;

    public static final int design_menu_item_action_area_stub = 2131362712;

    public static final int design_menu_item_text = 2131362713;

    public static final int design_navigation_view = 2131362714;

    public static final int detect_recycler_view = 2131362720;

    /**
     * dialog_button (2131362721) and dialog_wrapper_root (2131362724) bracket
     * dialog_video_screenshot_button and dialog_video_title (2131362722, 2131362723) from the
     * later run.
     */
    public static final int dialog_button = 2131362721;

    public static final int dialog_wrapper_root = 2131362724;

    public static final int disable = 2131362729;

    public static final int disableHome = 2131362730;

    public static final int disjoint = 2131362736;

    public static final int dismissContainer = 2131362737;

    public static final int down = 2131362743;

    /**
     * The six drag constants run 2131362750 to 2131362755 in alphabetical order of direction
     * (Down, End, Left, Right, Start, Up), so dragUp minus dragDown is 5.
     */
    public static final int dragDown = 2131362750;

    public static final int dragEnd = 2131362751;

    public static final int dragLeft = 2131362752;

    public static final int dragRight = 2131362753;

    public static final int dragStart = 2131362754;

    public static final int dragUp = 2131362755;

    public static final int dropdown_menu = 2131362757;

    /**
     * easeIn, easeInOut and easeOut are 2131362760 to 2131362762.
     */
    public static final int easeIn = 2131362760;

    public static final int easeInOut = 2131362761;

    public static final int easeOut = 2131362762;

    public static final int edit_query = 2131362768;

    public static final int elastic = 2131362771;

    public static final int en_definition = 2131362779;

    public static final int en_definition_checked = 2131362780;

    public static final int en_definition_container = 2131362781;

    public static final int en_definition_label = 2131362782;

    public static final int en_definition_pos = 2131362783;

    public static final int enable_applet = 2131362785;

    public static final int end = 2131362788;

    public static final int endToStart = 2131362789;

    public static final int end_padder = 2131362791;

    public static final int enter = 2131362794;

    /**
     * entrance_root (2131362802) sits in the middle of the later-run entrance_ block, between
     * entrance_iv_plan_title (2131362801) and entrance_switch_button (2131362803); together they
     * cover 2131362797 to 2131362806.
     */
    public static final int entrance_root = 2131362802;

    /**
     * env_group, env_local, env_production and env_staging run 2131362807 to 2131362810, directly
     * after the entrance_ span.
     */
    public static final int env_group = 2131362807;

    public static final int env_local = 2131362808;

    public static final int env_production = 2131362809;

    public static final int env_staging = 2131362810;

    public static final int error = 2131362811;

    public static final int error_img = 2131362812;

    /**
     * The et_ constants are not contiguous as a whole (et_2fa 2131362815, et_account 2131362816,
     * et_password 2131362819), but et_teenager_pw_n equals 2131362822 + n, so _1 is 2131362823 and
     * _4 is 2131362826; text_input_layout_2fa is a separate value, 2131364501.
     */
    public static final int et_2fa = 2131362815;

    public static final int et_account = 2131362816;

    public static final int et_password = 2131362819;

    public static final int et_phone_number = 2131362821;

    public static final int et_sms_code = 2131362822;

    public static final int et_teenager_pw_1 = 2131362823;

    public static final int et_teenager_pw_2 = 2131362824;

    public static final int et_teenager_pw_3 = 2131362825;

    public static final int et_teenager_pw_4 = 2131362826;

    /**
     * The five example_ constants occupy 2131362839 to 2131362843, just after the later-run
     * evaluation_user_input at 2131362837.
     */
    public static final int example_container = 2131362839;

    public static final int example_def = 2131362840;

    public static final int example_list_container = 2131362841;

    public static final int example_list_label = 2131362842;

    public static final int example_sentence = 2131362843;

    public static final int exist = 2131362845;

    public static final int expand_activities_button = 2131362899;

    public static final int expanded_menu = 2131362901;

    public static final int fade = 2131362915;

    public static final int fill = 2131362921;

    public static final int filled = 2131362924;

    public static final int fit = 2131362935;

    /**
     * fit (2131362935), fit_height (2131362937) and fit_width (2131362938) are not fully
     * contiguous.
     */
    public static final int fit_height = 2131362937;

    public static final int fit_width = 2131362938;

    public static final int fixed = 2131362940;

    /**
     * flex_end (2131362954) and flex_start (2131362955) are adjacent, while wrap, wrap_content and
     * wrap_reverse (2131365195, 2131365196, 2131365198) and nowrap (2131363785) lie elsewhere.
     */
    public static final int flex_end = 2131362954;

    public static final int flex_start = 2131362955;

    public static final int flip = 2131362956;

    public static final int floating = 2131362957;

    public static final int forever = 2131362970;

    /**
     * forget (2131362971), forget_container (2131362972) and form_container (2131362973) are
     * consecutive; id_layout_forget_container is a different constant, 2131363084.
     */
    public static final int forget = 2131362971;

    public static final int forget_container = 2131362972;

    public static final int form_container = 2131362973;

    public static final int fragment_container_view_tag = 2131362975;

    /**
     * ghost_view and ghost_view_holder are 2131362980 and 2131362981, and the next two values,
     * 2131362982 and 2131362983, go to the two tag constants that follow.
     */
    public static final int ghost_view = 2131362980;

    public static final int ghost_view_holder = 2131362981;

    public static final int glide_custom_view_target_tag = 2131362982;

    public static final int glide_tag_id = 2131362983;

    public static final int global_react_debug_switch = 2131362984;

    public static final int go_to_graffiti_feedback = 2131362990;

    public static final int gone = 2131362993;

    public static final int group_divider = 2131363022;

    public static final int guideline = 2131363029;

    public static final int hardware = 2131363031;

    public static final int header = 2131363033;

    public static final int header_title = 2131363039;

    /**
     * hollow_iv_audio (2131363058) and hollow_text_tv (2131363059) continue the nine
     * hollow_answer_ values of the later run, 2131363049 to 2131363057, giving an unbroken
     * 2131363049 to 2131363059.
     */
    public static final int hollow_iv_audio = 2131363058;

    public static final int hollow_text_tv = 2131363059;

    /**
     * home, homeAsUp and honorRequest are 2131363060 to 2131363062.
     */
    public static final int home = 2131363060;

    public static final int homeAsUp = 2131363061;

    public static final int honorRequest = 2131363062;

    public static final int horizontal_line = 2131363065;

    /**
     * http_confirm, http_debug_option_container and http_debug_switch (2131363070 to 2131363072)
     * use the same three suffixes as wv_confirm, wv_debug_option_container and wv_debug_switch
     * (2131365202 to 2131365204) but share no values with them.
     */
    public static final int http_confirm = 2131363070;

    public static final int http_debug_option_container = 2131363071;

    public static final int http_debug_switch = 2131363072;

    public static final int icon = 2131363074;

    public static final int icon_group = 2131363078;

    /**
     * id_iv_audio and id_iv_succeed (2131363082, 2131363083) are followed by
     * id_layout_forget_container at 2131363084, then a jump to id_layout_storage_container at
     * 2131363087.
     */
    public static final int id_iv_audio = 2131363082;

    public static final int id_iv_succeed = 2131363083;

    public static final int id_layout_forget_container = 2131363084;

    public static final int id_layout_storage_container = 2131363087;

    public static final int id_layout_word = 2131363088;

    public static final int id_setting_divider = 2131363093;

    /**
     * id_setting_switch (2131363096), id_setting_tv_info (2131363097) and id_setting_tv_label
     * (2131363098) are consecutive, with id_setting_divider three below at 2131363093.
     */
    public static final int id_setting_switch = 2131363096;

    public static final int id_setting_tv_info = 2131363097;

    public static final int id_setting_tv_label = 2131363098;

    /**
     * id_tv_already, id_tv_exist, id_tv_forget and id_tv_pron run 2131363099 to 2131363102, and
     * id_tv_word, id_tv_word_add and id_tv_word_book run 2131363105 to 2131363107.
     */
    public static final int id_tv_already = 2131363099;

    public static final int id_tv_exist = 2131363100;

    public static final int id_tv_forget = 2131363101;

    public static final int id_tv_pron = 2131363102;

    public static final int id_tv_word = 2131363105;

    public static final int id_tv_word_add = 2131363106;

    public static final int id_tv_word_book = 2131363107;

    /**
     * ifRoom, ignore, ignoreRequest, illegal and image take the five consecutive values 2131363108
     * to 2131363112.
     */
    public static final int ifRoom = 2131363108;

    public static final int ignore = 2131363109;

    public static final int ignoreRequest = 2131363110;

    public static final int illegal = 2131363111;

    public static final int image = 2131363112;

    public static final int image_orientation = 2131363122;

    public static final int imagesPager = 2131363124;

    /**
     * img_icon and img_indicator are adjacent, 2131363131 and 2131363132.
     */
    public static final int img_icon = 2131363131;

    public static final int img_indicator = 2131363132;

    public static final int img_word_check = 2131363142;

    /**
     * indicator (2131363146) and indicator_container (2131363148) are two apart, and
     * indicator_wrapper from the later run is 2131363150.
     */
    public static final int indicator = 2131363146;

    public static final int indicator_container = 2131363148;

    public static final int info = 2131363151;

    /**
     * input_area, input_area_container and input_area_indicator are 2131363153 to 2131363155.
     */
    public static final int input_area = 2131363153;

    public static final int input_area_container = 2131363154;

    public static final int input_area_indicator = 2131363155;

    public static final int invisible = 2131363158;

    public static final int inward = 2131363159;

    public static final int italic = 2131363164;

    /**
     * item_download_tv_title (2131363170) falls inside the later-run item_download_ block, between
     * item_download_tv_progress (2131363169) and item_download_view_divider (2131363171), so the
     * seven together span 2131363165 to 2131363171.
     */
    public static final int item_download_tv_title = 2131363170;

    /**
     * The four item_purchase_dialog_ constants are 2131363174 to 2131363177 in the order label,
     * price, status, warning, directly after the later-run item_phrase_ pair at 2131363172 and
     * 2131363173.
     */
    public static final int item_purchase_dialog_label = 2131363174;

    public static final int item_purchase_dialog_price = 2131363175;

    public static final int item_purchase_dialog_status = 2131363176;

    public static final int item_purchase_dialog_warning = 2131363177;

    public static final int item_review_content = 2131363178;

    public static final int item_screenshot_setting = 2131363179;

    public static final int item_touch_helper_previous_elevation = 2131363180;

    public static final int iv = 2131363181;

    public static final int iv_app_icon = 2131363185;

    public static final int iv_arrow = 2131363187;

    public static final int iv_close = 2131363202;

    public static final int iv_coins_home_campaign_item_cover = 2131363204;

    public static final int iv_icon = 2131363238;

    public static final int iv_other_login_bay = 2131363271;

    public static final int iv_other_login_weibo = 2131363272;

    public static final int iv_permission_icon = 2131363277;

    public static final int iv_retry = 2131363290;

    /**
     * jumpToEnd and jumpToStart are adjacent, 2131363333 and 2131363334.
     */
    public static final int jumpToEnd = 2131363333;

    public static final int jumpToStart = 2131363334;

    /**
     * label (2131363339), label_added (2131363340), labeled (2131363341) and large (2131363342)
     * are consecutive; label_added has no numeric tie to container_added (2131362429).
     */
    public static final int label = 2131363339;

    public static final int label_added = 2131363340;

    public static final int labeled = 2131363341;

    public static final int large = 2131363342;

    public static final int layout = 2131363347;

    public static final int layout_answer_horizontal = 2131363350;

    public static final int layout_api_error = 2131363351;

    public static final int layout_border = 2131363355;

    public static final int layout_cancel = 2131363357;

    /**
     * The six layout_coins_home_ constants run 2131363360 to 2131363365, and the three charge_
     * ones among them pair by suffix with tv_coins_home_charge_ constants at 2131364698,
     * 2131364700 and 2131364702.
     */
    public static final int layout_coins_home_campaign_item_coin = 2131363360;

    public static final int layout_coins_home_campaign_item_rmb = 2131363361;

    public static final int layout_coins_home_campaign_row_items = 2131363362;

    public static final int layout_coins_home_charge_checkin = 2131363363;

    public static final int layout_coins_home_charge_plan = 2131363364;

    public static final int layout_coins_home_charge_wechat = 2131363365;

    public static final int layout_indicator_loading = 2131363377;

    /**
     * layout_login_password_root and layout_login_sms_root are 2131363379 and 2131363380.
     */
    public static final int layout_login_password_root = 2131363379;

    public static final int layout_login_sms_root = 2131363380;

    public static final int layout_network_error = 2131363385;

    public static final int layout_normal = 2131363386;

    public static final int layout_qq_container = 2131363388;

    public static final int layout_refused = 2131363392;

    /**
     * The two layout_teenager_lock_header_ constants are 2131363398 and 2131363399, while the
     * seven tv_teenager_lock_ ones are far off at 2131364966 to 2131364972.
     */
    public static final int layout_teenager_lock_header_pw = 2131363398;

    public static final int layout_teenager_lock_header_unlock = 2131363399;

    public static final int layout_wechat_container = 2131363405;

    public static final int layout_weibo_container = 2131363407;

    /**
     * The eleven learning_settings_ constants run 2131363416 through 2131363426 with no gap, from
     * learning_settings_applets_container to learning_settings_top_second_label.
     */
    public static final int learning_settings_applets_container = 2131363416;

    public static final int learning_settings_applets_empty_container = 2131363417;

    public static final int learning_settings_label = 2131363418;

    public static final int learning_settings_learn_more = 2131363419;

    public static final int learning_settings_no_words_market_disc = 2131363420;

    public static final int learning_settings_no_words_market_header = 2131363421;

    public static final int learning_settings_state = 2131363422;

    public static final int learning_settings_top_container = 2131363423;

    public static final int learning_settings_top_label = 2131363424;

    public static final int learning_settings_top_second_container = 2131363425;

    public static final int learning_settings_top_second_label = 2131363426;

    /**
     * left (2131363427) directly follows the learning_settings_ block and leftToRight is
     * 2131363428; right and rightToLeft sit at 2131364067 and 2131364068.
     */
    public static final int left = 2131363427;

    public static final int leftToRight = 2131363428;

    /**
     * line (2131363443), line1 (2131363444) and line3 (2131363446) are separate values.
     */
    public static final int line = 2131363443;

    public static final int line1 = 2131363444;

    public static final int line3 = 2131363446;

    public static final int linear = 2131363451;

    public static final int listMode = 2131363453;

    public static final int list_item = 2131363456;

    public static final int ll_example = 2131363537;

    public static final int ll_permission_content = 2131363558;

    public static final int ll_source = 2131363573;

    /**
     * loading (2131363588), the five loading_footer_ constants (2131363589 to 2131363593) and
     * loading_img (2131363594) form a seven-value run.
     */
    public static final int loading = 2131363588;

    public static final int loading_footer_progress = 2131363589;

    public static final int loading_footer_reload = 2131363590;

    public static final int loading_footer_reload_btn = 2131363591;

    public static final int loading_footer_reload_content = 2131363592;

    public static final int loading_footer_reload_no_network = 2131363593;

    public static final int loading_img = 2131363594;

    public static final int login_container = 2131363599;

    public static final int lottie_layer_name = 2131363603;

    public static final int major = 2131363605;

    public static final int masked = 2131363611;

    /**
     * The nineteen material_ constants from material_clock_display to material_value_index take
     * 2131363614 to 2131363632 in name order, so material_timepicker_ok_button, the seventeenth,
     * is 2131363614 + 16 = 2131363630.
     */
    public static final int material_clock_display = 2131363614;

    public static final int material_clock_face = 2131363615;

    public static final int material_clock_hand = 2131363616;

    public static final int material_clock_period_am_button = 2131363617;

    public static final int material_clock_period_pm_button = 2131363618;

    public static final int material_clock_period_toggle = 2131363619;

    public static final int material_hour_text_input = 2131363620;

    public static final int material_hour_tv = 2131363621;

    public static final int material_label = 2131363622;

    public static final int material_minute_text_input = 2131363623;

    public static final int material_minute_tv = 2131363624;

    public static final int material_textinput_timepicker = 2131363625;

    public static final int material_timepicker_cancel_button = 2131363626;

    public static final int material_timepicker_container = 2131363627;

    public static final int material_timepicker_edit_text = 2131363628;

    public static final int material_timepicker_mode_button = 2131363629;

    public static final int material_timepicker_ok_button = 2131363630;

    public static final int material_timepicker_view = 2131363631;

    public static final int material_value_index = 2131363632;

    /**
     * media_actions (2131363634) and media_gesture_control_root (2131363636) are two apart.
     */
    public static final int media_actions = 2131363634;

    public static final int media_gesture_control_root = 2131363636;

    public static final int medium = 2131363638;

    public static final int menu_label = 2131363644;

    public static final int message = 2131363653;

    public static final int middle = 2131363657;

    public static final int mini = 2131363659;

    public static final int minor = 2131363660;

    public static final int modify = 2131363671;

    public static final int money = 2131363672;

    /**
     * The six month_ constants run 2131363674 to 2131363679 in the order grid, navigation_bar,
     * navigation_fragment_toggle, navigation_next, navigation_previous, title.
     */
    public static final int month_grid = 2131363674;

    public static final int month_navigation_bar = 2131363675;

    public static final int month_navigation_fragment_toggle = 2131363676;

    public static final int month_navigation_next = 2131363677;

    public static final int month_navigation_previous = 2131363678;

    public static final int month_title = 2131363679;

    public static final int more = 2131363680;

    public static final int motion_base = 2131363682;

    /**
     * msg (2131363683) precedes the five later-run msg_item_ constants at 2131363685 to
     * 2131363689.
     */
    public static final int msg = 2131363683;

    /**
     * The twenty-three mtrl_ constants occupy 2131363690 to 2131363712 without a gap;
     * mtrl_picker_header_toggle, the eighteenth, is 2131363690 + 17 = 2131363707.
     */
    public static final int mtrl_anchor_parent = 2131363690;

    public static final int mtrl_calendar_day_selector_frame = 2131363691;

    public static final int mtrl_calendar_days_of_week = 2131363692;

    public static final int mtrl_calendar_frame = 2131363693;

    public static final int mtrl_calendar_main_pane = 2131363694;

    public static final int mtrl_calendar_months = 2131363695;

    public static final int mtrl_calendar_selection_frame = 2131363696;

    public static final int mtrl_calendar_text_input_frame = 2131363697;

    public static final int mtrl_calendar_year_selector_frame = 2131363698;

    public static final int mtrl_card_checked_layer_id = 2131363699;

    public static final int mtrl_child_content_container = 2131363700;

    public static final int mtrl_internal_children_alpha_tag = 2131363701;

    public static final int mtrl_motion_snapshot_view = 2131363702;

    public static final int mtrl_picker_fullscreen = 2131363703;

    public static final int mtrl_picker_header = 2131363704;

    public static final int mtrl_picker_header_selection_text = 2131363705;

    public static final int mtrl_picker_header_title_and_selection = 2131363706;

    public static final int mtrl_picker_header_toggle = 2131363707;

    public static final int mtrl_picker_text_input_date = 2131363708;

    public static final int mtrl_picker_text_input_range_end = 2131363709;

    public static final int mtrl_picker_text_input_range_start = 2131363710;

    public static final int mtrl_picker_title_text = 2131363711;

    public static final int mtrl_view_tag_bottom_padding = 2131363712;

    public static final int multiply = 2131363713;

    /**
     * The five navigation_ constants are 2131363720 to 2131363724.
     */
    public static final int navigation_bar_item_icon_view = 2131363720;

    public static final int navigation_bar_item_labels_group = 2131363721;

    public static final int navigation_bar_item_large_label_view = 2131363722;

    public static final int navigation_bar_item_small_label_view = 2131363723;

    public static final int navigation_header_container = 2131363724;

    /**
     * network_detect_domain and network_detect_result are adjacent, 2131363726 and 2131363727.
     */
    public static final int network_detect_domain = 2131363726;

    public static final int network_detect_result = 2131363727;

    public static final int never = 2131363728;

    /**
     * new_user (2131363731) and old_user (2131363793) have no numeric relation.
     */
    public static final int new_user = 2131363731;

    public static final int no_data_layout = 2131363745;

    public static final int none = 2131363756;

    public static final int normal = 2131363757;

    public static final int not_found = 2131363760;

    public static final int note_author_name = 2131363763;

    public static final int note_content = 2131363766;

    /**
     * notification_background is 2131363777, and notification_main_column and its container are
     * 2131363779 and 2131363780; container_notification and biz_notification_content are separate
     * values.
     */
    public static final int notification_background = 2131363777;

    public static final int notification_main_column = 2131363779;

    public static final int notification_main_column_container = 2131363780;

    public static final int nowrap = 2131363785;

    public static final int number = 2131363790;

    public static final int off = 2131363791;

    public static final int old_user = 2131363793;

    public static final int on = 2131363794;

    public static final int operate_word_container = 2131363800;

    public static final int other = 2131363803;

    public static final int other_collins_definitions_container = 2131363804;

    public static final int other_colloins_definition_container = 2131363805;

    /**
     * other_setting_time_zone (2131363806), cur_time_zone (2131362652) and the three time_zone_
     * constants (2131364519 to 2131364521) are all distinct.
     */
    public static final int other_setting_time_zone = 2131363806;

    public static final int outline = 2131363807;

    public static final int outward = 2131363808;

    public static final int packed = 2131363812;

    public static final int parallax = 2131363817;

    public static final int parent = 2131363818;

    public static final int parentPanel = 2131363819;

    public static final int parentRelative = 2131363820;

    /**
     * parent, parentPanel, parentRelative, parent_indicator and parent_matrix are 2131363818 to
     * 2131363822, and parent_video_player from the later run takes the next value, 2131363823.
     */
    public static final int parent_indicator = 2131363821;

    public static final int parent_matrix = 2131363822;

    public static final int password_toggle = 2131363824;

    public static final int path = 2131363826;

    public static final int pathRelative = 2131363827;

    public static final int pdf_page_iv = 2131363828;

    public static final int percent = 2131363832;

    /**
     * pg_ws_detail_layout_view_root (2131363848) lies inside the later-run pg_ block, after
     * pg_ws_detail_layout (2131363847) and before pg_ws_iv_audio (2131363849); with it, every pg_
     * constant in the class falls in 2131363834 to 2131363863.
     */
    public static final int pg_ws_detail_layout_view_root = 2131363848;

    public static final int pin = 2131363870;

    public static final int player_compat_setting_container = 2131363889;

    public static final int player_compat_switch = 2131363890;

    /**
     * popup_container, popup_item_img and popup_item_tv are 2131363896 to 2131363898.
     */
    public static final int popup_container = 2131363896;

    public static final int popup_item_img = 2131363897;

    public static final int popup_item_tv = 2131363898;

    public static final int position = 2131363900;

    public static final int postLayout = 2131363903;

    /**
     * pretty_dialog_container (2131363906) is followed by the later-run pretty_dialog_mask_view
     * and pretty_dialog_panel at 2131363907 and 2131363908.
     */
    public static final int pretty_dialog_container = 2131363906;

    public static final int process_bar = 2131363915;

    /**
     * The progress-style names are all separate values: process_bar 2131363915, progress
     * 2131363922, progress_bar 2131363924, progressbar 2131363934, and progress_circular,
     * progress_container and progress_dialog_card at 2131363926 to 2131363928.
     */
    public static final int progress = 2131363922;

    public static final int progress_bar = 2131363924;

    public static final int progress_circular = 2131363926;

    public static final int progress_container = 2131363927;

    public static final int progress_dialog_card = 2131363928;

    public static final int progress_horizontal = 2131363931;

    public static final int progressbar = 2131363934;

    /**
     * prompt (2131363935), pron from the later run (2131363936) and pronunciation_issue
     * (2131363937) are consecutive.
     */
    public static final int prompt = 2131363935;

    public static final int pronunciation_issue = 2131363937;

    public static final int pull_to_refresh_progress = 2131363944;

    /**
     * From this constant through purchase_success_label the seventeen purchase_ constants take
     * 2131363946 to 2131363962 in declaration order, so purchase_price_divider, the eleventh, is
     * 2131363956.
     */
    public static final int purchase_balance_lable = 2131363946;

    public static final int purchase_dialog_account_balance = 2131363947;

    public static final int purchase_dialog_confirm = 2131363948;

    public static final int purchase_dialog_dismiss = 2131363949;

    public static final int purchase_dialog_prices_container = 2131363950;

    public static final int purchase_dialog_recharge = 2131363951;

    public static final int purchase_dialog_title = 2131363952;

    public static final int purchase_pay = 2131363953;

    public static final int purchase_price = 2131363954;

    public static final int purchase_price_day = 2131363955;

    public static final int purchase_price_divider = 2131363956;

    public static final int purchase_price_list = 2131363957;

    public static final int purchase_price_recharge = 2131363958;

    public static final int purchase_price_single_day = 2131363959;

    public static final int purchase_price_single_price = 2131363960;

    public static final int purchase_success_container = 2131363961;

    public static final int purchase_success_label = 2131363962;

    /**
     * The two constants starting here (2131363984, 2131363985) and quick_login with its two labels
     * (2131363995 to 2131363997) bracket the later-run question_ constants, which run from
     * question_1 at 2131363987 to question_type_text at 2131363994.
     */
    public static final int qq_login_channel_container = 2131363984;

    public static final int qq_login_last_login_label = 2131363985;

    public static final int quick_login = 2131363995;

    public static final int quick_login_label = 2131363996;

    public static final int quick_login_last_login_label = 2131363997;

    /**
     * radio and radio_group are 2131363998 and 2131363999, and evaluation_dialog_radio_group is a
     * separate value, 2131362831.
     */
    public static final int radio = 2131363998;

    public static final int radio_group = 2131363999;

    /**
     * recharge_container (2131364020) and recommend_app (2131364021) are adjacent, while
     * purchase_dialog_recharge and purchase_price_recharge are 2131363951 and 2131363958.
     */
    public static final int recharge_container = 2131364020;

    public static final int recommend_app = 2131364021;

    /**
     * rect (2131364028), rectangles (2131364030), recycler_view (2131364032) and refresh
     * (2131364033); recycler_view differs from cview_recycler_view (2131362669) and
     * detect_recycler_view (2131362720).
     */
    public static final int rect = 2131364028;

    public static final int rectangles = 2131364030;

    public static final int recycler_view = 2131364032;

    public static final int refresh = 2131364033;

    /**
     * replay_paragraph_item_root (2131364049) sits between the later-run
     * replay_paragraph_item_name (2131364048) and replay_paragraph_item_time (2131364050), so the
     * five replay_paragraph_ constants fill 2131364047 to 2131364051.
     */
    public static final int replay_paragraph_item_root = 2131364049;

    public static final int reply_content = 2131364052;

    public static final int report_container = 2131364054;

    /**
     * restart, reverse and reverseSawtooth are 2131364058, 2131364061 and 2131364062, while
     * sawtooth is 2131364115.
     */
    public static final int restart = 2131364058;

    public static final int reverse = 2131364061;

    public static final int reverseSawtooth = 2131364062;

    public static final int review_empty = 2131364064;

    /**
     * right (2131364067) and rightToLeft (2131364068) mirror left and leftToRight one for one,
     * with right_icon and right_side continuing at 2131364070 and 2131364071.
     */
    public static final int right = 2131364067;

    public static final int rightToLeft = 2131364068;

    public static final int right_icon = 2131364070;

    public static final int right_side = 2131364071;

    public static final int rmb = 2131364080;

    /**
     * root (2131364081) and rootContainer (2131364082) are adjacent.
     */
    public static final int root = 2131364081;

    public static final int rootContainer = 2131364082;

    /**
     * round (2131364084), round_corner (2131364085) and rounded (2131364086) are consecutive, and
     * SHAPE_ROUND is a separate value, 2131361800.
     */
    public static final int round = 2131364084;

    public static final int round_corner = 2131364085;

    public static final int rounded = 2131364086;

    public static final int row = 2131364088;

    public static final int row_index_key = 2131364089;

    public static final int row_reverse = 2131364090;

    /**
     * rv_days (2131364096), rv_months (2131364099), rv_options (2131364100) and rv_years
     * (2131364110) are not contiguous.
     */
    public static final int rv_days = 2131364096;

    public static final int rv_months = 2131364099;

    public static final int rv_options = 2131364100;

    public static final int rv_years = 2131364110;

    /**
     * save_non_transition_alpha and save_overlay_view are 2131364113 and 2131364114, followed by
     * sawtooth and scale at 2131364115 and 2131364116.
     */
    public static final int save_non_transition_alpha = 2131364113;

    public static final int save_overlay_view = 2131364114;

    public static final int sawtooth = 2131364115;

    public static final int scale = 2131364116;

    public static final int screen = 2131364134;

    /**
     * screenshot_setting_switch (2131364135) is one above screen (2131364134) and unrelated to
     * item_screenshot_setting (2131363179) or course_menu_screenshot (2131362638).
     */
    public static final int screenshot_setting_switch = 2131364135;

    /**
     * scrollIndicatorDown, scrollIndicatorUp, scrollView, scroll_view and scrollable are
     * 2131364137, 2131364138, 2131364139, 2131364141 and 2131364142; scrollView and scroll_view
     * are two different constants.
     */
    public static final int scrollIndicatorDown = 2131364137;

    public static final int scrollIndicatorUp = 2131364138;

    public static final int scrollView = 2131364139;

    public static final int scroll_view = 2131364141;

    public static final int scrollable = 2131364142;

    /**
     * The twenty-two search_ constants from search_badge to search_voice_btn take 2131364143 to
     * 2131364164 without a gap, so search_result_add_word, the thirteenth, is 2131364143 + 12 =
     * 2131364155.
     */
    public static final int search_badge = 2131364143;

    public static final int search_bar = 2131364144;

    public static final int search_button = 2131364145;

    public static final int search_close_btn = 2131364146;

    public static final int search_container = 2131364147;

    public static final int search_content = 2131364148;

    public static final int search_edit_frame = 2131364149;

    public static final int search_go_btn = 2131364150;

    public static final int search_input_text = 2131364151;

    public static final int search_layout = 2131364152;

    public static final int search_mag_icon = 2131364153;

    public static final int search_plate = 2131364154;

    public static final int search_result_add_word = 2131364155;

    public static final int search_result_already_add = 2131364156;

    public static final int search_result_example_container = 2131364157;

    public static final int search_result_example_label = 2131364158;

    public static final int search_result_forget_word = 2131364159;

    public static final int search_result_note_container = 2131364160;

    public static final int search_result_note_label = 2131364161;

    public static final int search_src_text = 2131364162;

    public static final int search_top_bar = 2131364163;

    public static final int search_voice_btn = 2131364164;

    /**
     * select_dialog_listview, selected and selection_type are 2131364170 to 2131364172.
     */
    public static final int select_dialog_listview = 2131364170;

    public static final int selected = 2131364171;

    public static final int selection_type = 2131364172;

    public static final int send_reply = 2131364175;

    /**
     * The twenty-six constants from here through the fourth numbered loading image take 2131364178
     * to 2131364203 in declaration order, so loading image n is 2131364199 + n for n = 1 to 4.
     */
    public static final int sensors_analytics_debug_mode_cancel = 2131364178;

    public static final int sensors_analytics_debug_mode_message = 2131364179;

    public static final int sensors_analytics_debug_mode_only = 2131364180;

    public static final int sensors_analytics_debug_mode_title = 2131364181;

    public static final int sensors_analytics_debug_mode_track = 2131364182;

    public static final int sensors_analytics_loading = 2131364183;

    public static final int sensors_analytics_pairing_code = 2131364184;

    public static final int sensors_analytics_rotate_layout = 2131364185;

    public static final int sensors_analytics_tag_view_activity = 2131364186;

    public static final int sensors_analytics_tag_view_exposure_key = 2131364187;

    public static final int sensors_analytics_tag_view_fragment_name = 2131364188;

    public static final int sensors_analytics_tag_view_fragment_name2 = 2131364189;

    public static final int sensors_analytics_tag_view_id = 2131364190;

    public static final int sensors_analytics_tag_view_ignored = 2131364191;

    public static final int sensors_analytics_tag_view_keyboard = 2131364192;

    public static final int sensors_analytics_tag_view_onclick_timestamp = 2131364193;

    public static final int sensors_analytics_tag_view_properties = 2131364194;

    public static final int sensors_analytics_tag_view_rn_key = 2131364195;

    public static final int sensors_analytics_tag_view_value = 2131364196;

    public static final int sensors_analytics_tag_view_webview = 2131364197;

    public static final int sensors_analytics_tag_view_webview_visual = 2131364198;

    public static final int sensors_analytics_verification_code_title = 2131364199;

    public static final int sensorsdata_analytics_loading_image1 = 2131364200;

    public static final int sensorsdata_analytics_loading_image2 = 2131364201;

    public static final int sensorsdata_analytics_loading_image3 = 2131364202;

    public static final int sensorsdata_analytics_loading_image4 = 2131364203;

    /**
     * sentence (2131364204) and sentence_container (2131364206) are two apart, and
     * example_sentence is 2131362843.
     */
    public static final int sentence = 2131364204;

    public static final int sentence_container = 2131364206;

    public static final int solvilix_webpage_share_button = 2131364221;

    /**
     * share (2131364245) is separate from biz_sharing_actionbar_item_share (2131362116) and from
     * the constant two lines above (2131364221).
     */
    public static final int share = 2131364245;

    public static final int shortcut = 2131364248;

    /**
     * showCustom, showHome and showTitle are 2131364249 to 2131364251, apart from the all-caps
     * SHOW_ constants at 2131361802 to 2131361804.
     */
    public static final int showCustom = 2131364249;

    public static final int showHome = 2131364250;

    public static final int showTitle = 2131364251;

    public static final int simple = 2131364254;

    public static final int sin = 2131364255;

    public static final int skip = 2131364258;

    public static final int slide = 2131364262;

    public static final int slogan_container = 2131364265;

    public static final int small = 2131364266;

    /**
     * smart_translation_sort_container and smart_translation_sort_issue (2131364267, 2131364268)
     * are followed by snackbar_action and snackbar_text at 2131364269 and 2131364270.
     */
    public static final int smart_translation_sort_container = 2131364267;

    public static final int smart_translation_sort_issue = 2131364268;

    public static final int snackbar_action = 2131364269;

    public static final int snackbar_text = 2131364270;

    public static final int snapshot_webview = 2131364273;

    public static final int software = 2131364274;

    /**
     * sound (2131364275), sound_issue (2131364276), source (2131364279) and source_container,
     * source_content and source_name (2131364280 to 2131364282).
     */
    public static final int sound = 2131364275;

    public static final int sound_issue = 2131364276;

    public static final int source = 2131364279;

    public static final int source_container = 2131364280;

    public static final int source_content = 2131364281;

    public static final int source_name = 2131364282;

    /**
     * space_around, space_between and space_evenly are 2131364286 to 2131364288.
     */
    public static final int space_around = 2131364286;

    public static final int space_between = 2131364287;

    public static final int space_evenly = 2131364288;

    public static final int spacer = 2131364292;

    public static final int spam = 2131364293;

    public static final int special_effects_controller_view_tag = 2131364310;

    /**
     * spelling_issue and spelling_or_grammar_issue are adjacent, 2131364321 and 2131364322, and
     * the four spinner_ constants follow at 2131364324 to 2131364327.
     */
    public static final int spelling_issue = 2131364321;

    public static final int spelling_or_grammar_issue = 2131364322;

    public static final int spinner_dropdown_extra_img = 2131364324;

    public static final int spinner_dropdown_text = 2131364325;

    public static final int spinner_item_icon_down = 2131364326;

    public static final int spinner_item_text = 2131364327;

    public static final int spline = 2131364331;

    public static final int split_action_bar = 2131364332;

    /**
     * spread and spread_inside are 2131364335 and 2131364336.
     */
    public static final int spread = 2131364335;

    public static final int spread_inside = 2131364336;

    /**
     * square, src_atop, src_in and src_over run 2131364338 to 2131364341.
     */
    public static final int square = 2131364338;

    public static final int src_atop = 2131364339;

    public static final int src_in = 2131364340;

    public static final int src_over = 2131364341;

    public static final int standard = 2131364343;

    /**
     * start, startHorizontal, startToEnd and startVertical take 2131364347 to 2131364350, while
     * endToStart is 2131362789, one above end.
     */
    public static final int start = 2131364347;

    public static final int startHorizontal = 2131364348;

    public static final int startToEnd = 2131364349;

    public static final int startVertical = 2131364350;

    /**
     * The eight state_ constants from state_current to state_touch_scale run 2131364353 to
     * 2131364360, and staticLayout and staticPostLayout continue at 2131364361 and 2131364362;
     * postLayout is 2131363903.
     */
    public static final int state_current = 2131364353;

    public static final int state_default = 2131364354;

    public static final int state_exit = 2131364355;

    public static final int state_origin = 2131364356;

    public static final int state_temp = 2131364357;

    public static final int state_thumb = 2131364358;

    public static final int state_touch_drag = 2131364359;

    public static final int state_touch_scale = 2131364360;

    public static final int staticLayout = 2131364361;

    public static final int staticPostLayout = 2131364362;

    public static final int status_bar_latest_event_content = 2131364365;

    public static final int stop = 2131364368;

    /**
     * streaming_controller_view (2131364371) and streaming_view_ending (2131364376) are the two
     * first-run members of a streaming_ span, 2131364370 to 2131364380, whose other nine values
     * are declared in the later run.
     */
    public static final int streaming_controller_view = 2131364371;

    public static final int streaming_view_ending = 2131364376;

    public static final int stretch = 2131364381;

    public static final int submenuarrow = 2131364394;

    /**
     * submit through submit_success_container take 2131364395 to 2131364399, so submit_area is
     * submit + 1.
     */
    public static final int submit = 2131364395;

    public static final int submit_area = 2131364396;

    public static final int submit_container = 2131364397;

    public static final int submit_failed_container = 2131364398;

    public static final int submit_success_container = 2131364399;

    public static final int success = 2131364410;

    public static final int success_view = 2131364411;

    public static final int suggestion_list = 2131364413;

    public static final int surface = 2131364417;

    public static final int tabMode = 2131364442;

    /**
     * tab_home_container, tab_home_tabs_container and tab_home_tabs_underline run 2131364444 to
     * 2131364446, and tab_label is 2131364448.
     */
    public static final int tab_home_container = 2131364444;

    public static final int tab_home_tabs_container = 2131364445;

    public static final int tab_home_tabs_underline = 2131364446;

    public static final int tab_label = 2131364448;

    /**
     * The tag_accessibility_ constants are 2131364456 to 2131364459; the other tag_ names here run
     * from 2131364463 to 2131364474 with a few values skipped.
     */
    public static final int tag_accessibility_actions = 2131364456;

    public static final int tag_accessibility_clickable_spans = 2131364457;

    public static final int tag_accessibility_heading = 2131364458;

    public static final int tag_accessibility_pane_title = 2131364459;

    public static final int tag_on_apply_window_listener = 2131364463;

    public static final int tag_on_receive_content_listener = 2131364464;

    public static final int tag_on_receive_content_mime_types = 2131364465;

    public static final int tag_screen_reader_focusable = 2131364468;

    public static final int tag_state_description = 2131364469;

    public static final int tag_transition_group = 2131364470;

    public static final int tag_unhandled_key_event_manager = 2131364471;

    public static final int tag_unhandled_key_listeners = 2131364472;

    public static final int tag_window_insets_animation_callback = 2131364474;

    /**
     * The four test_ constants are 2131364483 to 2131364486.
     */
    public static final int test_checkbox_android_button_tint = 2131364483;

    public static final int test_checkbox_app_button_tint = 2131364484;

    public static final int test_radiobutton_android_button_tint = 2131364485;

    public static final int test_radiobutton_app_button_tint = 2131364486;

    /**
     * text (2131364487) and text2 (2131364488) are adjacent, and textSpacerNoButtons and
     * textSpacerNoTitle are 2131364490 and 2131364491.
     */
    public static final int text = 2131364487;

    public static final int text2 = 2131364488;

    public static final int textSpacerNoButtons = 2131364490;

    public static final int textSpacerNoTitle = 2131364491;

    public static final int text_description = 2131364497;

    public static final int text_icon = 2131364498;

    /**
     * text_input_end_icon, text_input_error_icon, text_input_layout_2fa and text_input_start_icon
     * are 2131364499 to 2131364502, separate from the six textinput_ constants without the
     * underscore at 2131364506 to 2131364511.
     */
    public static final int text_input_end_icon = 2131364499;

    public static final int text_input_error_icon = 2131364500;

    public static final int text_input_layout_2fa = 2131364501;

    public static final int text_input_start_icon = 2131364502;

    public static final int text_progress = 2131364503;

    public static final int text_tab = 2131364504;

    public static final int textinput_counter = 2131364506;

    public static final int textinput_error = 2131364507;

    public static final int textinput_helper_text = 2131364508;

    public static final int textinput_placeholder = 2131364509;

    public static final int textinput_prefix_text = 2131364510;

    public static final int textinput_suffix_text = 2131364511;

    public static final int texture = 2131364512;

    public static final int time = 2131364516;

    public static final int time_zone_container = 2131364519;

    public static final int time_zone_label = 2131364520;

    public static final int time_zone_modify = 2131364521;

    /**
     * title (2131364533), titleDividerNoCustom (2131364535), title_container (2131364541) and
     * title_template (2131364542) are not contiguous.
     */
    public static final int title = 2131364533;

    public static final int titleDividerNoCustom = 2131364535;

    public static final int title_container = 2131364541;

    public static final int title_template = 2131364542;

    /**
     * toggle_en (2131364554) is two below tool_bar (2131364556) from the later run, which is
     * itself one below toolbar (2131364557); tool_bar and toolbar are different constants.
     */
    public static final int toggle_en = 2131364554;

    /**
     * toolbar_base (2131364558) and toolbar_shadow (2131364560) are in this run, while
     * toolbar_transparent, toolbar_video and toolbar_white (2131364562 to 2131364564) are in the
     * later one.
     */
    public static final int toolbar_base = 2131364558;

    public static final int toolbar_shadow = 2131364560;

    /**
     * The tools_media_ constants span 2131364565 to 2131364585 across both runs: this run holds
     * thirteen of them and the later run the other eight, so all twenty-one values in that span
     * are used by one run or the other.
     */
    public static final int tools_media_cl_dialog_container = 2131364565;

    public static final int tools_media_exo_control_root = 2131364569;

    public static final int tools_media_exo_play_container = 2131364572;

    public static final int tools_media_exo_subtitle = 2131364575;

    public static final int tools_media_exo_subtitle_chinese = 2131364576;

    public static final int tools_media_exo_subtitle_container = 2131364577;

    public static final int tools_media_exo_subtitle_english = 2131364578;

    public static final int tools_media_iv_close = 2131364580;

    public static final int tools_media_iv_wifi_icon = 2131364581;

    public static final int tools_media_tv_enable = 2131364582;

    public static final int tools_media_tv_no_more_remind = 2131364583;

    public static final int tools_media_tv_subtitle = 2131364584;

    public static final int tools_media_tv_title = 2131364585;

    public static final int top = 2131364586;

    public static final int topPanel = 2131364587;

    /**
     * touch_outside is 2131364604, one below the ten later-run tp_base_media_ constants at
     * 2131364605 to 2131364614.
     */
    public static final int touch_outside = 2131364604;

    /**
     * transitionImageContainer and transitionImageView are 2131364619 and 2131364620, then
     * transition_current_scene through transition_transform take 2131364623 to 2131364628.
     */
    public static final int transitionImageContainer = 2131364619;

    public static final int transitionImageView = 2131364620;

    public static final int transition_current_scene = 2131364623;

    public static final int transition_issue = 2131364624;

    public static final int transition_layout_save = 2131364625;

    public static final int transition_position = 2131364626;

    public static final int transition_scene_layoutid_cache = 2131364627;

    public static final int transition_transform = 2131364628;

    /**
     * transparent_view and triangle are 2131364635 and 2131364636.
     */
    public static final int transparent_view = 2131364635;

    public static final int triangle = 2131364636;

    /**
     * tv_agree (2131364644) and tv_disagree (2131364729) are not paired in value, and btn_agree
     * (2131362168) and btn_refuse (2131362207) are separate again.
     */
    public static final int tv_agree = 2131364644;

    public static final int tv_app_name = 2131364648;

    public static final int tv_cancel = 2131364674;

    /**
     * The sixteen tv_coins_home_ constants occupy 2131364689 to 2131364704; in declaration order
     * tv_coins_home_charge is the ninth at 2131364697 and tv_coins_home_footer_hint the last, with
     * tv_coins_refund right after at 2131364705.
     */
    public static final int tv_coins_home_campaign_item_coin = 2131364689;

    public static final int tv_coins_home_campaign_item_hint = 2131364690;

    public static final int tv_coins_home_campaign_item_name = 2131364691;

    public static final int tv_coins_home_campaign_item_rmb = 2131364692;

    public static final int tv_coins_home_campaign_item_rmb_coins_deduction = 2131364693;

    public static final int tv_coins_home_campaign_item_rmb_origin = 2131364694;

    public static final int tv_coins_home_campaign_row_more = 2131364695;

    public static final int tv_coins_home_campaign_row_title = 2131364696;

    public static final int tv_coins_home_charge = 2131364697;

    public static final int tv_coins_home_charge_checkin = 2131364698;

    public static final int tv_coins_home_charge_checkin_desc = 2131364699;

    public static final int tv_coins_home_charge_plan = 2131364700;

    public static final int tv_coins_home_charge_plan_desc = 2131364701;

    public static final int tv_coins_home_charge_wechat = 2131364702;

    public static final int tv_coins_home_charge_wechat_desc = 2131364703;

    public static final int tv_coins_home_footer_hint = 2131364704;

    public static final int tv_coins_refund = 2131364705;

    public static final int tv_date = 2131364719;

    public static final int tv_desc = 2131364725;

    /**
     * tv_dialog_content (2131364726) and tv_dialog_title (2131364728) are two apart.
     */
    public static final int tv_dialog_content = 2131364726;

    public static final int tv_dialog_title = 2131364728;

    public static final int tv_disagree = 2131364729;

    public static final int tv_error_code = 2131364743;

    /**
     * tv_example_cn and tv_example_en are adjacent, 2131364744 and 2131364745.
     */
    public static final int tv_example_cn = 2131364744;

    public static final int tv_example_en = 2131364745;

    public static final int tv_foot = 2131364761;

    public static final int tv_forget_password = 2131364762;

    public static final int tv_loading_hint = 2131364815;

    public static final int tv_name = 2131364833;

    public static final int tv_native_protocol = 2131364834;

    public static final int tv_negative_btn = 2131364836;

    public static final int tv_network_hint = 2131364837;

    public static final int tv_not_update = 2131364846;

    public static final int tv_notification_count = 2131364849;

    public static final int tv_package_size = 2131364854;

    /**
     * tv_permission_message and tv_permission_title are 2131364861 and 2131364862, while
     * btn_permission_confirm, iv_permission_icon and ll_permission_content are 2131362200,
     * 2131363277 and 2131363558.
     */
    public static final int tv_permission_message = 2131364861;

    public static final int tv_permission_title = 2131364862;

    public static final int tv_positive_btn = 2131364874;

    /**
     * tv_privacy_link (2131364881) directly follows tv_post_graduate_today_task (2131364880) from
     * the later run, and tv_privacy_policy is 2131364882.
     */
    public static final int tv_privacy_link = 2131364881;

    public static final int tv_privacy_policy = 2131364882;

    public static final int tv_protocol = 2131364885;

    public static final int tv_protocol_1 = 2131364886;

    public static final int tv_protocol_2 = 2131364887;

    public static final int tv_refresh = 2131364897;

    public static final int tv_release_note = 2131364898;

    public static final int tv_save = 2131364906;

    public static final int tv_status = 2131364937;

    public static final int tv_step2_content = 2131364938;

    public static final int tv_subtitle = 2131364941;

    public static final int tv_support = 2131364943;

    /**
     * tv_switch_login and tv_switch_login_account are 2131364945 and 2131364946, and btn_switch is
     * 2131362230.
     */
    public static final int tv_switch_login = 2131364945;

    public static final int tv_switch_login_account = 2131364946;

    /**
     * The seven tv_teenager_lock_ constants run 2131364966 to 2131364972: the three footer ones
     * first, then confirm, enter, set and unlock_hint.
     */
    public static final int tv_teenager_lock_footer_close = 2131364966;

    public static final int tv_teenager_lock_footer_forget_pw = 2131364967;

    public static final int tv_teenager_lock_footer_pw_set = 2131364968;

    public static final int tv_teenager_lock_pw_confirm = 2131364969;

    public static final int tv_teenager_lock_pw_enter = 2131364970;

    public static final int tv_teenager_lock_pw_set = 2131364971;

    public static final int tv_teenager_lock_unlock_hint = 2131364972;

    public static final int tv_text = 2131364973;

    public static final int tv_tip_info = 2131364980;

    /**
     * tv_update (2131364997) and tv_update_now (2131364998) are adjacent, and tv_not_update is
     * 2131364846.
     */
    public static final int tv_update = 2131364997;

    public static final int tv_update_now = 2131364998;

    public static final int tv_version = 2131365001;

    /**
     * tv_webview_debug_log (2131365013) is distinct from debug_webview_log (2131362688).
     */
    public static final int tv_webview_debug_log = 2131365013;

    public static final int tv_word_add = 2131365017;

    public static final int type = 2131365020;

    /**
     * unchecked (2131365023) and unlabeled (2131365029) share no arithmetic with checked
     * (2131362314) and labeled (2131363341).
     */
    public static final int unchecked = 2131365023;

    public static final int uniform = 2131365025;

    public static final int unlabeled = 2131365029;

    public static final int up = 2131365034;

    public static final int upload = 2131365037;

    public static final int url = 2131365038;

    public static final int useLogo = 2131365041;

    public static final int vertical_line = 2131365058;

    /**
     * video_back_button is 2131365061; the video_dialog_, video_ending_, video_layout_history_root
     * and eleven video_player_ constants then run without a gap from 2131365065 to 2131365082, and
     * video_tv_history_des is 2131365084.
     */
    public static final int video_back_button = 2131365061;

    public static final int video_dialog_iv_close = 2131365065;

    public static final int video_dialog_toolbar = 2131365066;

    public static final int video_dialog_video_view_root = 2131365067;

    /**
     * The three video_ending_ values, 2131365068 to 2131365070, are unrelated to
     * streaming_view_ending (2131364376) and layout_streaming_ending_view (2131363396).
     */
    public static final int video_ending_btn_play_again = 2131365068;

    public static final int video_ending_layout_end = 2131365069;

    public static final int video_ending_layout_play_again = 2131365070;

    public static final int video_layout_history_root = 2131365071;

    public static final int video_player_container = 2131365072;

    public static final int video_player_controller_view = 2131365073;

    public static final int video_player_cover_container = 2131365074;

    public static final int video_player_curtain_view = 2131365075;

    public static final int video_player_iv_cover = 2131365076;

    public static final int video_player_iv_play = 2131365077;

    public static final int video_player_speed_wrapper = 2131365078;

    public static final int video_player_tv_speed = 2131365079;

    public static final int video_player_video_view = 2131365080;

    public static final int video_player_view_root = 2131365081;

    public static final int video_player_view_watermark = 2131365082;

    public static final int video_tv_history_des = 2131365084;

    public static final int view_decoration = 2131365092;

    public static final int view_image_watcher = 2131365097;

    public static final int view_indicator_failure = 2131365098;

    public static final int view_indicator_loading = 2131365099;

    public static final int view_indicator_text = 2131365100;

    public static final int view_offset_helper = 2131365107;

    /**
     * view_tree_lifecycle_owner (2131365115), view_tree_saved_state_registry_owner (2131365117)
     * and view_tree_view_model_store_owner (2131365118) are not fully contiguous.
     */
    public static final int view_tree_lifecycle_owner = 2131365115;

    public static final int view_tree_saved_state_registry_owner = 2131365117;

    public static final int view_tree_view_model_store_owner = 2131365118;

    public static final int vio_and_porn = 2131365121;

    public static final int visible = 2131365124;

    /**
     * visible (2131365124) and visible_removing_fragment_view_tag (2131365125) are adjacent, while
     * invisible is 2131363158 and gone 2131362993.
     */
    public static final int visible_removing_fragment_view_tag = 2131365125;

    /**
     * vocab_detail_indicator_wrapper (2131365128) is followed by the later-run
     * vocab_test_drag_layout and vocab_test_iv_vocabulary_note_book (2131365129, 2131365130);
     * vocabulary_container and vocabulary_list are 2131365132 and 2131365134.
     */
    public static final int vocab_detail_indicator_wrapper = 2131365128;

    public static final int vocabulary_container = 2131365132;

    public static final int vocabulary_list = 2131365134;

    public static final int warning = 2131365135;

    /**
     * Three spellings name three different values: webView 2131365137, web_view from the later run
     * 2131365139 and webview 2131365140, with web_base_url at 2131365138 between the first two;
     * common_web_view, component_web_view, snapshot_webview and biz_webview_snapshot_webview are
     * further separate constants.
     */
    public static final int webView = 2131365137;

    public static final int web_base_url = 2131365138;

    public static final int webview = 2131365140;

    public static final int wechat_moments_container = 2131365141;

    /**
     * withText and withinBounds are 2131365156 and 2131365157, directly before word at 2131365158.
     */
    public static final int withText = 2131365156;

    public static final int withinBounds = 2131365157;

    /**
     * word (2131365158) opens a span up to words_finish_tv_words_num_hint (2131365194) that both
     * runs share: this run holds word, word_added_container, word_book, word_container,
     * word_content_container and word_layout, and the later run holds the word_book_,
     * word_finished_icon, word_head_, word_item_, word_label_ and words_finish_ constants.
     */
    public static final int word = 2131365158;

    public static final int word_added_container = 2131365159;

    public static final int word_book = 2131365161;

    /**
     * word_container (2131365171) and word_content_container (2131365172) are adjacent, while
     * container_word_info, container_word_panel and id_layout_word are separate values.
     */
    public static final int word_container = 2131365171;

    public static final int word_content_container = 2131365172;

    /**
     * word_layout (2131365188) comes one after the later-run word_label_load_more_tv (2131365187).
     */
    public static final int word_layout = 2131365188;

    /**
     * wrap, wrap_content and wrap_reverse are 2131365195, 2131365196 and 2131365198, and
     * words_finish_tv_words_num_hint from the later run is 2131365194, one below wrap.
     */
    public static final int wrap = 2131365195;

    public static final int wrap_content = 2131365196;

    public static final int wrap_reverse = 2131365198;

    /**
     * ws_item_label_tv (2131365200) is one above ws_collect_toggle (2131365199), the last
     * declaration in the class.
     */
    public static final int ws_item_label_tv = 2131365200;

    /**
     * wv_confirm, wv_debug_option_container and wv_debug_switch take 2131365202 to 2131365204.
     */
    public static final int wv_confirm = 2131365202;

    public static final int wv_debug_option_container = 2131365203;

    public static final int wv_debug_switch = 2131365204;

    public static final int wx_login_label = 2131365205;

    public static final int wx_login_last_login_label = 2131365206;

    /**
     * zero_corner_chip holds 2131365211, which leaves 2147483647 − 2131365211 = 16118436 below
     * Integer.MAX_VALUE; an int literal above 2147483647 here would fail to compile.
     */
    public static final int zero_corner_chip = 2131365211;

    /**
     * audio opens the second run; its value, 2131361978, falls between async (2131361977) and auto
     * (2131361983) of the first run, so the two runs interleave in value and neither is a complete
     * sorted list.
     */
    public static final int audio = 2131361978;

    /**
     * The nine bar_ constants here come as three triples (bar_right, bar_todo and bar_wrong, each
     * followed by _line and _num) at 2131362018 to 2131362027, skipping 2131362024, which is
     * bar_view_root in the first run; so bar_todo_num is bar_todo + 2 but bar_wrong is bar_todo +
     * 4.
     */
    public static final int bar_right = 2131362018;

    public static final int bar_right_line = 2131362019;

    public static final int bar_right_num = 2131362020;

    public static final int bar_todo = 2131362021;

    public static final int bar_todo_line = 2131362022;

    public static final int bar_todo_num = 2131362023;

    public static final int bar_wrong = 2131362025;

    public static final int bar_wrong_line = 2131362026;

    public static final int bar_wrong_num = 2131362027;

    /**
     * The eight biz_comment_ constants take 2131362060 to 2131362067, ending just below the first
     * run's biz_empty_panel_search_content at 2131362068.
     */
    public static final int biz_comment_cbox_switch = 2131362060;

    public static final int biz_comment_container = 2131362061;

    public static final int biz_comment_container_etc = 2131362062;

    public static final int biz_comment_content_container = 2131362063;

    public static final int biz_comment_edit_text = 2131362064;

    public static final int biz_comment_iv_send = 2131362065;

    public static final int biz_comment_send_loading = 2131362066;

    public static final int biz_comment_view_bg = 2131362067;

    public static final int biz_empty_panel_tv_label = 2131362069;

    public static final int biz_pg_ws_panel_iv_indicator = 2131362115;

    public static final int book_tip_tv_change_book_tip = 2131362144;

    /**
     * bt_go_bind and bt_go_setting are adjacent, 2131362163 and 2131362164, and separate from
     * pg_word_tip_btn_go_setting (2131363835).
     */
    public static final int bt_go_bind = 2131362163;

    public static final int bt_go_setting = 2131362164;

    public static final int cet_words_review_view_root = 2131362278;

    /**
     * chat_empty_view (2131362291) is two below the three adjacent chat_list_ constants at
     * 2131362293 to 2131362295.
     */
    public static final int chat_empty_view = 2131362291;

    public static final int chat_list_rv = 2131362293;

    public static final int chat_list_view_refresh = 2131362294;

    public static final int chat_list_view_root = 2131362295;

    /**
     * common_evaluation_rating_bar (2131362407) and common_web_view (2131362409) flank the first
     * run's common_panel_container (2131362408).
     */
    public static final int common_evaluation_rating_bar = 2131362407;

    public static final int common_web_view = 2131362409;

    /**
     * component_recycler_view and component_web_view take 2131362412 and 2131362413, just below
     * confirm (2131362414).
     */
    public static final int component_recycler_view = 2131362412;

    public static final int component_web_view = 2131362413;

    /**
     * The container_ constants here are scattered through the first run's container_ span rather
     * than grouped: container_care_tip 2131362452, container_change_book_tip 2131362455,
     * container_content 2131362466, container_current_book 2131362472, container_error 2131362485,
     * container_example_panel 2131362487 and container_issue 2131362507.
     */
    public static final int container_care_tip = 2131362452;

    public static final int container_change_book_tip = 2131362455;

    public static final int container_content = 2131362466;

    public static final int container_current_book = 2131362472;

    public static final int container_error = 2131362485;

    public static final int container_example_panel = 2131362487;

    public static final int container_issue = 2131362507;

    /**
     * content (2131362605) is one below contentPanel and unrelated to tv_content (2131364711) or
     * container_content (2131362466).
     */
    public static final int content = 2131362605;

    /**
     * The five count_timer_tv_ constants run 2131362626 to 2131362630 in name order (hour,
     * hour_gap_min, min, min_gap_sec, sec), and count_timer_view follows at 2131362631.
     */
    public static final int count_timer_tv_hour = 2131362626;

    public static final int count_timer_tv_hour_gap_min = 2131362627;

    public static final int count_timer_tv_min = 2131362628;

    public static final int count_timer_tv_min_gap_sec = 2131362629;

    public static final int count_timer_tv_sec = 2131362630;

    /**
     * course_menu_download and course_menu_screenshot are 2131362637 and 2131362638.
     */
    public static final int course_menu_download = 2131362637;

    public static final int course_menu_screenshot = 2131362638;

    /**
     * container_part_1 (2131362530) comes right after course_menu_screenshot (2131362638) yet is
     * 108 lower, so even within this run declaration order does not follow value order.
     */
    public static final int container_part_1 = 2131362530;

    public static final int container_part_2 = 2131362531;

    /**
     * container_post_graduate_part_1 and container_post_graduate_part_2 are 2131362538 and
     * 2131362539, eight above container_part_1 and container_part_2.
     */
    public static final int container_post_graduate_part_1 = 2131362538;

    public static final int container_post_graduate_part_2 = 2131362539;

    public static final int container_word_new_panel = 2131362602;

    public static final int container_word_panel = 2131362603;

    /**
     * detail_view_root (2131362719) is one below the first run's detect_recycler_view
     * (2131362720).
     */
    public static final int detail_view_root = 2131362719;

    public static final int dialog_video_screenshot_button = 2131362722;

    public static final int dialog_video_title = 2131362723;

    /**
     * download_layout and download_menu_edit are 2131362745 and 2131362746; the widget_download_
     * and item_download_ constants form separate blocks.
     */
    public static final int download_layout = 2131362745;

    public static final int download_menu_edit = 2131362746;

    /**
     * The nine entrance_ constants here plus entrance_root from the first run make ten consecutive
     * values, 2131362797 to 2131362806, so entrance_switch_button (2131362803) is entrance_root +
     * 1.
     */
    public static final int entrance_btn_exam_plan_enter = 2131362797;

    public static final int entrance_content_root = 2131362798;

    public static final int entrance_indicator = 2131362799;

    public static final int entrance_iv_plan_cover = 2131362800;

    public static final int entrance_iv_plan_title = 2131362801;

    public static final int entrance_switch_button = 2131362803;

    public static final int entrance_tv_plan_des = 2131362804;

    public static final int entrance_tv_plan_label = 2131362805;

    public static final int entrance_tv_subtitle = 2131362806;

    /**
     * The eleven evaluation_ constants run 2131362827 to 2131362837 in declaration order; the
     * radio selections a, b and c are 2131362832, 2131362833 and 2131362834, so selection_c minus
     * selection_a is 2.
     */
    public static final int evaluation_dialog_btn_commit = 2131362827;

    public static final int evaluation_dialog_choice_description = 2131362828;

    public static final int evaluation_dialog_divider = 2131362829;

    public static final int evaluation_dialog_iv_exit = 2131362830;

    public static final int evaluation_dialog_radio_group = 2131362831;

    public static final int evaluation_dialog_radio_selection_a = 2131362832;

    public static final int evaluation_dialog_radio_selection_b = 2131362833;

    public static final int evaluation_dialog_radio_selection_c = 2131362834;

    public static final int evaluation_dialog_tv_description = 2131362835;

    public static final int evaluation_dialog_tv_title = 2131362836;

    public static final int evaluation_user_input = 2131362837;

    /**
     * forbidden_cover_desc and forbidden_cover_jump_btn are 2131362967 and 2131362968.
     */
    public static final int forbidden_cover_desc = 2131362967;

    public static final int forbidden_cover_jump_btn = 2131362968;

    /**
     * The nine hollow_answer_ constants are consecutive from 2131363049, so
     * hollow_answer_tv_translation_label, the last of them, is 2131363049 + 8 = 2131363057, one
     * below the first run's hollow_iv_audio.
     */
    public static final int hollow_answer_edit = 2131363049;

    public static final int hollow_answer_guide_iv_done = 2131363050;

    public static final int hollow_answer_layout_extra = 2131363051;

    public static final int hollow_answer_layout_stem = 2131363052;

    public static final int hollow_answer_tv_end_symbol = 2131363053;

    public static final int hollow_answer_tv_start_symbol = 2131363054;

    public static final int hollow_answer_tv_switch = 2131363055;

    public static final int hollow_answer_tv_translation = 2131363056;

    public static final int hollow_answer_tv_translation_label = 2131363057;

    /**
     * icon_finished_dot (2131363077) sits one below icon_group (2131363078) and is separate from
     * word_finished_icon (2131365174).
     */
    public static final int icon_finished_dot = 2131363077;

    /**
     * image_care_tip (2131363115), tv_care_tip (2131364675) and container_care_tip (2131362452)
     * share a suffix but not values.
     */
    public static final int image_care_tip = 2131363115;

    public static final int indicator_wrapper = 2131363150;

    /**
     * item_download_cb_select, at 2131363165, is the lowest of the seven item_download_ values,
     * which end at item_download_view_divider (2131363171).
     */
    public static final int item_download_cb_select = 2131363165;

    public static final int item_download_iv_switch = 2131363166;

    public static final int item_download_pb_progress = 2131363167;

    public static final int item_download_tv_label = 2131363168;

    public static final int item_download_tv_progress = 2131363169;

    public static final int item_download_view_divider = 2131363171;

    /**
     * item_phrase_tv_content and item_phrase_tv_title are 2131363172 and 2131363173.
     */
    public static final int item_phrase_tv_content = 2131363172;

    public static final int item_phrase_tv_title = 2131363173;

    /**
     * iv_entrance_icon (2131363219) is far from the entrance_ block at 2131362797 to 2131362806.
     */
    public static final int iv_entrance_icon = 2131363219;

    /**
     * iv_part_1_icon and iv_part_2_icon are 2131363274 and 2131363275, and the post-graduate pair
     * is 2131363282 and 2131363283, again eight higher, as with the container_ pairs.
     */
    public static final int iv_part_1_icon = 2131363274;

    public static final int iv_part_2_icon = 2131363275;

    public static final int iv_post_graduate_part_1_icon = 2131363282;

    public static final int iv_post_graduate_part_2_icon = 2131363283;

    /**
     * layout_streaming_controller_view and layout_streaming_ending_view (2131363395, 2131363396)
     * differ from streaming_controller_view (2131364371) and streaming_view_ending (2131364376).
     */
    public static final int layout_streaming_controller_view = 2131363395;

    public static final int layout_streaming_ending_view = 2131363396;

    /**
     * The four live_replay_ constants are 2131363515 to 2131363518.
     */
    public static final int live_replay_paragraph_recycler = 2131363515;

    public static final int live_replay_points = 2131363516;

    public static final int live_replay_video_screenshot = 2131363517;

    public static final int live_replay_video_view_root = 2131363518;

    public static final int memory_content_dialog = 2131363641;

    /**
     * The five msg_item_ constants are 2131363685 to 2131363689 in the order iv_avatar, layout,
     * tv_content, tv_nickname, tv_send_time.
     */
    public static final int msg_item_iv_avatar = 2131363685;

    public static final int msg_item_layout = 2131363686;

    public static final int msg_item_tv_content = 2131363687;

    public static final int msg_item_tv_nickname = 2131363688;

    public static final int msg_item_tv_send_time = 2131363689;

    public static final int offline_video_view_root = 2131363792;

    public static final int parent_video_player = 2131363823;

    /**
     * The eleven pg_word and pg_words constants here run 2131363834 to 2131363844, and the pg_ws_
     * ones continue from 2131363845, with 2131363848 going to the first run's
     * pg_ws_detail_layout_view_root.
     */
    public static final int pg_word_frequency_tip = 2131363834;

    public static final int pg_word_tip_btn_go_setting = 2131363835;

    public static final int pg_word_tip_tv_dialog_tip = 2131363836;

    public static final int pg_word_tip_tv_title = 2131363837;

    public static final int pg_words_task_tv_finished_label = 2131363838;

    public static final int pg_words_task_tv_go_quiz = 2131363839;

    public static final int pg_words_toolbar = 2131363840;

    public static final int pg_words_view_change_book_tip = 2131363841;

    public static final int pg_words_view_current_book = 2131363842;

    public static final int pg_words_view_empty_line = 2131363843;

    public static final int pg_words_view_word_task = 2131363844;

    public static final int pg_ws_all_tag = 2131363845;

    public static final int pg_ws_detail_divider = 2131363846;

    public static final int pg_ws_detail_layout = 2131363847;

    public static final int pg_ws_iv_audio = 2131363849;

    public static final int pg_ws_iv_collect_toggle = 2131363850;

    public static final int pg_ws_layout_all_def = 2131363851;

    public static final int pg_ws_layout_label = 2131363852;

    public static final int pg_ws_layout_precise_def = 2131363853;

    public static final int pg_ws_layout_pull_up = 2131363854;

    public static final int pg_ws_layout_word_frequency = 2131363855;

    public static final int pg_ws_precise_tag = 2131363856;

    public static final int pg_ws_tv_already_favorite = 2131363857;

    public static final int pg_ws_tv_def_cn = 2131363858;

    public static final int pg_ws_tv_def_pos = 2131363859;

    public static final int pg_ws_tv_favorite = 2131363860;

    public static final int pg_ws_tv_favorite_again = 2131363861;

    public static final int pg_ws_tv_pron = 2131363862;

    public static final int pg_ws_tv_word = 2131363863;

    public static final int pretty_dialog_mask_view = 2131363907;

    public static final int pretty_dialog_panel = 2131363908;

    public static final int pron = 2131363936;

    /**
     * question_1 and question_2 are adjacent at 2131363987 and 2131363988, while answer_1 to
     * answer_4 lie in a different range, 2131361944 to 2131361950.
     */
    public static final int question_1 = 2131363987;

    public static final int question_2 = 2131363988;

    public static final int question_continue_button = 2131363990;

    public static final int question_left_decorate_icon = 2131363991;

    public static final int question_right_decorate_icon = 2131363993;

    public static final int question_type_text = 2131363994;

    /**
     * reading_video_layout_root (2131364012) is unrelated to app_router_reading (2131361961).
     */
    public static final int reading_video_layout_root = 2131364012;

    /**
     * replay_paragraph_icon_play (2131364047) is the lowest of the five replay_paragraph_ values,
     * and live_replay_paragraph_recycler (2131363515) is in a different range.
     */
    public static final int replay_paragraph_icon_play = 2131364047;

    public static final int replay_paragraph_item_name = 2131364048;

    public static final int replay_paragraph_item_time = 2131364050;

    public static final int replay_paragraph_unite = 2131364051;

    /**
     * shadow_container_part_2 and shadow_container_post_graduate_part_2 are 2131364219 and
     * 2131364220.
     */
    public static final int shadow_container_part_2 = 2131364219;

    public static final int shadow_container_post_graduate_part_2 = 2131364220;

    /**
     * streaming_cb_fullscreen (2131364370) is the lowest streaming_ value and
     * streaming_view_toolbar (2131364380) the highest.
     */
    public static final int streaming_cb_fullscreen = 2131364370;

    public static final int streaming_iv_cover = 2131364372;

    public static final int streaming_timer_view_root = 2131364373;

    public static final int streaming_tv_member_num = 2131364374;

    public static final int streaming_video_view = 2131364375;

    public static final int streaming_view_loading = 2131364377;

    public static final int streaming_view_root = 2131364378;

    public static final int streaming_view_shadow = 2131364379;

    public static final int streaming_view_toolbar = 2131364380;

    public static final int task_dialog_iv_head_icon = 2131364478;

    /**
     * tool_bar (2131364556) and toolbar (2131364557) are consecutive yet separate, and
     * pg_words_toolbar, streaming_view_toolbar and video_dialog_toolbar are further distinct
     * values.
     */
    public static final int tool_bar = 2131364556;

    public static final int toolbar = 2131364557;

    public static final int toolbar_transparent = 2131364562;

    public static final int toolbar_video = 2131364563;

    public static final int toolbar_white = 2131364564;

    /**
     * These eight tools_media_ constants take values from 2131364566 to 2131364579 that sit among
     * the first run's tools_media_ values rather than after them.
     */
    public static final int tools_media_exo_control_container = 2131364566;

    public static final int tools_media_exo_control_gesture_iv = 2131364567;

    public static final int tools_media_exo_control_gesture_pb = 2131364568;

    public static final int tools_media_exo_full_screen = 2131364570;

    public static final int tools_media_exo_pause = 2131364571;

    public static final int tools_media_exo_progress = 2131364573;

    public static final int tools_media_exo_speed = 2131364574;

    public static final int tools_media_exo_timeline = 2131364579;

    /**
     * The ten tp_base_media_ constants run 2131364605 to 2131364614, so tp_base_media_seek_bar,
     * the seventh, is 2131364611; tp_base_media_exo_speed (2131364607) is not
     * tools_media_exo_speed (2131364574).
     */
    public static final int tp_base_media_back_30 = 2131364605;

    public static final int tp_base_media_control_container = 2131364606;

    public static final int tp_base_media_exo_speed = 2131364607;

    public static final int tp_base_media_forward_30 = 2131364608;

    public static final int tp_base_media_full_screen = 2131364609;

    public static final int tp_base_media_player_play = 2131364610;

    public static final int tp_base_media_seek_bar = 2131364611;

    public static final int tp_base_media_speed_control_container = 2131364612;

    public static final int tp_base_media_speed_recycler_view = 2131364613;

    public static final int tp_base_media_timeline = 2131364614;

    public static final int tv_care_tip = 2131364675;

    public static final int tv_content = 2131364711;

    /**
     * tv_finished_count and tv_finished_label are 2131364755 and 2131364756, while
     * pg_words_task_tv_finished_label is 2131363838.
     */
    public static final int tv_finished_count = 2131364755;

    public static final int tv_finished_label = 2131364756;

    public static final int tv_go_quiz = 2131364764;

    /**
     * tv_part_1 and tv_part_2 are 2131364859 and 2131364860; the six tv_post_graduate_ constants
     * run 2131364875 to 2131364880.
     */
    public static final int tv_part_1 = 2131364859;

    public static final int tv_part_2 = 2131364860;

    public static final int tv_post_graduate_part_1 = 2131364875;

    public static final int tv_post_graduate_part_2 = 2131364876;

    public static final int tv_post_graduate_progress = 2131364877;

    public static final int tv_post_graduate_quiz = 2131364878;

    public static final int tv_post_graduate_recite = 2131364879;

    public static final int tv_post_graduate_today_task = 2131364880;

    /**
     * tv_quiz (2131364890) and tv_recite (2131364891) are adjacent, as are tv_post_graduate_quiz
     * and tv_post_graduate_recite (2131364878, 2131364879).
     */
    public static final int tv_quiz = 2131364890;

    public static final int tv_recite = 2131364891;

    public static final int tv_speed = 2131364925;

    /**
     * tv_title (2131364982) is separate from title (2131364533) and header_title (2131363039), and
     * tv_today_task and tv_total_count follow at 2131364986 and 2131364988.
     */
    public static final int tv_title = 2131364982;

    public static final int tv_today_task = 2131364986;

    public static final int tv_total_count = 2131364988;

    public static final int v_empty_line = 2131365051;

    public static final int vocab_test_drag_layout = 2131365129;

    public static final int vocab_test_iv_vocabulary_note_book = 2131365130;

    public static final int web_view = 2131365139;

    /**
     * The seven widget_download_ constants run 2131365148 to 2131365154 in the order
     * layout_bottom, layout_bottom_shadow, layout_empty, layout_rv, tv_delete, tv_empty_label,
     * tv_select_all.
     */
    public static final int widget_download_layout_bottom = 2131365148;

    public static final int widget_download_layout_bottom_shadow = 2131365149;

    public static final int widget_download_layout_empty = 2131365150;

    public static final int widget_download_layout_rv = 2131365151;

    public static final int widget_download_tv_delete = 2131365152;

    public static final int widget_download_tv_empty_label = 2131365153;

    public static final int widget_download_tv_select_all = 2131365154;

    /**
     * The eight word_book_ constants occupy 2131365162 to 2131365169, right after the first run's
     * word_book at 2131365161, with word_book_tv_task_progress last.
     */
    public static final int word_book_iv_cover = 2131365162;

    public static final int word_book_iv_words_list = 2131365163;

    public static final int word_book_layout_current_book_name = 2131365164;

    public static final int word_book_progress = 2131365165;

    public static final int word_book_tv_book_name = 2131365166;

    public static final int word_book_tv_finish_time = 2131365167;

    public static final int word_book_tv_label_finish_time = 2131365168;

    public static final int word_book_tv_task_progress = 2131365169;

    /**
     * word_finished_icon (2131365174) precedes the three word_head_ constants at 2131365175 to
     * 2131365177.
     */
    public static final int word_finished_icon = 2131365174;

    public static final int word_head_toggle_paraphrase = 2131365175;

    public static final int word_head_tv_des = 2131365176;

    public static final int word_head_tv_title = 2131365177;

    /**
     * The five word_item_ constants take 2131365178 to 2131365182 and the five word_label_ ones
     * 2131365183 to 2131365187, one block straight after the other.
     */
    public static final int word_item_iv_audio = 2131365178;

    public static final int word_item_layout_definition = 2131365179;

    public static final int word_item_tv_content = 2131365180;

    public static final int word_item_tv_definition = 2131365181;

    public static final int word_item_view_shade = 2131365182;

    public static final int word_label_btn_finished = 2131365183;

    public static final int word_label_layout_btn = 2131365184;

    public static final int word_label_layout_load_more = 2131365185;

    public static final int word_label_load_more_pb = 2131365186;

    public static final int word_label_load_more_tv = 2131365187;

    /**
     * The five words_finish_ constants run 2131365190 to 2131365194, and
     * words_finish_tv_words_num_hint, the last, is one below the first run's wrap.
     */
    public static final int words_finish_btn_words_review = 2131365190;

    public static final int words_finish_tv_not_review = 2131365191;

    public static final int words_finish_tv_review_label = 2131365192;

    public static final int words_finish_tv_words_finish_percent = 2131365193;

    public static final int words_finish_tv_words_num_hint = 2131365194;

    /**
     * ws_collect_toggle (2131365199) is the final declaration; unlike pg_ws_iv_collect_toggle
     * (2131363850), it sits just below ws_item_label_tv (2131365200).
     */
    public static final int ws_collect_toggle = 2131365199;
}
