/*
 * Maps a CheckinStatus to the check-in card's data, adding the plan id and today's date.
 */
package com.solvilix.biz.exam.plan.checkin.checkin.mapper

import android.content.Context
import com.solvilix.biz.base.ktx.formatDate
import com.solvilix.biz.exam.plan.R
import com.solvilix.biz.exam.plan.checkin.checkin.components.checkin.VModelCheckin
import com.solvilix.biz.exam.plan.common.api.model.CheckinStatus
import java.util.Date

/** Turns today's check-in status into what the check-in component shows. */
object CheckinStatusMapper {

    /**
     * Only status 2 counts as checked in; every other value, 0 included, gives the not-yet title.
     * The date comes from the device clock at mapping time, not from the status.
     */
    @JvmStatic
    fun createViewData(status: CheckinStatus, context: Context, planId: String): VModelCheckin =
        VModelCheckin(
            planId = planId,
            checkedIn = status.status == 2,
            title = context.getString(if (status.status == 2) R.string.biz_exam_plan_checkin_done else R.string.biz_exam_plan_checkin_not_yet),
            date = Date().formatDate()
        )
}
