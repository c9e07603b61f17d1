/*
 * Copies the annotation level's levelId into userLevelId on the payload's lesson and returns that
 * same payload object, so payload.lesson must already be assigned.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import com.solvilix.speak.common.api.ExtensiveApi.AnnotationLevel
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity.ReviewPayload

internal class CrossLearnLevelSetter(
    private val payload: ReviewPayload
) : Function1<AnnotationLevel, ReviewPayload> {
    override fun invoke(level: AnnotationLevel) =
        payload.apply {
            lesson.userLevelId = level.levelId
        }
}
