/*
 * Declares string resource ids as literal int constants, grouped by prefix: the biz_ labels and
 * texts, the common_ dialog texts, one crop menu label, two ga_ keys and two page-state texts.
 * Being plain literals rather than references to R, nothing checks them against the resource
 * table. A wrong number still compiles, and then shows another string or fails at lookup with
 * Resources.NotFoundException. They are constant expressions, so they can label switch cases.
 */
package app.res;

/**
 * Holds string resource IDs with type byte 0x12. For example, 2131886265 is 0x7F1200B9. These are
 * integer handles, not text: passing one where a CharSequence is expected needs a resource lookup,
 * and concatenating one prints the number. Like the other classes, the values are inlined into
 * callers, so a regenerated table requires those callers to be recompiled.
 */
public final class StringIds {
    /**
     * Values rise with name order but leave gaps, such as from 2131886295 to 2131886374. Any added
     * field must copy its exact generated ID.
     */
    public static final int biz_core_appupdate_channel_name = 2131886265;
    /**
     * From the first field to biz_text_search_forget_word the ids run without a hole, one per
     * field. For example, biz_label_about is the fifth field and is 2131886269, four above
     * 2131886265. A break in that count shows an entry that is missing or out of place.
     */
    public static final int biz_core_appupdate_download_completed = 2131886266;
    public static final int biz_core_appupdate_download_failed = 2131886267;
    public static final int biz_core_appupdate_downloading = 2131886268;
    public static final int biz_label_about = 2131886269;
    public static final int biz_label_coins = 2131886270;
    public static final int biz_label_coins_detail = 2131886271;
    public static final int biz_label_coins_promotion = 2131886272;
    public static final int biz_label_course = 2131886273;
    public static final int biz_label_debug = 2131886274;
    public static final int biz_label_empty = 2131886275;
    public static final int biz_label_family = 2131886276;
    public static final int biz_label_forget_password = 2131886277;
    public static final int biz_label_graffiti = 2131886278;
    public static final int biz_label_hivoice_debug = 2131886279;
    public static final int biz_label_local_picture = 2131886280;
    public static final int biz_label_notification_setting = 2131886281;
    public static final int biz_label_payment = 2131886282;
    public static final int biz_label_preview_picture = 2131886283;
    public static final int biz_label_time_zone_setting = 2131886284;
    public static final int biz_label_weibo_share = 2131886285;
    public static final int biz_label_word_detail = 2131886286;
    public static final int biz_label_word_issue = 2131886287;
    public static final int biz_label_word_list = 2131886288;
    public static final int biz_label_word_searching = 2131886289;
    public static final int biz_text_account_balance = 2131886290;
    public static final int biz_text_indicator_state_error = 2131886291;
    public static final int biz_text_loading_more = 2131886292;
    public static final int biz_text_search_add_word = 2131886293;
    public static final int biz_text_search_already_added = 2131886294;
    public static final int biz_text_search_forget_word = 2131886295;
    /**
     * The common_ run is not contiguous: 2131886374 is followed by 2131886377, so the two ids
     * between them have no field here.
     */
    public static final int common_text_cancel = 2131886374;
    public static final int common_text_msg_connect_exception = 2131886377;
    public static final int common_text_msg_server_failure = 2131886378;
    public static final int common_text_ok = 2131886379;
    public static final int crop_image_menu_crop = 2131886404;
    /**
     * The name of this field and the next one mixes camelCase into the snake_case list. The name
     * must match the resource key exactly, so it cannot be normalised without changing every
     * reader.
     */
    public static final int ga_sampleFrequency = 2131886557;
    public static final int ga_trackingId = 2131886558;
    /**
     * The values jump here from 2131886558 to 2131887231, and again to 2131887507 at the next
     * field. Only these entries between them are exposed by this class.
     */
    public static final int page_load_fail = 2131887231;
    public static final int refresh = 2131887507;

    /**
     * The private constructor prevents instances. The class only groups the static IDs.
     */
    private StringIds() {
    }
}
