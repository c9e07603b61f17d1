/*
 * Removes or checks the variant value held by ABTestHelper; isOldVariant is true only when the
 * stored string equals "old".
 */
package app.abtest.legacy;

import android.content.Context;
import android.text.TextUtils;

import abtest.ABTestHelper;

public class LegacyVariant {


    public static void clearVariant(Context context) {
        ABTestHelper.remove(context, "");
    }

    public static boolean isOldVariant(Context context) {
        return TextUtils.equals(ABTestHelper.getString(context, "", ""), "old");
    }
}
