/*
 * Sets the lesson's courseTitle from the given course on the payload passed at construction and
 * returns that payload, mutated in place; payload.lesson must already be assigned.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.model.CategoryCourse
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity.ReviewPayload

internal class FetchLessonCourseTitleSetter(
    private val payload: ReviewPayload
) : Function1<CategoryCourse, ReviewPayload> {
    override fun invoke(course: CategoryCourse): ReviewPayload {
        payload.lesson.courseTitle = course.title
        return payload
    }
}
