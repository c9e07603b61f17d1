/*
 * Holds named int constants with fixed values in a final class that cannot be instantiated.
 * Because every field is a static final int, the values are compile-time constants, so Java copies
 * them into each class that uses them. Changing a value therefore requires recompiling those
 * callers.
 */
package app.telravex;

public final class BizColorRes {

    /**
     * The twelve constants from here through biz_checkin_color_fff_white_tfff_white take
     * consecutive values, ending at 2131099760.
     */
    public static final int biz_checkin_color_28bea0 = 2131099749;

    public static final int biz_checkin_color_298_green_186_green = 2131099750;

    public static final int biz_checkin_color_298_yellow_184 = 2131099751;

    public static final int biz_checkin_color_4ca_green = 2131099752;

    public static final int biz_checkin_color_66cb94 = 2131099753;

    public static final int biz_checkin_color_bbc_gray = 2131099754;

    public static final int biz_checkin_color_ce5_green = 2131099755;

    public static final int biz_checkin_color_checkin_all_diary = 2131099756;

    public static final int biz_checkin_color_checkin_box = 2131099757;

    public static final int biz_checkin_color_d6a966 = 2131099758;

    public static final int biz_checkin_color_fff7e6 = 2131099759;

    public static final int biz_checkin_color_fff_white_tfff_white = 2131099760;

    /**
     * The values jump here. From this field through biz_quote_text_2, all twenty-five constants
     * are consecutive, ending at 2131099813.
     */
    public static final int biz_message_28bea0 = 2131099789;

    public static final int biz_message_28bea0_165e50 = 2131099790;

    public static final int biz_message_333333 = 2131099791;

    public static final int biz_message_333333_165e50 = 2131099792;

    public static final int biz_message_333333_666c76 = 2131099793;

    public static final int biz_message_999999 = 2131099794;

    public static final int biz_message_999999_5f646d = 2131099795;

    public static final int biz_message_999999_666c76 = 2131099796;

    public static final int biz_message_b2030303 = 2131099797;

    public static final int biz_message_e52232_880600 = 2131099798;

    public static final int biz_message_efeff4_2a2a2a = 2131099799;

    public static final int biz_message_f2f3f6_333333 = 2131099800;

    public static final int biz_message_ff3b30_880600 = 2131099801;

    public static final int biz_message_ff6230 = 2131099802;

    public static final int biz_message_ffffff = 2131099803;

    public static final int biz_message_ffffff_222222 = 2131099804;

    public static final int biz_message_switch_thumb = 2131099805;

    public static final int biz_message_switch_track = 2131099806;

    /**
     * This value follows directly on biz_message_switch_track.
     */
    public static final int biz_op_codetime = 2131099807;

    /**
     * The quote constants continue the same run without a gap.
     */
    public static final int biz_quote_color_000_black = 2131099808;

    public static final int biz_quote_color_3ca_green = 2131099809;

    public static final int biz_quote_color_eee_white = 2131099810;

    public static final int biz_quote_color_t000_black_tfff_white = 2131099811;

    public static final int biz_quote_text_1 = 2131099812;

    public static final int biz_quote_text_2 = 2131099813;

    /**
     * The private constructor blocks instantiation, so the class is used only through its static
     * fields.
     */
    private BizColorRes() {}
}
