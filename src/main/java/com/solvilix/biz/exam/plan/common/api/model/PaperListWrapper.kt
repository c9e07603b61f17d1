/*
 * Wraps a list of Paper objects, which defaults to an empty list.
 */
package com.solvilix.biz.exam.plan.common.api.model

import com.solvilix.base.http.Model

data class PaperListWrapper(
    val objects: List<Paper> = emptyList()
) : Model()
