/*
 * Stores and reads the last checked-in plan id and level in PrefStore under two fixed keys.
 */
package com.solvilix.biz.exam.plan.common.helper

import android.content.Context
import prefs.PrefStore

/** The camp plan last checked in (plan id, level), kept so the check-in page can skip the plan lookup. */
object CheckinHelper {
    private const val KEY_PLAN_ID = "exam_plan_checkin_plan_id"
    private const val KEY_LEVEL = "exam_plan_checkin_level"

    /** The saved plan id and level; "" and 0 when none is saved. */
    @JvmStatic
    fun getLastCheckin(context: Context): Pair<String, Int> =
        Pair(PrefStore.getString(context, KEY_PLAN_ID, "") ?: "", PrefStore.getInt(context, KEY_LEVEL, 0))

    @JvmStatic
    fun save(context: Context, planId: String, level: Int) {
        // Both values are overwritten on every save.
        PrefStore.putString(context, KEY_PLAN_ID, planId)
        PrefStore.putInt(context, KEY_LEVEL, level)
    }
}
