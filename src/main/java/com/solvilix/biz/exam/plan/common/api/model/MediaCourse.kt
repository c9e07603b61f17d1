/*
 * Describes one media course: plan and subject ids, title, duration, description, video and cover
 * URLs, integer status, type, label and practice codes, plus the user's UserCourse.
 */
package com.solvilix.biz.exam.plan.common.api.model

import com.solvilix.base.http.Model

/**
 * Every parameter has a default, so a no-argument constructor exists; userCourse defaults to a
 * fresh UserCourse().
 */
data class MediaCourse(
    val id: String = "",
    val planId: String = "",
    val courseSubjectId: String = "",
    val title: String = "",
    val duration: Int = 0,
    val description: String = "",
    val videoUrls: List<String> = emptyList(),
    val coverImageUrls: List<String> = emptyList(),
    val status: Int = 0,
    val videoType: Int = 0,
    val label: Int = 0,
    val exerciseUrl: String = "",
    val hasPractice: Int = 0,
    val userCourse: UserCourse = UserCourse()
) : Model()
