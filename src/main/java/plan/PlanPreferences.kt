/*
 * Reads the plan id from PrefStore with an empty default. A stored empty id reads as null, just
 * like a missing one.
 */
package plan

import android.content.Context
import prefs.PrefStore

/** The learner's current study plan, kept in the app's preferences. */
object PlanPreferences {
    private const val KEY_CURRENT_PLAN_ID = "key_current_plan_id"

    /** The current plan's id, or null while none is set. */
    @JvmStatic
    fun getCurrentPlanId(context: Context): String? =
        PrefStore.getString(context, KEY_CURRENT_PLAN_ID, "").takeIf { it.isNotEmpty() }
}
