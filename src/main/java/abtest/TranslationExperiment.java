/*
 * Reads the group of one experiment id through ABTestHelper and compares it with the trial or
 * member label; an unset group reads as empty, which matches neither.
 */
package abtest;

import android.content.Context;
import android.text.TextUtils;

/**
 * The subtitle translation experiment: the trial group gets translations for a trial, the member
 * group only with membership.
 */
public final class TranslationExperiment {

    public static final TranslationExperiment INSTANCE = new TranslationExperiment();

    private static final String ID = "extensive_subtitle_translation";

    public boolean isTrialGroup(Context context) {
        return TextUtils.equals(ABTestHelper.getGroup(context, ID, ""), "trial");
    }

    public boolean isMemberGroup(Context context) {
        return TextUtils.equals(ABTestHelper.getGroup(context, ID, ""), "member");
    }
}
