/*
 * Stores one-time guide and tip flags as booleans in PrefStore; a false default means the tip has
 * not been shown yet.
 */
package app.prefs2;

import android.content.Context;

import com.solvilix.biz.common.UserUtils;

import com.solvilix.biz.common.AccountUtils;

import prefs.PrefStore;

public class HomeGuidePrefs {

    public static void markCheckInTipShown(Context context) {
        // The key is scoped by user id, so each signed-in user gets a separate flag.
        PrefStore.putBoolean(context, "key_check_in_tip" + UserUtils.getUserId(context), true);
    }

    // ----------- 学习计划提醒弹窗提示
    public static boolean isPlanStudyRemindTipShown(Context context) {
        // Keyed by account name and user id; markPlanStudyRemindTipShown must build the identical
        // key, or this keeps returning false.
        return PrefStore.getBoolean(context,
                "key_plan_study_remind_dialog_tip2_" + AccountUtils.getAccountName(context) + "_" + UserUtils.getUserId(context),
                false);
    }

    public static void markPlanStudyRemindTipShown(Context context) {
        PrefStore.putBoolean(context,
                "key_plan_study_remind_dialog_tip2_" + AccountUtils.getAccountName(context) + "_" + UserUtils.getUserId(context), true);
    }


    // -----------首页tab切换滑动引导
    public static boolean isHomeTabSlideGuideShown(Context context) {
        // This key has no user part, so all users on the device share it.
        return PrefStore.getBoolean(context, "key_home_tab_slide_guide", false);
    }

    public static void markHomeTabSlideGuideShown(Context context) {
        PrefStore.putBoolean(context, "key_home_tab_slide_guide", true);
    }
}
