/*
 * Stores the string "alarm" through ABTestHelper.putString to mark the alarm variant.
 */
package app.abtest.experiments;

import android.content.Context;

import abtest.ABTestHelper;

public class AlarmVariant {

    public static void enableAlarmVariant(Context context) {
        ABTestHelper.putString(context, "", "alarm");
    }

}
