/*
 * Writes the course title into the lesson of the payload held since construction and returns that
 * same payload object, so payload.lesson must already be assigned.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.model.CategoryCourse
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity.ReviewPayload

internal class CrossLearnCourseTitleSetter(
    private val payload: ReviewPayload
) : Function1<CategoryCourse, ReviewPayload> {
    override fun invoke(course: CategoryCourse): ReviewPayload {
        payload.lesson.courseTitle = course.title
        return payload
    }
}
