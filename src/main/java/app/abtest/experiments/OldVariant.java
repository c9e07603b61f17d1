/*
 * Marks and checks the old variant through ABTestHelper: setOldVariant writes "old", and
 * isOldVariant is true only while that exact string is stored.
 */
package app.abtest.experiments;

import android.content.Context;
import android.text.TextUtils;

import abtest.ABTestHelper;

public class OldVariant {

    public static boolean isOldVariant(Context context) {
        return TextUtils.equals(ABTestHelper.getString(context, "", ""), "old");
    }

    public static void setOldVariant(Context context) {
        ABTestHelper.putString(context, "", "old");
    }

}
