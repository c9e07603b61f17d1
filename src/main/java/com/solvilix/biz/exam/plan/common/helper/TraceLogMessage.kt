package com.solvilix.biz.exam.plan.common.helper

import com.solvilix.base.http.Model

/** A camp log line the app uploads: what happened, in which plan. */
data class TraceLogMessage(
    val action: String = "",
    val planId: String = ""
) : Model()
