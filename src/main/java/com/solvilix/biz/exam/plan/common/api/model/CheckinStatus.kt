package com.solvilix.biz.exam.plan.common.api.model

import com.solvilix.base.http.Model

/** Today's check-in of a camp plan: 0 not possible yet (the task is not done), 2 checked in. */
data class CheckinStatus(
    val status: Int = 0
) : Model()
