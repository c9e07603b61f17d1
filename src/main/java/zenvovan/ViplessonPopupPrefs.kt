/*
 * Reads and clears one A/B test group that decides whether the viplesson popup is suppressed.
 */
package zenvovan

import android.content.Context
import abtest.ABTestHelper

/**
 * viplesson 弹窗实验工具：判断与重置。
 */
object ViplessonPopupPrefs {

    fun isNoPopup(context: Context): Boolean {
        val flag = ABTestHelper.getGroup(context, "dcmpi", "listen_viplesson_popup")
        // Only this exact group suppresses the popup; any other value, or a null one, returns
        // false.
        return "listen_viplesson_nopopup" == flag
    }

    fun resetPopup(context: Context) {
        ABTestHelper.remove(context, "dcmpi", "listen_viplesson_popup")
    }
}
