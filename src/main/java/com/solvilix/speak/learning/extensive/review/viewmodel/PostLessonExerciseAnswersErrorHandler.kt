/*
 * Records a failure from answer submission by setting the view model's commit state to an error
 * that holds the thrown exception.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import resource.Resource

internal class PostLessonExerciseAnswersErrorHandler(
    private val viewModel: ExtensiveReviewViewModel
) {
    suspend operator fun invoke(
        collector: FlowCollector<Resource.Success<Any>>,
        e: Throwable
    ) {
        viewModel._commitState.value = Resource.ErrorState(e)
    }
}
