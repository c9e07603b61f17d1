package com.solvilix.speak.learning.extensive.review.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import resource.Resource

/**
 * Adapts untyped upstream values to the typed success collector, so producers can emit Any.
 */
class PostLessonExerciseAnswersMapCollector(
    private val downstream: FlowCollector<Resource.Success<Any>>
) : FlowCollector<Any> {

    // Wraps each upstream value in a success state
    override suspend fun emit(value: Any) {
        downstream.emit(Resource.Success(value))
    }
}
