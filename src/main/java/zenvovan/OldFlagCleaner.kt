/*
 * Removes one stored A/B test entry through ABTestHelper and keeps no state of its own.
 */
package zenvovan

import android.content.Context
import abtest.ABTestHelper

object OldFlagCleaner {

    fun clearOldFlag(context: Context) {
        ABTestHelper.remove(context, "btjjuc", "old")
    }
}
