/*
 * Holds named int constants with fixed values in a final class that cannot be instantiated. As
 * static final ints, they are compile-time constants inlined into every class that references
 * them, so a changed value takes effect only after those classes are recompiled. The values rise
 * in four consecutive runs, with three single values in the gaps between them.
 */
package app.telravex;

public final class BizDrawableRes {

    /**
     * The twenty-eight constants from here through biz_checkin_shape_diary_toast are consecutive,
     * ending at 2131231462.
     */
    public static final int biz_checkin_bg_check_detail = 2131231435;

    public static final int biz_checkin_bg_check_nomal = 2131231436;

    public static final int biz_checkin_bg_need_help_dialog = 2131231437;

    public static final int biz_checkin_bg_snapshot = 2131231438;

    public static final int biz_checkin_diary_audit = 2131231439;

    public static final int biz_checkin_diary_audit_bg = 2131231440;

    public static final int biz_checkin_diary_toast_ic = 2131231441;

    public static final int biz_checkin_ic_gear_lhs = 2131231442;

    public static final int biz_checkin_ic_gear_rhs = 2131231443;

    public static final int biz_checkin_ic_machine_disable = 2131231444;

    public static final int biz_checkin_ic_machine_enable = 2131231445;

    public static final int biz_checkin_icon_checkin_list_no_diary = 2131231446;

    public static final int biz_checkin_icon_close_pop = 2131231447;

    public static final int biz_checkin_icon_diary = 2131231448;

    public static final int biz_checkin_icon_edit = 2131231449;

    public static final int biz_checkin_icon_need_help_quit = 2131231450;

    public static final int biz_checkin_icon_plan = 2131231451;

    public static final int biz_checkin_icon_right_checkin = 2131231452;

    public static final int biz_checkin_icon_solvilix_share_dialog_wechat_friends_checkin = 2131231453;

    public static final int biz_checkin_icon_solvilix_share_dialog_wechat_moments_checkin = 2131231454;

    public static final int biz_checkin_icon_share_detail = 2131231455;

    public static final int biz_checkin_icon_share_type_img_gray = 2131231456;

    public static final int biz_checkin_icon_share_type_link_gray = 2131231457;

    public static final int biz_checkin_icon_star_little = 2131231458;

    public static final int biz_checkin_massege = 2131231459;

    public static final int biz_checkin_selector_need_more_button_gradient = 2131231460;

    public static final int biz_checkin_shape_checkin_box = 2131231461;

    public static final int biz_checkin_shape_diary_toast = 2131231462;

    /**
     * This value and the next two stand alone, with gaps between them, rather than in a
     * consecutive run.
     */
    public static final int biz_icon_group_arrow_down = 2131231511;

    /**
     * Not adjacent to biz_icon_group_arrow_down or biz_icon_plus.
     */
    public static final int biz_icon_minus = 2131231533;

    /**
     * Also separated from its neighbours on both sides.
     */
    public static final int biz_icon_plus = 2131231549;

    /**
     * The nineteen constants from here through biz_message_shape_time_picker_background are
     * consecutive, ending at 2131231607.
     */
    public static final int biz_message_gradient_picker_bottom = 2131231589;

    public static final int biz_message_gradient_picker_top = 2131231590;

    public static final int biz_message_icon_message_center_arrow_black = 2131231591;

    public static final int biz_message_icon_message_center_arrow_blue = 2131231592;

    public static final int biz_message_icon_message_center_arrow_green = 2131231593;

    public static final int biz_message_icon_message_center_empty = 2131231594;

    public static final int biz_message_icon_message_center_more = 2131231595;

    public static final int biz_message_shape_category_badge = 2131231596;

    public static final int biz_message_shape_message_center_hint_background = 2131231597;

    public static final int biz_message_shape_message_center_hint_circle = 2131231598;

    public static final int biz_message_shape_message_center_more_menu_background = 2131231599;

    public static final int biz_message_shape_message_center_more_menu_triangle = 2131231600;

    public static final int biz_message_shape_message_detail_background = 2131231601;

    public static final int biz_message_shape_message_list_unread_dot = 2131231602;

    public static final int biz_message_shape_message_text_bg = 2131231603;

    public static final int biz_message_shape_message_text_bg_with_image = 2131231604;

    public static final int biz_message_shape_picker_selection = 2131231605;

    public static final int biz_message_shape_setting_divider = 2131231606;

    public static final int biz_message_shape_time_picker_background = 2131231607;

    /**
     * The sixteen constants from here through biz_rotate_arrow_right are consecutive, ending at
     * 2131231633.
     */
    public static final int biz_quote_ic_spinner = 2131231618;

    public static final int biz_quote_icon_checkbox = 2131231619;

    public static final int biz_quote_icon_checkbox_checked = 2131231620;

    public static final int biz_quote_icon_checkbox_unchecked = 2131231621;

    public static final int biz_quote_icon_setting = 2131231622;

    public static final int biz_quote_icon_solvilix_logo = 2131231623;

    public static final int biz_quote_icon_share = 2131231624;

    public static final int biz_quote_icon_share_qzone = 2131231625;

    public static final int biz_quote_icon_share_wechat = 2131231626;

    public static final int biz_quote_icon_share_wechat_moments = 2131231627;

    public static final int biz_quote_icon_share_weibo = 2131231628;

    public static final int biz_quote_setting_divider = 2131231629;

    public static final int biz_quote_shape_linear_gradient_blank_270 = 2131231630;

    public static final int biz_quote_shape_linear_gradient_blank_90 = 2131231631;

    public static final int biz_quote_white_1 = 2131231632;

    /**
     * Last value of the final run; nothing in this class is higher.
     */
    public static final int biz_rotate_arrow_right = 2131231633;

    /**
     * The private constructor blocks instantiation, so the class is reached only through its
     * static fields.
     */
    private BizDrawableRes() {}
}
