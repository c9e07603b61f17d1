/*
 * Holds a paper's id and title, each an empty string by default.
 */
package com.solvilix.biz.exam.plan.common.api.model

import com.solvilix.base.http.Model

data class Paper(
    val id: String = "",
    val title: String = ""
) : Model()
