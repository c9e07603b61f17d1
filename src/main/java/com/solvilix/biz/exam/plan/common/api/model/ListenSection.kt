/*
 * Carries a section id, its audio URLs and its listening text ids, all empty by default.
 */
package com.solvilix.biz.exam.plan.common.api.model

import com.solvilix.base.http.Model

data class ListenSection(
    val id: String = "",
    val audioUrls: List<String> = emptyList(),
    val listeningTextIds: List<String> = emptyList()
) : Model()
