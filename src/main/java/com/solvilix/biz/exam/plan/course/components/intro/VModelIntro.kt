/*
 * Immutable data model holding a course's intro text and exercise visibility flag.
 */
package com.solvilix.biz.exam.plan.course.components.intro

import com.solvilix.base.http.Model

data class VModelIntro(
    val courseId: String,
    val introInfo: String,
    val isExerciseVisible: Boolean
) : Model()
