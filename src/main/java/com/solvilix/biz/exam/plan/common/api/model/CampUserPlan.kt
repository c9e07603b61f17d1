package com.solvilix.biz.exam.plan.common.api.model

import com.solvilix.base.http.Model

/** The user's camp plan and its exam level (1 CET-4, 2 CET-6). */
data class CampUserPlan(
    val planId: String = "",
    val level: Int = 0
) : Model()
