/*
 * Static aliases of the module's R entries, grouped by resource type in nested classes, so the
 * plan screens reach their resources through one place. Each constant copies the R value of the
 * same name when its class is initialised. Renaming or deleting a resource means changing the
 * matching line here, or the build fails on the missing R field.
 */
package com.solvilix.biz.plan;

/** Resources of the plan screens, under the names their code gives them. */
public final class PlanResources {
    /**
     * Private so the holder is never instantiated; it only carries constants.
     */
    private PlanResources() {
    }

    /**
     * Layouts of the detail, rejoin, buy and join-confirm screens, plus the row layout of one plan
     * term.
     */
    public static final class Layouts {
        public static final int biz_plan_activity_detail_plan = R.layout.biz_plan_activity_detail_plan;
        public static final int biz_plan_activity_rejoin_plan = R.layout.biz_plan_activity_rejoin_plan;
        public static final int biz_plan_activity_buy_plan = R.layout.biz_plan_activity_buy_plan;
        public static final int biz_plan_activity_join_plan_confirm = R.layout.biz_plan_activity_join_plan_confirm;
        public static final int biz_plan_item_plan_term = R.layout.biz_plan_item_plan_term;
    }

    /**
     * View ids. NormalPlanViewHolder looks up plan_header and plan_periods: clicking the header
     * toggles the periods group, and the children of that group are the periods to pick.
     */
    public static final class Ids {
        public static final int plan_title = R.id.plan_title;
        public static final int calendar = R.id.calendar;
        public static final int year_center = R.id.year_center;
        public static final int month_center = R.id.month_center;
        public static final int arrow_left = R.id.arrow_left;
        public static final int arrow_right = R.id.arrow_right;
        public static final int arc_view = R.id.arc_view;
        public static final int tv_plan_detail_info = R.id.tv_plan_detail_info;
        public static final int container_normal_plan = R.id.container_normal_plan;
        public static final int container_sentence_plan = R.id.container_sentence_plan;
        public static final int tv_plan_history = R.id.tv_plan_history;
        public static final int plan_header = R.id.plan_header;
        public static final int plan_periods = R.id.plan_periods;
        public static final int indicator_wrapper = R.id.indicator_wrapper;
        public static final int price = R.id.price;
        public static final int period = R.id.period;
        public static final int plan_type = R.id.plan_type;
        public static final int user_coins = R.id.user_coins;
        public static final int charge_description = R.id.charge_description;
        public static final int confirm = R.id.confirm;
        public static final int container_plan_terms = R.id.container_plan_terms;
        public static final int plan_period = R.id.plan_period;
        public static final int plan_attention = R.id.plan_attention;
        public static final int check_box = R.id.check_box;
        public static final int pos = R.id.pos;
        public static final int content = R.id.content;
    }

    /**
     * Only one plain string is aliased; the provision texts are arrays and live in StringArrays.
     */
    public static final class Strings {
        public static final int biz_plan_text_plan_attention = R.string.biz_plan_text_plan_attention;
    }

    /**
     * One provision text array per plan kind: read, sentence and listen. A new plan kind needs its
     * own entry here.
     */
    public static final class StringArrays {
        public static final int biz_plan_text_read_plan_provision = R.array.biz_plan_text_read_plan_provision;
        public static final int biz_plan_text_sentence_plan_provision = R.array.biz_plan_text_sentence_plan_provision;
        public static final int biz_plan_text_listen_plan_provision = R.array.biz_plan_text_listen_plan_provision;
    }

    /**
     * Colour names are kept exactly as in R, so a search for one name finds both the alias and the
     * resource it copies.
     */
    public static final class ColorRes {
        public static final int color_298_green_186_green = R.color.color_298_green_186_green;
        public static final int biz_plan_color_dff_green_444_gray = R.color.biz_plan_color_dff_green_444_gray;
        public static final int biz_plan_color_fee_white_433_red = R.color.biz_plan_color_fee_white_433_red;
    }

    /**
     * Dimension aliases; the values come from the module's dimension resources, not from the
     * numbers in these names.
     */
    public static final class DimenRes {
        public static final int width2 = R.dimen.width2;
        public static final int height3 = R.dimen.height3;
        public static final int padding3 = R.dimen.padding3;
        public static final int padding7 = R.dimen.padding7;
        public static final int textsize12 = R.dimen.textsize12;
        public static final int textsize45 = R.dimen.textsize45;
    }

    /**
     * Success and fail icons in pairs, one pair for each plan kind (read, listen, sentence). Keep
     * the pairs together when adding a kind.
     */
    public static final class DrawableRes {
        public static final int biz_plan_icon_plan_read_success = R.drawable.biz_plan_icon_plan_read_success;
        public static final int biz_plan_icon_plan_read_fail = R.drawable.biz_plan_icon_plan_read_fail;
        public static final int biz_plan_listen_success = R.drawable.biz_plan_listen_success;
        public static final int biz_plan_listen_fail = R.drawable.biz_plan_listen_fail;
        public static final int biz_plan_sentence_success = R.drawable.biz_plan_sentence_success;
        public static final int biz_plan_sentence_fail = R.drawable.biz_plan_sentence_fail;
    }
}
