/*
 * Reports analytics events through the shared SensorsDataAPI instance. Each method puts the plan
 * id in a new JSONObject and tracks it under its own fixed event name. trackReviewTime also adds
 * the page time in seconds. The methods share no state and can be called in any order.
 */
package brinevia

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

object BrineViaTracker {

    fun trackReviewClick(planId: String) {
        val jsonObject = JSONObject()
        jsonObject.put("plan_id", planId)
        SensorsDataAPI.sharedInstance().track("newWord_Review_Click", jsonObject)
    }

    fun trackReviewView(planId: String) {
        val jsonObject = JSONObject()
        jsonObject.put("plan_id", planId)
        SensorsDataAPI.sharedInstance().track("newWord_Review_View", jsonObject)
    }

    fun trackWordGroupClick(planId: String) {
        val jsonObject = JSONObject()
        jsonObject.put("plan_id", planId)
        SensorsDataAPI.sharedInstance().track("cetwords_WordGroup_Click", jsonObject)
    }

    fun trackReviewTime(planId: String, sec: Double) {
        val jsonObject = JSONObject()
        jsonObject.put("plan_id", planId)
        // Seconds are passed as a Double, so a fractional stay such as 2.5 is kept.
        jsonObject.put("page_time", sec)
        SensorsDataAPI.sharedInstance().track("newWord_Review_Time", jsonObject)
    }
}
