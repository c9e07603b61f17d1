/*
 * Holds a paper section's id and title, both empty strings by default.
 */
package com.solvilix.biz.exam.plan.common.api.model

import com.solvilix.base.http.Model

data class PaperSection(
    val id: String = "",
    val title: String = ""
) : Model()
