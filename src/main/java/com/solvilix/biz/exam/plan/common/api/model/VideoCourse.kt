/*
 * Holds a video course's id, title and cover image URLs, all empty by default.
 */
package com.solvilix.biz.exam.plan.common.api.model

import com.solvilix.base.http.Model

data class VideoCourse(
    val id: String = "",
    val title: String = "",
    val coverImageUrls: List<String> = emptyList()
) : Model()
