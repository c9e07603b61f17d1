/*
 * Answers which layout group applies by reading the stored group on each call, with no caching.
 */
package experiment

import abtest.ABTestHelper
import android.content.Context

/**
 * The recommended plans page's layout experiment (ProfileRecommendPlanActivity): group "a" shows
 * the first button group, "b" the go-home-or-more button, "c" the third group. The group is the one
 * the server put this user in, as ABTestHelper stored it; "a" until then.
 */
object LayoutExperiment {
    private const val EXPERIMENT = "listen_recommend_plan_layout"

    fun isVariantA(context: Context): Boolean = group(context) == "a"

    fun isVariantB(context: Context): Boolean = group(context) == "b"

    fun isVariantC(context: Context): Boolean = group(context) == "c"

    /**
     * Any stored value other than a, b or c makes all three checks return false.
     */
    private fun group(context: Context): String = ABTestHelper.getGroup(context, EXPERIMENT, "a")
}
