/*
 * Wraps a list of VideoCourse objects, which stays empty unless one is given.
 */
package com.solvilix.biz.exam.plan.common.api.model

import com.solvilix.base.http.Model

data class VideoCourseListWrapper(
    val objects: List<VideoCourse> = emptyList()
) : Model()
