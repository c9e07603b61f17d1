package com.solvilix.biz.exam.plan.common.api.model

import com.solvilix.base.http.Model

/** The user's entry to the exam camp: the plan they are in. */
data class CampEntrance(
    val planId: String = ""
) : Model()
