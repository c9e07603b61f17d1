/*
 * Stores the level's levelId as userLevelId on the lesson of the payload held since construction
 * and returns that same payload object, so payload.lesson must already be assigned.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.api.ExtensiveApi.AnnotationLevel
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity.ReviewPayload

internal class FetchLessonLevelSetter(
    private val payload: ReviewPayload
) : Function1<AnnotationLevel, ReviewPayload> {
    override fun invoke(level: AnnotationLevel): ReviewPayload {
        payload.lesson.userLevelId = level.levelId
        return payload
    }
}
