/*
 * Gives an Activity typed access to the indicator wrapper and root layout of the listen paper list
 * screen. Every read looks the view up again, and !! throws NullPointerException when the id is
 * absent.
 */
package kotlinx.android.synthetic.main.biz_exam_plan_activity_listen_paper_list

import android.app.Activity
import android.widget.LinearLayout
import com.solvilix.biz.common.cview.IndicatorWrapper
import com.solvilix.speak.R

// The view properties Kotlin Android Extensions generated for layout biz_exam_plan_activity_listen_paper_list (the plugin is not in
// Kotlin 1.9): each looks its view up by id in the activity's content.

val Activity.indicator_wrapper: IndicatorWrapper get() = findViewById(R.id.indicator_wrapper)!!

val Activity.paper_list_view_root: LinearLayout get() = findViewById(R.id.paper_list_view_root)!!
