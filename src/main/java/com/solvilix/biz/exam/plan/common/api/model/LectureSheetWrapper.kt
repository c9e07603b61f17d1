/*
 * Wraps a list of LectureSheet objects, which defaults to an empty list.
 */
package com.solvilix.biz.exam.plan.common.api.model

import com.solvilix.base.http.Model

data class LectureSheetWrapper(
    val objects: List<LectureSheet> = emptyList()
) : Model()
