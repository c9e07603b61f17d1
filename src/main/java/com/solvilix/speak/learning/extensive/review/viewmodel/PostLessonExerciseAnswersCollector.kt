/*
 * Publishes each successful answer-submission result as the view model's commit state; a later
 * emission overwrites the earlier one.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import resource.Resource

internal class PostLessonExerciseAnswersCollector(
    private val viewModel: ExtensiveReviewViewModel
) : FlowCollector<Resource.Success<Any>> {
    override suspend fun emit(value: Resource.Success<Any>) {
        viewModel._commitState.value = value
    }
}
