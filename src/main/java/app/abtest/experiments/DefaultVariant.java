/*
 * Checks and sets the default variant through ABTestHelper's stored string; setDefaultVariant
 * writes the same value that isDefaultVariant compares against.
 */
package app.abtest.experiments;

import android.content.Context;
import android.text.TextUtils;

import abtest.ABTestHelper;

public class DefaultVariant {

    public static boolean isDefaultVariant(Context context) {
        return TextUtils.equals(ABTestHelper.getString(context, "", ""), "");
    }

    public static void setDefaultVariant(Context context) {
        ABTestHelper.putString(context, "", "");
    }

}
