/*
 * Carries a course status and a progress value, both zero by default.
 */
package com.solvilix.biz.exam.plan.common.api.model

import com.solvilix.base.http.Model

data class UserCourse(
    val status: Int = 0,
    val process: Long = 0
) : Model()
